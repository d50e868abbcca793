/*
 * Renders a mixed feed in which each FindRedListInfo's style string picks one of three row
 * layouts. getItemViewType turns the style into 0, 1 or 2, onCreateViewHolder builds the holder
 * for that code, and onBindViewHolder hands the item to the holder's setLayout. No listener is
 * involved, and holders receive only their inflated view.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.FindRedListInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.FindEvaluationOfGodViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.FindOptimalStickViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.FindRecommendViewHolder;

import java.util.List;

public class FindRedListAdapter extends RecyclerView.Adapter<BaseViewHolder<FindRedListInfo>> {
    private List<FindRedListInfo> mInfos;

    public FindRedListAdapter(List<FindRedListInfo> infos) {
        this.mInfos = infos;
    }

    @Override
    public int getItemViewType(int position) {
        // A switch on a String calls the string's hashCode, so a null style throws
        // NullPointerException here instead of falling through to the recommend row.
        String style = this.mInfos.get(position).style;
        int itemViewType;
        switch (style) {
            case "optimal_stick":
                itemViewType = 0;
                break;
            case "evaluation_of_god":
                itemViewType = 1;
                break;
            // Any style not named above gets the placeholder -1, which the second switch maps to
            // the recommend layout.
            default:
                itemViewType = -1;
        }
        // 0: optimal stick, 1: evaluation of god, 2: recommend
        switch (itemViewType) {
            case 0:
                return 0;
            case 1:
                return 1;
            // For example, style "optimal_stick" returns 0, "evaluation_of_god" returns 1, and an
            // unrecognised style passes through -1 and returns 2.
            default:
                return 2;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder<FindRedListInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder<FindRedListInfo> holder;
        switch (viewType) {
            case 0:
                holder = new FindOptimalStickViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.layout_find_red_list_optimal_stick_item, parent, false));
                break;
            case 1:
                holder = new FindEvaluationOfGodViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.layout_find_red_list_evaluation_of_god_item, parent, false));
                break;
            // Code 2, and any other code, gets the recommend holder, which matches
            // getItemViewType's fallback.
            default:
                holder = new FindRecommendViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.layout_find_red_list_recommend_item, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<FindRedListInfo> holder, int position) {
        holder.setLayout(mInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return this.mInfos.size();
    }

}
