/*
 * Shared base for favorites-list rows: it looks up the delete marker once, so every subclass can
 * show and toggle a row's deletion mark while edit mode is open.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.center;

import android.view.View;
import android.widget.RelativeLayout;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.CollectInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;

public abstract class BaseCollectViewHolder extends BaseViewHolder<CollectInfo> {

    /**
     * Subclasses set its selected state from CollectInfo.isSelect on bind and flip it on clicks in
     * edit mode.
     */
    protected RelativeLayout delete;

    public BaseCollectViewHolder(View itemView) {
        super(itemView);

        initView();
    }

    private void initView() {
        delete = (RelativeLayout) itemView.findViewById(R.id.delete);
    }
}
