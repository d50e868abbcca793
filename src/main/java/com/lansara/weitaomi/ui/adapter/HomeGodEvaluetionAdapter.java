/*
 * Lists GodEvaluationInfo entries on the home screen with one row type,
 * HomeGodEvaluetionViewHolder. Each holder receives the listener when it is created and is filled
 * by setLayout on bind. Because each holder captures the listener at creation, call
 * setGodEvaluetionListner before the RecyclerView first builds rows. Holders made earlier keep
 * whatever value the field held at that time.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.GodEvaluationInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.HomeGodEvaluetionViewHolder;

import java.util.List;

public class HomeGodEvaluetionAdapter extends RecyclerView.Adapter<BaseViewHolder<GodEvaluationInfo>> {
    private HomeGodEvaluetionListener listner;
    private List<GodEvaluationInfo> infos;

    /**
     * Adds a forward-to callback to those shared through RiceBallCategoryDetailsAdapter.Common.
     */
    public interface HomeGodEvaluetionListener extends RiceBallCategoryDetailsAdapter.Common {
        void onForwardTo(View view, int position);
    }

    public HomeGodEvaluetionAdapter(List<GodEvaluationInfo> infos) {
        this.infos = infos;
    }

    @NonNull
    @Override
    public BaseViewHolder<GodEvaluationInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeGodEvaluetionViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_home_god_evaluation_item, parent, false), listner);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<GodEvaluationInfo> holder, int position) {
        holder.setLayout(this.infos.get(position));
    }

    @Override
    public int getItemCount() {
        return this.infos.size();
    }

    public void setGodEvaluetionListner(HomeGodEvaluetionListener listner) {
        this.listner = listner;
    }
}
