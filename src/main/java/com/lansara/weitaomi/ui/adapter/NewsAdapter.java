/*
 * A RecyclerView adapter whose item count is zero, so a list using it lays out no rows and never
 * asks it to create or bind a holder.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class NewsAdapter extends RecyclerView.Adapter{


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
