/*
 * Backs a reorderable RecyclerView of FindItemInfo entries. Rows are FindViewHolder instances
 * filled through setLayout. The ItemTouchHelperAdapter callbacks let a drag handler reorder the
 * underlying list. The listener is fixed at construction and passed to every holder, so it is in
 * place before any row is built.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.FindItemInfo;
import com.lansara.weitaomi.port.ItemTouchHelperAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.FindViewHolder;

import java.util.Collections;
import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<FindViewHolder> implements ItemTouchHelperAdapter {
    private List<FindItemInfo> mFindItemInfos;
    private FindListener mListener;

    public interface FindListener {
        void onItemClick(View view, int position, FindItemInfo info);
    }

    public FindAdapter(FindListener listener, List<FindItemInfo> findItemInfos) {
        this.mFindItemInfos = findItemInfos;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public FindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FindViewHolder(mListener, LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_item_find, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FindViewHolder holder, int position) {
        holder.setLayout(this.mFindItemInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return mFindItemInfos.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swapping the entries in the shared list before notifyItemMoved keeps the data and the
        // display in step. For example, onItemMove(2, 3) trades the entries at indexes 2 and 3,
        // then reports the row at 2 as moved to 3. The constructor's list is modified directly, so
        // the caller sees the new order.
        Collections.swap(mFindItemInfos, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDissmiss(int position) {

    }
}
