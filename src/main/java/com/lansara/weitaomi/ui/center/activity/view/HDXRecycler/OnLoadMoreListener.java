/*
 * Callback passed through CollectionRefreshRecyclerView.init to SwipeToLoadLayout for load-more
 * requests.
 */
package com.lansara.weitaomi.ui.center.activity.view.HDXRecycler;

public interface OnLoadMoreListener {
    void onLoadMore();
}
