/*
 * Adds a heading above a post-detail comment row. After the parent binds the row, the heading
 * reads 全部评论 when commentStyle is 1 and 热门评论 otherwise.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.PostDetailsAdapter;

public class PostDetailsCommentContainTitleViewHolder extends PostDetailsCommentViewHolder {

    //评论标题
    private TextView commentType;

    public PostDetailsCommentContainTitleViewHolder(View itemView, PostDetailsAdapter.PostDetailListener listener) {
        super(itemView, listener);
        commentType = (TextView) itemView.findViewById(R.id.commentType);
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail content) {
        super.setLayout(content);
        // This reads the inherited data field, not the content argument, after super.setLayout has
        // run.
        if (data.commentStyle == 1) {
            commentType.setText("全部评论");
        } else {
            commentType.setText("热门评论");
        }
    }
}
