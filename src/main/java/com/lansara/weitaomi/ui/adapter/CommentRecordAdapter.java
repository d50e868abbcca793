/*
 * Lists a member's comment records in a RecyclerView with a single row type. Each row is a
 * CommentRecordViewHolder inflated from layout_comment_record_item and given the listener and the
 * Glide RequestManager. setLayout then fills it with the item at its position. Holders read the
 * listener only when they are created, so call setOnCommentRecordListener before the list first
 * lays out.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.message.CommentRecordViewHolder;

import java.util.List;

public class CommentRecordAdapter extends RecyclerView.Adapter<BaseViewHolder<MiPostDetailsInfo.MemberCommentDto>> {
    private List<MiPostDetailsInfo.MemberCommentDto> commentDtos;
    private CommentRecordListener listener;
    /**
     * A Glide request manager supplied by the caller and shared by every row holder.
     */
    private RequestManager manager;

    public CommentRecordAdapter(List<MiPostDetailsInfo.MemberCommentDto> commentDtos, RequestManager manager) {
        this.commentDtos = commentDtos;
        this.manager = manager;
    }

    /**
     * Adds a long-press callback to those inherited from RiceBallCategoryDetailsAdapter.Common.
     */
    public interface CommentRecordListener extends RiceBallCategoryDetailsAdapter.Common {
        void onLongClick(View view, int position);
    }

    @NonNull
    @Override
    public BaseViewHolder<MiPostDetailsInfo.MemberCommentDto> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentRecordViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_comment_record_item, parent, false), listener, manager);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<MiPostDetailsInfo.MemberCommentDto> holder, int position) {
        holder.setLayout(this.commentDtos.get(position));
    }

    @Override
    public int getItemCount() {
        return this.commentDtos.size();
    }

    public void setOnCommentRecordListener(CommentRecordListener listener) {
        this.listener = listener;
    }
}
