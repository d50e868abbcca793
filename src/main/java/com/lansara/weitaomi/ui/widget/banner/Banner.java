/*
 * The pager's pages come from mImages through ImagesAdapter, and the dot row sits over the pager's
 * bottom edge. Each start() installs a new adapter and rebuilds the dots. A page-change listener,
 * registered once in the constructor, recolours the dot of the selected page. The loader and
 * listener are read when a page is created or tapped.
 */
package com.lansara.weitaomi.ui.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable pages of images with a row of dots. Set up with
 * setImages(list).setImageLoader(loader).setOnBannerListener(l).start(); update(list) replaces the
 * images. A tap on a page calls OnBannerClick(index of its image).
 */
public class Banner extends FrameLayout {

    private final ViewPager mPager;
    private final LinearLayout mDots;
    /**
     * Holds a copy of the caller's list. It is cleared and refilled, never replaced, so the
     * adapter always reads its current contents.
     */
    private final List<Object> mImages = new ArrayList<>();
    private GlideImageLoader mLoader;
    private OnBannerListener mListener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        mDots.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = dp(8);
        addView(mDots, lp);
        // markDot walks only the dots that exist, so with fewer than two images a page change
        // recolours nothing.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    /**
     * Truncates rather than rounds: dp(6) at density 2.75 is 16.5, giving 16 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        if (images != null) mImages.addAll(images);
        return this;
    }

    public Banner setImageLoader(GlideImageLoader loader) {
        mLoader = loader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner start() {
        // A new adapter makes the pager rebuild its pages from the current mImages.
        mPager.setAdapter(new ImagesAdapter());
        buildDots();
        return this;
    }

    public void update(List<?> images) {
        setImages(images);
        start();
    }

    private void buildDots() {
        mDots.removeAllViews();
        // removeAllViews runs first, so shrinking to one image clears the dots of an earlier,
        // longer list.
        if (mImages.size() < 2) return;
        for (int i = 0; i < mImages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mDots.addView(dot, lp);
        }
        // Marks the dot of the page the pager shows once the new adapter is in place.
        markDot(mPager.getCurrentItem());
    }

    private void markDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Each call gives every dot a new oval. The selected dot is solid white and the others
            // are half-transparent white; a position past the last dot leaves all of them
            // unselected.
            shape.setColor(i == position ? Color.WHITE : 0x80ffffff);
            mDots.getChildAt(i).setBackground(shape);
        }
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object instantiateItem returns is the page view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With no loader set, the page stays an empty ImageView.
            if (mLoader != null) mLoader.displayImage(container.getContext(), mImages.get(position), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the page is created, and it is the index into
                    // mImages.
                    if (mListener != null) mListener.OnBannerClick(position);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
