/*
 * Draws the list footer. When the FLAG_NO_MORE bit is set in sParams.flags, it hides the spinner
 * and shows the all-loaded text; otherwise it starts the spinner animation and shows the loading
 * text.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.feed.params.FeedParams;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;

public class FooterViewHolder extends DataViewHolder<PageViewParams> {

    private final View mLoadingView;
    private final ImageView mIvLoading;
    private final TextView mTvLoading;

    public FooterViewHolder(View itemView, PageViewParams pageViewParams) {
        super(itemView, pageViewParams);
        mLoadingView = itemView.findViewById(R.id.loading_layout);
        mIvLoading = (ImageView) itemView.findViewById(R.id.iv_loading);
        mTvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
    }

    /**
     * Clicks on the footer do nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();

        // everything has been loaded
        if ((sParams.flags & FeedParams.FLAG_NO_MORE) != 0) {
            mLoadingView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the spinner's space, so the text does not shift
            // between the two states.
            mIvLoading.setVisibility(View.INVISIBLE);
            mTvLoading.setText("已全部加载完成");
            int page =  sParams.page;
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            // The drawable is set again on every bind before the cast. comment_loading_anim must
            // therefore be an animation-list for the AnimationDrawable cast.
            mIvLoading.setImageResource(R.drawable.comment_loading_anim);
            mIvLoading.setVisibility(View.VISIBLE);
            mTvLoading.setText("加载中~~");
            ((AnimationDrawable)mIvLoading.getDrawable()).start();
        }
    }


}
