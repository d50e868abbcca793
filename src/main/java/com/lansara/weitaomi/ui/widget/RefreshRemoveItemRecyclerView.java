/*
 * Builds in code a SwipeToLoadLayout holding a refresh header, the swipe-to-delete list and a
 * load-more footer, and makes it fill this frame. Every public method forwards to one of the two
 * views kept in fields. init supplies the list's layout manager and both swipe listeners.
 * setAdapter and addItemDecoration go to the list. setRefreshing, isRefreshing and
 * setLoadingMoreEnable go to the swipe layout.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.HDXFooter.SwipeLoadMoreFooterLayout;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.HDXHeader.RefreshHeaderView;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnLoadMoreListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SwipeToLoadLayout;

/**
 * SuperRefreshRecyclerView's pull-to-refresh over an ItemRemoveRecyclerView (swipe-to-delete
 * rows). setRefreshing(true) calls the OnRefreshListener given to init at once.
 */
public class RefreshRemoveItemRecyclerView extends FrameLayout {

    private SwipeToLoadLayout mSwipeLayout;
    private ItemRemoveRecyclerView mRecyclerView;

    public RefreshRemoveItemRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRemoveItemRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRemoveItemRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the list fills the swipe layout; the header and footer take their own content
        // height.
        int match = ViewGroup.LayoutParams.MATCH_PARENT, wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        mSwipeLayout = new SwipeToLoadLayout(context);
        RefreshHeaderView header = new RefreshHeaderView(context);
        // The header, list and footer each get a fixed id from R and are added in that order,
        // header, list, footer.
        header.setId(R.id.swipe_refresh_header);
        mRecyclerView = new ItemRemoveRecyclerView(context);
        mRecyclerView.setId(R.id.swipe_target);
        SwipeLoadMoreFooterLayout footer = new SwipeLoadMoreFooterLayout(context);
        footer.setId(R.id.swipe_load_more_footer);
        mSwipeLayout.addView(header, new ViewGroup.LayoutParams(match, wrap));
        mSwipeLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(match, match));
        mSwipeLayout.addView(footer, new ViewGroup.LayoutParams(match, wrap));
        // LayoutParams here is FrameLayout's, inherited because this class extends FrameLayout.
        addView(mSwipeLayout, new LayoutParams(match, match));
    }

    public ItemRemoveRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * A RecyclerView lays out no items without a layout manager, so call this before data is
     * shown. Calling it again replaces all three settings.
     */
    public void init(RecyclerView.LayoutManager layoutManager, OnRefreshListener onRefreshListener,
                     OnLoadMoreListener onLoadMoreListener) {
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeLayout.setOnRefreshListener(onRefreshListener);
        mSwipeLayout.setOnLoadMoreListener(onLoadMoreListener);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public boolean isRefreshing() {
        return mSwipeLayout.isRefreshing();
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeLayout.setRefreshing(refreshing);
    }

    /**
     * When false, pulling up at the end of the list starts no load-more.
     */
    public void setLoadingMoreEnable(boolean enable) {
        mSwipeLayout.setLoadMoreEnabled(enable);
    }
}
