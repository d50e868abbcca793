/*
 * Shows MessageInfo entries with one row type, MessageActiveViewHolder from
 * layout_message_active_item, each filled through setLayout with the item at its position. No
 * listener is passed. The list is used directly, so it must not be null, and the caller must
 * notify the adapter after changing it.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MessageInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.message.MessageActiveViewHolder;

import java.util.List;

public class MessageActiveAdapter extends RecyclerView.Adapter<BaseViewHolder<MessageInfo>> {
    private List<MessageInfo> infos;

    public MessageActiveAdapter(List<MessageInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<MessageInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageActiveViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_message_active_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<MessageInfo> holder, int position) {
        holder.setLayout(this.infos.get(position));
    }

    @Override
    public int getItemCount() {
        return this.infos.size();
    }

}
