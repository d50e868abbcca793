/*
 * Draws a progress ring inside the view's padding. setProgress clamps the value and invalidates,
 * and onDraw repaints a faint full track, then the white progress arc, on the same oval.
 */
package com.lansara.weitaomi.ui.center.activity.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a 0-100 progress: a faint full circle with a white arc from 12 o'clock clockwise.
 */
public class CircleProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mStroke;
    private int mProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp stroke; the oval is inset by half of it so the stroke stays inside the view.
        mStroke = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStroke);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** @param progress 0-100; values outside are clamped */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side of the padded area sets the circle: a 100x60 view with no padding and a
        // 6px stroke gives size 60, and an oval from 3 to 57.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + mStroke / 2, top = getPaddingTop() + mStroke / 2;
        mOval.set(left, top, left + size - mStroke, top + size - mStroke);
        mPaint.setColor(0x66ffffff);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(0xffffffff);
        // Starts at -90 degrees, which is 12 o'clock; the float product keeps small values, so 25
        // sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
