/*
 * Shows the member's task log as a paged list, with each entry placed under a date header drawn by
 * an item decoration. initView builds the title bar, the header decoration and an
 * AutoLoadMoreAdapter around WashRiceRecordAdapter. Refreshing requests page 1, and load-more
 * requests the page after pagerIndex. handleRequestData merges each response into the shared items
 * list, which both the adapter and the decoration read. It also decides from the page size whether
 * more pages can follow.
 */
package com.lansara.weitaomi.ui.center.activity.questbook;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.QuestLogItem;
import com.lansara.weitaomi.enumclass.LoadType;
import com.lansara.weitaomi.ui.adapter.WashRiceRecordAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.CenTimes;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;
import com.lansara.weitaomi.ui.widget.NormalDecoration;
import com.lansara.weitaomi.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WashRiceRecordActivity extends BaseAppActivity implements View.OnClickListener, OnRefreshListener, AutoLoadMoreAdapter.OnLoadListener {

    private SuperRefreshRecyclerView recyclerView;
    private View noData;
    /**
     * One list is handed to WashRiceRecordAdapter and read by the header decoration;
     * handleRequestData clears and appends to it instead of replacing it, so both keep seeing
     * current data.
     */
    private List<QuestLogItem> items;
    private AutoLoadMoreAdapter mAdapter;
    /**
     * Sent as pageSize and also used as the end-of-data test: a response with fewer than 20
     * entries is treated as the last page.
     */
    private final int pagerSize = 20;
    /**
     * 1-based number of the last page asked for by load-more; a successful refresh sets it back to
     * 1.
     */
    private int pagerIndex = 1;
    private int state = 0;
    private int loadState = 1;

    @Override
    protected int setRes() {
        return R.layout.activity_wash_rice_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView title = (TextView) findViewById(R.id.centerTitle);
        title.setText("我的淘米");
        noData = findViewById(R.id.noData);
        recyclerView = (SuperRefreshRecyclerView) findViewById(R.id.recyclerView);
        setbottonListener();
        initRecycle();
        setAdapter();
    }

    private void setAdapter() {
        items = new ArrayList<>();
        WashRiceRecordAdapter adapter = new WashRiceRecordAdapter(items);
        mAdapter = new AutoLoadMoreAdapter(this, adapter);
        recyclerView.setAdapter(mAdapter);
    }

    private void initRecycle() {
        //初始化recyclerView
        recyclerView.init(new LinearLayoutManager(this), this, null);
        NormalDecoration decoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int pos) {
                // Positions past the end of the data list, such as extra rows the wrapping adapter
                // may show, get null instead of an IndexOutOfBoundsException.
                if (items.size() <= pos) return null;
                return items.get(pos).date;
            }
        };
        decoration.setHeaderContentColor(Color.parseColor("#f4f9f4"));
        decoration.setTextColor(Color.parseColor("#58bd53"));
        // Text size and header height are given in dp and converted to pixels, so headers keep the
        // same look across screen densities.
        decoration.setTextSize(DisplayUtils.dp2px(this, 15));
        decoration.setHeaderHeight(DisplayUtils.dp2px(this, 43));
        recyclerView.addItemDecoration(decoration);
    }

    private void setbottonListener() {
        TextView viewById = (TextView) findViewById(R.id.tv_summit);
        viewById.setVisibility(View.VISIBLE);
        viewById.setText("规则");
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(WashRiceRecordActivity.this, BannerWebViewActivity.class);
                try {
                    // If building the rules URL throws, the web activity is still started, just
                    // without the "messageShowUrl" extra.
                    intent.putExtra("messageShowUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("mytaomi"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        findViewById(R.id.iv_back).setOnClickListener(this);
        // mAdapter is dereferenced here, so setAdapter must already have run in initView.
        mAdapter.setOnLoadListener(this);
        // Turns off the recycler's own load-more, so paging comes only through mAdapter's
        // OnLoadListener callbacks.
        recyclerView.setLoadingMoreEnable(false);
        noData.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // No request is made directly here; the first page is expected to arrive through onRefresh
        // once refreshing starts, as in the no-data click handler.
        recyclerView.setRefreshing(true);
    }

    private void requestData(final LoadType type) {
        Map<String, String> params = new HashMap<>();
        // A refresh always sends 1 whatever pagerIndex holds. A load-more sends pagerIndex, which
        // onLoadMore has already raised: after the first refresh it is 1, so the first load-more
        // sends 2.
        params.put("pageIndex", "" + (type == LoadType.R ? 1 : pagerIndex));
        params.put("pageSize", "" + pagerSize);
        params.put("type", "0");

        HttpRequest.request("getMemberTaskInfo", 1, params, NET_TYPE.GET, this, new HttpCallBack<BaseResult<BaseListEntity<QuestLogItem>>>() {
            @Override
            public void onSucceed(BaseResult<BaseListEntity<QuestLogItem>> result) {
                handleRequestData(result, type);
            }

            @Override
            public void onAllError() {
                super.onAllError();
                // On failure only the indicator that matches the request type is stopped; items
                // and pagerIndex are left as they were.
                if (type == LoadType.R) {
                    recyclerView.setRefreshing(false);
                } else {
                    mAdapter.finishLoading();
                }
            }
        });
    }

    private void handleRequestData(BaseResult<BaseListEntity<QuestLogItem>> base, LoadType type) {
        // The list is cleared and pagerIndex reset only once a refresh succeeds, so a failed
        // refresh keeps the old entries on screen. able() re-enables loading in case an earlier
        // empty result called disable().
        if (type == LoadType.R) {
            items.clear();
            pagerIndex = 1;
            recyclerView.setRefreshing(false);
            mAdapter.able();
            mAdapter.showLoadMore();
        } else {
            mAdapter.finishLoading();
        }
        // The loop expects both base.data and its list to be non-null.
        List<QuestLogItem> questLogItems = base.data.list;
        for (int i = 0; i < questLogItems.size(); i++) {
            QuestLogItem item = questLogItems.get(i);
            // Computes the header text from the entry's create time and the current time in
            // seconds (milliseconds / 1000).
            item.date = CenTimes.getDateTime(item.getCreateTime(), System.currentTimeMillis() / 1000);
            items.add(item);
        }
        // With 20 requested, a reply of 7 ends paging: showLoadComplete if the list has entries,
        // or disable() if it is still empty. A full reply of 20 only notifies, so load-more stays
        // active.
        if (questLogItems.size() < pagerSize) {
            if (items.size() > 0) {
                mAdapter.showLoadComplete();
            } else {
                mAdapter.disable();
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The empty view follows the merged list, not just the last reply.
        noData.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noData:
                // A tap on the empty view reloads only when no refresh is already running, so taps
                // cannot stack requests.
                if (!recyclerView.isRefreshing()) {
                    noData.setVisibility(View.GONE);
                    recyclerView.setRefreshing(true);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        requestData(LoadType.R);
    }

    @Override
    public void onRetry() {
        requestData(LoadType.L);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so that requestData sends the next page number; it is not
        // lowered if that request fails.
        pagerIndex++;
        requestData(LoadType.L);

    }
}
