/*
 * Declares the one callback a footer implements to react to loading more.
 */
package com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.HDXFooter;

public interface SwipeLoadMoreTrigger {

    void onLoadMore();
}
