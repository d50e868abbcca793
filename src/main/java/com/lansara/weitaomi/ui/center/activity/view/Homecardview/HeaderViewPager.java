package com.lansara.weitaomi.ui.center.activity.view.Homecardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout (header as child 0, then the tabs and the pager) that scrolls its own content
 * up by at most maxY before the current page scrolls: maxY is the header height until
 * setFragmentHeight gives the extra height the pages need. Dragging down scrolls it back once the
 * current page is at its top. Every change is reported through onScroll(currentY, maxY).
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final HeaderScrollHelper mHelper = new HeaderScrollHelper();
    private OnScrollListener mListener;
    private int mMaxY = -1;
    private float mDownY, mLastY;
    private boolean mDragging;
    private final int mTouchSlop;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        mHelper.setCurrentScrollableContainer(container);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    /** pageCount is not needed here; height is how far the content may scroll up. */
    public void setFragmentHeight(int pageCount, int height) {
        mMaxY = Math.max(0, height);
        if (getScrollY() > mMaxY) scrollToY(mMaxY);
    }

    private int maxY() {
        if (mMaxY >= 0) return mMaxY;
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    private void scrollToY(int y) {
        int target = Math.max(0, Math.min(y, maxY()));
        if (target == getScrollY()) return;
        scrollTo(0, target);
        if (mListener != null) mListener.onScroll(target, maxY());
    }

    private boolean wantsDrag(float dy) {
        return (dy < 0 && getScrollY() < maxY()) || (dy > 0 && getScrollY() > 0 && mHelper.isTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && wantsDrag(dy)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollToY(getScrollY() + (int) (mLastY - ev.getY()));
                mLastY = ev.getY();
                return true;
            default:
                mDragging = false;
                return true;
        }
    }
}
