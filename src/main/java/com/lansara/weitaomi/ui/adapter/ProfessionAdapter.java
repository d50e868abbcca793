/*
 * Lists ProfessionInfo rows with a single layout and gives each ProfessionViewHolder the
 * ProfessionListener that is stored at the moment the holder is created. Binding passes the row at
 * each position to the holder's setLayout, and clicks reach the caller through
 * onProfessionListener.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.ProfessionInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.center.ProfessionViewHolder;

import java.util.List;

public class ProfessionAdapter extends RecyclerView.Adapter<BaseViewHolder<ProfessionInfo>> {

    private List<ProfessionInfo> infos;
    /**
     * Holders capture this value in onCreateViewHolder, so setProfessionListener must be called
     * before rows are first created. Holders made earlier keep null.
     */
    private ProfessionListener listener;

    public ProfessionAdapter(List<ProfessionInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<ProfessionInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_profrssion_item, parent, false);
        return new ProfessionViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<ProfessionInfo> holder, int position) {
        holder.setLayout(infos.get(position));

    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public void setProfessionListener(ProfessionListener listener) {
        this.listener = listener;

    }

    public interface ProfessionListener {
        void onProfessionListener(View view, int position);
    }
}
