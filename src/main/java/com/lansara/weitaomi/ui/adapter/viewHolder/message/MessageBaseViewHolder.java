/*
 * Holds the three views shared by message rows: the item layout, a delete label and the content
 * area, each looked up by id. The constructor does not call initView, so these fields stay null
 * until a subclass calls it. MessageInformViewHolder does so from its constructor and overrides
 * initView, calling super first.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.message;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MessageInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;

public abstract class MessageBaseViewHolder extends BaseViewHolder<MessageInfo> {
    public LinearLayout layout;
    public TextView delete;
    public LinearLayout content;

    public MessageBaseViewHolder(View view) {
        super(view);
    }

    protected void initView() {
        layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        delete = (TextView) itemView.findViewById(R.id.item_delete);
        content = (LinearLayout) itemView.findViewById(R.id.item_content);
        Log.e("layout", layout == null ? "null" : "不为null");
    }
}
