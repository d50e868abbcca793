/*
 * Shows the user's like history as a pull-to-refresh list that loads 20 records per page from
 * getMemberAgreeHisList. A refresh resets pageIndex to 1 and replaces the list, load-more
 * increments pageIndex and appends, and retry repeats the current page. The shared infos list
 * backs PraiseAdapter, which AutoLoadMoreAdapter wraps to draw the loading footer.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.AgreeHisInfo;
import com.lansara.weitaomi.ui.adapter.PraiseAdapter;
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
 * 我赞过的记录
 */
public class ZanHistoryActivity extends BaseAppActivity implements View.OnClickListener,
        OnRefreshListener, AutoLoadMoreAdapter.OnLoadListener{
    /**
     * Page to request next. It starts at 1 and is reset by onRefresh.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * L (0) marks load-more and retry requests, and S (1) marks refresh requests. requestData only
     * tests for 1.
     */
    private final int L = 0;
    private final int S = 1;
    private View noData;
    private SuperRefreshRecyclerView recyclerView;
    /**
     * Backing list shared with PraiseAdapter, so it is changed in place and only assigned in
     * initView.
     */
    private List<AgreeHisInfo> infos;
    private PraiseAdapter adapter;
    private AutoLoadMoreAdapter mAdapter;
    @Override
    protected void initView(Bundle savedInstanceState) {
        infos=new ArrayList<>();
        ((TextView) findViewById(R.id.message_title)).setText("我赞过的");
        noData = findViewById(R.id.noData);
        recyclerView = (SuperRefreshRecyclerView) findViewById(R.id.recyclerView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.message_zan_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.init(new LinearLayoutManager(this), this, null);
        adapter=new PraiseAdapter(infos);
        mAdapter = new AutoLoadMoreAdapter(this, adapter);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        noData.setOnClickListener(this);
        // The recycler's own load-more stays off. Paging is driven by mAdapter's OnLoadListener
        // instead.
        recyclerView.setLoadingMoreEnable(false);
        mAdapter.setOnLoadListener(this);
    }

    @Override
    protected void setData() {
        // Opens the list in the refreshing state for the first page.
        recyclerView.setRefreshing(true);
    }

    private void requestData(final int type){
        Map<String,String> params=new HashMap<>();
        params.put("pageSize",pageSize+"");
        params.put("pageIndex",pageIndex+"");

        HttpRequest.request("getMemberAgreeHisList",1, params, NET_TYPE.GET, this, new HttpCallBack<BaseResult<List<AgreeHisInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<AgreeHisInfo>> result) {
                mAdapter.finishLoading();
                // A refresh clears old rows only on success, so a failed refresh keeps the current
                // list.
                if(type==1){
                    recyclerView.setRefreshing(false);
                    infos.clear();
                    mAdapter.able();
                    mAdapter.showLoadMore();
                }
                infos.addAll(result.data);

                // A page shorter than pageSize is the last one. For example, 7 rows out of 20 ends
                // paging: the footer shows completion, or is disabled when the list is empty.
                if(pageSize>result.data.size()){
                    if(infos.size()<=0)
                        mAdapter.disable();
                    else
                        mAdapter.showLoadComplete();
                }else
                    mAdapter.notifyDataSetChanged();

                noData.setVisibility(infos.size()==0?View.VISIBLE:View.GONE);
            }

            @Override
            public void onAllError() {
                super.onAllError();
                if(type==1)
                    recyclerView.setRefreshing(false);
                else
                    mAdapter.finishLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noData:
                // Ignored while a refresh is running, so repeated taps do not start another
                // request.
                if (!recyclerView.isRefreshing()) {
                    noData.setVisibility(View.GONE);
                    recyclerView.setRefreshing(true);
                }
                break;
            case R.id.message_back_pre:
                finish();
                break;
        }
    }



    @Override
    protected int setRes() {
        return R.layout.activity_zan_history;
    }

    @Override
    public void onRefresh() {
        pageIndex=1;
        requestData(S);
    }

    @Override
    public void onRetry() {
        requestData(L);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        requestData(L);
    }
}
