/*
 * Declares four refresh-header state codes and three callbacks for drag offset, release and
 * completion of a refresh.
 */
package com.lansara.weitaomi.ui.center.activity.view.DXRecyclerView.adapter;

/**
 * 刷新头
 */

interface BaseRefreshHeader {

    int STATE_NORMAL = 0;

    int STATE_RELEASE_TO_REFRESH = 1;

    int STATE_REFRESHING = 2;

    int STATE_DONE = 3;

    void onMove(float offSet);

    boolean releaseAction();

    void refreshComplate();
}
