/*
 * A ViewGroup with helpers that read the X or Y coordinate of one pointer, chosen by pointer id.
 * Each helper converts the id into an index within the event and returns -1 when the event doesn't
 * contain that pointer. Touch interception is left to the default ViewGroup behaviour.
 */
package com.lansara.weitaomi.ui.center.activity.view.HDXRefresh;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class Swipe extends ViewGroup {
    /**
     * Returned as -1.0f by the coordinate helpers when the pointer is not in the event.
     */
    private static final int INVALID_COORDINATE = -1;
    /**
     * Sentinel value for a pointer id, meant to be compared with mActivePointerId.
     */
    private static final int     INVALID_POINTER   = -1;
    private              int            mActivePointerId;
    public Swipe(Context context) {
        super(context);
        initData();
    }

    public Swipe(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public Swipe(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent event) {
        final int actionMasked = MotionEventCompat.getActionMasked(event);
        int action = event.getAction();

        // The decision is left to ViewGroup's default, so touch events normally go on to the
        // children.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        // Pointer ids stay the same throughout a gesture, but indexes shift as fingers go down and
        // up, so the id is looked up again for every event. The lookup gives -1 once that pointer
        // has left the event.
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return INVALID_COORDINATE;
        }
        // The Y coordinate of that pointer, relative to this view.
        return MotionEventCompat.getY(ev, index);
    }

    private float getMotionEventX(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return INVALID_COORDINATE;
        }
        return MotionEventCompat.getX(ev, index);
    }

    private void initData() {

    }
}
