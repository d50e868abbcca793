/*
 * Lays out a header, the subclass's view and a footer in a vertical LinearLayout. The header and
 * footer start at height 0 and grow by changing their layout params, which takes space from the
 * middle view. onInterceptTouchEvent watches for a drag that starts at an edge (startDrag) and
 * then claims the gesture. onTouchEvent turns finger movement into mPull and sets the edge height
 * and text. On release, the refresh starts or the edge closes. While mRefreshing is set no new
 * drag starts, and unless scrolling while refreshing is enabled, every touch is swallowed.
 */
package com.lansara.weitaomi.ui.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A refreshable view (made by the subclass) with a pull header above and a pull footer below.
 * Pulling down at the top (modes PULL_FROM_START, BOTH) past the header height calls
 * onPullDownToRefresh; pulling up at the end (PULL_FROM_END, BOTH) calls onPullUpToRefresh.
 * setRefreshing() starts the pull-down refresh from code and calls onPullDownToRefresh at once.
 * onRefreshComplete() closes either one.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader, mFooter;
    /**
     * mTrigger is both the pull distance that arms a refresh and the height an edge keeps while
     * refreshing.
     */
    private final int mTrigger, mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing, mScrollingWhileRefreshing, mShowHeaderOnRefresh = true;
    /** +1 pulling the header, -1 pulling the footer, 0 none. */
    private int mDragDir;
    /**
     * mDownY is where the gesture began, for the slop test; mLastY is the last y already turned
     * into pull.
     */
    private float mDownY, mLastY;
    /**
     * Current edge height in px, kept between 0 and 2 * mTrigger.
     */
    private int mPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60dp; at density 2 this is 120px.
        mTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header's text sits at its bottom, so it appears next to the list as the header
        // grows; the footer's text sits at its top for the same reason.
        mHeader = makeEdge(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mFooter = makeEdge(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // This runs inside the base constructor, before the subclass constructor body, so the
        // subclass's own fields are not yet assigned here.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Height 0 with weight 1, so the view fills whatever the header and footer leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView makeEdge(Context context, int gravity) {
        TextView edge = new TextView(context);
        edge.setGravity(gravity);
        edge.setTextColor(Color.GRAY);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        edge.setPadding(0, pad / 2, 0, pad / 2);
        return edge;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** When false, the list cannot be scrolled while a refresh runs. */
    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshing = enabled;
    }

    /** This view has no search bar; the callers only turn it off. */
    public void setNeedSearchBar(boolean need) {
    }

    /** Whether setRefreshing() opens the header (true by default). */
    public void setPullPosition(boolean showHeader) {
        mShowHeaderOnRefresh = showHeader;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing() {
        // A repeated call is ignored, so the listener is not called twice.
        if (mRefreshing) return;
        // With show false, the refresh runs and the text is set, but the header stays at height 0.
        startRefresh(1, mShowHeaderOnRefresh);
    }

    public void onRefreshComplete() {
        // Closes both edges whichever one started the refresh.
        mRefreshing = false;
        mDragDir = 0;
        setEdge(mHeader, 0, "");
        setEdge(mFooter, 0, "");
    }

    private void startRefresh(int dir, boolean show) {
        mRefreshing = true;
        mDragDir = 0;
        if (dir > 0) setEdge(mHeader, show ? mTrigger : 0, "正在刷新...");
        else setEdge(mFooter, mTrigger, "正在加载...");
        // With no listener, the view stays refreshing until onRefreshComplete is called.
        if (mListener == null) return;
        if (dir > 0) mListener.onPullDownToRefresh(this);
        else mListener.onPullUpToRefresh(this);
    }

    private void setEdge(TextView edge, int height, String text) {
        edge.setText(text);
        LayoutParams lp = (LayoutParams) edge.getLayoutParams();
        lp.height = height;
        edge.setLayoutParams(lp);
    }

    private boolean startDrag(float y) {
        float dy = y - mDownY;
        if (mRefreshing) return false;
        // The finger must move past the slop in one direction, the mode must allow that edge, and
        // the view must already be at that edge (canScrollVertically false).
        if (dy > mTouchSlop && mMode.allowsStart() && !mRefreshableView.canScrollVertically(-1)) mDragDir = 1;
        else if (dy < -mTouchSlop && mMode.allowsEnd() && !mRefreshableView.canScrollVertically(1)) mDragDir = -1;
        else return false;
        // Each drag starts from a closed edge; setting mLastY here means movement before the slop
        // was crossed adds no pull.
        mPull = 0;
        mLastY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing with scrolling off, every event is taken from the child and consumed.
        if (mRefreshing && !mScrollingWhileRefreshing) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a direction is set, returning true takes the rest of the gesture from the
                // child.
                if (mDragDir == 0) startDrag(ev.getY());
                break;
        }
        return mDragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing && !mScrollingWhileRefreshing) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // Returning true on DOWN keeps the gesture coming here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDir == 0 && !startDrag(ev.getY())) return true;
                // Pull grows at half finger speed. Example: a 25px move gives step 12, mLastY
                // advances 24, and the leftover 1px carries to the next move.
                int step = (int) ((ev.getY() - mLastY) / 2);
                // Multiplying by mDragDir makes upward moves grow the footer.
                mPull = Math.max(0, Math.min(mPull + mDragDir * step, 2 * mTrigger));
                mLastY += 2 * step;
                boolean ready = mPull >= mTrigger;
                if (mDragDir > 0) setEdge(mHeader, mPull, ready ? "松开刷新" : "下拉刷新");
                else setEdge(mFooter, mPull, ready ? "松开加载" : "上拉加载更多");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Copied before clearing so the release can still be handled.
                int dir = mDragDir;
                mDragDir = 0;
                // Any pull at or past mTrigger starts a refresh; the edge then opens at mTrigger.
                if (dir != 0 && mPull >= mTrigger) startRefresh(dir, true);
                else if (dir != 0) onRefreshComplete();
                return true;
        }
        return true;
    }
}
