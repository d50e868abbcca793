/*
 * Shows search results from a RiceBallAttentionInfo list, using one layout for the whole list
 * rather than per row. The layout is chosen by the type string passed in the constructor:
 * "riceBall" uses the category inner row, "post" uses RiceBallOutRearchViewHolder, and anything
 * else uses the numbered essay row.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallAttentionInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryInnerViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallOutRearchViewHolder;

import java.util.List;

public class RiceBallOutRearchAdapter extends RecyclerView.Adapter<BaseViewHolder<RiceBallAttentionInfo>> {
    private List<RiceBallAttentionInfo> infos;
    private RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener;
    private RequestManager manager;
    /**
     * A switch on a String throws NullPointerException for null, so this must be non-null.
     */
    private String type;

    public RiceBallOutRearchAdapter(List<RiceBallAttentionInfo> infos, String type, RequestManager manager) {
        this.infos = infos;
        this.type = type;
        this.manager = manager;
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores the position, so every row has the same view type and holders are never mixed
        // within one list.
        switch (type){
            case "riceBall":
                return 0;
            case "post":
                return 1;
            default:
                return 2;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder<RiceBallAttentionInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case 0:
                // The only branch that receives the RequestManager; the two other holders are
                // built without it.
                return new RiceBallCategoryInnerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rice_ball_category_inner_item,parent,false),listener,manager);
            case 1:
                return new RiceBallOutRearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rice_ball_out_search,parent,false),listener);
            default:
                // Uses the same layout file as the "post" branch but a different holder, which
                // numbers each row.
                return new RiceBallOutRearchEssayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rice_ball_out_search,parent,false),listener);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<RiceBallAttentionInfo> holder, int position) {
        holder.setLayout(infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Must precede row creation, since each holder keeps the listener it was built with.
     */
    public void setOnItemClick(RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener) {
        this.listener = listener;
    }

}
