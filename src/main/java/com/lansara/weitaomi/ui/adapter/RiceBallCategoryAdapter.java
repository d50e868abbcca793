/*
 * Shows a single-layout list of RiceBallAttentionInfo rows. Each row is a
 * RiceBallCategoryInnerViewHolder built with the adapter's listener and a shared Glide
 * RequestManager. The nested RiceBallCategoryInnerListener interface is the click contract that
 * several other adapters in this package reuse.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallAttentionInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryInnerViewHolder;

import java.util.List;

public class RiceBallCategoryAdapter extends RecyclerView.Adapter<BaseViewHolder<RiceBallAttentionInfo>> {
    private List<RiceBallAttentionInfo> innerInfos;
    private RiceBallCategoryInnerListener listener;
    private RequestManager manager;

    public RiceBallCategoryAdapter(List<RiceBallAttentionInfo> innerInfos, RequestManager manager) {
        this.innerInfos = innerInfos;
        this.manager = manager;
    }

    @NonNull
    @Override
    public BaseViewHolder<RiceBallAttentionInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is captured at creation, so rows created before setOnItemClick keep
        // whatever value was current then.
        return new RiceBallCategoryInnerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rice_ball_category_inner_item,parent,false),listener,manager);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<RiceBallAttentionInfo> holder, int position) {
        holder.setLayout(innerInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return innerInfos.size();
    }

    /**
     * Call this before the first layout; holders that already exist are not updated.
     */
    public void setOnItemClick(RiceBallCategoryInnerListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick reports a tap on a whole row, and onItemAttentionClick reports a tap on the
     * row's subscribe control, each with the adapter position.
     */
    public interface RiceBallCategoryInnerListener{
        void onItemClick(View v, int position);
        void onItemAttentionClick(View v, int position);
    }
}
