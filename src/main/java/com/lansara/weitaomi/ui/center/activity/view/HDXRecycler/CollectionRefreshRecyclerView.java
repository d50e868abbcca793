/*
 * Wraps the collection list in a FrameLayout that inflates a SwipeToLoadLayout around the
 * CollectionRecyclerView, plus separate empty and error panels. Callers wire a layout manager and
 * the refresh and load-more listeners through init. They then switch between list, empty and error
 * states with the show methods, each of which makes exactly one of the three visible.
 * moveToPosition reads the layout manager stored by init and casts it to LinearLayoutManager, so
 * init must run first and must be given a linear manager.
 */
package com.lansara.weitaomi.ui.center.activity.view.HDXRecycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.HDXFooter.SwipeLoadMoreFooterLayout;

public class CollectionRefreshRecyclerView extends FrameLayout {

    private CollectionRecyclerView recyclerView;
    private RelativeLayout emptyView;
    private RelativeLayout errorView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private SwipeLoadMoreFooterLayout swipeLoadMoreFooterLayout;
    private Context mContext;

    public CollectionRefreshRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public CollectionRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectionRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private int mIndex;
    private boolean move;

    public CollectionRecyclerView getRecyclerView() {
        return recyclerView;
    }

    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private void initView(Context context) {
        this.mContext = context;
        // Inflating with this as the parent attaches the layout's children directly. The lookups
        // below depend on those ids and view classes being present in that layout, or later calls
        // fail.
        LayoutInflater.from(mContext).inflate(R.layout.layout_coolection_refresh_recycler, this);

        emptyView = (RelativeLayout) findViewById(R.id.layout_empty);
        errorView = (RelativeLayout) findViewById(R.id.layout_error);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_to_load);
        swipeLoadMoreFooterLayout = (SwipeLoadMoreFooterLayout) findViewById(R.id.swipe_load_more_footer);
        recyclerView = (CollectionRecyclerView) findViewById(R.id.swipe_target);
    }

    /**
     * Keeps its own reference to the manager because moveToPosition reads it back.
     */
    public void init(RecyclerView.LayoutManager layoutManager, OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        recyclerView.setLayoutManager(layoutManager);
        this.layoutManager = layoutManager;
        swipeToLoadLayout.setOnRefreshListener(onRefreshListener);
        swipeToLoadLayout.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * A null listener leaves any earlier click listener on the panel in place, here and in
     * showError.
     */
    public void showEmpty(OnClickListener onClickListener) {
        swipeToLoadLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        if (onClickListener != null)
            emptyView.setOnClickListener(onClickListener);
    }

    public void showError(OnClickListener onClickListener) {
        swipeToLoadLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        if (onClickListener != null)
            errorView.setOnClickListener(onClickListener);
    }

    public void showData() {
        swipeToLoadLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Removes whatever the empty panel held before, so only the given view remains.
     */
    public void setEmptyView(View view) {
        emptyView.removeAllViews();
        emptyView.addView(view);
    }

    public void setPreview(int resId) {
        recyclerView.setBackgroundResource(resId);
    }

    /**
     * These accessors hold no state of their own; SwipeToLoadLayout owns the refreshing and
     * loading-more flags.
     */
    public boolean isRefreshing() {
        return swipeToLoadLayout.isRefreshing();
    }

    public void setRefreshing(boolean isRefreshing) {
        swipeToLoadLayout.setRefreshing(isRefreshing);
    }

    public boolean isLoadingMore() {
        return swipeToLoadLayout.isLoadingMore();
    }

    public void setLoadingMore(boolean isLoadingMore) {
        swipeToLoadLayout.setLoadingMore(isLoadingMore);
    }

    public void setLoadingMoreEnable(boolean isLoadingMoreEnable) {
        swipeToLoadLayout.setLoadMoreEnabled(isLoadingMoreEnable);
    }

    public void setRefreshEnabled(boolean isRefreshEnabled) {
        swipeToLoadLayout.setRefreshEnabled(isRefreshEnabled);
    }
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration dividerItemDecoration) {
        recyclerView.addItemDecoration(dividerItemDecoration);
    }
    /**
     * Tries to bring item n to the top of the list; for example, with items 5 to 12 visible: n=3
     * takes the first branch, where scrollToPosition only scrolls until the item is in view. n=8
     * reads the top of child index 3, say 240 px, and scrolls by that amount to align the item
     * with the top. n=20 uses scrollToPositionWithOffset(20, 0) to place it at the top directly.
     * On an empty list both visible positions are -1, so any non-negative n falls to the last
     * branch.
     */
    public void moveToPosition(int n) {

        mIndex = n;

        int firstItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(n, 0);
            move = true;
        }
    }
}
