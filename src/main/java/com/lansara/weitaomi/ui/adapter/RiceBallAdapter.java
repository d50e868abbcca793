/*
 * Lays out a fixed screen of three rows: a banner, a category block and a bottom section that
 * receives the FragmentManager. Each row's view type is its position, so onCreateViewHolder builds
 * exactly one holder per row, and every holder is bound to the same RiceBallInfo.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallBannerViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallBottomViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallViewHoler;

public class RiceBallAdapter extends RecyclerView.Adapter<RiceBallViewHoler> {

    /**
     * One info object is shared by all three rows. It is not copied, so rebinding shows its
     * current contents.
     */
    public RiceBallInfo mInfo;
    public FragmentManager mFragmentManager;

    public RiceBallAdapter(RiceBallInfo info, FragmentManager fm) {
        mInfo = info;
        mFragmentManager = fm;
    }

    @Override
    public RiceBallViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {

        // view type equals position: 0 banner, 1 category, 2 bottom
        switch (viewType) {
            case 0:
                View bannerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_riceball_banner, parent, false);
                return new RiceBallBannerViewHolder(bannerView);
            case 1:
                View categoryView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_riceball_category, parent, false);
                return new RiceBallCategoryViewHolder(categoryView);
            // Only the bottom holder is given the FragmentManager from the constructor. Any view
            // type of 2 or more lands here.
            default:
                View bottomView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rice_ball_attention_recommended_lately_layout, parent, false);
                return new RiceBallBottomViewHolder(bottomView,mFragmentManager);
        }

    }

    @Override
    public void onBindViewHolder(RiceBallViewHoler holer, int position) {
        // Position is not consulted; each holder receives the whole info object and draws from it.
        holer.setLayout(mInfo);
    }

    @Override
    public int getItemCount() {
        // The row count is fixed regardless of mInfo, so changing the info never adds or removes
        // rows.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
