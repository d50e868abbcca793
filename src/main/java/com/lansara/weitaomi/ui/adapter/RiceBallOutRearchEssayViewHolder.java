/*
 * A result row that shows one numbered title. A click on the row goes to onItemClick on the
 * listener, when one is present.
 */
package com.lansara.weitaomi.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallAttentionInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;

public class RiceBallOutRearchEssayViewHolder extends BaseViewHolder<RiceBallAttentionInfo>{

    private RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener;
    private TextView tv;

    public RiceBallOutRearchEssayViewHolder(View itemView) {
        super(itemView);
        initView();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs at click time, so the listener stored by the two-argument
                // constructor after this(itemView) is still seen.
                if(listener != null){
                    listener.onItemClick(itemView,getAdapterPosition());
                }
            }
        });
    }

    private void initView() {
        tv = itemView.findViewById(R.id.tv);
    }

    /**
     * Chains to the one-argument constructor first, so the views and click handler exist before
     * the listener is stored.
     */
    public RiceBallOutRearchEssayViewHolder(View itemView, RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener) {
        this(itemView);
        this.listener = listener;
    }

    @Override
    public void setLayout(RiceBallAttentionInfo info) {
        // Numbering is 1-based from the adapter position, so the item at position 2 shows "3."
        // followed by its title.
        tv.setText((getAdapterPosition() + 1) + "." + info.title);
    }
}
