/*
 * Shows one news category as a row in a channel list and reports clicks on it to a channel
 * listener. setLayout stores the category and colours its name by state. A click on the whole row
 * then passes that stored category's sort value to the listener. Only the two-argument constructor
 * registers the click handler, so rows built with the one-argument constructor ignore taps.
 */
package com.lansara.weitaomi.ui.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.ui.adapter.ChannelAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;

public class ChannelViewHolder extends BaseViewHolder<NewSummaryInfo.NewsCategory> implements View.OnClickListener{
    private TextView name;
    public View container;
    private ChannelAdapter.ChannelListener listener;
    private NewSummaryInfo.NewsCategory info;
    public ChannelViewHolder(View view) {
        super(view);
        container=view.findViewById(R.id.container);
        name = view.findViewById(R.id.name);
    }

    public ChannelViewHolder(View v, ChannelAdapter.ChannelListener listener) {
    this(v);
        this.listener=listener;
        setListeners();
    }

    private void setListeners() {
        itemView.setOnClickListener(this);
    }

    @Override
    public void setLayout(final NewSummaryInfo.NewsCategory info) {
        this.info=info;
        // The current state takes priority over fixed. A category that is both current and fixed
        // shows "#73d76e"; a fixed one that is not current shows "#8b8b8b"; any other shows
        // "#303030".
        name.setTextColor(Color.parseColor(info.isCurrentItem?"#73d76e":info.isFixed==1?"#8b8b8b":"#303030"));
        name.setText(info.tagDesc);
    }

    @Override
    public void onClick(View view) {
        if(listener!=null){
            // Sends the sort value of the category last passed to setLayout, so the reported value
            // follows whatever the holder was most recently bound to.
            listener.onClickChannelListener(info.sort);
        }
    }
}
