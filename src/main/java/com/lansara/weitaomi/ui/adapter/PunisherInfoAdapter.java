/*
 * Renders a list of PunisherInfo items with one layout and PunisherViewHolder, leaving all drawing
 * to the holder's setLayout. The row count follows the caller's list directly.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PunisherInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.PunisherViewHolder;

import java.util.List;

public class PunisherInfoAdapter extends RecyclerView.Adapter<BaseViewHolder<PunisherInfo>> {

    /**
     * Shared with the caller by reference and must not be null. Updates appear only after a notify
     * call.
     */
    private List<PunisherInfo> punisherInfos;

    public PunisherInfoAdapter(List<PunisherInfo> punisherInfos) {
        this.punisherInfos = punisherInfos;
    }

    @NonNull
    @Override
    public BaseViewHolder<PunisherInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_mi_punisher_item, parent, false);
        // No listener is passed, so this row handles only what PunisherViewHolder sets up itself.
        return new PunisherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<PunisherInfo> holder, int position) {
        holder.setLayout(punisherInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return punisherInfos.size();
    }
}
