package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;

/**
 * One article channel in the channel_item layout, display only: the current channel in green,
 * fixed channels in grey, the others in black.
 */
public class ArticleChannelViewHolder extends BaseViewHolder<NewSummaryInfo.NewsCategory> {
    private final TextView name;

    public ArticleChannelViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
    }

    @Override
    public void setLayout(NewSummaryInfo.NewsCategory data) {
        name.setTextColor(Color.parseColor(data.isCurrentItem ? "#73d76e" : data.isFixed == 1 ? "#8b8b8b" : "#303030"));
        name.setText(data.tagDesc);
    }
}
