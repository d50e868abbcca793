/*
 * Adds no behaviour of its own. Both constructors pass straight to HeaderViewPager, so the view
 * can be built in code or inflated from XML.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lansara.weitaomi.ui.center.activity.view.Homecardview.HeaderViewPager;

/**
 * The scrolling header-and-pager layout HHeaderView holds (id scrollableLayout).
 */
public class SupreHeaderViewPager extends HeaderViewPager {

    public SupreHeaderViewPager(Context context) {
        super(context);
    }

    public SupreHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
