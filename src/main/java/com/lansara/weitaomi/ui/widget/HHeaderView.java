/*
 * A header container that inflates layout_post_view into itself and keeps references to its
 * refresh header and its SupreHeaderViewPager. onFinishInflate hides the refresh header. onMeasure
 * measures the header, records its height including margins, and raises the refresh trigger offset
 * to at least that height before measuring the pager. onLayout then moves the header to a fixed
 * position that starts 55dp above this view's top edge.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.HDXHeader.RefreshHeaderView;
import com.lansara.weitaomi.utils.DisplayUtils;

public class HHeaderView extends LinearLayout {
    private SupreHeaderViewPager supreHeaderViewPager;
    private RefreshHeaderView swipe_refresh_header;
    /**
     * Starts at 0 and only grows, so after the first measure it is at least the header height.
     */
    private int mRefreshTriggerOffset;
    private int mHeaderHeight;
    private int mStyle = STYLE.CLASSIC;

    /**
     * Integer style constants; mStyle defaults to CLASSIC.
     */
    public static final class STYLE {
        public static final int CLASSIC = 0;
        public static final int ABOVE = 1;
        public static final int BLEW = 2;
        public static final int SCALE = 3;
    }

    public HHeaderView(Context context) {
        super(context);
        init(context);
    }

    public HHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, the inflated views become children of this LinearLayout, so
        // findViewById can find both of them here.
        LayoutInflater.from(context).inflate(R.layout.layout_post_view, this, true);
        swipe_refresh_header = (RefreshHeaderView) findViewById(R.id.swipe_refresh_header);
        supreHeaderViewPager = (SupreHeaderViewPager) findViewById(R.id.scrollableLayout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        swipe_refresh_header.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildWithMargins(swipe_refresh_header, widthMeasureSpec, 0, heightMeasureSpec, 0);
        // The cast works because LinearLayout children carry LinearLayout.LayoutParams, which
        // extend MarginLayoutParams.
        MarginLayoutParams lp = (MarginLayoutParams) swipe_refresh_header.getLayoutParams();
        mHeaderHeight = swipe_refresh_header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        if (mRefreshTriggerOffset < mHeaderHeight) {
            mRefreshTriggerOffset = mHeaderHeight;
        }
        measureChildWithMargins(supreHeaderViewPager, widthMeasureSpec, 0, heightMeasureSpec, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This replaces the position super.onLayout gave the header. For example, at a density of
        // 3 the top is −165px, so part of the header lies above this view, while its width and
        // bottom come from the measured size.
        swipe_refresh_header.layout(0, -DisplayUtils.dp2px(getContext(), 55), swipe_refresh_header.getMeasuredWidth(),
                swipe_refresh_header.getMeasuredHeight());

    }
}
