package com.lansara.weitaomi.ui.center.activity.questbook;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of sizePx in the colour colorRes between the cells of a GridLayoutManager grid: one
 * below every cell and one right of every cell but the last of a row.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSize;
    private final int mColorRes;
    private final Paint mPaint = new Paint();

    /** The third argument is not needed: the grid's span count comes from its layout manager. */
    public GridDividerItemDecoration(int sizePx, int colorRes, int unused) {
        mSize = sizePx;
        mColorRes = colorRes;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private boolean isRowEnd(RecyclerView parent, int position) {
        return (position + 1) % spanCount(parent) == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, position == RecyclerView.NO_POSITION || isRowEnd(parent, position) ? 0 : mSize, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        mPaint.setColor(ContextCompat.getColor(parent.getContext(), mColorRes));
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + mSize, child.getBottom() + mSize, mPaint);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && !isRowEnd(parent, position)) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
            }
        }
    }
}
