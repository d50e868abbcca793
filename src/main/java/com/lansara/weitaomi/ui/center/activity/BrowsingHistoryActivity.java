/*
 * Shows the member's reading history as a paged, pull-to-refresh list, opens the matching detail
 * screen when an entry is tapped, and can clear the whole history after a confirmation. Data
 * requests are made from the listener callbacks (onRefresh, onLoadMore, onRetry) rather than from
 * setData, and all of them go through requestData. That method either replaces or extends the
 * shared infos list, which the wrapped CenterCollectAdapter renders. Clearing posts a delete
 * request and, on success, empties the same list and shows the empty view.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.CollectInfo;
import com.lansara.weitaomi.ui.adapter.CenterCollectAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.ShowNewsDialogFragment;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;
import com.lansara.weitaomi.ui.home.activity.NewsInterfaceActivity;
import com.lansara.weitaomi.ui.home.activity.NewsVideoInterfaceActivity;
import com.lansara.weitaomi.ui.mi.activity.MiPostDetailsActivity;
import com.lansara.weitaomi.ui.mi.activity.RiceBallDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowsingHistoryActivity extends BaseAppActivity implements View.OnClickListener, OnRefreshListener, AutoLoadMoreAdapter.OnLoadListener, CenterCollectAdapter.CenterCollectListener {

    private SuperRefreshRecyclerView recyclerView;
    private AutoLoadMoreAdapter mAdapter;
    private TextView rightBtn;
    private View noData;

    /**
     * One-based page number; it is reset to 1 by a successful refresh or clear and is incremented
     * before each load-more request.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;

    /**
     * Only equality with refreshType is ever tested, so any other value passed to requestData
     * means "append the next page".
     */
    private int loadMoreType = 0;
    private int refreshType = 1;

    /**
     * This is the same list instance handed to CenterCollectAdapter, so adding to or clearing it
     * here changes what the list shows; it must exist before the adapter is built in initView.
     */
    private List<CollectInfo> infos;

    @Override
    protected int setRes() {

        return R.layout.activity_browsing_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        infos = new ArrayList<>();
        ((TextView)findViewById(R.id.message_title)).setText("浏览历史");
        rightBtn = (TextView) findViewById(R.id.message_feedback);
        rightBtn.setText("清空");
        noData = findViewById(R.id.noData);
        recyclerView = (SuperRefreshRecyclerView) findViewById(R.id.recyclerView);
        // The activity itself is passed as the listener, which is how onRefresh gets called.
        recyclerView.init(new LinearLayoutManager(this), this, null);
        CenterCollectAdapter adapter = new CenterCollectAdapter(infos, Glide.with(this));
        adapter.setOnCollectListener(this);
        // The item adapter is wrapped so a load-more footer can be shown; data-change
        // notifications go to mAdapter, not to the inner adapter.
        mAdapter = new AutoLoadMoreAdapter(this, adapter);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        noData.setOnClickListener(this);
        // The recycler's own load-more is switched off, and paging is handled through mAdapter's
        // OnLoadListener instead.
        recyclerView.setLoadingMoreEnable(false);
        mAdapter.setOnLoadListener(this);
    }

    @Override
    protected void setData() {
        recyclerView.setRefreshing(true);
    }


    private void requestData(final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("isCollection", "0");
        // A refresh always asks for page 1 whatever pageIndex holds. A load-more sends pageIndex,
        // which onLoadMore has already advanced; for example, after the first page it goes from 1
        // to 2.
        params.put("pageIndex", (type == refreshType ? 1 : pageIndex) + "");
        params.put("pageSize", pageSize + "");
        HttpRequest.request("getMemberReadHistory", 1, params, NET_TYPE.GET, this, new HttpCallBack<BaseResult<List<CollectInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<CollectInfo>> test) {

                // The old entries are cleared only once the response arrives, so they stay visible
                // while a refresh request is in flight.
                if (type == refreshType) {
                    recyclerView.setRefreshing(false);
                    mAdapter.able();
                    mAdapter.showLoadMore();
                    infos.clear();
                    pageIndex = 1;
                } else {
                    mAdapter.finishLoading();
                }
                // Topics become type 1 or 2 depending on whether image_url is non-empty. Other
                // entries test tag2 for "img" before "video", so a tag2 containing both becomes
                // type 4.
                for (CollectInfo info : test.data) {
                    if (info.tag.equals("topic")) {
                        if (info.image_url != null && !info.image_url.equals("")) {
                            info.type = 1; // 帖子 1图
                        } else {
                            info.type = 2; // 帖子 无图
                        }
                    } else {
                        if(info.tag2.contains("img")){
                            info.type = 4; //新闻 图集
                        }else if(info.tag2.contains("video")){
                            info.type = 0; //新闻 视频
                        }else{
                            info.type = 3; //新闻 单图
                        }
                    }
                    infos.add(info);
                }
                // A short page means the end has been reached. For example, 7 results out of a
                // pageSize of 20 shows the "complete" footer, or disables the footer if the list
                // is still empty; a full 20 leaves load-more available.
                if (test.data.size() < pageSize) {
                    if (infos.size() == 0) {
                        mAdapter.disable();
                    } else {
                        mAdapter.showLoadComplete();
                    }
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAllError() {
                super.onAllError();
                // A failed refresh keeps whatever is already listed and shows the empty view only
                // if nothing is loaded. A failed load-more just stops the footer's loading state,
                // and pageIndex is not stepped back.
                if (type == refreshType) {
                    recyclerView.setRefreshing(false);
                    noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    mAdapter.finishLoading();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            // The history is only cleared if the user confirms in the dialog; requestEmpty is
            // called from the dialog's callback.
            case R.id.message_feedback: {
                ShowNewsDialogFragment dialogFragmenta = ShowNewsDialogFragment.newInstance(
                        "您确定要清空浏览记录?",
                        "再想想", "确定");
                dialogFragmenta.setShowNewsDialogListener(new ShowNewsDialogFragment.ShowNewsDialogListener() {
                    @Override
                    public void onShowNewsDialogListener() {
                        try {
                            requestEmpty();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialogFragmenta.show(getSupportFragmentManager(), "dialogFragment");

                break;
            }
            case R.id.noData:
                // Tapping the empty view starts a refresh only when one is not already running,
                // which avoids overlapping requests.
                if (!recyclerView.isRefreshing()) {
                    noData.setVisibility(View.GONE);
                    recyclerView.setRefreshing(true);
                }
                break;
        }
    }

    /**
     * Unlike the list request, this one sends its parameters as a JSON body over POST; it uses the
     * same isCollection value as requestData.
     */
    private void requestEmpty() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("deleteType", "0");
        params.put("isCollection", "0");
        HttpRequest.request("deleteReadHistory", 1, params, NET_TYPE.POST, this, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> test) {
                // The local state is reset only in the success callback, so a failed delete leaves
                // the list as it was.
                infos.clear();
                pageIndex = 1;
                mAdapter.disable();
                mAdapter.notifyDataSetChanged();
                noData.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onRetry() {
        // pageIndex is left unchanged here, so the page that failed is requested again.
        requestData(loadMoreType);
    }

    @Override
    public void onLoadMore() {
        // The index is advanced before the request, and onAllError does not undo it.
        pageIndex++;
        requestData(loadMoreType);
    }

    @Override
    public void onRefresh() {
        requestData(refreshType);
    }

    @Override
    public void onSkip(View view, int position) {
        // The position is used directly as an index into infos, which relies on the wrapper's item
        // positions matching the list order.
        CollectInfo info = infos.get(position);
        Intent intent = new Intent();
        if (info.tag.equals("topic")) {
            intent.setClass(this, MiPostDetailsActivity.class);
            intent.putExtra("key_itemId", info.group_id);
            startActivity(intent);
        } else {
            // News entries choose their screen by HandleActionUtil.isVideo on group_id, not by the
            // type assigned in requestData. The video screen reads the id from the extra "id",
            // while the other two screens use "key_itemId".
            if(HandleActionUtil.isVideo(info.group_id)){
                intent.setClass(this, NewsVideoInterfaceActivity.class);
                intent.putExtra("id", info.group_id);
                startActivity(intent);
            }else {
                intent.setClass(this, NewsInterfaceActivity.class);
                intent.putExtra("key_itemId", info.group_id);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDelete(View view, int position) {
    }

    @Override
    public void onRiceDetails(View view, int position) {
        Intent intent = new Intent(this, RiceBallDetailsActivity.class);
        // The related detail screen is keyed by the entry's tag id, not by its group_id.
        intent.putExtra(RiceBallDetailsActivity.KEY_ID, infos.get(position).getTagId());
        startActivity(intent);
    }
}
