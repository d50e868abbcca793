/*
 * Lists AgreeHisInfo records using a single layout and a PraiseViewHolder whose setLayout draws
 * each record; the adapter wires no clicks of its own.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.AgreeHisInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.center.PraiseViewHolder;

import java.util.List;

public class PraiseAdapter extends RecyclerView.Adapter<BaseViewHolder<AgreeHisInfo>> {
    /**
     * A caller-owned list kept by reference. Its size and contents are read on every count and
     * bind, so it must stay non-null.
     */
    private List<AgreeHisInfo> infos;

    public PraiseAdapter(List<AgreeHisInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<AgreeHisInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_praise_item, parent, false);
        return new PraiseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<AgreeHisInfo> holder, int position) {
        // Binding is by index, so the list must still hold this position when RecyclerView binds
        // it.
        holder.setLayout(infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
