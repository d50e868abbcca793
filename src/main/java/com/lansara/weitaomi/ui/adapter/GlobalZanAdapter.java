/*
 * Shows GlobalZanOrNoZanInfo entries in a RecyclerView with one row type. Every row is a
 * GlobalZanViewHolder inflated from layout_global_zan_item and filled through setLayout with the
 * item at its position. The adapter keeps the caller's list itself, so the caller must make a
 * notify call after adding or removing items for the rows to update.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.GlobalZanOrNoZanInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.GlobalZanViewHolder;

import java.util.List;

public class GlobalZanAdapter extends RecyclerView.Adapter<BaseViewHolder<GlobalZanOrNoZanInfo>> {
    private List<GlobalZanOrNoZanInfo> zanInfos;

    public GlobalZanAdapter(List<GlobalZanOrNoZanInfo> zanInfos) {
        this.zanInfos = zanInfos;
    }

    @NonNull
    @Override
    public BaseViewHolder<GlobalZanOrNoZanInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GlobalZanViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_global_zan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<GlobalZanOrNoZanInfo> holder, int position) {
        holder.setLayout(this.zanInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return this.zanInfos.size();
    }

}
