/*
 * Row holding only a delete button: a click reports the button and the row's current adapter
 * position to the adapter's listener, and setLayout binds nothing.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.news;

import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.NewsCommentsAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;

public class NewsBtnReplyViewHolder extends BaseViewHolder<PostDetailInfo.TopicDetail> {

    private View delete;
    private NewsCommentsAdapter.NewsCommendListener commendLisTener;

    public NewsBtnReplyViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    /**
     * Runs the one-argument constructor first, so the click handler exists before the listener is
     * stored; this works because the handler reads the field at click time.
     */
    public NewsBtnReplyViewHolder(View itemView, NewsCommentsAdapter.NewsCommendListener commendLisTener) {
        this(itemView);
        this.commendLisTener = commendLisTener;
    }

    private void initView() {
        delete = itemView.findViewById(R.id.btn_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null after the one-argument constructor, and then clicks do
                // nothing.
                if (commendLisTener != null)
                    commendLisTener.onDeleteCommentTip(delete, getAdapterPosition());
            }
        });
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail data) {

    }

}
