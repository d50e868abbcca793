/*
 * Shows NewsCategory channels as channel_item rows through ChannelViewHolder and supports drag
 * reordering through ItemTouchHelperAdapter's onItemMove. A move rearranges the caller's own list,
 * so anyone holding that list sees the new order. The click listener reaches each holder only when
 * the holder is created.
 */
package com.lansara.weitaomi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.port.ItemTouchHelperAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.viewholder.ChannelViewHolder;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<BaseViewHolder<NewSummaryInfo.NewsCategory>> implements ItemTouchHelperAdapter {

    private Context mContext;
    private List<NewSummaryInfo.NewsCategory> mNewsCategories;
    private ChannelListener listener;

    public ChannelAdapter(Context context, List<NewSummaryInfo.NewsCategory> newsCategories) {
        mContext = context;
        mNewsCategories = newsCategories;
    }


    @Override
    public BaseViewHolder<NewSummaryInfo.NewsCategory> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the Context given to the constructor, not the parent's. The listener is
        // captured now, so setOnClickChannelListener must be called before rows are built.
        return new ChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.channel_item, parent, false),listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<NewSummaryInfo.NewsCategory> holder, int position) {
        holder.setLayout(mNewsCategories.get(position));
    }

    @Override
    public int getItemCount() {
        return mNewsCategories.size();
    }

    public void setOnClickChannelListener(ChannelListener channelListener){
        this.listener = channelListener;
    }

    public interface ChannelListener{
        void onClickChannelListener(int position);
    }


    /**
     * Removes the item and then reinserts it at toPosition, which after the removal places it
     * exactly there; moving 0 to 2 in [A,B,C] gives [B,C,A]. notifyItemMoved then animates that
     * same single move.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        NewSummaryInfo.NewsCategory category = mNewsCategories.get(fromPosition);
        mNewsCategories.remove(fromPosition);
        mNewsCategories.add(toPosition, category);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDissmiss(int position) {

    }
}
