/*
 * Shows search-group entries in one of two layouts, chosen for the whole list by the type string
 * given to the constructor rather than per item. getItemViewType turns that string into a view
 * type, onCreateViewHolder picks the layout from it, and onBindViewHolder passes each entry and
 * the current click listener to the holder.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallSearchGroupItemInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallSearchViewHolder;

import java.util.List;

public class RiceBallSearchAdapter extends RecyclerView.Adapter<RiceBallSearchViewHolder>{

    private List<RiceBallSearchGroupItemInfo> mInfos;
    private RiceBallSearchListener mListener;

    /**
     * Layout mode for every row: TOP_ITEM selects the top layout, and any other value, RIGHT_ITEM
     * included, selects the regular one.
     */
    private String type;

    public static final String TOP_ITEM = "top_item_layout";
    public static final String RIGHT_ITEM = "right_item_layout";

    public RiceBallSearchAdapter(List<RiceBallSearchGroupItemInfo> infos,String type){
        this.mInfos = infos;
        this.type = type;
    }

    public void setOnClickListener(RiceBallSearchListener l){
        this.mListener = l;
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // A switch on a null String throws NullPointerException, so type must not be null.
        switch (this.type){
            case TOP_ITEM:
                type = 0;
                break;
        }
        // The position is ignored. For example, "top_item_layout" sets 0 and returns 0, giving the
        // top layout, while "right_item_layout" leaves -1 and returns 1, giving the regular
        // layout.
        switch (type) {
            case 0:
                return 0;
            default:
                return 1;
        }
    }

    @NonNull
    @Override
    public RiceBallSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RiceBallSearchViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewType==0 ? R.layout.layout_item_top_riceball_search : R.layout.layout_item_riceball_search,parent,false));
    }

    /**
     *     将创建的View进行绑定
     */
    @Override
    public void onBindViewHolder(@NonNull RiceBallSearchViewHolder holder, int position) {
        // The listener is passed on every bind, so setting it after the list appears takes effect
        // once rows rebind.
        holder.setLayout(mInfos.get(position),mListener);
    }

    @Override
    public int getItemCount() {
        return mInfos.size();
    }

    public interface RiceBallSearchListener{
        void onItemClick(View v,int position);
    }
}
