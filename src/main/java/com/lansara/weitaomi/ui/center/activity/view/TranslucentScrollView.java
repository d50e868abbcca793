package com.lansara.weitaomi.ui.center.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports an alpha, 0 at the top up to 255 after 200dp of scrolling, so a title
 * bar can turn opaque as the content scrolls.
 */
public class TranslucentScrollView extends ScrollView {

    public interface TranslucentChangedListener {
        void onTranslucentChanged(int alpha);
    }

    private TranslucentChangedListener mListener;

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTranslucentChangedListener(TranslucentChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int distance = (int) (200 * getResources().getDisplayMetrics().density);
        if (mListener != null) mListener.onTranslucentChanged(Math.max(0, Math.min(255, t * 255 / distance)));
    }
}
