/*
 * Callback passed through CollectionRefreshRecyclerView.init to SwipeToLoadLayout for refresh
 * requests.
 */
package com.lansara.weitaomi.ui.center.activity.view.HDXRecycler;

public interface OnRefreshListener {
    void onRefresh();
}
