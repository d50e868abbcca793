/*
 * Base type for rows bound from a whole RiceBallInfo object; subclasses implement setLayout to
 * fill their views from it.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansara.weitaomi.bean.RiceBallInfo;

public abstract class RiceBallViewHoler extends RecyclerView.ViewHolder{

    public RiceBallViewHoler(View itemView) {
        super(itemView);
    }

    public abstract void setLayout(RiceBallInfo data);
}
