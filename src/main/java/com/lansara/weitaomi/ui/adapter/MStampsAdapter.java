/*
 * Lists MStampsInfo entries with a single MStampsViewHolder row type. The type passed to the
 * constructor is fixed for the adapter's lifetime and goes unchanged to every holder, along with
 * the listener, so all rows from one adapter share that mode. Set the listener with
 * setOnMStampsListener before rows are first created, because holders read it only at
 * construction.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MStampsData;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.center.MStampsViewHolder;

import java.util.List;

public class MStampsAdapter extends RecyclerView.Adapter<BaseViewHolder<MStampsData.MStampsInfo>> {
    private List<MStampsData.MStampsInfo> infos;
    /**
     * A mode value forwarded to each holder; this adapter never inspects it.
     */
    private int type;
    private MStampsListener listener;

    public MStampsAdapter(List<MStampsData.MStampsInfo> infos, int type) {
        this.infos = infos;
        this.type = type;
    }

    /**
     * Callbacks handed to every MStampsViewHolder. Each method takes a view and an adapter
     * position.
     */
    public interface MStampsListener {
        void onLookOver(View view, int position);

        void onExchange(View view, int position);
    }

    @NonNull
    @Override
    public BaseViewHolder<MStampsData.MStampsInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MStampsViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_mstamps_item, parent, false), type, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<MStampsData.MStampsInfo> holder, int position) {
        holder.setLayout(this.infos.get(position));
    }

    @Override
    public int getItemCount() {
        return this.infos.size();
    }

    public void setOnMStampsListener(MStampsListener listener) {
        this.listener = listener;
    }
}
