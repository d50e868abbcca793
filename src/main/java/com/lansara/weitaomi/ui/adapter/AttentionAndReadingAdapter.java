/*
 * Displays AtentionAndReadingInfo items with one row layout, creating an
 * AttentionAndReadingViewHolder per row and passing the item at each position to its setLayout.
 * The list is held by reference, so the rows reflect whatever the caller's list contains when
 * RecyclerView asks.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.AtentionAndReadingInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.AttentionAndReadingViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;

import java.util.List;

public class AttentionAndReadingAdapter extends RecyclerView.Adapter<BaseViewHolder<AtentionAndReadingInfo>> {

    /**
     * Must not be null, because getItemCount calls size on it directly.
     */
    private List<AtentionAndReadingInfo> infos;

    public AttentionAndReadingAdapter(List<AtentionAndReadingInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<AtentionAndReadingInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttentionAndReadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_find_attention_or_reading_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<AtentionAndReadingInfo> holder, int position) {
        holder.setLayout(infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
