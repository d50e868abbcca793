/*
 * Binds NewsCategory channels to channel_item rows through ArticleChannelViewHolder, using one
 * view type and the caller's list as data. Each bind passes the category at that position to the
 * holder's setLayout. The adapter implements ItemTouchHelperAdapter, so it can be handed to a drag
 * or swipe helper.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.port.ItemTouchHelperAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.ArticleChannelViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;

import java.util.List;

public class ArticleChannelAdapter extends RecyclerView.Adapter<BaseViewHolder<NewSummaryInfo.NewsCategory>> implements ItemTouchHelperAdapter {

    /**
     * Held by reference, so the item count and content follow the caller's list; it must not be
     * null.
     */
    private List<NewSummaryInfo.NewsCategory> channelInfos;

    public ArticleChannelAdapter(List<NewSummaryInfo.NewsCategory> channelInfos) {
        this.channelInfos = channelInfos;
    }

    @NonNull
    @Override
    public BaseViewHolder<NewSummaryInfo.NewsCategory> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same channel_item layout as ChannelAdapter, but no click listener is passed
        // to the holder.
        return new ArticleChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<NewSummaryInfo.NewsCategory> holder, int position) {
        holder.setLayout(channelInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return channelInfos.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onItemDissmiss(int position) {

    }
}
