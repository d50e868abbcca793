/*
 * Drag support comes from an ItemTouchHelper attached in the constructor, with DragCallback asking
 * canDrag at each gesture. The three listener fields are read at event time, so they can be set
 * before or after the adapter. move is the one place the list order changes. It handles only the
 * two adapter kinds it tests for, and only after a move does it call the swap listener. Swiping is
 * switched off.
 */
package com.lansara.weitaomi.ui.widget.dragview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;

import com.lansara.weitaomi.port.ItemTouchHelperAdapter;
import com.ldzs.recyclerlibrary.adapter.BaseViewAdapter;
import com.ldzs.recyclerlibrary.callback.OnDragItemEnableListener;
import com.ldzs.recyclerlibrary.callback.OnItemClickListener;

import java.util.List;

/**
 * A grid/list whose items are reordered by long-press and drag. Only items the
 * OnDragItemEnableListener allows (all when none is set) can be dragged or dropped over. Each step
 * moves the item in the adapter's list (ItemTouchHelperAdapter.onItemMove, or the list of a
 * BaseViewAdapter) and then calls OnSwapListener.swap(from, to). A tap on an item calls
 * onItemClick(item, position) after the holder's own click handling, if it has one.
 */
public class SwapView extends RecyclerView {

    public interface OnSwapListener {
        void swap(int fromPosition, int toPosition);
    }

    private OnItemClickListener mItemClickListener;
    private OnDragItemEnableListener mDragEnableListener;
    private OnSwapListener mSwapListener;

    public SwapView(Context context) {
        this(context, null);
    }

    public SwapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwapView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attached here, so dragging works without any setup by the caller.
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                // Set on every attach, this replaces any click listener the adapter put on the
                // item's root view.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHolder holder = getChildViewHolder(view);
                        if (holder instanceof OnClickListener) ((OnClickListener) holder).onClick(v);
                        // Read at click time, so the position reflects earlier drags. It is
                        // NO_POSITION for an item being removed, and then the listener is skipped.
                        int position = holder.getAdapterPosition();
                        if (mItemClickListener != null && position != NO_POSITION) {
                            mItemClickListener.onItemClick(view, position);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDragItemEnableListener(OnDragItemEnableListener listener) {
        mDragEnableListener = listener;
    }

    public void setOnSwapListener(OnSwapListener listener) {
        mSwapListener = listener;
    }

    /** The index in the adapter's list of a list position (this view adds no header rows). */
    public int getItemPosition(int position) {
        return position;
    }

    private boolean canDrag(int position) {
        // An item without an adapter position can never be dragged or dropped over.
        return position != NO_POSITION && (mDragEnableListener == null || mDragEnableListener.itemEnable(position));
    }

    private void move(int from, int to) {
        Adapter adapter = getAdapter();
        if (adapter instanceof ItemTouchHelperAdapter) {
            ((ItemTouchHelperAdapter) adapter).onItemMove(from, to);
        } else if (adapter instanceof BaseViewAdapter) {
            List items = ((BaseViewAdapter) adapter).getItems();
            // Removes, then inserts at the target: moving 1 to 3 in [A, B, C, D] gives [A, C, D]
            // and then [A, C, D, B], the same change notifyItemMoved(1, 3) reports.
            items.add(to, items.remove(from));
            adapter.notifyItemMoved(from, to);
        } else {
            // With any other adapter the order does not change and the swap listener is not
            // called.
            return;
        }
        if (mSwapListener != null) mSwapListener.swap(from, to);
    }

    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder holder) {
            // All four directions are allowed, so items in a grid can also move sideways.
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Swipe flags are 0, so onSwiped is never reached.
            return makeMovementFlags(canDrag(holder.getAdapterPosition()) ? drag : 0, 0);
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, ViewHolder current, ViewHolder target) {
            // A locked item cannot be pushed aside by a dragged one, so it keeps its place.
            return canDrag(target.getAdapterPosition());
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder holder, ViewHolder target) {
            move(holder.getAdapterPosition(), target.getAdapterPosition());
            // Returns true for every step, so the helper treats each step as done and keeps
            // dragging from the new position.
            return true;
        }

        @Override
        public void onSwiped(ViewHolder holder, int direction) {
        }
    }
}
