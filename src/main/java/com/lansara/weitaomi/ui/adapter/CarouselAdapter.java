/*
 * Feeds a ViewPager an endless run of image pages from a fixed array of image sources. Each page
 * is a fresh ImageView that Glide loads center-cropped with 6 dp rounded corners, and the view is
 * removed again when the pager destroys that page.
 */
package com.lansara.weitaomi.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.ui.home.CornersTransform;
import com.lansara.weitaomi.utils.DisplayUtils;

public class CarouselAdapter extends PagerAdapter {

    private String[] mStrs;
    private Context mContext;
    public CarouselAdapter(String[] strs, Context context) {
        mStrs = strs;
        mContext = context;
    }

    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE pages so swiping keeps going, and instantiateItem maps each
        // position back onto the array with a modulo; with 3 images, position 7 shows index 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // Takes the container's current width and height, which are 0 if the container has not
        // been laid out yet.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(container.getWidth(), container.getHeight());
        imageView.setLayoutParams(params);
        // mStrs needs at least one entry, because a modulo by a length of 0 throws
        // ArithmeticException.
        Glide.with(mContext).load(mStrs[position % mStrs.length]).crossFade().transform(new CenterCrop(mContext), new CornersTransform(mContext, DisplayUtils.dp2px(mContext, 6))).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
