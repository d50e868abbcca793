/*
 * Shows category entries as switcher items, all from one inflated layout. At every bind the holder
 * gets its category and the current click listener, which reports the tapped view and a position.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallCategory;
import com.lansara.weitaomi.ui.adapter.viewHolder.SwitcherViewHolder;

import java.util.List;

public class RiceBallSwitcherAdapter extends RecyclerView.Adapter<SwitcherViewHolder>{

    /**
     * Held by reference: the caller's list sets the count, and the caller must notify the adapter
     * after changing it.
     */
    private List<RiceBallCategory> mStrs ;
    private RiceBallSwitcherListener listener;

    public RiceBallSwitcherAdapter(List<RiceBallCategory> datas){
        this.mStrs = datas;
    }
    @NonNull
    @Override
    public SwitcherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SwitcherViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_switcher_rice_ball,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull SwitcherViewHolder holder, int position) {
        // The listener is handed over at bind, not at creation, so one set after the list shows
        // reaches items as they rebind.
        holder.setLayout(mStrs.get(position),listener);
    }

    @Override
    public int getItemCount() {
        return mStrs.size();
    }

    public interface RiceBallSwitcherListener{
        void onItemClick(View v,int position);
    }

    public void setOnItemClickListener(RiceBallSwitcherListener l){
        this.listener = l;
    }
}
