/*
 * A holder for the user's own posts whose setLayout ignores its data, so each row shows its
 * inflated layout unchanged.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;

import com.lansara.weitaomi.bean.PostDetailInfo;

/**
 * 说明：我发表的帖子的子项
 */
public class MyPostViewHolder extends BaseViewHolder<PostDetailInfo.TopicDetail> {

    public MyPostViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail data) {

    }
}
