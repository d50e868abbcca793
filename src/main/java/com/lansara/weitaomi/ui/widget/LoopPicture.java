/*
 * An endless image carousel: each size change inflates a layout holding a ViewPager and a row of
 * indicator dots, rebuilds the dots from the URL list, sets a new adapter and restarts a Handler
 * timer. With two or more URLs the adapter reports Integer.MAX_VALUE pages and maps each page to a
 * URL by modulo. The timer moves forward one page each interval unless a drag has set the stop
 * flag. Page changes switch the enabled state of the dots, so the dot drawable should be a
 * selector that reacts to that state. The indicator setters only store values; they apply the next
 * time initView runs.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.utils.DisplayUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.util.List;

public class LoopPicture extends FrameLayout {

    private Bitmap bitmapBackground;
    private int mPointingRes;
    private float mPointingWidth;
    private float mPointingHeight;
    private float mPointingMarginLeft;
    private float mPointingMarginRight;
    private float mPointingMarginTop;
    private float mPointingMarginbottom;
    private int mPointingGravity;
    private float mPointingSpace;
    /**
     * Delay in milliseconds between automatic page advances, read from attribute index 11 with a
     * default of 1000.
     */
    private int mPointingIntervalTime;
    private List<String> mUrlList;
    private Context mContext;
    private ViewPager mViewPager;
    private LinearLayout mLinePoint;
    private LoopAdapter mLoopAdapter;
    private OnImageItemClickListener mListener;
    /**
     * Created on the thread that builds the view, so the auto-scroll task runs there and may touch
     * the ViewPager.
     */
    private Handler mHandler = new Handler();
    private boolean mStopLoopTag;// 定时切换图片标志位，true-停止切换，false-可以切换
    private BitmapDrawable mBitmapDrawable;

    /**
     * The task reposts itself on every run, even while stopped, so it keeps ticking and resumes as
     * soon as the flag clears. Removing callbacks first keeps only one copy pending.
     */
    Runnable mAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!mStopLoopTag) {
                int currentItem = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(currentItem);
            }
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, mPointingIntervalTime);
        }
    };


    /**
     * 构造函数
     *
     * @param context
     */
    public LoopPicture(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public LoopPicture(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public LoopPicture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
    }

    /**
     * 初始化数据
     *
     * @param context
     * @param attrs
     */
    private void initData(Context context, AttributeSet attrs) {
        mContext = context;
        // Attributes are read by numeric index, so these indexes must match the order of the
        // LoopPicture styleable declaration.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoopPicture);
        mPointingRes = ta.getResourceId(1, R.drawable.carousel_selector);
        mPointingWidth = ta.getDimension(2, 0);
        mPointingHeight = ta.getDimension(3, 0);
        mPointingMarginLeft = ta.getDimension(4, 0);
        mPointingMarginRight = ta.getDimension(5, 0);
        mPointingMarginTop = ta.getDimension(6, 0);
        mPointingMarginbottom = ta.getDimension(7, 0);
        mPointingGravity = ta.getInt(8, 0);
        mPointingSpace = ta.getDimension(9, 0);
        mPointingIntervalTime = ta.getInt(11, 1000);
        // Index 10 must reference a bitmap drawable for this cast to succeed. When the attribute
        // is absent this is null, and no placeholder is set on the pages.
        mBitmapDrawable = (BitmapDrawable) ta.getDrawable(10);
        ta.recycle();
    }

    /**
     * 设置图片
     *
     * @param imageList
     */
    public void setImageUrlList(List<String> imageList) {
        mUrlList = imageList;
        // Before the first size change only the list is stored, and initView builds the dots
        // later. After that, the pager and dots are rebuilt as on a size change, so the jump to
        // the middle page is the new pager's first layout and the timer is restarted.
        if (isSetAdapter) {
            // isSetAdapter is true only after the first size change, so getWidth and getHeight
            // already hold the size that onSizeChanged received.
            initView(getWidth(), getHeight());
            initAdapter();
        }
    }

    /**
     * 获取指示点的宽度
     *
     * @return 指示点的宽度
     */
    public float getmPointingWidth() {
        return mPointingWidth;
    }

    /**
     * 设置指示点的大小
     *
     * @param mPointingWidth  宽度
     * @param mPointingHeight 高度
     */
    public void setmPointingSize(float mPointingWidth, float mPointingHeight) {
        // Like the other indicator setters, this value is read only in initView and initPonits, so
        // it does not reach the existing dots until the view is rebuilt.
        this.mPointingWidth = mPointingWidth;
        this.mPointingHeight = mPointingHeight;
        requestLayout();
    }

    /**
     * 获取指示点的高度
     *
     * @return 指示点的高度
     */
    public float getmPointingHeight() {
        return mPointingHeight;
    }

    /**
     * @return 指示点距离左侧的距离
     */
    public float getmPointingMarginLeft() {
        return mPointingMarginLeft;
    }

    /**
     * 设置指示点距离左侧的距离
     *
     * @param mPointingMarginLeft
     */
    public void setmPointingMarginLeft(float mPointingMarginLeft) {
        this.mPointingMarginLeft = mPointingMarginLeft;
        requestLayout();
    }

    /**
     * @return 指示点距离右侧的距离
     */
    public float getmPointingMarginRight() {
        return mPointingMarginRight;
    }

    /**
     * 设置指示点距离右侧的距离
     *
     * @param mPointingMarginRight
     */
    public void setmPointingMarginRight(float mPointingMarginRight) {
        this.mPointingMarginRight = mPointingMarginRight;
        requestLayout();
    }

    /**
     * 获取指示点距离上侧的距离
     *
     * @return 指示点距离上侧的距离
     */
    public float getmPointingMarginTop() {
        return mPointingMarginTop;
    }

    /**
     * 设置指示点距离上侧的距离
     *
     * @param mPointingMarginTop
     */
    public void setmPointingMarginTop(float mPointingMarginTop) {
        this.mPointingMarginTop = mPointingMarginTop;
        requestLayout();
    }

    /**
     * 获取指示点距离下侧的距离
     *
     * @return 指示点距离下侧的距离
     */
    public float getmPointingMarginbottom() {
        return mPointingMarginbottom;
    }

    /**
     * 设置指示点距离下侧的距离
     *
     * @param mPointingMarginbottom
     */
    public void setmPointingMarginbottom(float mPointingMarginbottom) {
        this.mPointingMarginbottom = mPointingMarginbottom;
        requestLayout();
    }

    /**
     * 获取指示点的位置
     *
     * @return 指示点的位置
     */
    public int getmPointingGravity() {
        return mPointingGravity;
    }

    /**
     * 设置指示点的位置
     *
     * @param mPointingGravity
     */
    public void setmPointingGravity(int mPointingGravity) {
        this.mPointingGravity = mPointingGravity;
        requestLayout();
    }

    /**
     * 获取指示点对应的drawable的索引
     *
     * @return 指示点对应的drawable的索引
     */
    public int getmPointingRes() {
        return mPointingRes;
    }

    /**
     * 设置指示点drawable的索引
     *
     * @param mPointingRes
     */
    public void setmPointingRes(int mPointingRes) {
        this.mPointingRes = mPointingRes;
        requestLayout();
    }

    /**
     * 获取指示点之间的空隙
     *
     * @return 指示点之间的空隙
     */
    public float getmPointingSpace() {
        return mPointingSpace;
    }

    /**
     * 设置指示点之间的空隙
     *
     * @param mPointingSpace
     */
    public void setmPointingSpace(float mPointingSpace) {
        this.mPointingSpace = mPointingSpace;
        requestLayout();
    }

    /**
     * 获取指示两次切换的之间的间隔时间
     *
     * @return 两次切换的之间的间隔时间
     */
    public int getmPointingIntervalTime() {
        return mPointingIntervalTime;
    }

    /**
     * 设置指示两次切换的之间的间隔时间
     *
     * @param mPointingIntervalTime
     */
    public void setmPointingIntervalTime(int mPointingIntervalTime) {
        // The new delay applies from the task's next repost; an already pending post keeps the old
        // delay.
        this.mPointingIntervalTime = mPointingIntervalTime;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change discards the previous pager and dots and builds new ones, so the
        // current page resets to the middle.
        initView(w, h);
        initAdapter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer restarts on reattach only after an adapter exists; before that, the first size
        // change starts it.
        if (isSetAdapter) {
            mHandler.removeCallbacks(mAutoScrollTask);
            mHandler.postDelayed(mAutoScrollTask, mPointingIntervalTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task on detach stops the Handler from advancing a pager that is no longer
        // shown.
        mHandler.removeCallbacks(mAutoScrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * 初始化控件
     */
    private void initView(int w, int h) {
        // The layout is inflated without a parent, so it gets explicit params with the measured
        // width and height.
        View view = LayoutInflater.from(mContext).inflate(R.layout.loop_picture, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        mViewPager = (ViewPager) view.findViewById(R.id.vp);
        mLinePoint = (LinearLayout) view.findViewById(R.id.line_dot);
        // Zero-valued margins keep the default of 0.
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (mPointingMarginLeft != 0) {
            rl2.leftMargin = (int) mPointingMarginLeft;
        }
        if (mPointingMarginRight != 0) {
            rl2.rightMargin = (int) mPointingMarginRight;
        }
        if (mPointingMarginTop != 0) {
            rl2.topMargin = (int) mPointingMarginTop;
        }
        if (mPointingMarginbottom != 0) {
            rl2.bottomMargin = (int) mPointingMarginbottom;
        }
        // The attribute value is passed directly as a RelativeLayout rule verb, such as
        // ALIGN_PARENT_BOTTOM (12); 0 adds no rule.
        if (mPointingGravity != 0) {
            rl2.addRule(mPointingGravity);
        }
        mLinePoint.setLayoutParams(rl2);
        mLinePoint.removeAllViews();
        initPonits();
        // Clears the previously inflated layout so only the newest pager is a child.
        removeAllViews();
        addView(view);
    }

    /**
     * 添加指示点
     */
    private void initPonits() {
        // A null or empty list produces no dots. The page listener checks for this before it takes
        // a modulo by the dot count.
        if (mUrlList == null || mUrlList.size() < 1) {
            return;
        }
        for (int i = 0; i < mUrlList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundResource(mPointingRes);
            int width = mPointingWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) mPointingWidth;
            int height = mPointingHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) mPointingHeight;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            // The first dot starts enabled because startTimer moves to a page that is a multiple
            // of the list size, which maps to URL 0.
            if (i == 0) {
                imageView.setEnabled(true);
            } else {
                imageView.setEnabled(false);
                // The spacing is a left margin on every dot after the first, so it appears only
                // between dots.
                layoutParams.leftMargin = (int) mPointingSpace;
            }
            mLinePoint.addView(imageView, layoutParams);
        }
    }

    /**
     * 设置适配器并开始滚动定时器
     */
    private void initAdapter() {
        mLoopAdapter = new LoopAdapter();
        mViewPager.setAdapter(mLoopAdapter);
        // Each call inflates a new ViewPager, so each pager gets exactly one listener.
        mViewPager.addOnPageChangeListener(new LoopOnpageListener());
        isSetAdapter = true;
        startTimer();
    }

    private int mLastPosition = 0;
    private boolean isSetAdapter = false;
    private boolean isTimerRunning = false;

    private void startTimer() {
        if (mUrlList != null && mUrlList.size() > 1) {
            // Starting near the middle allows swiping backward about a billion pages. For example,
            // with 4 URLs, 1073741823 % 4 = 3, so the pager starts at 1073741820, which maps to
            // URL 0.
            int curIndex = Integer.MAX_VALUE / 2;
            int mod = curIndex % mUrlList.size();
            curIndex -= mod;
            mViewPager.setCurrentItem(curIndex);
        }
        // The timer is posted even with zero or one URL. The adapter then has a single page, so
        // the advance has nowhere to go.
        mHandler.removeCallbacks(mAutoScrollTask);
        mHandler.postDelayed(mAutoScrollTask, mPointingIntervalTime);
    }

    private void stopLoop() {
        if (!mStopLoopTag) {
            mStopLoopTag = true;
        }
    }

    private void startLoop() {
        if (mStopLoopTag) {
            mStopLoopTag = false;
        }
    }

    /**
     * 设置图片点击事件
     *
     * @param l 点击事件监听
     */
    public void setOnTouchPicListener(OnImageItemClickListener l) {
        mListener = l;
    }

    /**
     * 图片ViewPager的适配器
     */
    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int count = 0;
            // A null, empty or single-item list gives one page, so that case neither loops nor
            // scrolls.
            if (mUrlList == null || mUrlList.size() == 1 || mUrlList.size() == 0) {
                count = 1;
            } else {
                count = Integer.MAX_VALUE;
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_vp, container, false);
            SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(R.id.sd1);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv.getLayoutParams();
            // Each page image is sized to the pager's measured size, which is set by the explicit
            // params from initView.
            lp.width = container.getMeasuredWidth();
            lp.height = container.getMeasuredHeight();
            iv.setLayoutParams(lp);
            RoundingParams roundingParams = new RoundingParams();
            // Rounds the image corners to 6 dp, converted to pixels for the current display.
            roundingParams.setCornersRadius(DisplayUtils.dp2px(mContext, 6));
            iv.getHierarchy().setRoundingParams(roundingParams);
            if (mBitmapDrawable != null) {
                iv.getHierarchy().setPlaceholderImage(mBitmapDrawable);
            }
            if(mUrlList != null && mUrlList.size() > 0) {
                // Maps the page index to a URL index; for example, page 1073741825 with 4 URLs
                // loads URL 1. The click listener receives this URL index, not the page index.
                int finalPosition = position % mUrlList.size();
                if (finalPosition < 0) {
                    finalPosition = finalPosition + mUrlList.size();
                }
                finalPosition = finalPosition % mUrlList.size();
                ImageLoader.loadFromUrl(iv, mUrlList.get(finalPosition));
                final int finalPosition2 = finalPosition;
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(v, finalPosition2);
                        }
                    }
                });
            } else {
                // With no URLs, the single page shows only the placeholder and ignores clicks.
                if (mBitmapDrawable != null) {
                    iv.getHierarchy().setPlaceholderImage(mBitmapDrawable);
                }
                iv.setOnClickListener(null);
            }
            container.addView(view);
            return view;
        }
    }

    private class LoopOnpageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The old and new page indexes are reduced modulo the dot count, so the matching dot
            // toggles. mLastPosition survives a rebuild, but an index outside the dot range is
            // reduced by the same modulo.
            if (mLinePoint.getChildCount() != 0) {
                mLinePoint.getChildAt(mLastPosition % mLinePoint.getChildCount()).setEnabled(false);
                mLinePoint.getChildAt(position % mLinePoint.getChildCount()).setEnabled(true);
            }
            mLastPosition = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // A user drag pauses the auto-advance; idle or settling resumes it on the next
                // timer tick.
                case ViewPager.SCROLL_STATE_DRAGGING:
                    stopLoop();
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    startLoop();
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    startLoop();
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnImageItemClickListener {
        void onItemClick(View view, int position);
    }

}
