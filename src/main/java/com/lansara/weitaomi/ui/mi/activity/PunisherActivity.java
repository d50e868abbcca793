/*
 * Shows the current user's list of penalties from "myFobidden", with pull-to-refresh and load-more
 * paging. initView sets up the header, the divider and the refresh view. setData builds the
 * adapter chain and puts the list into the refreshing state. onRefresh resets the page to 1 and
 * onLoadMore moves it forward; both go through requestData, and the type argument tells the
 * success callback whether to replace the list or append to it. The noData view shows when the
 * list is empty, and tapping it starts a new refresh.
 */
package com.lansara.weitaomi.ui.mi.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.PunisherInfo;
import com.lansara.weitaomi.ui.adapter.PunisherInfoAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处罚列表
 */
public class PunisherActivity extends BaseAppActivity implements View.OnClickListener, AutoLoadMoreAdapter.OnLoadListener, OnRefreshListener {


    private SuperRefreshRecyclerView mRecyclerView;

    private List<PunisherInfo> punisherInfos;
    private PunisherInfoAdapter adapter;

    /**
     * Reset to 1 on refresh and raised before each load-more request; it is not lowered on
     * failure, so onRetry asks for the raised page again.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    private AutoLoadMoreAdapter mAdapter;

    /**
     * These two type codes are passed to requestData and compared in its success callback; 0 means
     * append a page, 1 means replace the list.
     */
    private int loadMoreType = 0;
    private int refreshType = 1;

    private View noData;

    @Override
    protected int setRes() {
        return R.layout.activity_punisher;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        findViewById(R.id.message_back_pre).setOnClickListener(this);
        ((TextView)findViewById(R.id.message_title)).setText("我的处罚");

        mRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.recyclerView);
        noData = findViewById(R.id.noData);
        noData.setOnClickListener(this);


        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.mi_small_hub_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // This activity is passed as the refresh listener, so pulling down calls onRefresh.
        mRecyclerView.init(new LinearLayoutManager(this), this, null);
    }

    @Override
    protected void setData() {

        punisherInfos = new ArrayList<>();

        adapter = new PunisherInfoAdapter(punisherInfos);
        mAdapter = new AutoLoadMoreAdapter(this, adapter);
        mRecyclerView.setAdapter(mAdapter);
        // The wrapper adapter calls back onLoadMore and onRetry on this activity. Load-more starts
        // switched off, and setRefreshing(true) puts the screen in its refreshing state from the
        // start.
        mAdapter.setOnLoadListener(this);

        //设置当前不能开启加载更多
        mRecyclerView.setLoadingMoreEnable(false);
        //设置进来开启刷新
        mRecyclerView.setRefreshing(true);

    }

    private void requestData(final int type) {

        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");

        HttpRequest.request("myFobidden", 1, params, NET_TYPE.GET, PunisherActivity.this,
                new HttpCallBack<BaseResult<List<PunisherInfo>>>() {
                    @Override
                    public void onSucceed(BaseResult<List<PunisherInfo>> result) {
                        // The list is cleared only when a refresh succeeds, so old items stay on
                        // screen if a refresh fails.
                        if (type == refreshType) {
                            //如果是刷新则结束刷新状态
                            mRecyclerView.setRefreshing(false);
                            //如果是刷新需要重置加载
                            mAdapter.able();
                            // able and showLoadMore re-arm the footer, which an earlier short or
                            // empty page may have disabled or marked complete.
                            mAdapter.showLoadMore();
                            //设置个空
                            punisherInfos.clear();
                        } else {
                            mAdapter.finishLoading();
                        }

                        if (result.data.size() > 0) {
                            punisherInfos.addAll(result.data);
                        }
                        // For example, a refresh returning 0 items disables the footer and shows
                        // noData, 7 items shows them with load-complete, and 20 items leaves
                        // load-more available.
                        if (result.data.size() < pageSize) {
                            if (punisherInfos.size() == 0) {
                                mAdapter.disable();
                            } else {
                                mAdapter.notifyDataSetChanged();
                                mAdapter.showLoadComplete();
                            }
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Visibility depends on the whole accumulated list, not just this page, so
                        // an empty later page keeps earlier items showing.
                        noData.setVisibility(punisherInfos.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onAllError() {
                        super.onAllError();
                        // Both indicators are stopped whatever the request type, so neither stays
                        // spinning after a failure.
                        mRecyclerView.setRefreshing(false);
                        mAdapter.finishLoading();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noData:
                    //如果当前没有在刷新那么可以开启刷新
                    if (!mRecyclerView.isRefreshing()) {
                        noData.setVisibility(View.GONE);
                        mRecyclerView.setRefreshing(true);
                    }
                break;
            case R.id.message_back_pre:
                finish();
                break;
        }
    }

    @Override
    public void onRetry() {
        // The current pageIndex is reused without raising it, so the page that failed is requested
        // again.
        requestData(loadMoreType);
    }

    @Override
    public void onLoadMore() {
        //加载页数自增
        pageIndex++;
        requestData(loadMoreType);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestData(refreshType);
    }
}
