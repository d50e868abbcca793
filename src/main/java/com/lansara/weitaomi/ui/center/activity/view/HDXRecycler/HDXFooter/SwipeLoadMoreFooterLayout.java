/*
 * A footer view whose whole visual content is the layout_footer_loading layout, which it inflates
 * into itself when constructed. It takes the swipe lifecycle callbacks from SwipeTrigger and the
 * load-more callback from SwipeLoadMoreTrigger. None of these callbacks changes the view's state.
 */
package com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.HDXFooter;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SwipeTrigger;

public class SwipeLoadMoreFooterLayout extends FrameLayout implements SwipeLoadMoreTrigger, SwipeTrigger {

    /**
     * Context given at construction, kept after initView so the view can refer to it later.
     */
    private Context mContext;

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs exactly once
     * whichever constructor is used.
     */
    public SwipeLoadMoreFooterLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated views as children of this FrameLayout.
        LayoutInflater.from(mContext).inflate(R.layout.layout_footer_loading, this);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onReset() {

    }
}
