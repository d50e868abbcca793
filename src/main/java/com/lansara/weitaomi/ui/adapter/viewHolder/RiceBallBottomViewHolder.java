/*
 * Holds the bottom row of the list. setLayout binds nothing, so the row keeps its inflated layout,
 * and only the constructor that takes a FragmentManager looks up the navigationBars container into
 * mPageTabs.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallInfo;

public class RiceBallBottomViewHolder extends RiceBallViewHoler {
    private RecyclerView mRecyclerView;
    private LinearLayout mPageTabs;
    private int mLastIndex = 0;
    /**
     * One tag per tab, in the order attention, lately, recommend.
     */
    private final String[] FRAGMENT_TAGS = {"fragment:attention", "fragment:lately", "fragment:recommend"};
    private Fragment[] mFragments;

    public RiceBallBottomViewHolder(View itemView) {
        super(itemView);
    }
    public RiceBallBottomViewHolder(View itemView, FragmentManager fragmentManager) {
        // Delegates to the one-argument constructor, which only passes the view to the base
        // holder.
        this(itemView);
        mPageTabs = (LinearLayout) itemView.findViewById(R.id.navigationBars);
    }

    @Override
    public void setLayout(RiceBallInfo obj) {

    }
}
