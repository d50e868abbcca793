/*
 * Leaves each item's offsets to a settable callback, which receives the parent, the item view and
 * the rect to fill.
 */
package com.lansara.weitaomi.ui.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 通过回调设置 RecyclerView 条目间距
 */
public class PhotoSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private PhotoSpacingCallback mCallback;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes the rect, so with no callback set the items get no spacing.
        super.getItemOffsets(outRect, view, parent, state);

        if (mCallback != null) {
            mCallback.onItemOffset(parent, outRect, view);
        }
    }

    public void setItemOffsetsListener(PhotoSpacingCallback callback) {
        mCallback = callback;
    }

    public interface PhotoSpacingCallback {
        void onItemOffset(RecyclerView parent, Rect rect, View view);
    }

}
