/*
 * Shows MessageInfo entries with one row type, MessageRevertViewHolder from
 * layout_message_revert_item. The adapter is typed to the shared MessageBaseViewHolder, so
 * onBindViewHolder calls that base's setLayout with the item at each position. No listener is
 * involved, and the caller's list is read directly, so the caller must notify the adapter after
 * changing it.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MessageInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.message.MessageBaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.message.MessageRevertViewHolder;

import java.util.List;

public class MessageRevertAdapter extends RecyclerView.Adapter<MessageBaseViewHolder> {
    private List<MessageInfo> infos;

    public MessageRevertAdapter(List<MessageInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public MessageBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageRevertViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_message_revert_item, parent, false));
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
