package com.lansara.weitaomi.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

/**
 * Group headers for a vertical list: an item whose getHeaderName differs from the one before it
 * (or is the first) gets a header band above it with that name. The band of the group at the top
 * stays pinned until the next group's band pushes it up. A null name means no group.
 */
public abstract class NormalDecoration extends RecyclerView.ItemDecoration {

    private final Paint mBandPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHeaderHeight = 120;
    private int mTextPadding = 30;

    public NormalDecoration() {
        mBandPaint.setColor(0xffeeeeee);
        mTextPaint.setColor(0xff333333);
        mTextPaint.setTextSize(40);
    }

    public abstract String getHeaderName(int pos);

    public void setHeaderContentColor(int color) {
        mBandPaint.setColor(color);
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    public void setTextSize(int size) {
        mTextPaint.setTextSize(size);
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
        mTextPadding = height / 3;
    }

    private boolean isGroupStart(int pos) {
        String name = getHeaderName(pos);
        return name != null && (pos == 0 || !TextUtils.equals(name, getHeaderName(pos - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        outRect.set(0, pos != RecyclerView.NO_POSITION && isGroupStart(pos) ? mHeaderHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION) continue;
            String name = getHeaderName(pos);
            if (name == null) continue;
            int bottom;
            if (i == 0) {
                // The first visible group's band is pinned at the top, pushed up by the next band.
                bottom = Math.max(mHeaderHeight, child.getTop());
                View next = i + 1 < parent.getChildCount() ? parent.getChildAt(i + 1) : null;
                int nextPos = next == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(next);
                if (nextPos != RecyclerView.NO_POSITION && isGroupStart(nextPos)) {
                    bottom = Math.min(bottom, next.getTop() - mHeaderHeight);
                }
            } else if (isGroupStart(pos)) {
                bottom = child.getTop();
            } else {
                continue;
            }
            c.drawRect(left, bottom - mHeaderHeight, right, bottom, mBandPaint);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = bottom - mHeaderHeight / 2f - (fm.ascent + fm.descent) / 2;
            c.drawText(name, left + mTextPadding, baseline, mTextPaint);
        }
    }
}
