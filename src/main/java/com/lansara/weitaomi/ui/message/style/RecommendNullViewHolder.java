/*
 * Holds a row view with no fields, binding or click handling, so it shows its layout exactly as
 * inflated.
 */
package com.lansara.weitaomi.ui.message.style;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecommendNullViewHolder extends RecyclerView.ViewHolder {

    public RecommendNullViewHolder(View itemView, Activity mainActivity) {
        super(itemView);

    }


}
