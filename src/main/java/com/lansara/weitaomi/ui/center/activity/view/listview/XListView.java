/*
 * Turns a ListView into a pull-to-refresh and load-more list. The list adds PullParts' header and
 * footer once, in its constructor. dispatchTouchEvent passes every touch to PullParts.onTouch
 * first, along with whether the list can still scroll up or down. While a pull runs, onTouch grows
 * the header height or the footer's bottom padding and updates the hint text. On release it either
 * starts the refresh or load and calls the listener, or collapses the header and footer. The
 * caller ends a refresh or load with stopRefresh, stopLoadMore or setEnd; the flags refreshing,
 * loading and end block a second start until then.
 */
package com.lansara.weitaomi.ui.center.activity.view.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down refresh header (list position 0, so item positions start at 1) and
 * a load-more footer.
 * <ul>
 * <li>Pulling down at the top past the header height calls onRefresh (if setPullRefreshEnable,
 * on by default); stopRefresh closes the header.</li>
 * <li>Pulling up at the end, or a tap on the footer, calls onLoadMore (if setPullLoadEnable, off
 * by default, and not in the end state); stopLoadMore ends it.</li>
 * <li>yetEndState(true) makes the footer say there is nothing more and stops load-more until
 * yetEndState(false); resetFootViewBottom removes the stretch of an unfinished pull-up.</li>
 * </ul>
 */
public class XListView extends ListView {

    /**
     * Callback for a started refresh or load; it runs on the touch thread right after the header
     * or footer shows its busy text.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final PullParts mParts;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mParts = new PullParts(context);
        // Added here, so header and footer always come before any adapter is set; false makes them
        // unselectable rows.
        addHeaderView(mParts.header, null, false);
        addFooterView(mParts.footer, null, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Read before onTouch, because onTouch sets pulling on the first move that starts a pull.
        boolean wasPulling = mParts.pulling;
        // canScrollVertically(-1) is false only when the list is at its top, and
        // canScrollVertically(1) is false only when it is at its end.
        if (mParts.onTouch(ev, !canScrollVertically(-1), !canScrollVertically(1))) {
            // On the move that starts a pull, the list gets one ACTION_CANCEL so it drops its own
            // scroll or press; later pull events never reach it.
            if (!wasPulling) {
                MotionEvent cancel = PullParts.cancelOf(ev);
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

    public void setPullRefreshEnable(boolean enable) {
        mParts.setPullRefreshEnable(enable);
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

    public void yetEndState(boolean end) {
        mParts.setEnd(end);
    }

    public void resetFootViewBottom() {
        // Clears only the padding, not the footer text or the pulling flag.
        mParts.setFooterStretch(0);
    }

    /** Drops the listener so no late request result reaches a closed screen through it. */
    public void onDestroy() {
        mParts.listener = null;
    }

    /**
     * The header, footer and pull handling, shared with ListHeadersListView. The owner adds header
     * and footer to its list and passes every touch event to onTouch first.
     */
    public static class PullParts {
        /**
         * The outer rows handed to the list; their contents change size, not these.
         */
        public final LinearLayout header, footer;
        final LinearLayout headerContent;
        final TextView hint, time, footerText;
        public IXListViewListener listener;
        /**
         * refreshEnable starts true and loadEnable false; end blocks load-more until
         * setEnd(false).
         */
        boolean refreshEnable = true, loadEnable, refreshing, loading, end, pulling;
        /**
         * pullDir is 1 for a header pull and -1 for a footer pull, fixed when a pull starts;
         * headerHeight and footerStretch mirror what is set on the views.
         */
        private int pullDir, headerHeight, footerStretch;
        private float downY, lastY;
        private final int trigger, touchSlop;

        public PullParts(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            // Release threshold of 60dp, for example 180px at density 3; pulls are capped at twice
            // this.
            trigger = (int) (60 * density);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            header = new LinearLayout(context);
            headerContent = new LinearLayout(context);
            headerContent.setOrientation(LinearLayout.VERTICAL);
            headerContent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            hint = new TextView(context);
            time = new TextView(context);
            time.setTextColor(Color.GRAY);
            headerContent.addView(hint);
            headerContent.addView(time);
            headerContent.setPadding(0, 0, 0, (int) (8 * density));
            // Height 0 keeps the header collapsed until setHeaderHeight grows it; the bottom
            // gravity keeps the text at the header's lower edge while it grows.
            header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            footer = new LinearLayout(context);
            footerText = new TextView(context);
            footerText.setGravity(Gravity.CENTER);
            footerText.setTextColor(Color.GRAY);
            int pad = (int) (12 * density);
            footerText.setPadding(pad, pad, pad, pad);
            footerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
            footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Must run after footerText exists; it hides the footer text and sets its label, since
            // load-more starts off.
            setPullLoadEnable(false);
        }

        public boolean isPulling() {
            return pulling;
        }

