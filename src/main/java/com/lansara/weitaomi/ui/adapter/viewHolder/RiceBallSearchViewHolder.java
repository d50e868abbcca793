/*
 * Shows one topic group in search results: its image, loaded with Glide, center-cropped and
 * rounded at a 6dp radius, and its name. The listener is supplied on each setLayout call rather
 * than at construction, and a tap on the row is forwarded to it with the adapter position.
 * setLayout must therefore run before the first click.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallSearchGroupItemInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallSearchAdapter;
import com.lansara.weitaomi.ui.home.CornersTransform;
import com.lansara.weitaomi.utils.DisplayUtils;

public class RiceBallSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private ImageView mIvRiceBall;
    private TextView mTvRiceBall;
    private RiceBallSearchAdapter.RiceBallSearchListener mListener;

    public RiceBallSearchViewHolder(View itemView) {
        super(itemView);
        mIvRiceBall = (ImageView) itemView.findViewById(R.id.iv_riceBall);
        mTvRiceBall = (TextView) itemView.findViewById(R.id.tv_riceBall);

        itemView.setOnClickListener(this);
    }

    public void setLayout(RiceBallSearchGroupItemInfo item, RiceBallSearchAdapter.RiceBallSearchListener listener) {
        // Stored on every bind, so a recycled holder calls the listener passed for its current
        // row.
        mListener = listener;
        // Starting a new load into the same ImageView replaces any load still running for the row
        // this holder showed before.
        Glide.with(itemView.getContext())
                .load(item.topicGroupImage)
                .placeholder(R.mipmap.head_portrait)
                .error(R.mipmap.head_portrait)
                .animate(R.anim.item_alpha_in)
                .crossFade()
                .transform(
                        new CenterCrop(itemView.getContext()),
                        new CornersTransform(itemView.getContext(), DisplayUtils.dp2px(itemView.getContext(), 6))
                )
                .into(mIvRiceBall);
        mTvRiceBall.setText(item.topicGroupName);

    }

    @Override
    public void onClick(View view) {
        // This relies on setLayout having stored a listener first.
        mListener.onItemClick(view, getAdapterPosition());
    }
}
