/*
 * Drives a row of tab labels from a ViewPager and keeps the two in step in both directions.
 * setViewPager builds one TextView per page and registers mPagerWatcher, the one listener this
 * view puts on the pager. Page changes from a swipe or a tab tap reach select, which recolours the
 * labels, posts a scroll that centres the chosen tab and asks for a redraw. onDraw then draws the
 * underline under the child at mCurrent. Until setViewPager runs there are no tabs, so select and
 * onDraw find nothing to act on.
 */
package com.lansara.weitaomi.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of the ViewPager (titles from getPageTitle), with the
 * current tab highlighted and underlined. A tap on a tab first calls onTabClicked(position), then
 * selects that page. Page changes of the pager are passed on to the listener set through
 * setOnPageChangeListener. setViewPager again rebuilds the tabs (after a reorder).
 */
public class TabPagerIndicator extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }

    /**
     * SELECTED colours the current tab's text and the underline; NORMAL colours every other tab.
     */
    private static final int SELECTED = 0xffe8484a, NORMAL = 0xff666666;

    /**
     * Holds one TextView per page in adapter order, so child index equals page position; select
     * and onDraw depend on that.
     */
    private final LinearLayout mTabs;
    private final Paint mLinePaint = new Paint();
    private final int mLineHeight;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mPageListener;
    private OnTabClickListener mTabClickListener;
    /**
     * Can point past the last child, for example before any tabs exist; getChildAt then returns
     * null and no underline is drawn.
     */
    private int mCurrent;

    /**
     * A single listener object, so setViewPager can remove it from a previous pager.
     * onPageSelected updates the tabs before forwarding, so the outside listener sees the
     * indicator already updated.
     */
    private final ViewPager.OnPageChangeListener mPagerWatcher = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mPageListener != null) mPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
            if (mPageListener != null) mPageListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mPageListener != null) mPageListener.onPageScrollStateChanged(state);
        }
    };

    public TabPagerIndicator(Context context) {
        this(context, null);
    }

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // A HorizontalScrollView skips onDraw by default; without this the underline would never
        // be drawn.
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        // WRAP_CONTENT width lets the row grow wider than this view so it can scroll;
        // setFillViewport stretches it when it is narrower.
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Two dp, truncated: density 3 gives 6px and density 1.5 gives 3px.
        mLineHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        mLinePaint.setColor(SELECTED);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager so its page changes stop moving this indicator.
        if (mPager != null) mPager.removeOnPageChangeListener(mPagerWatcher);
        mPager = pager;
        pager.addOnPageChangeListener(mPagerWatcher);
        mTabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A null adapter gives zero tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabClickListener != null) mTabClickListener.onTabClicked(position);
                    // ViewPager.setCurrentItem fires onPageSelected when the page changes, so
                    // select may run twice; it gives the same result each time.
                    setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    public void setCurrentItem(int position) {
        if (mPager != null) mPager.setCurrentItem(position);
        // Calling select directly also covers the case with no pager, and a tap on the page
        // already shown, where the pager reports no change.
        select(position);
    }

    private void select(int position) {
        mCurrent = position;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? SELECTED : NORMAL);
        }
        // getChildAt returns null for an index out of range, so there is no scroll in that case.
        final View tab = mTabs.getChildAt(position);
        if (tab != null) {
            // Posted so it runs after layout, when a newly added tab has its position. Example:
            // tab left 400 and width 100 in a 300-wide view scrolls to 400 - 100 = 300.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabs.getChildAt(mCurrent);
        if (tab == null) return;
        // The tab's left and right are in the row's coordinates, which match the scrolled content,
        // so the line moves with its tab.
        canvas.drawRect(tab.getLeft(), getHeight() - mLineHeight, tab.getRight(), getHeight(), mLinePaint);
    }
}
