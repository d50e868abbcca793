/*
 * Lists login accounts fetched from getFakeMemberWithUuid and switches the app to the one tapped.
 * The adapter and the request callback share logininfos: each successful refresh clears and
 * refills it, then notifies the adapter. Tapping a row stores that entry as the debug user,
 * reinitialises app data from it, reports the sign-in to Umeng analytics and closes the screen.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.AppLoginInfo;
import com.lansara.weitaomi.ui.adapter.SwitcherLoginAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.config.NewsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SwitcherActivity extends BaseAppActivity implements OnRefreshListener, SwitcherLoginAdapter.SwitcherLoginListener, View.OnClickListener {
    private SuperRefreshRecyclerView recyclerView;
    private List<AppLoginInfo> logininfos;
    private SwitcherLoginAdapter adapter;


    @Override
    protected int setRes() {
        return R.layout.activity_switcher;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView title = (TextView) findViewById(R.id.message_title);
        title.setText("用户切换");
        recyclerView = (SuperRefreshRecyclerView) findViewById(R.id.recyclerView);
        initRecyclerView();
    }

    /**
     * Only pull-to-refresh is used: null is passed as the load-more listener and load-more is
     * turned off, so onRefresh is the only caller of requestData. The adapter is built over
     * logininfos itself, so changes to that list appear after notifyDataSetChanged.
     */
    private void initRecyclerView() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.mi_post_details_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.init(new LinearLayoutManager(this), this, null);
        recyclerView.setLoadingMoreEnable(false);
        logininfos = new ArrayList<>();
        adapter = new SwitcherLoginAdapter(Glide.with(this), logininfos);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        adapter.setSwitcherLoginListener(this);
        findViewById(R.id.message_back_pre).setOnClickListener(this);
    }


    @Override
    protected void setData() {
        // Turns the refresh indicator on as the screen's data step; the fetch itself runs in
        // onRefresh.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    private void requestData() {
        HttpRequest.request("getFakeMemberWithUuid", 1, NET_TYPE.GET, SwitcherActivity.this, new HttpCallBack<BaseResult<List<AppLoginInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<AppLoginInfo>> baseResult) {
                // Old entries are dropped before the new ones are added, so a successful refresh
                // replaces the rows rather than appending to them.
                logininfos.clear();
                recyclerView.setRefreshing(false);
                logininfos.addAll(baseResult.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAllError() {
                super.onAllError();
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onSwitcherLogin(int position) {
        AppLoginInfo info = logininfos.get(position);
        NewsConfig.setDebugUser(this, JsonUtils.toJson(info));
        SharedPreferencesUtil.initAppData(info, SwitcherActivity.this);
        MobclickAgent.onProfileSignIn(UserModel.NEW_ID);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return from the ACTION_NATION_LOGIN request restarts the refresh so the list
        // is fetched again. Other request codes and non-OK results do nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppVariable.ACTION_NATION_LOGIN: {
                    recyclerView.setRefreshing(true);
                }
            }
        }
    }
}
