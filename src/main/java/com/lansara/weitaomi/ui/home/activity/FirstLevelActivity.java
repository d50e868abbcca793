/*
 * Shows a paged list of the user's apprentices, sorted one of two ways, with pull-to-refresh and
 * load-more on scroll. onCreate wires the views and posts a runnable that starts the spinner and
 * requests page 1 after 100 ms; pull-to-refresh and switching the sort also request page 1.
 * Scrolling to the last row requests mPageIndex. requestLevelData's callback replaces the list on
 * a refresh or appends to it on a load-more, then stops the spinner. Four fields carry paging
 * state between the scroll listener and the callback: REQUEST_TYPE, mPageIndex, mIsLoadingMore and
 * isNoMoreUpData.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.LevelInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.GestureActivity;
import com.lansara.weitaomi.ui.message.LevelAdapter;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;

/**
 * Discription:我的徒弟
 */

public class FirstLevelActivity extends GestureActivity implements View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerview;
    /**
     * Holds the request in flight; the callback resets it to null when the request finishes.
     */
    private HttpMessage[] mMessage = new HttpMessage[1];
    private LevelAdapter mAdapter;
    private TextView mRightContent;
    /**
     * Sort mode: 0 or 1, sent as rankType and toggled by switchData.
     */
    private int REQUEST_TYPE = 0;
    /**
     * Starts true so scrolling cannot load more before the first refresh. It is cleared when a
     * non-empty response arrives and when any load-more request completes.
     */
    private boolean mIsLoadingMore = true;
    /**
     * Makes onCreate post the delayed first load only once per instance.
     */
    private boolean isFirstRequestData = true;
    private final Handler mHandler = new Handler();
    private TextView mTvNoMessage;
    private View mRlTime;
    private View mRlAttribute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_level);
        TextView mTitle = (TextView) findViewById(R.id.message_title);
        mRightContent = (TextView) findViewById(R.id.message_feedback);
        mTvNoMessage = (TextView) findViewById(R.id.tv_no_message);
        mRecyclerview = (RecyclerView) findViewById(R.id.level_recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.first_level_refrsh);
        mRlTime = findViewById(R.id.rl_time);
        mRlAttribute = findViewById(R.id.rl_attribute);
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("我的徒弟");
        mRightContent.setOnClickListener(this);
        mRightContent.setText("按时间");
        mRightContent.setTextColor(0xFF4C87E8);
        if (mAdapter == null) {
            mAdapter = new LevelAdapter(this);
        }
        // A pull refreshes from page 1 with the current sort mode.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestLevelData(true, "1");
            }
        });
        mRecyclerview.setItemAnimator(null);
        mRecyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean mLastItemVisible;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // On an empty list, findLastVisibleItemPosition returns RecyclerView.NO_POSITION
                // (-1), which equals getItemCount() - 1, so this is also true with no rows;
                // mIsLoadingMore then decides whether to load.
                mLastItemVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == mAdapter.getItemCount() - 1;
                // dy >= 0 ignores upward scrolls. isNoMoreUpData stops paging once a load-more has
                // come back empty.
                if (mLastItemVisible && dy >= 0 && !mIsLoadingMore && !isNoMoreUpData) {
                    requestLevelData(false, "" + mPageIndex);
                    // Set right after the request is sent, so further scroll events don't send the
                    // same page again before the callback clears the flag.
                    mIsLoadingMore = true;
                }
            }
        });

        final boolean isLoginSucceed = UserModel.IS_LOGIN;
        if (isFirstRequestData) {
            isFirstRequestData = false;
            mHandler.postDelayed(mPtrSetRefreshRunnable, 100);
        }
    }

    private boolean isNoMoreUpData;

    /**
     * 获取徒弟 列表
     */
    private void requestLevelData(final boolean isDown, String pageIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("rankType", "" + REQUEST_TYPE);
        mMessage[0] = HttpCreater.requestFirstLevelMessage(map, new HttpCallback<Messages.FIRST_LEVEL_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.FIRST_LEVEL_INFO result, Messages.REQUEST_ERROR_MESSGAE errorMessage, Messages.REQUEST_ERROR_FOUR_MESSGAE errorFourMessage, HttpError exception) {
                // Releases the request reference first, so the slot is empty on every outcome.
                mMessage[0] = null;
                if (!isDown) {
                    mIsLoadingMore = false;
                }
                if (result != null) {
                    if (result.data != null) {
                        if (result.data.list.size() > 0) {
                            mRecyclerview.setVisibility(View.VISIBLE);
                            mTvNoMessage.setVisibility(View.GONE);
                            for (int i = 0; i < result.data.list.size(); i++) {
                                LevelInfo levelInfo = result.data.list.get(i);
                                // Tags each item with the sort mode it was fetched under; type 0
                                // gets "attribute" and type 1 gets "time".
                                if (REQUEST_TYPE == 0) {
                                    levelInfo.type = "attribute";
                                } else if (REQUEST_TYPE == 1) {
                                    levelInfo.type = "time";
                                }
                            }
                            // A non-empty refresh restarts paging. Page 1 is now shown, so the
                            // next load-more asks for 2, and an earlier "no more data" state is
                            // cleared.
                            if (isDown) {
                                mIsLoadingMore = false;
                                mAdapter.resetList(result.data.list);
                                if (isNoMoreUpData) {
                                    isNoMoreUpData = false;
                                }
                                mPageIndex = 2;
                            } else {
                                mIsLoadingMore = false;
                                mAdapter.appendList(result.data.list);
                                // Example: after a refresh mPageIndex is 2; a load-more sends "2",
                                // appends, and makes it 3.
                                mPageIndex++;
                            }
                        } else {
                            // An empty refresh shows the no-data text instead of the list. An
                            // empty load-more marks the end, which stops the scroll listener from
                            // requesting more.
                            if (isDown) {
                                showMessageListNoDataView(R.string.message_no_one_info);
                            } else {
                                mAdapter.setNoMoreData(true);
                                isNoMoreUpData = true;
                            }
                        }
                    } else {
                        if (isDown) {
                            showMessageListNoDataView(R.string.message_no_one_info);
                        }
                    }
                    // Error code "04" toasts the server message, whichever data branch ran above.
                    if ("04".equals(result.errorCode)) {
                        ViewUtils.showToast(FirstLevelActivity.this, result.message, Toast.LENGTH_SHORT);
                    }
                } else {
                    // With no result, a refresh replaces the list with an error text and a
                    // load-more shows it as a toast. A connect failure gets the network text,
                    // anything else the load-failure text.
                    int errorId = exception == HttpError.CONNECT ? R.string.enter_detail_network_error : R.string.detail_load_failure;
                    if (isDown) {
                        showMessageListNoDataView(errorId);
                    } else {
                        ViewUtils.showToast(FirstLevelActivity.this, getResources().getString(errorId), Toast.LENGTH_SHORT);
                    }
                }
                // Runs on every outcome, so the spinner stops even after a failure.
                onComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.message_feedback) {
            switchData();
        }
    }

    /**
     * 切换徒弟列表按（按时间,按贡献）
     */
    public void switchData() {
        // Each switch flips the mode, relabels the button, reloads page 1 as a refresh and swaps
        // which header row is visible.
        if (REQUEST_TYPE == 0) {
            REQUEST_TYPE = 1;
            mRightContent.setText("按贡献");
            requestLevelData(true, "1");
            mRlAttribute.setVisibility(View.GONE);
            mRlTime.setVisibility(View.VISIBLE);
        } else if (REQUEST_TYPE == 1) {
            REQUEST_TYPE = 0;
            mRightContent.setText("按时间");
            requestLevelData(true, "1");
            mRlAttribute.setVisibility(View.VISIBLE);
            mRlTime.setVisibility(View.GONE);
        }
        // Type 0 uses the same text color set in onCreate; type 1 uses a different one.
        mRightContent.setTextColor(REQUEST_TYPE == 0 ? 0xFF4C87E8 : 0xFFF79619);
    }

    private void showMessageListNoDataView(int messageId) {
        mRecyclerview.setVisibility(View.GONE);
        mTvNoMessage.setVisibility(View.VISIBLE);
        mTvNoMessage.setText(getResources().getString(messageId));
    }

    /**
     * Next page number to request on load-more; only a refresh that returns rows moves it back to
     * 2.
     */
    public int mPageIndex = 1;

    public void onComplete() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Only shows the spinner. It sends no request, so the runnable below pairs it with
     * requestLevelData.
     */
    public void onRefresh() {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.measure(0, 0);
        }
    }

    Runnable mPtrSetRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the initial load if the layout is missing or a pull-to-refresh is already
            // running, so page 1 isn't requested twice.
            if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
                onRefresh();
                requestLevelData(true, "1");
            }
        }
    };
}
