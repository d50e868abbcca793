/*
 * Binds one selectable profession entry in a list. The selected entry gets green text, a visible
 * check icon and a disabled row. Clicks on other rows go to the adapter's listener with the
 * adapter position, so the adapter decides what is chosen.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.center;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.ProfessionInfo;
import com.lansara.weitaomi.ui.adapter.ProfessionAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;

public class ProfessionViewHolder extends BaseViewHolder<ProfessionInfo> {
    private TextView name;
    private ImageView ivSele;
    private View parent;
    private ProfessionAdapter.ProfessionListener listener;

    public ProfessionViewHolder(View itemView) {
        super(itemView);
        initView();
        setListener();
    }

    /**
     * Without a listener, row clicks do nothing.
     */
    public ProfessionViewHolder(View itemView, ProfessionAdapter.ProfessionListener listener) {
        this(itemView);
        this.listener = listener;
    }

    private void setListener() {
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onProfessionListener(parent, getAdapterPosition());
                }
            }
        });
    }

    private void initView() {
        name = (TextView) itemView.findViewById(R.id.name);
        ivSele = (ImageView) itemView.findViewById(R.id.ivSele);
        parent = itemView.findViewById(R.id.parent);
    }

    @Override
    public void setLayout(ProfessionInfo medalInfo) {
        name.setText(medalInfo.title);
        name.setTextColor(Color.parseColor(medalInfo.isSele ? "#58BD53" : "#303030"));
        ivSele.setVisibility(medalInfo.isSele ? View.VISIBLE : View.GONE);
        // Disabling the selected row keeps a disabled view from firing its click handler, so
        // tapping the current choice never reaches the listener.
        parent.setEnabled(!medalInfo.isSele);
    }
}
