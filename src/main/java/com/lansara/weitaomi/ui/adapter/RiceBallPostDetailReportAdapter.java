/*
 * Lists BannedTypeInfo entries as report choices, with one RiceBallPostDetailReportViewHolder per
 * entry. The adapter passes its listener to each holder at creation, and the listener's
 * onPostDetailReport receives the clicked view and the chosen entry.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.BannedTypeInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallPostDetailReportViewHolder;

import java.util.List;

public class RiceBallPostDetailReportAdapter extends RecyclerView.Adapter<BaseViewHolder<BannedTypeInfo>> {
    private List<BannedTypeInfo> infos;
    private RiceBallPostDetailReportListener listener;

    public RiceBallPostDetailReportAdapter(List<BannedTypeInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<BannedTypeInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows share one view type and layout, since getItemViewType is not overridden.
        return new RiceBallPostDetailReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rice_ball_post_details_report_item,parent,false),listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<BannedTypeInfo> holder, int position) {
        holder.setLayout(infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Holders take the listener when they are created, so set it before the list lays out its
     * rows.
     */
    public void setOnPostDetailReportListener(RiceBallPostDetailReportListener listener) {
        this.listener = listener;
    }

    /**
     * The callback passes the BannedTypeInfo itself, not a position, so the receiver does not need
     * the list to find the choice.
     */
    public interface RiceBallPostDetailReportListener{
        void onPostDetailReport(View v, BannedTypeInfo info);
    }
}
