/*
 * Lists rule entries, each inflated from one rule item layout into a SmallHubRuleViewHolder and
 * filled through that holder's setLayout. It has no listener and no view types.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.SmallHubRuleInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.SmallHubRuleViewHolder;

import java.util.List;

public class SmallHubRuleAdapter extends RecyclerView.Adapter<BaseViewHolder<SmallHubRuleInfo>>{

    /**
     * Held by reference, not copied: the count and contents follow the caller's list, which must
     * not be null and needs a notify call after each change.
     */
    private List<SmallHubRuleInfo> smallHubRuleInfos;

    public SmallHubRuleAdapter(List<SmallHubRuleInfo> smallHubRuleInfos){
        this.smallHubRuleInfos = smallHubRuleInfos;
    }

    @NonNull
    @Override
    public BaseViewHolder<SmallHubRuleInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SmallHubRuleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_mi_small_hub_rule_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<SmallHubRuleInfo> holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() minus one, so get() stays in
        // range while the list and the adapter agree.
        holder.setLayout(smallHubRuleInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return smallHubRuleInfos.size();
    }
}
