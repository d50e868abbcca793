/*
 * Placeholder row for a post with no comments yet. It tints its tip view's background and forwards
 * taps on the sofa view, with the adapter position, to the listener's onSofa. setLayout binds no
 * data.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.news;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.NewsCommentsAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;

public class NewsCommendEmptyViewHolder extends BaseViewHolder<PostDetailInfo.TopicDetail> implements View.OnClickListener {

    private View sofa;
    private NewsCommentsAdapter.NewsCommendListener commendLisTener;

    public NewsCommendEmptyViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();
    }

    public NewsCommendEmptyViewHolder(View itemView, NewsCommentsAdapter.NewsCommendListener commendLisTener) {
        this(itemView);
        this.commendLisTener = commendLisTener;
    }

    private void setListeners() {
        sofa.setOnClickListener(this);
    }

    private void initView() {
        sofa = itemView.findViewById(R.id.sofa);
        View tip = itemView.findViewById(R.id.tip);
        // The tip's background must be a GradientDrawable, such as a shape drawable, or this cast
        // throws ClassCastException while the holder is built.
        GradientDrawable drawable = (GradientDrawable) tip.getBackground();
        drawable.setColor(Color.parseColor("#b8b8b8"));
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail data) {

    }

    @Override
    public void onClick(View v) {
        // Only the sofa view is registered with this holder, so any other id is ignored.
        switch (v.getId()) {
            case R.id.sofa:
                // The listener stays null after the one-argument constructor, which makes the tap
                // do nothing.
                if (commendLisTener != null) {
                    commendLisTener.onSofa(v, getAdapterPosition());
                }
                break;
        }
    }
}
