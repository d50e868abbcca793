/*
 * A horizontally scrolling strip that holds one centred LinearLayout containing the inflated
 * rank_header layout. The constructor finds the header's radio group and reminder text and exposes
 * them as public final fields, so callers can add listeners or set text without looking them up.
 * Both shorter constructors chain to the three-argument one.
 */
package com.lansara.weitaomi.ui.center.activity.view.Homecardview;

import android.content.Context;
import android.view.Gravity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansara.weitaomi.R;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    private LinearLayout tabsContainer;
    public final RadioGroup mRadioGroup;
    public final TextView mRankingListReminder;

    public PagerSlidingTabStrip(final Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PagerSlidingTabStrip(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Stretches the content to the full width of the scroll view when it is narrower, so the
        // centre gravity of the container can take effect.
        setFillViewport(true);
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Inflating with a null root drops the layout parameters of rank_header's root, so addView
        // gives it LinearLayout's default wrap-content size.
        View v = LayoutInflater.from(context).inflate(R.layout.rank_header, null);
        tabsContainer.addView(v);
        mRadioGroup = (RadioGroup) v.findViewById(R.id.mRadioGroup);
        mRankingListReminder = (TextView) v.findViewById(R.id.rankingListReminder);
        // HorizontalScrollView accepts only one direct child, so all content has to go inside
        // tabsContainer.
        addView(tabsContainer);

    }

}
