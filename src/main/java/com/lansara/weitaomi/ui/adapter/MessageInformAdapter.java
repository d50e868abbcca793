/*
 * Shows MessageInfo entries with one row type, MessageInformViewHolder from
 * layout_message_inform_item. The adapter is typed to MessageBaseViewHolder, a base it shares with
 * the revert and zan message adapters, so binding goes through that base's setLayout with the item
 * at each position. The caller's list is read directly on every count and bind.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MessageInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.message.MessageBaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.message.MessageInformViewHolder;

import java.util.List;

public class MessageInformAdapter extends RecyclerView.Adapter<MessageBaseViewHolder> {
    private List<MessageInfo> infos;

    public MessageInformAdapter(List<MessageInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public MessageBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageInformViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_message_inform_item, parent, false));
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
