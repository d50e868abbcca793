package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A divider drawn from a drawable after each item, below it (orientation 1, vertical list) or to
 * its right (0). Adapter positions given to addExcepts get none. Divider mode 0 draws after every
 * item, mode 1 skips the last one.
 */
public class MultiItemDivider extends RecyclerView.ItemDecoration {
    public static final int MODE_ALL = 0, MODE_NOT_LAST = 1;

    private final Drawable mDivider;
    private final int mOrientation;
    private final Set<Integer> mExcepts = new HashSet<>();
    private int mMode = MODE_ALL;

    public MultiItemDivider(Context context, int orientation, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        mOrientation = orientation;
    }

    public void setDividerMode(int mode) {
        mMode = mode;
    }

    public void addExcepts(int... positions) {
        for (int position : positions) mExcepts.add(position);
    }

    private boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION || mExcepts.contains(position)) return false;
        return mMode != MODE_NOT_LAST || position < state.getItemCount() - 1;
    }

    private int size() {
        if (mDivider == null) return 0;
        return Math.max(mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent, state)) outRect.set(0, 0, 0, 0);
        else if (mOrientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, size());
        else outRect.set(0, 0, size(), 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) continue;
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + (int) child.getTranslationY();
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight() + (int) child.getTranslationX();
                mDivider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
