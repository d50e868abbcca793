/*
 * Keeps one status and, separately, an in-progress drag, and turns both into one vertical offset
 * that onLayout applies to the content, with the header placed just above it and the footer just
 * below. startDrag, onInterceptTouchEvent and onTouchEvent fill mDragDir and mDragOffset. On
 * release the offset is compared with headerHeight() or footerHeight(), and the code either enters
 * a status through setRefreshing/setLoadingMore or springs back through finish. Trigger views that
 * implement SwipeTrigger get onPrepare when a drag or status starts, onMove while dragging,
 * onRelease when a status is entered, and onComplete then onReset when it ends.
 */
package com.lansara.weitaomi.ui.center.activity.view.HDXRecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.HDXFooter.SwipeLoadMoreTrigger;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.HDXHeader.SwipeRefreshTrigger;

/**
 * Holds a refresh header (id swipe_refresh_header), the content (swipe_target) and a load-more
 * footer (swipe_load_more_footer). Pulling the content down past the header height starts a
 * refresh, pulling it up past the footer height at the end of the content starts a load-more.
 * setRefreshing(true) / setLoadingMore(true) start the same states from code and call the
 * listener right away; false closes them. A disabled direction ignores both gesture and call;
 * without a load-more listener there is no pull-up.
 */
public class SwipeToLoadLayout extends ViewGroup {
    /**
     * Only one status holds at a time: both setters return early unless the status is IDLE, so a
     * refresh and a load-more never run together.
     */
    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2;

