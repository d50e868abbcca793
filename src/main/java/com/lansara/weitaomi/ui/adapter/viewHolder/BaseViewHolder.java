/*
 * Generic RecyclerView row base. Subclasses must bind a full item in setLayout, while the payload
 * overload does nothing unless a subclass overrides it.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setLayout(T data);

    public void setLayout(T data, List<Object> payloads) {
        //do nothing
    }
}
