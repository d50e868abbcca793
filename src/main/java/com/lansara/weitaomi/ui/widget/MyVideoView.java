/*
 * Makes the video view take whatever size its parent offers instead of fitting the video's aspect
 * ratio. getDefaultSize(0, spec) returns the spec size for EXACTLY and AT_MOST, and 0 for
 * UNSPECIFIED.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       int width = getDefaultSize(0, widthMeasureSpec);
       int height = getDefaultSize(0, heightMeasureSpec);
       setMeasuredDimension(width,height);
    }
}
