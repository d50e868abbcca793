package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * EditText whose right compound drawable (clear icon, show/hide eye) reports taps to a
 * DrawableRightListener. Without a right drawable or a listener it behaves as a plain EditText.
 */
public class XEditText extends AppCompatEditText {
    private DrawableRightListener mRightListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        mRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (mRightListener != null && right != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The touch area is the drawable plus the right padding, at the view's right edge.
            int start = getWidth() - getPaddingRight() - right.getBounds().width();
            if (event.getX() >= start) {
                mRightListener.onDrawableRightClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }
}
