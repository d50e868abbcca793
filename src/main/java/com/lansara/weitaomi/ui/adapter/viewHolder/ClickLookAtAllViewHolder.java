/*
 * Row holding a single "look at all" control. A click on it reports the row and its current
 * adapter position to the adapter's ClickAllListener. Binding ignores the data and only chooses
 * the background color.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.graphics.Color;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.adapter.CommentDetailsAdapter;

public class ClickLookAtAllViewHolder extends BaseViewHolder {
    private CommentDetailsAdapter.ClickAllListener listener;

    public ClickLookAtAllViewHolder(View itemView) {
        super(itemView);
        setListener();
    }

    public ClickLookAtAllViewHolder(View itemView, CommentDetailsAdapter.ClickAllListener listener) {
        this(itemView);
        this.listener = listener;
    }

    private void setListener() {
        itemView.findViewById(R.id.look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClickLookAtAll(itemView, getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void setLayout(Object data) {
        // The color depends only on the listener's type. A CommentDetailsListener gets #f9f9f9,
        // while any other listener, or none, gets white, since instanceof is false for null.
        if (listener instanceof CommentDetailsAdapter.CommentDetailsListener) {
            itemView.findViewById(R.id.layout).setBackgroundColor(Color.parseColor("#f9f9f9"));
        } else {
            itemView.findViewById(R.id.layout).setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
}
