/*
 * Shows one entry of a numbered list as its one-based position followed by its topic title; a tap
 * anywhere on the row goes to the listener's onItemClick with the adapter position.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallAttentionInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryAdapter;

public class RiceBallOutRearchViewHolder extends BaseViewHolder<RiceBallAttentionInfo> implements View.OnClickListener {
    private RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener;
    private TextView tv;

    public RiceBallOutRearchViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();
    }


    public RiceBallOutRearchViewHolder(View itemView, RiceBallCategoryAdapter.RiceBallCategoryInnerListener innerListener) {
        this(itemView);
        listener = innerListener;
    }

    private void setListeners() {
        // The row id is set to 0, but onClick forwards every click without checking the id.
        itemView.setId(0);
        itemView.setOnClickListener(this);
    }

    private void initView() {
        tv = (TextView) itemView.findViewById(R.id.tv);
    }

    @Override
    public void setLayout(RiceBallAttentionInfo data) {
        // getAdapterPosition is zero-based, so the entry at position 2 is shown as "3." followed
        // by its title.
        int adapterPosition = getAdapterPosition();
        tv.setText((adapterPosition + 1) + "." + data.topicTitle);
    }

    @Override
    public void onClick(View view) {
        // No click is forwarded when the holder was built without a listener.
        if (listener != null)
            listener.onItemClick(view, getAdapterPosition());
    }
}
