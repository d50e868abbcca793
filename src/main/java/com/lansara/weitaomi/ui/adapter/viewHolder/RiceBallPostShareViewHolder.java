/*
 * Shows one share-sheet action as a label with an icon above it, and forwards taps on the row to
 * the listener with the bound item's action and isCollect value. The favorite entry is
 * special-cased: its label and selected state follow isCollect, while every other entry shows its
 * title unchanged.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallPostShareInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallPostShareAdapter;

public class RiceBallPostShareViewHolder extends BaseViewHolder<RiceBallPostShareInfo> implements View.OnClickListener {
    private RiceBallPostShareInfo info;
    private TextView share;
    private RiceBallPostShareAdapter.RiceBallPostShareListener listener;

    public RiceBallPostShareViewHolder(View itemView, RiceBallPostShareAdapter.RiceBallPostShareListener listener) {
        this(itemView);
        this.listener = listener;
    }

    public RiceBallPostShareViewHolder(View itemView) {
        super(itemView);

        initView();
        setListeners();

    }

    private void initView() {
        share = (TextView) itemView.findViewById(R.id.share);
    }

    private void setListeners() {
        itemView.setOnClickListener(this);
    }

    @Override
    public void setLayout(RiceBallPostShareInfo data) {
        this.info = data;
        // The favorite entry is recognized by its title text. For it, isCollect true shows the
        // cancel-favorite text and selects the view; false shows the plain favorite text.
        if (info.title.equals("收藏")) {
            share.setText(info.isCollect ? "取消收藏" : "收藏");
            share.setSelected(info.isCollect);
        } else {
            share.setText(data.title);
        }
        // resId is narrowed to int and used as a drawable resource id. The bounds are set by hand
        // because setCompoundDrawables draws a drawable at its bounds, and with empty bounds
        // nothing would appear.
        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), (int) data.resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        share.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onClick(View view) {
        // The isCollect sent is the value from the last bind, that is, the state shown before this
        // tap.
        if (listener != null)
            listener.onShareClick(view, info.action, info.isCollect);
    }
}
