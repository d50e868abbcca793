/*
 * Lists the user's medals and lets each one be switched on or off. initView sets the title, a
 * rules link and an adapter over the shared infos list. onRefresh, the refresh listener callback,
 * fetches all medals and replaces the contents of infos. The adapter reports a toggle through
 * onUpdateMedal, and updateMedal posts the flipped status, changing the local item only when the
 * server answers "1".
 */
package com.lansara.weitaomi.ui.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.MedalInfo;
import com.lansara.weitaomi.ui.adapter.MedalAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：我的勋章
 */

public class MedalActivity extends BaseAppActivity implements View.OnClickListener, MedalAdapter.MedalListener, OnRefreshListener {
    private SuperRefreshRecyclerView recyclerView;
    private View noData;
    private MedalAdapter mAdapter;
    private List<MedalInfo> infos;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.message_title)).setText("勋章");
        recyclerView = (SuperRefreshRecyclerView) findViewById(R.id.recyclerView);
        noData = findViewById(R.id.noData);
        setBottomListener();
        setAdapter();
    }


    /**
     * The footer button opens BannerWebViewActivity on the rules page URL looked up with the tag
     * "xunzhang". If the lookup throws, the trace is printed and the activity still starts without
     * the URL extra.
     */
    private void setBottomListener() {
        TextView mBottom = (TextView) findViewById(R.id.message_feedback);
        mBottom.setText("规则");
        mBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ss = new Intent();
                ss.setClass(MedalActivity.this, BannerWebViewActivity.class);
                try {
                    ss.putExtra("messageShowUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("xunzhang"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(ss);
            }
        });
    }

    private void setAdapter() {
        infos = new ArrayList<>();
        recyclerView.init(new LinearLayoutManager(this), this, null);
        // The adapter gets infos itself, so requestData refills this same list in place rather
        // than replacing it.
        mAdapter = new MedalAdapter(infos);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListeners() {
        noData.setOnClickListener(this);
        mAdapter.setOnMedalListener(this);
        // Loading more is off; the whole list comes from one request on each refresh.
        recyclerView.setLoadingMoreEnable(false);
        findViewById(R.id.message_back_pre).setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // The screen opens in the refreshing state; requestData runs only from onRefresh.
        recyclerView.setRefreshing(true);
    }


    /**
     * On success, ends the refresh, swaps the contents of infos for the result and shows noData
     * when it is empty; result.data must be non-null, since it is copied and its size read.
     */
    private void requestData() {
        HttpRequest.request("getMedal", 1, NET_TYPE.GET, this, new HttpCallBack<BaseResult<List<MedalInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<MedalInfo>> result) {
                setResult(RESULT_OK);
                recyclerView.setRefreshing(false);
                infos.clear();
                infos.addAll(result.data);
                mAdapter.notifyDataSetChanged();
                noData.setVisibility(result.data.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.noData:
                // Tapping the empty view retries, unless a refresh is already running.
                if (!recyclerView.isRefreshing()) recyclerView.setRefreshing(true);
        }

    }

    @Override
    public void onUpdateMedal(View view, int position) {
        updateMedal(position);
    }

    /**
     * Example: a medal with status "1" sends medalStatus "0" and its flag as medalType. If the
     * server returns data "1", the local status becomes "0" and only that row is redrawn. Any
     * status other than "1" is sent as "1". The status and position are captured when the request
     * is made, so the callback flips from that snapshot.
     */
    private void updateMedal(int positin) {
        String status = infos.get(positin).status;
        Map<String, String> map = new HashMap<>();
        map.put("medalStatus", status.equals("1") ? "0" : "1");
        map.put("medalType", "" + infos.get(positin).flag);

        HttpRequest.request("saveOrUpdateMedal",
                1, map, new LoadingDialog(this), NET_TYPE.POST, this, new HttpCallBack<BaseResult<String>>() {
                    @Override
                    public void onSucceed(BaseResult<String> result) {
                        synchronized (this) {
                            if (result.data.equals("1")) {
                                infos.get(positin).status = status.equals("1") ? "0" : "1";
                                mAdapter.notifyItemChanged(positin);
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    protected int setRes() {
        return R.layout.activity_medal;
    }
}
