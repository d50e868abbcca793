// Stand-in for bm's PhotoView (not served): an ImageView that, once enable() is called, zooms with a pinch
// (1x to 4x) or a double tap (1x / 2.5x at the tapped point) and pans the zoomed image with a drag.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f, DOUBLE_TAP_SCALE = 2.5f;
    private boolean mEnabled;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomTo(getScaleX() * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(getScaleX() > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScaleX() <= 1f) return false;
                panTo(getTranslationX() - dx, getTranslationY() - dy);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void enable() {
        mEnabled = true;
    }

    /** Scales about the centre, then shifts so that the point (x, y) of the view moves towards the middle. */
    private void zoomTo(float scale, float x, float y) {
        float s = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(s);
        setScaleY(s);
        panTo((getWidth() / 2f - x) * (s - 1f), (getHeight() / 2f - y) * (s - 1f));
    }

    private void panTo(float tx, float ty) {
        float maxX = (getScaleX() - 1f) * getWidth() / 2f, maxY = (getScaleY() - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, tx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, ty)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) return super.onTouchEvent(event);
        // Touch points are in this view's (scaled) coordinates; map them to the parent's to keep gestures steady.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(getMatrix());
        mScaleDetector.onTouchEvent(e);
        mGestureDetector.onTouchEvent(e);
        e.recycle();
        // While zoomed, drags pan the image instead of paging the parent.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f);
        return true;
    }
}
