/*
 * Behaves as a plain FrameLayout, but logs every touch event it dispatches at error level under
 * the tag "SignClickFrameLayout".
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SignClickFrameLayout extends FrameLayout {

    public SignClickFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SignClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The event and the result pass through unchanged, so the logging has no effect on how
     * children receive touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.e("SignClickFrameLayout", "dispatchTouchEvent");
        return super.dispatchTouchEvent(ev);
    }
}
