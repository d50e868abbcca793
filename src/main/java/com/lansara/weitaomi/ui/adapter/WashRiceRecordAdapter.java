/*
 * Lists quest log entries as record rows. Each row has its own WashRiceRecordViewHolder, made from
 * one layout, and each bind passes that row's entry to setLayout. There is no click handling and
 * there are no view types.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.QuestLogItem;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.center.WashRiceRecordViewHolder;

import java.util.List;

public class WashRiceRecordAdapter extends RecyclerView.Adapter<BaseViewHolder<QuestLogItem>> {

    /**
     * Held by reference: the caller's list sets the count, must not be null, and needs a notify
     * call after it changes.
     */
    private List<QuestLogItem> infos;

    public WashRiceRecordAdapter(List<QuestLogItem> infos){
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<QuestLogItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WashRiceRecordViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_wash_rice_record_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<QuestLogItem> holder, int position) {
        // The position given by RecyclerView is in range for the list as long as the list and the
        // adapter agree on its size.
        holder.setLayout(infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
