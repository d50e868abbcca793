/*
 * Shows a paged list of SmallHubRuleInfo entries fetched with the allForbidden request, and loads
 * more as the user scrolls. setData builds the list and an AutoLoadMoreAdapter around
 * SmallHubRuleAdapter, then asks for page 1. onLoadMore and onRetry call requestData again. Its
 * callback appends rows, turns load-more off on a short or empty page, and toggles the empty view.
 * Header buttons open PunisherActivity, close the screen, or open a web page in
 * BannerWebViewActivity.
 */
package com.lansara.weitaomi.ui.mi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.SmallHubRuleInfo;
import com.lansara.weitaomi.ui.adapter.SmallHubRuleAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmallHutActivity extends BaseAppActivity implements View.OnClickListener, AutoLoadMoreAdapter.OnLoadListener {

    private RecyclerView mRecyclerView;
    /**
     * The same list object is handed to SmallHubRuleAdapter in setData, so appending here and then
     * notifying the wrapper adapter is how new rows reach the screen.
     */
    private List<SmallHubRuleInfo> smallHubRuleInfos;
    /**
     * One-based page number sent with each request; onLoadMore raises it before fetching, so the
     * first scroll to the end asks for page 2.
     */
    private int pageIndex = 1;
    /**
     * A response shorter than this marks the last page: 10 rows keep loading enabled, while 7 rows
     * are appended and then loading is disabled.
     */
    private final int pageSize = 10;
    private AutoLoadMoreAdapter mAdapter;
    private View noData;
    @Override
    protected int setRes() {
        return R.layout.activity_small_hut;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Vertical divider between rows, drawn with the app's own divider drawable instead of the
        // default one.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(SmallHutActivity.this,DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.mi_small_hub_divider));
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        findViewById(R.id.punisher).setOnClickListener(this);
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        findViewById(R.id.specification).setOnClickListener(this);
        ((TextView)findViewById(R.id.message_title)).setText("小黑屋");
        noData = findViewById(R.id.noData);
    }

    @Override
    protected void setData() {
        // Order matters: the list and adapter must exist before requestData, because its callback
        // appends to this list and calls the adapter.
        smallHubRuleInfos = new ArrayList<>();
        mAdapter = new AutoLoadMoreAdapter(this, new SmallHubRuleAdapter(smallHubRuleInfos));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadListener(this);
        requestData();
    }

    private void requestData() {
        Map<String,String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "10");
        HttpRequest.request("allForbidden", 1, params, NET_TYPE.GET,this ,
                new HttpCallBack<BaseResult<List<SmallHubRuleInfo>>>() {
                    @Override
                    public void onSucceed(BaseResult<List<SmallHubRuleInfo>> listBaseResult) {
                        mAdapter.finishLoading();
                        // Missing or empty data means there are no further pages; rows already
                        // loaded stay in place.
                        if(listBaseResult.data == null || listBaseResult.data.size() == 0){
                            mAdapter.disable();
                        }else{
                            smallHubRuleInfos.addAll(listBaseResult.data);
                            if (listBaseResult.data.size() < pageSize) {
                                mAdapter.notifyDataSetChanged();
                                mAdapter.disable();
                            } else {
                                // 不要忘记刷新adapter
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // The empty-state view shows only when no rows have been loaded across all
                        // pages.
                        noData.setVisibility(smallHubRuleInfos.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(ANError anError) {
                        super.onError(anError);
                        // Puts the footer into its error state; onRetry then asks for the same
                        // pageIndex again, because the page number is not rolled back.
                        mAdapter.showLoadError();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.punisher:
                startActivity(new Intent(this ,PunisherActivity.class));
                break;
            case  R.id.message_back_pre:
                finish();
                break;
            case R.id.specification:
                Intent intent = new Intent();
                intent.setClass(this, BannerWebViewActivity.class);
                try {
                    // If the URL lookup throws, the web activity still starts, just without this
                    // extra.
                    intent.putExtra("messageShowUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("topicgroupregulation"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRetry() {
        requestData();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        Log.e("pageIndex",pageIndex + "");
        requestData();
    }

}
