/*
 * Binds MemberCommentDto comments to one detail layout and builds a CenterNewsCommentViewHolder
 * per row with the comment interface and the Glide RequestManager. getItemViewType returns each
 * comment's type, but onCreateViewHolder ignores viewType, so every type gets the same holder
 * class. Distinct type values only keep RecyclerView from recycling holders across types.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.port.CenterNewsCommentInterface;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.center.CenterNewsCommentViewHolder;

import java.util.List;

public class CenterCommentDetailAdapter extends RecyclerView.Adapter<BaseViewHolder<MiPostDetailsInfo.MemberCommentDto>> {

    /**
     * Held by reference; the adapter only reads from it.
     */
    private List<MiPostDetailsInfo.MemberCommentDto> topicDetails;
    private CommentDetailsAdapter.ClickAllListener listener;
    private RequestManager requestManager;
    private CenterNewsCommentInterface centerNewsCommentInterface;

    public CenterCommentDetailAdapter(List<MiPostDetailsInfo.MemberCommentDto> topicDetails, RequestManager requestManager) {
        this.topicDetails = topicDetails;
        this.requestManager = requestManager;
    }

    @Override
    public int getItemViewType(int position) {
        return topicDetails.get(position).type;
    }

    @NonNull
    @Override
    public BaseViewHolder<MiPostDetailsInfo.MemberCommentDto> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The interface is read here at creation, so setCenterNewsCommentInterface must run before
        // the first layout; holders built earlier were given null.
        return new CenterNewsCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_center_news_comment_detail, parent, false), centerNewsCommentInterface, requestManager);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<MiPostDetailsInfo.MemberCommentDto> holder, int position) {
        holder.setLayout(topicDetails.get(position));
    }


    @Override
    public int getItemCount() {
        return topicDetails.size();
    }

    public void setClickAllListener(CommentDetailsAdapter.ClickAllListener listeners) {
        this.listener = listeners;
    }

    public void setCenterNewsCommentInterface(CenterNewsCommentInterface centerNewsCommentInterface) {
        this.centerNewsCommentInterface = centerNewsCommentInterface;
    }
}
