/*
 * Shows a paged list of records fetched with requestSecondLevelMessage in a LevelAdapter, with
 * pull-to-refresh and load-more on scroll. A refresh asks for page 1 and replaces the list;
 * reaching the last row asks for mPageIndex and appends. mIsLoadingMore and isNoMoreUpData gate
 * the scroll trigger, and mPageIndex tracks the next page. Every response, success or failure,
 * ends by stopping the refresh spinner. The first refresh is posted 100 ms after onCreate so it
 * runs after the view setup.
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
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.GestureActivity;
import com.lansara.weitaomi.ui.message.LevelAdapter;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;

public class SecondLevelActivity extends GestureActivity {

    private RecyclerView                      mRecyclerview;
    private LevelAdapter                      mAdapter;
    private TextView                          mTvNoMessage;
    /**
     * Handle of the in-flight request, stored when requestData starts and reset to null in its
     * callback.
     */
    private HttpMessage[]                     mMessage    = new HttpMessage[1];
    /**
     * Starts true so scrolling cannot load more before the first refresh result arrives. It is
     * cleared when a non-empty page comes back and when any load-more request completes.
     */
    private boolean                           mIsLoadingMore = true;
    private boolean                           isFirstRequestData = true;
    private final Handler mHandler = new Handler();
    /**
     * Next page for load-more. A refresh with data sets it to 2, and each appended page raises it
     * by one.
     */
    public int mPageIndex = 1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set when a load-more page comes back empty; it blocks further scroll loads until a refresh
     * returns data.
     */
    private boolean       isNoMoreUpData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_level);
        mRecyclerview = (RecyclerView) findViewById(R.id.second_level_recyclerview);
        mTvNoMessage = (TextView) findViewById(R.id.tv_no_message);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.seconde_level_refrsh);
        TextView tvTitle= (TextView) findViewById(R.id.message_title);
        tvTitle.setText("我的徒孙");
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mAdapter == null){
            mAdapter = new LevelAdapter(this);
        }
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(true,"1");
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
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                mLastItemVisible = (lm.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1);
                // Fires when the last row is visible and the list is not scrolling up.
                // mIsLoadingMore is set right after, so further scroll events don't send the same
                // page again before the answer arrives.
                if (mLastItemVisible && dy >= 0 && !mIsLoadingMore && !isNoMoreUpData) {
                    requestData(false,""+mPageIndex);
                    mIsLoadingMore = true;
                }
            }
        });
        boolean isLoginOne = UserModel.IS_LOGIN;
        // Guard so the delayed first refresh is scheduled at most once per instance.
        if (isFirstRequestData) {
            isFirstRequestData = false;
            mHandler.postDelayed(mPtrSetRefreshRunnable, 100);
        }
    }

    Runnable mPtrSetRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped if a refresh is already running; otherwise the spinner is shown and page 1
            // is requested directly.
            if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
                onRefresh();
                requestData(true,"1");
            }
        }
    };

    private void requestData(final boolean isDown, String mCurrentPager) {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("pageIndex", mCurrentPager);
        mMessage[0] = HttpCreater.requestSecondLevelMessage(urlParams, new HttpCallback<Messages.SECOND_LEVEL_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.SECOND_LEVEL_INFO message, Messages.REQUEST_ERROR_MESSGAE message2, Messages.REQUEST_ERROR_FOUR_MESSGAE message4, HttpError error) {
                mMessage[0] = null;
                // A load-more answer always reopens the scroll trigger, even on failure, and
                // mPageIndex is unchanged then, so the next scroll asks for the same page.
                if (!isDown) {
                    mIsLoadingMore = false;
                }
                if (message != null) {
                    if (message.errorCode.equals("0")) {
                        if (message.data != null) {
                            if (message.data.list.size()>0){
                                mRecyclerview.setVisibility(View.VISIBLE);
                                mTvNoMessage.setVisibility(View.GONE);
                                // Every row is tagged attributeSecond before reaching the adapter.
                                for (int i=0;i<message.data.list.size();i++){
                                    message.data.list.get(i).type="attributeSecond";
                                }
                                // A refresh replaces the list, clears the no-more flag and points
                                // the next load at page 2. A load-more appends and advances the
                                // page, for example from 2 to 3.
                                if (isDown){
                                    mIsLoadingMore = false;
                                    mAdapter.resetList(message.data.list);
                                    if (isNoMoreUpData){
                                        isNoMoreUpData = false;
                                    }
                                    mPageIndex = 2;
                                }else {
                                    mIsLoadingMore = false;
                                    mAdapter.appendList(message.data.list);
                                    mPageIndex++;
                                }
                            }else {
                                // An empty refresh shows the no-data text; an empty load-more
                                // keeps the list, marks it finished and stops further scroll
                                // loads.
                                if (isDown){
                                    showMessageListNoDataView(R.string.message_no_second_info);
                                }else{
                                    mAdapter.setNoMoreData(true);
                                    isNoMoreUpData = true;
                                }
                            }
                        } else {
                            if(isDown){
                                showMessageListNoDataView(R.string.message_no_second_info);
                            }
                        }
                    }
                    // Error code "04" shows the server's message as a toast.
                    if ("04".equals(message.errorCode)){
                        ViewUtils.showToast(SecondLevelActivity.this,message.message,Toast.LENGTH_SHORT);
                    }
                } else {
                    // Without a parsed response, a connection failure and any other failure get
                    // different texts. A refresh shows that text in place of the list; a load-more
                    // keeps the list and shows a toast.
                    int errorId = error == HttpError.CONNECT?R.string.enter_detail_network_error : R.string.detail_load_failure;
                    if (isDown) {
                        showMessageListNoDataView(errorId);
                    } else {
                        ViewUtils.showToast(SecondLevelActivity.this, getResources().getString(errorId), Toast.LENGTH_SHORT);
                    }
                }
                // Runs for every outcome, so the spinner does not stay on after an answer.
                onComplete();
            }
        });
    }

    private void showMessageListNoDataView(int stringId) {
        mRecyclerview.setVisibility(View.GONE);
        mTvNoMessage.setVisibility(View.VISIBLE);
        mTvNoMessage.setText(getResources().getString(stringId));
    }

    public void onComplete() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Turns the spinner on from code; used by the first automatic refresh.
     */
    public void onRefresh() {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.measure(0, 0);
        }
    }
}
