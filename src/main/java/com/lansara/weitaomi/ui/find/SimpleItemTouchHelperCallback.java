/*
 * Connects ItemTouchHelper to an ItemTouchHelperAdapter, using fixed drag and swipe flags and
 * asking a DragEnabledListener, position by position, whether a move is allowed. An accepted drag
 * is passed on as onItemMove, and a swipe as onItemDissmiss. setDragEnabled must be called before
 * the helper asks for flags, because getMovementFlags and onMove use mDragEnabled without a null
 * check.
 */
package com.lansara.weitaomi.ui.find;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.lansara.weitaomi.port.ItemTouchHelperAdapter;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private int mDragFlags;
    private int mSwipeFlags;
    private ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(int dragFlags, int swipeFlags, ItemTouchHelperAdapter adapter) {
        mDragFlags = dragFlags;
        mSwipeFlags = swipeFlags;
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        boolean drag = mDragEnabled.getDragEnabled(holder.getAdapterPosition());
        // Returning 0 makes the row immovable; otherwise the constructor's flags apply.
        // FindFragment, for example, passes UP|DOWN for drag and 0 for swipe.
        return drag ? makeMovementFlags(mDragFlags, mSwipeFlags) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        // The move is allowed only when both the dragged row and the row it is dropped on permit
        // it. Returning true tells ItemTouchHelper the adapter has already moved the item.
        if (mDragEnabled.getDragEnabled(holder.getAdapterPosition()) &&
                mDragEnabled.getTargetEnabled(target.getAdapterPosition())) {
            mAdapter.onItemMove(holder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        mAdapter.onItemDissmiss(holder.getAdapterPosition());
    }

    private DragEnabledListener mDragEnabled;

    public void setDragEnabled(DragEnabledListener dragEnabled){
        mDragEnabled = dragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // With this false, a swipe gesture alone never starts a swipe, whatever mSwipeFlags holds.
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    public static interface DragEnabledListener{
        boolean getDragEnabled(int adapterPosition);
        boolean getTargetEnabled(int adapterPosition);
    }
}
