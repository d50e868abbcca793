/*
 * Styles a single control in a row according to the item's type: it picks one of two background
 * selectors and then marks the control selected, so the selected state of that selector is what
 * shows.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.AtentionAndReadingInfo;

public class AttentionAndReadingViewHolder extends BaseViewHolder<AtentionAndReadingInfo> {
    private final View get;

    public AttentionAndReadingViewHolder(View itemView) {
        super(itemView);
        get = itemView.findViewById(R.id.get);
    }

    @Override
    public void setLayout(AtentionAndReadingInfo data) {
        // Only the exact string "attention" picks the attention selector; every other type value
        // falls to the default selector.
        switch (data.type) {
            case "attention":
                get.setBackgroundResource(R.drawable.find_attention_or_reading_attention_shape_selector);
                break;
            default:
                get.setBackgroundResource(R.drawable.find_attention_or_reading_reading_shape_selector);
                break;
        }
        get.setSelected(true);
    }
}
