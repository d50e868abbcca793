/*
 * A RecyclerView that still scrolls normally, but reports a downward drag as unconsumed when the
 * list is already at its top. It still passes that drag to RecyclerView's own handling. The top
 * check works only with a LinearLayoutManager or a subclass such as GridLayoutManager.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyRecyclerView extends RecyclerView {
    private float mLastY;
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastY is set only on ACTION_DOWN, so dy is the total vertical travel since the
                // finger went down. A positive value means the finger moved down.
                float dy = ev.getY() - mLastY;
                if (isRecyclerViewTop() && dy > 0) {
                    super.onTouchEvent(ev);
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Returns false for any other layout manager. An empty list counts as at the top. Otherwise
     * position 0 must be the first visible item and its top edge must sit exactly at 0.
     */
    private boolean isRecyclerViewTop() {
        boolean result = false;
        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            int firstVisible = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            View firstView = getChildAt(0);
            if (firstView == null
                    || (firstVisible == 0 && firstView.getTop() == 0)) {
                result = true;
            }
        }
        return result;
    }
}
