/*
 * Lists shield entries, each in a ShieldViewHolder made from one layout and filled through its
 * setLayout. The adapter holds no listener, because each holder sends its own request when its
 * button is tapped.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.ShieldInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;

import java.util.List;

public class ShieldAdapter extends RecyclerView.Adapter<BaseViewHolder<ShieldInfo>>{

    /**
     * Held by reference: the holder flips the shield flag on these same objects, so the list stays
     * in step without a rebind.
     */
    private List<ShieldInfo> infos;

    public ShieldAdapter(List<ShieldInfo> infos){
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<ShieldInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShieldViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shield_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<ShieldInfo> holder, int position) {
        holder.setLayout(infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
