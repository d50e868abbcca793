/*
 * Shows a post's comments in a RecyclerView, where each MemberCommentDto becomes either a comment
 * row or a "look at all" row, chosen by its isComment flag. getItemViewType maps that flag to a
 * ComentDetailsStyle code. onCreateViewHolder inflates the matching layout and gives the holder
 * the current listener. onBindViewHolder then passes the item at that position to the holder's
 * setLayout. The list is the caller's own, held by reference, so the caller must notify the
 * adapter after changing it. Call setOnCommentDetailsItemClickListener before any holders are
 * created, since each holder receives the listener only once, at construction.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.ClickLookAtAllViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.CommentDetailsViewHolder;

import java.util.List;

public class CommentDetailsAdapter extends RecyclerView.Adapter<BaseViewHolder<MiPostDetailsInfo.MemberCommentDto>> {
    private List<MiPostDetailsInfo.MemberCommentDto> commentDtos;
    private CommentDetailsListener listener;

    public interface ClickAllListener {
        void onClickLookAtAll(View view, int position);
    }

    /**
     * The full callback set for comment rows. It extends ClickAllListener so one object can serve
     * both holder kinds, and both kinds receive this type.
     */
    public interface CommentDetailsListener extends ClickAllListener {
        void onClickReply(View view, int position);

        void onRecordPosition(int position);

        void onCommentLongPress(View view, boolean isMine, int position);

        void onRefreshAdapter(int position);
    }

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder, so the
     * two methods must stay in step.
     */
    public static class ComentDetailsStyle {
        public static final int COMMENT = 0;
        public static final int CLICK_LOOK_AT_ALL = 1;
    }

    public CommentDetailsAdapter(List<MiPostDetailsInfo.MemberCommentDto> commentDtos) {
        this.commentDtos = commentDtos;
    }


    @Override
    public int getItemViewType(int position) {
        // For example, an item with isComment true yields 0 and gets a comment row, while false
        // yields 1 and gets the look-at-all row.
        return this.commentDtos.get(position).isComment ? ComentDetailsStyle.COMMENT : ComentDetailsStyle.CLICK_LOOK_AT_ALL;
    }

    @NonNull
    @Override
    public BaseViewHolder<MiPostDetailsInfo.MemberCommentDto> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder<MiPostDetailsInfo.MemberCommentDto> holder;

        switch (viewType) {
            case ComentDetailsStyle.COMMENT:
                holder = new CommentDetailsViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_post_details_comment_item, parent, false), listener);
                break;
            case ComentDetailsStyle.CLICK_LOOK_AT_ALL:
                holder = new ClickLookAtAllViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_clikk_look_at_all, parent, false), listener);
                break;
            // getItemViewType only produces 0 or 1, and any other code falls back to the same
            // look-at-all holder as CLICK_LOOK_AT_ALL.
            default:
                holder = new ClickLookAtAllViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_clikk_look_at_all, parent, false), listener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<MiPostDetailsInfo.MemberCommentDto> holder, int position) {
        holder.setLayout(this.commentDtos.get(position));
    }

    @Override
    public int getItemCount() {
        return this.commentDtos.size();
    }

    public void setOnCommentDetailsItemClickListener(CommentDetailsListener listener) {
        this.listener = listener;
    }
}
