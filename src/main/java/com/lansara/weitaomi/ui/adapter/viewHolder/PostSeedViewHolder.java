/*
 * Holds a row that needs no binding: setLayout ignores its argument and leaves the inflated view
 * as it is.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;

public class PostSeedViewHolder extends BaseViewHolder {

    public PostSeedViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setLayout(Object obj) {

    }
}
