/*
 * Shows a horizontal strip of categories inside one row of a list bound from RiceBallInfo. The
 * constructor builds the strip once: a horizontal LinearLayoutManager, a spacing decoration, and a
 * RiceBallSwitcherAdapter holding a reference to this holder's own list. setLayout then refills
 * that same list in place and notifies the adapter, so the adapter never needs a new list
 * instance.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallCategory;
import com.lansara.weitaomi.bean.RiceBallInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallSwitcherAdapter;
import com.lansara.weitaomi.ui.home.PhotoSpacingItemDecoration;
import com.lansara.weitaomi.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class RiceBallCategoryViewHolder extends RiceBallViewHoler {
    private RecyclerView mCategory;
    /**
     * Shared with mAdapter by reference, so it must be changed in place. Assigning a new list here
     * would leave the adapter showing the old one.
     */
    private List<RiceBallCategory> list;
    private RiceBallSwitcherAdapter mAdapter;

    public RiceBallCategoryViewHolder(View itemView) {
        super(itemView);
        mCategory = (RecyclerView) itemView.findViewById(R.id.mCategory);
        mCategory.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        PhotoSpacingItemDecoration decoration = new PhotoSpacingItemDecoration();
        decoration
                .setItemOffsetsListener(new PhotoSpacingItemDecoration.PhotoSpacingCallback() {
                    @Override
                    public void onItemOffset(RecyclerView parent, Rect outRect, View view) {
                        // Only the child at adapter position 0 gets a 4dp left offset; every other
                        // child's rect is left as the callback received it.
                        int childAdapterPosition = parent.getChildAdapterPosition(view);
                        if (childAdapterPosition == 0) {
                            outRect.left = DisplayUtils.dp2px(itemView.getContext(), 4);
                        }
                    }
                });
        mCategory.addItemDecoration(decoration);
        list = new ArrayList<>();
        mAdapter = new RiceBallSwitcherAdapter(list);
        mCategory.setAdapter(mAdapter);
    }

    @Override
    public void setLayout(RiceBallInfo riceball) {
        // The category list is rebuilt before the notify, so the adapter reads the current names.
        this.getData(riceball);
        mAdapter.notifyDataSetChanged();
    }

    private void getData(RiceBallInfo riceball) {
        // Clearing first stops a recycled holder from appending this row's categories after those
        // of the row it showed before.
        list.clear();
        for (RiceBallCategory category : riceball.topicCategory) {
            list.add(category);
        }
    }
}
