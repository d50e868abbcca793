/*
 * Lists the topics the user has blocked, in a pull-to-refresh list with loading more turned off.
 * BaseAppActivity calls the overridden initView, setListeners, setRes and setData. setData and
 * onWindowRefresh only switch the refresh indicator on. Data is fetched when the list calls
 * onRefresh, which runs requestData: a GET request whose result replaces the adapter's contents.
 */
package com.lansara.weitaomi.ui.center.activity.setting;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.ShieldInfo;
import com.lansara.weitaomi.port.Refurbish;
import com.lansara.weitaomi.ui.adapter.ShieldAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShieldActivity extends BaseAppActivity implements View.OnClickListener, OnRefreshListener, Refurbish {
    private SuperRefreshRecyclerView recyclerView;

    private ShieldAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced, and the adapter is notified after each change.
     */
    private List<ShieldInfo> infos;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.centerTitle)).setText("屏蔽的话题");
        recyclerView = (SuperRefreshRecyclerView) findViewById(R.id.recyclerView);
        // This activity is the refresh listener; the third argument is left null.
        recyclerView.init(new LinearLayoutManager(this), this, null);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.message_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        setAdapter();
    }

    private void setAdapter() {
        infos = new ArrayList<>();
        adapter = new ShieldAdapter(infos);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void setListeners() {
        super.setListeners();
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Loading more is off, so each refresh reloads the whole list.
        recyclerView.setLoadingMoreEnable(false);
        recyclerView.setRefreshEnabled(true);
    }

    @Override
    protected int setRes() {
        return R.layout.activity_shield;
    }

    @Override
    protected void setData() {
        // Only turns the refresh indicator on; the entries are fetched in onRefresh.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    private void requestData() {
        HttpRequest.request("getForbiddenGroup", 1, NET_TYPE.GET, this, new HttpCallBack<BaseResult<List<ShieldInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<ShieldInfo>> result) {
                // On success the indicator stops and the old entries are removed before the new
                // ones are added; a null data field leaves the list empty.
                recyclerView.setRefreshing(false);
                infos.clear();
                if (result.data != null)
                    infos.addAll(result.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAllError() {
                // On any error the indicator stops and the previous entries stay in the list.
                super.onAllError();
                recyclerView.setRefreshing(false);
            }
        });
    }


    @Override
    public void onWindowRefresh() {
        // Reuses the same path as setData, showing the refresh indicator so the list refreshes.
        recyclerView.setRefreshing(true);
    }
}
