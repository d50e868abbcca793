/*
 * Declares the callback a header implements to react when a refresh starts.
 */
package com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.HDXHeader;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
