package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;

import com.bumptech.glide.RequestManager;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryDetailsAdapter;

/**
 * Holder for a post without images. It adds no views and only runs the base class's initView and
 * setListeners.
 */
public class RiceBallCategoryDetailsTextViewHolder extends BaseRiceBallCategoryDetailsViewHolder {

    public RiceBallCategoryDetailsTextViewHolder(View itemView, RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener listener, RequestManager manager) {
        super(itemView, listener, manager);
        initView();
        setListeners();
    }
}
