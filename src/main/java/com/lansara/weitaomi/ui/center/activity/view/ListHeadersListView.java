/*
 * Every touch goes first to XListView.PullParts, together with whether the list is at its top and
 * at its end; events the parts take never reach the list. The header and footer views built by
 * PullParts are added as unselectable rows, and the public methods forward to that same instance.
 */
package com.lansara.weitaomi.ui.center.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A sticky-header list with XListView's pull-down refresh header and load-more footer (same
 * members, same behaviour: see XListView).
 */
public class ListHeadersListView extends StickyListHeadersListView {

    /**
     * Lets callers name the listener type through this class; it adds no methods.
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }

    private final XListView.PullParts mParts;

    public ListHeadersListView(Context context) {
        this(context, null);
    }

    public ListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mParts = new XListView.PullParts(context);
        addHeaderView(mParts.header, null, false);
        addFooterView(mParts.footer, null, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasPulling = mParts.isPulling();
        if (mParts.onTouch(ev, !canScrollVertically(-1), !canScrollVertically(1))) {
            // Only on the first event the parts take is the list sent a cancel, ending any scroll
            // or press it had started; later taken events skip the list entirely.
            if (!wasPulling) {
                MotionEvent cancel = XListView.PullParts.cancelOf(ev);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mParts.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mParts.setPullLoadEnable(enable);
    }

    public void stopRefresh() {
        mParts.stopRefresh();
    }

    public void stopLoadMore() {
        mParts.stopLoadMore();
    }

    public void setRefreshTime(String time) {
        mParts.setRefreshTime(time);
    }

    /** Ends a pull still under way when the screen stops. */
    public void onStop() {
        mParts.cancelPull();
    }

    public void onDestroy() {
        // Clears the listener so the parts no longer hold the screen's callback.
        mParts.listener = null;
    }
}
