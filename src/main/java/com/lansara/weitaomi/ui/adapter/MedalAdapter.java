/*
 * Lists MedalInfo entries with one MedalViewHolder row type inflated from layout_medal_item. Each
 * holder receives the listener at creation and gets its data through setLayout on bind. For rows
 * to carry the listener, call setOnMedalListener before the list first lays out. The medal list
 * belongs to the caller and is held without copying.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MedalInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.center.MedalViewHolder;

import java.util.List;

public class MedalAdapter extends RecyclerView.Adapter<BaseViewHolder<MedalInfo>> {
    private List<MedalInfo> infos;
    private MedalListener listener;

    /**
     * A single callback passed to each MedalViewHolder, taking a view and an adapter position.
     */
    public interface MedalListener {
        void onUpdateMedal(View view, int position);
    }

    public MedalAdapter(List<MedalInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<MedalInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MedalViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_medal_item, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<MedalInfo> holder, int position) {
        holder.setLayout(this.infos.get(position));
    }

    @Override
    public int getItemCount() {
        return this.infos.size();
    }

    public void setOnMedalListener(MedalListener listener) {
        this.listener = listener;
    }
}