        /** The cancel the owner sends to its list once a pull takes over the gesture. */
        public static MotionEvent cancelOf(MotionEvent ev) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            return cancel;
        }

        /** Returns true when the event belongs to a pull. */
        public boolean onTouch(MotionEvent ev, boolean atTop, boolean atBottom) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen Y, so the values do not shift as the header's growth moves the
                    // list content.
                    downY = lastY = ev.getRawY();
                    pulling = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float y = ev.getRawY();
                    if (!pulling) {
                        float dy = y - downY;
                        // The direction is chosen once the finger passes the touch slop. Down
                        // needs the list at its top and no refresh running; up needs the list at
                        // its end, load enabled, no load running and not at the end.
                        if (dy > touchSlop && atTop && refreshEnable && !refreshing) pullDir = 1;
                        else if (dy < -touchSlop && atBottom && loadEnable && !loading && !end) pullDir = -1;
                        else return false;
                        pulling = true;
                        // Measuring from here means the slop distance itself does not stretch the
                        // header.
                        lastY = y;
                        return true;
                    }
                    // The header moves half as far as the finger. lastY advances by exactly twice
                    // the step, so any leftover carries to the next move: a 7px move gives step 3,
                    // lastY moves 6, and 1px remains.
                    int step = (int) ((y - lastY) / 2);
                    lastY += 2 * step;
                    if (pullDir > 0) {
                        setHeaderHeight(Math.max(0, Math.min(headerHeight + step, 2 * trigger)));
                        hint.setText(headerHeight >= trigger ? "松开刷新数据" : "下拉刷新");
                    } else {
                        // Pulling up gives a negative step, so subtracting it grows the stretch: a
                        // finger moving up 10px adds 5px of padding.
                        setFooterStretch(Math.max(0, Math.min(footerStretch - step, 2 * trigger)));
                        footerText.setText(footerStretch >= trigger ? "松开载入更多" : "查看更多");
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up or cancel with no pull running is left for the list.
                    if (!pulling) return false;
                    pulling = false;
                    if (pullDir > 0) {
                        if (headerHeight >= trigger) startRefresh();
                        else setHeaderHeight(0);
                    } else {
                        // Read before setFooterStretch(0), which clears footerStretch.
                        boolean load = footerStretch >= trigger;
                        setFooterStretch(0);
                        if (load) startLoadMore();
                        else footerText.setText("查看更多");
                    }
                    return true;
            }
            // While a pull runs, other actions such as extra pointers are taken too.
            return pulling;
        }

        /**
         * Ends a pull with no release logic; a running refresh keeps its header open.
         */
        public void cancelPull() {
            pulling = false;
            if (!refreshing) setHeaderHeight(0);
            setFooterStretch(0);
        }

        void setHeaderHeight(int height) {
            headerHeight = height;
            // The params object is changed in place, and setLayoutParams makes the change
            // relayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
            lp.height = height;
            headerContent.setLayoutParams(lp);
        }

        void setFooterStretch(int stretch) {
            footerStretch = stretch;
            footer.setPadding(0, 0, 0, stretch);
        }

        private void startRefresh() {
            refreshing = true;
            // The header stays open at exactly the trigger height until stopRefresh.
            setHeaderHeight(trigger);
            hint.setText("正在刷新...");
            // refreshing is set before the listener call, so a stopRefresh made inside onRefresh
            // still collapses the header.
            if (listener != null) listener.onRefresh();
        }

        public void stopRefresh() {
            // Does nothing unless a refresh is running, so extra calls leave the header alone.
            if (!refreshing) return;
            refreshing = false;
            setHeaderHeight(0);
            hint.setText("下拉刷新");
        }

        private void startLoadMore() {
            // The same guard covers footer taps, which bypass onTouch. With no listener, loading
            // stays true until stopLoadMore.
            if (!loadEnable || loading || end) return;
            loading = true;
            footerText.setText("正在加载...");
            if (listener != null) listener.onLoadMore();
        }

        public void stopLoadMore() {
            loading = false;
            footerText.setText(end ? "已经到底了" : "查看更多");
        }

        public void setRefreshTime(String refreshTime) {
            time.setText("最近更新：" + refreshTime);
        }

        public void setPullRefreshEnable(boolean enable) {
            refreshEnable = enable;
            if (!enable) stopRefresh();
        }

        public void setPullLoadEnable(boolean enable) {
            loadEnable = enable;
            // Changing the enable state also drops any running load; GONE hides only the text, and
            // the footer row stays in the list.
            loading = false;
            footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
            footerText.setText(end ? "已经到底了" : "查看更多");
        }

        public void setEnd(boolean isEnd) {
            end = isEnd;
            // Reaching the end also ends a running load, so setEnd(true) can stand in for
            // stopLoadMore.
            if (isEnd) loading = false;
            footerText.setText(isEnd ? "已经到底了" : "查看更多");
        }
    }
}
