/*
 * Shows MessageInfo entries with one row type, MessageZanViewHolder from layout_message_zan_item.
 * Like the inform and revert adapters, it is typed to MessageBaseViewHolder and binds through that
 * base's setLayout with the item at each position. The caller's list is read directly, so the
 * caller must notify the adapter after changing it.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MessageInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.message.MessageBaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.message.MessageZanViewHolder;

import java.util.List;

public class MessageZanAdapter extends RecyclerView.Adapter<MessageBaseViewHolder> {
    private List<MessageInfo> infos;

    public MessageZanAdapter(List<MessageInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public MessageBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageZanViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_message_zan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageBaseViewHolder holder, int position) {
        holder.setLayout(this.infos.get(position));
    }

    @Override
    public int getItemCount() {
        return this.infos.size();
    }
}
