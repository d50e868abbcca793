/*
 * Lists the topic groups in one category, with pull-to-refresh, load-more paging, subscribe and
 * unsubscribe toggles, and a link to a details screen. The category id and title come from the
 * intent; title() also stores the id, so it must run before any request. requestData serves both
 * refresh and load-more, and the type argument decides whether to clear the list and reset paging.
 * Tapping an item opens RiceBallDetailsActivity for a result and remembers the tapped position,
 * and onActivityResult writes any returned subscription state back into that row.
 * onItemAttentionClick subscribes right away but asks for confirmation before unsubscribing, and
 * handleAttention sends the request and flips the local flag.
 */
package com.lansara.weitaomi.ui.mi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.RiceBallAttentionInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.ShowNewsDialogFragment;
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
 * 饭团分类
 */
public class RiceBallCategoryActivity extends BaseAppActivity implements View.OnClickListener, AutoLoadMoreAdapter.OnLoadListener, OnRefreshListener,
        RiceBallCategoryAdapter.RiceBallCategoryInnerListener {

    /**
     * Extra keys start with the class's simple name, so launchers must use these constants.
     */
    public static final String KEY_TITLE = RiceBallCategoryActivity.class.getSimpleName() + "title";
    public static final String KEY_ID = RiceBallCategoryActivity.class.getSimpleName() + "id";

    private TextView mTitle;


    private AutoLoadMoreAdapter mAdapter;
    private SuperRefreshRecyclerView recyclerView;
    private List<RiceBallAttentionInfo> innerInfos;

    private View noData;

    private final int pageSize = 20;
    private int pageIndex = 1;

    /**
     * Request type codes: REFRESH always asks for page 1 and replaces the list, and LOAD_MORE asks
     * for pageIndex and appends.
     */
    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 1;

    //点击的分类
    private long id;

    // 在中转的过程中点击的饭团的postion
    private int mClickPosition = -1;

    @Override
    protected int setRes() {
        return R.layout.activity_rice_ball_category;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mTitle = (TextView) findViewById(R.id.message_title);

        // title() also stores the category id as a side effect, so it must stay ahead of any
        // requestData call.
        mTitle.setText(title());

        recyclerView = (SuperRefreshRecyclerView) findViewById(R.id.recyclerView);

        recyclerView.init(new LinearLayoutManager(this), this, null);

        noData = findViewById(R.id.noData);
        innerInfos = new ArrayList<>();

        RiceBallCategoryAdapter adapter = new RiceBallCategoryAdapter(innerInfos, Glide.with(this));
        adapter.setOnItemClick(this);

        mAdapter = new AutoLoadMoreAdapter(this, adapter);

        recyclerView.setAdapter(mAdapter);

        setListeners();
    }

    /**
     * 设置点击的分类
     */
    private String title() {
        // getLongExtra returns 0 when the id is missing, and that 0 is then sent as categoryId.
        id = getIntent().getLongExtra(KEY_ID, 0);
        return getIntent().getStringExtra(KEY_TITLE);
    }

    @Override
    protected void setListeners() {

        findViewById(R.id.message_back_pre).setOnClickListener(this);

        noData.setOnClickListener(this);
        //设置当前不能开启加载更多
        recyclerView.setLoadingMoreEnable(false);
        mAdapter.setOnLoadListener(this);
    }

    @Override
    protected void setData() {
        //设置进来开启刷新
        recyclerView.setRefreshing(true);
    }

    /**
     * 请求网络数据
     */
    private void requestData(final int type) {

        Map<String, String> params = new HashMap<>();
        params.put("categoryId", "" + id);
        params.put("type", "3");
        // A refresh always asks for page 1 whatever pageIndex holds. For example, after three
        // pages pageIndex is 3 and a refresh sends 1, and only a successful refresh sets pageIndex
        // back to 1.
        params.put("pageIndex", (type == REFRESH ? 1 : pageIndex) + "");
        params.put("pageSize", pageSize + "");

        Log.e("分类参数", params.toString());

        HttpRequest.request("getWithtopicGroup", 1, params, NET_TYPE.GET,
                RiceBallCategoryActivity.this, new HttpCallBack<BaseResult<List<RiceBallAttentionInfo>>>() {
                    @Override
                    public void onSucceed(BaseResult<List<RiceBallAttentionInfo>> result) {

                        // finishLoading runs for both types, so the load-more footer never stays
                        // stuck after any successful response.
                        mAdapter.finishLoading();

                        if (type == REFRESH) {

                            // Clearing and resetting happen only on success, so a failed refresh
                            // leaves the old items and paging in place.
                            innerInfos.clear();
                            pageIndex = 1;
                            recyclerView.setRefreshing(false);
                            //如果是刷新需要重置加载
                            mAdapter.able();
                            mAdapter.showLoadMore();
                        }

                        if (result.data.size() > 0) {
                            innerInfos.addAll(result.data);
                        }

                        // With pageSize 20, a page of 20 keeps load-more open, a short page marks
                        // it complete, and an empty result with no earlier items disables it.
                        if (result.data.size() < pageSize) {
                            if (innerInfos.size() == 0) {
                                mAdapter.disable();
                            } else {
                                mAdapter.notifyDataSetChanged();
                                mAdapter.showLoadComplete();
                            }
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        noData.setVisibility(innerInfos.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onAllError() {
                        super.onAllError();
                        // Only the indicator for the request that failed is stopped: the refresh
                        // spinner, or the load-more footer.
                        if (type == REFRESH) {
                            recyclerView.setRefreshing(false);
                        } else {
                            mAdapter.finishLoading();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noData:
                //如果当前没有在刷新那么可以开启刷新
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

    /**
     * 重试
     */
    @Override
    public void onRetry() {
        // Retry sends a load-more request for the current pageIndex without raising it, so the
        // page that failed is asked for again.
        requestData(LOAD_MORE);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Raised before the request and not lowered on failure, which is why onRetry does not
        // raise it again.
        pageIndex++;
        requestData(LOAD_MORE);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        requestData(REFRESH);
    }

    @Override
    public void onItemClick(View view, int position) {
        // 记录下当前的itemPosition
        Intent intent = new Intent(this, RiceBallDetailsActivity.class);
        intent.putExtra(RiceBallDetailsActivity.KEY_ID, innerInfos.get(position).id);
        startActivityForResult(intent, AppVariable.ACTION_RICE_BALL_DETAILS_ACTIVITY);
        // The position is stored so onActivityResult can update this row when the details screen
        // returns a subscription state.
        mClickPosition = position;
    }

    @Override
    public void onItemAttentionClick(View view, final int position) {

        final RiceBallAttentionInfo info = innerInfos.get(position);
        // A non-zero concern means the group is subscribed, so unsubscribing needs confirmation; a
        // zero value subscribes at once through "saveMemberTopicGroup".
        if (info.concern != 0) {


            // The dialog is looked up by its tag, so a second tap while it is showing opens no
            // second dialog and does nothing.
            ShowNewsDialogFragment fragment = (ShowNewsDialogFragment) getSupportFragmentManager().findFragmentByTag("showNewsDialogFragment");

            if (fragment == null) {
                fragment = ShowNewsDialogFragment.newInstance("您确定要取消订阅吗?", "再想想", "确定");
                fragment.setShowNewsDialogListener(new ShowNewsDialogFragment.ShowNewsDialogListener() {
                    @Override
                    public void onShowNewsDialogListener() {
                        // The tag is chosen from info.concern when the user confirms, so it
                        // reflects the flag's value at that moment.
                        handleAttention(info.id, info.concern == 0 ? "saveMemberTopicGroup" : "updateMemberTopicGroup", position);
                    }
                });
                fragment.show(getSupportFragmentManager(), "showNewsDialogFragment");
            }
        } else {
            handleAttention(info.id, info.concern == 0 ? "saveMemberTopicGroup" : "updateMemberTopicGroup", position);
        }
    }

    /**
     * 订阅
     */
    private void handleAttention(long groupId, final String tag, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId + "");

        HttpRequest.request(tag, 1, params, NET_TYPE.POST, RiceBallCategoryActivity.this, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> result) {
                // The local flag changes only when the server returns 1: "saveMemberTopicGroup"
                // sets concern to 1, and any other tag sets it to 0.
                if (result.data == 1) {
                    switch (tag) {
                        case "saveMemberTopicGroup":
                            innerInfos.get(position).concern = 1;
                            break;
                        default:
                            innerInfos.get(position).concern = 0;
                            break;
                    }
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppVariable.ACTION_RICE_BALL_DETAILS_ACTIVITY:
                    // 数据返回成功
                    if (data != null && mClickPosition != -1 && data.getIntExtra(RiceBallDetailsActivity.KEY_RESULT_ATTENTION_STATE, -1) != -1) {
                        //说明需要更改订阅状态
                        innerInfos.get(mClickPosition).concern = data.getIntExtra(RiceBallDetailsActivity.KEY_RESULT_ATTENTION_STATE, -1);
                        mAdapter.notifyItemChanged(mClickPosition);
                    }
                    break;
            }
        }
    }
}
