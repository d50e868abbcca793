/*
 * Shows a paged list of notification messages, with pull-down refresh and loading of further pages
 * when the list is scrolled to the end. onCreate wires the list, its refresh listener and a scroll
 * listener, then posts mPtrSetRefreshRunnable, which puts the list into its refreshing state to
 * start the first load. Refresh and next-page loads both call requestMessageInformDetail. Its
 * callback either replaces the adapter's list (pull-down) or appends to it (next page), and it
 * updates the shared paging state: pageIndex, mIsLoadingMore and mIsNoMoreUpData. The latest
 * request is kept in mMessage so that a later pull-down or onDestroy can cancel it.
 */
package com.lansara.weitaomi.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.GestureActivity;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.message.adapter.NoticeAdapter;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PullToRefreshBase;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;

/**
 * 消息的通知
 */
public class MessageInformActivity extends GestureActivity implements View.OnClickListener {

    private PtrRecyclerView mPtrListView;
    private TextView mTvNoMessage;
    /**
     * True from sending a next-page request until its non-aborted callback runs; while it is set,
     * the scroll listener sends no further page request.
     */
    private boolean mIsLoadingMore = false;
    private boolean isFirstRequestData = true;
    private NoticeAdapter mAdapter;
    /**
     * Page number sent to the server, starting at 1. It is raised before a next-page request and
     * lowered again if that request comes back with no data, so the same page is asked for next
     * time.
     */
    private int pageIndex = 1;
    /**
     * Set once a next-page request returns an empty list. It blocks further next-page requests
     * until a pull-down that returns items clears it.
     */
    private boolean mIsNoMoreUpData;
    private String mTypeId;
    private TextView mMessageInformTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_reward);
        Intent intent = getIntent();
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        mTypeId = intent.getStringExtra("messageId");
        mPtrListView = (PtrRecyclerView) findViewById(R.id.feed_list);
        mPtrListView.setNeedSearchBar(false);//设置不需特意隐藏搜索条
        mPtrListView.setScrollingWhileRefreshingEnabled(true);//设置刷新中可以交互
        mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mTvNoMessage = (TextView) findViewById(R.id.tv_no_message);
        mTvNoMessage.setOnClickListener(this);
        mMessageInformTitle = (TextView) findViewById(R.id.message_title);
        mMessageInformTitle.setText("通知");

        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //下拉刷新的操作
                if (mPtrListView != null) {
                    // The earlier request is cancelled, and the callback ignores ABORTED results,
                    // so a late next-page result cannot append onto the list this refresh is about
                    // to replace.
                    if (mMessage[0] != null) {
                        mMessage[0].cancle();
                    }
                    // An aborted request's callback returns before it clears this flag, so it is
                    // cleared here; otherwise scrolling could never load another page.
                    mIsLoadingMore = false;
                    pageIndex = 1;
                    requestMessageInformDetail(true, pageIndex + "");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
        RecyclerView view = mPtrListView.getRefreshableView();
        view.setItemAnimator(null);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean mLastItemVisible;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Paging starts only once the adapter holds at least NoticeAdapter.PAGER_SIZE
                // rows; a shorter list never triggers a next-page request.
                if (mAdapter.getItemCount() >= NoticeAdapter.PAGER_SIZE) {
                    mLastItemVisible = linearLayoutManager.findLastVisibleItemPosition()
                            == mAdapter.getItemCount() - 1;
                    // Fires when the last row is on screen. The flag is set right after sending,
                    // so later scroll events during the request do not ask for the same page
                    // again. Example: with pageIndex at 1, reaching the bottom sets pageIndex to 2
                    // and requests page 2.
                    if (mLastItemVisible && mAdapter.getItemCount() > 0 && !mIsLoadingMore) {
                        if (mIsNoMoreUpData) return;
                        pageIndex++;
                        requestMessageInformDetail(false, pageIndex + "");
                        mIsLoadingMore = true;
                    }
                }

            }
        });
        if (mAdapter == null) {
            mAdapter = new NoticeAdapter(this, "1");
        }
        view.setAdapter(mAdapter);

        view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The first load is posted to mHandler with a 100 ms delay rather than started inline, so
        // it runs after onCreate has returned.
        if (isFirstRequestData) {
            isFirstRequestData = false;
            mHandler.postDelayed(mPtrSetRefreshRunnable, 100);
        }
    }

    /**
     * One-slot holder for the latest list request, whether refresh or next page; each new request
     * overwrites it.
     */
    HttpMessage mMessage[] = new HttpMessage[1];

    /**
     * 请求通知列表
     *
     * @param IsDown 是否为下拉刷新
     * @param i      页码
     */
    private void requestMessageInformDetail(boolean IsDown, String i) {
        HashMap<String, String> params = new HashMap<>();
        params.put("messageTypeId", "1");
        params.put("pageIndex", i);
        Log.e("pageIndex", i + "");
        // Only a next-page request, made while no end has been reached, clears the adapter's
        // no-more-data state before sending.
        if (IsDown || mIsNoMoreUpData) {
            //  这里什么都不干
        } else {
            mAdapter.setNoMoreData(false);
        }
        mMessage[0] = HttpCreater.requestMessageList(params, new HttpCallback<Messages.MESSAGE_List,
                Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.MESSAGE_List datas, Messages.REQUEST_ERROR_MESSGAE error,
                                    Messages.REQUEST_ERROR_FOUR_MESSGAE REQUEST_ERROR_FOUR_MESSGAE, HttpError httpError) {
                // A request that a pull-down or onDestroy cancelled has nothing to show.
                if (httpError == HttpError.ABORTED) {
                    return;
                }
                // Any completed, non-aborted result ends a next-page load, failures included.
                mIsLoadingMore = false;
                if (datas != null) {
                    if (datas.data != null) {
                        if (datas.data.list.size() > 0) {
                            // A non-empty pull-down result replaces the whole list and clears the
                            // end flag, so paging can resume after page 1.
                            if (IsDown) {
                                mTvNoMessage.setVisibility(View.GONE);
                                mPtrListView.setVisibility(View.VISIBLE);
                                mAdapter.resetList(datas.data.list);
                                if (mIsNoMoreUpData) {
                                    mIsNoMoreUpData = false;
                                }
                            } else {
                                mAdapter.appendList(datas.data.list);
                            }
                        } else {
                            // An empty page shows the no-data view on a pull-down, and on a next
                            // page marks the end so the scroll listener stops requesting.
                            if (IsDown) {
                                showMessageListNoDataView(R.string.message_info);
                            } else {
                                mAdapter.setNoMoreData(true);
                                mIsNoMoreUpData = true;
                            }
                        }
                    } else if (IsDown) {
                        showMessageListNoDataView(R.string.message_info);
                    }
                } else if (!IsDown) {
                    pageIndex--;
                    ViewUtils.showToast(MessageInformActivity.this, getString(httpError == HttpError.CONNECT ? R.string.enter_detail_network_error : R.string.detail_load_failure),
                            Toast.LENGTH_SHORT);
                } else {
                    showMessageListNoDataView(httpError == HttpError.CONNECT ? R.string.enter_detail_network_error : R.string.detail_load_failure);
                }
                // Error payloads are handled apart from datas. Code "04" shows the server's
                // message as a toast. Code "05" serializes error.data to JSON and passes it, with
                // error.message, to SkipWithActionUtils.getRemind.
                if (REQUEST_ERROR_FOUR_MESSGAE != null) {
                    if ("04".equals(REQUEST_ERROR_FOUR_MESSGAE.errorCode)) ViewUtils.showToast(MessageInformActivity.this, REQUEST_ERROR_FOUR_MESSGAE.message,
                            Toast.LENGTH_SHORT);
                }
                if (error != null) {
                    if (error.errorCode.equals("05")) {
                        String s = JsonUtils.toJson(error.data);
                        SkipWithActionUtils.getRemind(s,MessageInformActivity.this,error.message);
                    }
                }
                // Ends the refreshing state for every non-aborted result, whichever branch ran
                // above.
                mPtrListView.onRefreshComplete();

            }
        });
    }

    /**
     * Hides the list and shows the text view with the given string; tapping that view retries
     * through onClick.
     */
    private void showMessageListNoDataView(int stringId) {
        mPtrListView.setVisibility(View.GONE);
        mTvNoMessage.setVisibility(View.VISIBLE);
        mTvNoMessage.setText(getResources().getString(stringId));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.tv_no_message:
                // Brings the list back and starts a refresh from the top with the same runnable
                // used for the first load.
                mTvNoMessage.setVisibility(View.GONE);
                mPtrListView.setVisibility(View.VISIBLE);
                mHandler.post(mPtrSetRefreshRunnable);
                break;
        }
    }

    private Handler mHandler = new Handler();

    private final Runnable mPtrSetRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped while a refresh is already running, so repeated taps on the empty view do
            // not stack refreshes.
            if (mPtrListView != null && !mPtrListView.isRefreshing()) {
                RecyclerView view = mPtrListView.getRefreshableView();
                view.scrollToPosition(0);
                mPtrListView.setRefreshing();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels and drops any request still held; the callback ignores results reported as
        // ABORTED.
        for (int i = 0; i < mMessage.length; i++) {
            if (mMessage[i] != null) {
                mMessage[i].cancle();
                mMessage[i] = null;
            }
        }
    }
}
