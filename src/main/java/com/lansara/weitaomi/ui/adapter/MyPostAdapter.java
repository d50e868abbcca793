/*
 * Lists the member's own posts, as PostDetailInfo.TopicDetail items, with one MyPostViewHolder row
 * type inflated from layout_center_my_post_item. onBindViewHolder passes the item at each position
 * to setLayout. No listener is attached. The caller's list is held by reference, so later changes
 * appear only after the adapter is notified.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.MyPostViewHolder;

import java.util.List;

public class MyPostAdapter extends RecyclerView.Adapter<BaseViewHolder<PostDetailInfo.TopicDetail>> {
    private List<PostDetailInfo.TopicDetail> myPostInfos;

    public MyPostAdapter(List<PostDetailInfo.TopicDetail> myPostInfos) {
        this.myPostInfos = myPostInfos;
    }

    @NonNull
    @Override
    public BaseViewHolder<PostDetailInfo.TopicDetail> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyPostViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_center_my_post_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<PostDetailInfo.TopicDetail> holder, int position) {
        holder.setLayout(this.myPostInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return this.myPostInfos.size();
    }
}