    /**
     * Filled by findChildren; any of them may be null, and every use checks for that, directly or
     * through instanceof.
     */
    private View mHeaderView, mTargetView, mFooterView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * Read only when a drag or status starts; turning a direction off does not end a refresh or
     * load-more already running.
     */
    private boolean mRefreshEnabled = true, mLoadMoreEnabled = true;
    private int mStatus = IDLE;
    /** While dragging: +1 pulls the header, -1 pulls the footer, 0 no drag. */
    private int mDragDir;
    /**
     * Content offset in pixels during a drag: positive while pulling down, negative while pulling
     * up.
     */
    private int mDragOffset;
    /**
     * mDownY is where the gesture began, for the slop test; mLastY is the last finger position
     * already applied to mDragOffset.
     */
    private float mDownY, mLastY;
    /**
     * mMinTrigger is 60dp in pixels (180px at density 3), a floor for the trigger heights, so a
     * very short header or footer still needs a real pull.
     */
    private final int mTouchSlop, mMinTrigger;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /** Children are looked up by id each time they are missing, so views added from code count too. */
    private void findChildren() {
        // While the target is still a child here the search is skipped, so header and footer are
        // only searched again once the target is missing or removed.
        if (mTargetView != null && mTargetView.getParent() == this) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.swipe_refresh_header) mHeaderView = child;
            else if (child.getId() == R.id.swipe_target) mTargetView = child;
            else if (child.getId() == R.id.swipe_load_more_footer) mFooterView = child;
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mStatus == REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == LOADING_MORE;
    }

    public void setRefreshing(boolean refreshing) {
        findChildren();
        if (refreshing) {
            // Ignored while any status runs or refresh is disabled, so repeated calls reach the
            // listener only once until setRefreshing(false).
            if (mStatus != IDLE || !mRefreshEnabled) return;
            mStatus = REFRESHING;
            mDragDir = 0;
            // With mDragDir cleared, this layout pass uses the status offset, so the content rests
            // headerHeight() down instead of where the finger left it.
            requestLayout();
            if (mHeaderView instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeaderView).onPrepare();
                ((SwipeTrigger) mHeaderView).onRelease();
            }
            if (mHeaderView instanceof SwipeRefreshTrigger) ((SwipeRefreshTrigger) mHeaderView).onRefresh();
            // Called synchronously, after the trigger callbacks; the status stays REFRESHING,
            // blocking every other pull, until setRefreshing(false).
            if (mRefreshListener != null) mRefreshListener.onRefresh();
        } else if (mStatus == REFRESHING) {
            // Reached only during a refresh; false while idle or loading more does nothing.
            mStatus = IDLE;
            finish(mHeaderView);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        findChildren();
        if (loadingMore) {
            // Same rules as setRefreshing, mirrored for the footer and the load-more listener.
            if (mStatus != IDLE || !mLoadMoreEnabled) return;
            mStatus = LOADING_MORE;
            mDragDir = 0;
            requestLayout();
            if (mFooterView instanceof SwipeTrigger) {
                ((SwipeTrigger) mFooterView).onPrepare();
                ((SwipeTrigger) mFooterView).onRelease();
            }
            if (mFooterView instanceof SwipeLoadMoreTrigger) ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
            if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore();
        } else if (mStatus == LOADING_MORE) {
            mStatus = IDLE;
            finish(mFooterView);
        }
    }

    /**
     * Shared by both setters and by a drag released short: the trigger is reset, and since status
     * and mDragDir are already cleared, the new layout puts the content back at offset 0.
     */
    private void finish(View trigger) {
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onComplete();
            ((SwipeTrigger) trigger).onReset();
        }
        requestLayout();
    }

    private int headerHeight() {
        // Example: a header measured at 120px at density 3 is below the 180px floor, so the
        // refresh trigger distance is 180px.
        return mHeaderView == null ? 0 : Math.max(mHeaderView.getMeasuredHeight(), mMinTrigger);
    }

    private int footerHeight() {
        return mFooterView == null ? 0 : Math.max(mFooterView.getMeasuredHeight(), mMinTrigger);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        int w = 0, h = 0;
        if (mTargetView != null) {
            // First pass with the parent's spec only finds the size the target wants; header and
            // footer never add to this layout's own size.
            measureChild(mTargetView, widthMeasureSpec, heightMeasureSpec);
            w = mTargetView.getMeasuredWidth();
            h = mTargetView.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        int innerW = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int innerH = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTargetView != null) {
            // Measured again so the target fills exactly the padded inner area, even when the
            // parent gave more room than it wanted.
            mTargetView.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY));
        }
        int edgeW = MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY);
        // UNSPECIFIED lets header and footer take their natural height, which headerHeight() and
        // footerHeight() then read.
        int edgeH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mHeaderView != null) mHeaderView.measure(edgeW, edgeH);
        if (mFooterView != null) mFooterView.measure(edgeW, edgeH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        findChildren();
        // A drag offset wins while a finger is down; otherwise a refresh shifts everything down by
        // headerHeight() and a load-more shifts it up by footerHeight(), e.g. -180px with a 180px
        // footer.
        int offset = mDragDir != 0 ? mDragOffset
                : mStatus == REFRESHING ? headerHeight() : mStatus == LOADING_MORE ? -footerHeight() : 0;
        int left = getPaddingLeft(), top = getPaddingTop() + offset;
        // Bottom edge of the padded area after the shift; the footer hangs below it, so a negative
        // offset pulls it into view.
        int bottom = getMeasuredHeight() - getPaddingBottom() + offset;
        if (mTargetView != null) {
            mTargetView.layout(left, top, left + mTargetView.getMeasuredWidth(), top + mTargetView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + mFooterView.getMeasuredHeight());
        }
    }

    /** Starts a drag when the move goes towards a side the content cannot scroll to any more. */
    private boolean startDrag(float y) {
        // No drag can start during a refresh or load-more, or without a target.
        if (mStatus != IDLE || mTargetView == null) return false;
        float dy = y - mDownY;
        // Pull-down needs the content at its top; pull-up needs a load-more listener and the
        // content at its end. If the slop is 24px, a 30px move down on a list at its top starts a
        // header drag.
        if (dy > mTouchSlop && mRefreshEnabled && mHeaderView != null && !mTargetView.canScrollVertically(-1)) {
            mDragDir = 1;
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && mLoadMoreListener != null && mFooterView != null
                && !mTargetView.canScrollVertically(1)) {
            mDragDir = -1;
        } else {
            return false;
        }
        mDragOffset = 0;
        // mLastY restarts here so the slop distance already moved is not added to the offset.
        mLastY = y;
        View trigger = mDragDir > 0 ? mHeaderView : mFooterView;
        if (trigger instanceof SwipeTrigger) ((SwipeTrigger) trigger).onPrepare();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        findChildren();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears any drag left over from the last one.
                mDownY = mLastY = ev.getY();
                mDragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDir == 0) startDrag(ev.getY());
                break;
        }
        // Once a drag starts, returning true takes the gesture from the child, which gets a
        // cancel, and later events go to onTouchEvent.
        return mDragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                // Claims the down so later moves reach here when no child took the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves that cannot start a drag are consumed without effect.
                if (mDragDir == 0 && !startDrag(ev.getY())) return true;
                // Half the finger movement is applied, and mLastY advances only by what was used,
                // so pixels lost to rounding carry over: a 7px move gives step 3 and leaves 1px
                // for the next move.
                int step = (int) ((ev.getY() - mLastY) / 2);
                mDragOffset += step;
                mLastY += 2 * step;
                // Clamped between the resting position and twice the trigger height, so a drag
                // never reverses past 0 and the content moves at most 360px for a 180px header.
                if (mDragDir > 0) mDragOffset = Math.max(0, Math.min(mDragOffset, 2 * headerHeight()));
                else mDragOffset = Math.min(0, Math.max(mDragOffset, -2 * footerHeight()));
                View trigger = mDragDir > 0 ? mHeaderView : mFooterView;
                if (trigger instanceof SwipeTrigger) {
                    ((SwipeTrigger) trigger).onMove(mDragOffset, false, false);
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // mDragDir is cleared before the setters run, so their layout uses the status
                // offset rather than the drag offset.
                int dir = mDragDir;
                mDragDir = 0;
                // With a 180px header, a release at offset 200 starts a refresh; one at 150 falls
                // to finish below.
                if (dir > 0 && mDragOffset >= headerHeight()) {
                    setRefreshing(true);
                } else if (dir < 0 && -mDragOffset >= footerHeight()) {
                    setLoadingMore(true);
                } else if (dir != 0) {
                    // Released short of the trigger height: the trigger is reset and the content
                    // returns to 0 with no listener call.
                    finish(dir > 0 ? mHeaderView : mFooterView);
                }
                return true;
        }
        // Other actions, such as a second pointer going down, are consumed without effect.
        return true;
    }
}
