package com.lansara.weitaomi.ui.center.activity.view.Homecardview;

import android.view.View;

/**
 * Knows the scrollable view of the current page under a HeaderViewPager and whether it sits at
 * its top.
 */
public class HeaderScrollHelper {

    /** A page that scrolls inside a HeaderViewPager. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrent;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrent = container;
    }

    /** True when there is no scrollable view or it cannot scroll up any more. */
    public boolean isTop() {
        View view = mCurrent == null ? null : mCurrent.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
