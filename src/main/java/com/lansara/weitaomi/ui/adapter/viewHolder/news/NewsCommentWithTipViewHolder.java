/*
 * Binds a comment row that also carries a section header. After the parent holder's own binding,
 * it labels the header as hot or all comments, shows a link to the source item when the comment
 * was opened from a message, and toggles the newest and earliest sort buttons. Taps on those three
 * views go through onClick, which lets the parent handle the click first and then forwards to the
 * shared listener with the adapter position.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.news;

import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.NewsCommentsAdapter;

public class NewsCommentWithTipViewHolder extends NewsCommentViewHolder{
    private TextView tip;
    private TextView newest;
    private TextView earliest;
    private TextView original;
    public NewsCommentWithTipViewHolder(View itemView, NewsCommentsAdapter.NewsCommendListener lisTener) {
        super(itemView, lisTener);
        initView();
    }

    /**
     * Called from the constructor after super, so all three clickable views are wired to this
     * holder's onClick. The layout must contain tip, earliest, newest and original, or the calls
     * below fail on null.
     */
    private void initView() {
        tip = (TextView) itemView.findViewById(R.id.tip);
        earliest = (TextView) itemView.findViewById(R.id.earliest);
        newest = (TextView) itemView.findViewById(R.id.newest);
        original = (TextView) itemView.findViewById(R.id.original);
        original.setOnClickListener(this);
        newest.setOnClickListener(this);
        earliest.setOnClickListener(this);
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail topicDetail) {
        super.setLayout(topicDetail);
        // Only a MemberCommentDto can be bound here; any other TopicDetail subtype fails this
        // cast.
        MiPostDetailsInfo.MemberCommentDto info = (MiPostDetailsInfo.MemberCommentDto) topicDetail;
        if (info.isFromMessage){
            original.setVisibility(View.VISIBLE);
            // commentScene must be non-null when isFromMessage is true. "topic" yields the
            // original-post prefix, and any other scene yields the original-article prefix,
            // followed by itemName.
            original.setText((info.commentScene.equals("topic")?"原帖":"原文")+"："+info.itemName);
        }else{
            original.setVisibility(View.GONE);
        }
        // Style 0 is the hot-comments header with no sort buttons; every other style value gets
        // the all-comments header.
        if (info.commentStyle==0){
            tip.setBackgroundResource(R.drawable.news_hot_comment_tip_shape);
            tip.setText("热门评论");
            newest.setVisibility(View.GONE);
            earliest.setVisibility(View.GONE);
        }else{
            tip.setBackgroundResource(R.drawable.news_all_comment_tip_shape);
            tip.setText("全部评论");
            //是否是从消息列表点击的
            if (!info.isFromMessage) {
                newest.setVisibility(View.VISIBLE);
                earliest.setVisibility(View.VISIBLE);
                // selected and enabled are set as opposites, so the active sort order looks chosen
                // and cannot be tapped again. For example, isNewest true makes newest selected and
                // disabled while earliest stays tappable.
                newest.setSelected(info.isNewest);
                newest.setEnabled(!info.isNewest);
                earliest.setSelected(info.isEarliest);
                earliest.setEnabled(!info.isEarliest);
            }else{
                newest.setVisibility(View.GONE);
                earliest.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The parent's handler runs first for every click. The branches below act only on the
        // three views registered in initView, and do nothing when no listener was passed in.
        super.onClick(v);
        if (v.getId()== R.id.newest){
            if (commendLisTener!=null){
                commendLisTener.onNewest(v,getAdapterPosition());
            }
        }else if (v.getId()==R.id.earliest){
            if (commendLisTener!=null){
                commendLisTener.onEarliest(v,getAdapterPosition());
            }
        }else if (v.getId()==R.id.original){
            if (commendLisTener!=null){
                commendLisTener.onSkipOriginal(v,getAdapterPosition());
            }
        }
    }
}
