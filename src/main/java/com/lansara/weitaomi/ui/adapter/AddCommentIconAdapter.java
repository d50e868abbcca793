/*
 * Shows AddCommentIconInfo items in a RecyclerView with a single row layout, and each
 * AddCommentIconViewHolder fills itself from the item at its position. The delete listener is
 * handed to holders when they are built, so setonDeleteListeners needs to run before the list is
 * first laid out. Holders built earlier keep whatever listener value they were given.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.AddCommentIconInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.AddCommentIconViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;

import java.util.List;

public class AddCommentIconAdapter extends RecyclerView.Adapter<BaseViewHolder<AddCommentIconInfo>> {

    /**
     * Kept by reference, not copied; changes the caller makes show only after a notify call, and
     * the list must not be null because getItemCount calls size on it.
     */
    private List<AddCommentIconInfo> iconInfos;

    private AddCommentIconListener listener;

    public AddCommentIconAdapter(List<AddCommentIconInfo> iconInfos) {
        this.iconInfos = iconInfos;
    }

    @NonNull
    @Override
    public BaseViewHolder<AddCommentIconInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddCommentIconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_comment_icon_item, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<AddCommentIconInfo> holder, int position) {
        holder.setLayout(iconInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return iconInfos.size();
    }

    public void setonDeleteListeners(AddCommentIconListener listeners) {
        this.listener = listeners;
    }

    /**
     * Receives the clicked view together with its row position.
     */
    public interface AddCommentIconListener {
        void onDelete(View view, int position);
    }
}
