/*
 * Error row for a failed comment load. It tints the tip background and forwards taps on the
 * refresh text, with the row's adapter position, to the listener's onNetWorkError. setLayout binds
 * nothing.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.news;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.NewsCommentsAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;

public class NewsCommendErrorViewHolder extends BaseViewHolder<PostDetailInfo.TopicDetail> implements View.OnClickListener {

    private TextView refresh;
    private View tip;
    private NewsCommentsAdapter.NewsCommendListener commendLisTener;

    public NewsCommendErrorViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();
    }

    /**
     * Runs the one-argument constructor first, so the view lookups and the click registration
     * happen before the listener is assigned.
     */
    public NewsCommendErrorViewHolder(View itemView, NewsCommentsAdapter.NewsCommendListener commendLisTener) {
        this(itemView);
        this.commendLisTener = commendLisTener;
    }

    private void initView() {
        refresh = (TextView) itemView.findViewById(R.id.refresh);
        tip = itemView.findViewById(R.id.tip);
        // Requires a GradientDrawable background; setColor replaces the shape's fill colour.
        GradientDrawable drawable = (GradientDrawable) tip.getBackground();
        drawable.setColor(Color.parseColor("#b8b8b8"));
    }

    private void setListeners() {
        refresh.setOnClickListener(this);
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is being
                // removed or waiting for layout, and the listener receives that value as is.
                if (commendLisTener != null)
                    commendLisTener.onNetWorkError(v, getAdapterPosition());
                break;
        }
    }
}
