/*
 * Shows one message type's messages as a paged list with pull-to-refresh and load-more, fetching
 * each page from the getMemberMessageList call. A refresh resets the page to 1 and replaces the
 * list. A load-more moves to the next page and appends. Both paths go through requestData and then
 * handleRequestData. The list infos is shared with MessageActiveAdapter, so handleRequestData
 * edits it in place and then notifies the wrapping AutoLoadMoreAdapter. initView must build
 * mAdapter before setListeners registers the load listener on it.
 */
package com.lansara.weitaomi.ui.message.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.MessageInfo;
import com.lansara.weitaomi.enumclass.LoadType;
import com.lansara.weitaomi.ui.adapter.MessageActiveAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveActivity extends BaseAppActivity implements View.OnClickListener, OnRefreshListener, AutoLoadMoreAdapter.OnLoadListener {

    /**
     * Page number sent as pageIndex. It starts at 1, onRefresh resets it to 1, and onLoadMore
     * increases it before each next-page request.
     */
    private int pagerIndex = 1;
    /**
     * Backing list handed to MessageActiveAdapter. It is cleared and refilled in place, never
     * replaced, so the adapter always sees the same instance.
     */
    private List<MessageInfo> infos;
    private String messageTypeId;
    private final int PAGER_SIZE = 20;
    private int firstIndex = 0;
    private int pageStep = 1;

    private SuperRefreshRecyclerView mXlv;
    private AutoLoadMoreAdapter mAdapter;
    private View noData;

    @Override
    protected int setRes() {
        return R.layout.activity_active;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        // Sent as messageTypeId in every list request.
        messageTypeId = getIntent().getStringExtra("messageId");
        mXlv = findViewById(R.id.mXlv);
        ((TextView) findViewById(R.id.centerTitle)).setText("活动");
        noData = findViewById(R.id.noData);

        initRecycle();
        setAdapter();
    }

    private void setAdapter() {
        infos = new ArrayList<>();
        MessageActiveAdapter adapter = new MessageActiveAdapter(infos);
        mAdapter = new AutoLoadMoreAdapter(ActiveActivity.this, adapter);
        mXlv.setAdapter(mAdapter);
    }

    private void initRecycle() {
        mXlv.init(new LinearLayoutManager(ActiveActivity.this), this, null);
        mXlv.setLoadingMoreEnable(false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(ActiveActivity.this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(ActiveActivity.this, R.drawable.message_zan_divider));
        mXlv.addItemDecoration(itemDecoration);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        noData.setOnClickListener(this);
        mAdapter.setOnLoadListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    protected void setData() {
        // Turns on the refresh indicator for the first load. Tapping the empty view makes the same
        // call.
        mXlv.setRefreshing(true);
    }

    private void requestData(final LoadType type) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("messageTypeId", messageTypeId);
            requestParams.put("pageIndex", pagerIndex);
            requestParams.put("pageSize", PAGER_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The LoadType is captured by the callback so success and failure can tell a refresh from
        // a page append.
        HttpRequest.request("getMemberMessageList", 1, requestParams, NET_TYPE.POST, ActiveActivity.this, new HttpCallBack<BaseResult<List<MessageInfo>>>() {


            @Override
            public void onSucceed(BaseResult<List<MessageInfo>> data) {
                // Reports RESULT_OK to the caller on any successful fetch, even an empty one.
                setResult(RESULT_OK);
                handleRequestData(data, type);
            }

            @Override
            public void onAllError() {
                super.onAllError();
                // On failure only the indicator matching the request is stopped, and the list is
                // left as it was.
                if (type == LoadType.R) {
                    mXlv.setRefreshing(false);
                } else {
                    mAdapter.finishLoading();
                }
            }
        });
    }

    private void handleRequestData(BaseResult<List<MessageInfo>> data, LoadType type) {
        // A refresh clears the old items and re-enables the load-more footer, since an earlier
        // short page may have disabled it or left it in the complete state.
        if (type == LoadType.R) {
            mXlv.setRefreshing(false);
            infos.clear();
            mAdapter.able();
            mAdapter.showLoadMore();
        } else {
            mAdapter.finishLoading();
        }
        if (data.data != null) {
            infos.addAll(data.data);
            // A short page means there is nothing more to load
            if (data.data.size() < PAGER_SIZE) {
                // With PAGER_SIZE 20, a page of 20 keeps load-more available. A page of 7 shows
                // the load-complete footer. A page of 0 disables the footer without a notify.
                if (data.data.size() == 0) {
                    mAdapter.disable();
                } else {
                    mAdapter.notifyDataSetChanged();
                    mAdapter.showLoadComplete();
                }
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
        // The empty view shows whenever the list ends up empty, including after a refresh whose
        // response had no data.
        noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the empty view hides it and starts a fresh refresh.
            case R.id.noData:
                noData.setVisibility(View.GONE);
                mXlv.setRefreshing(true);
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }


    @Override
    public void onRefresh() {
        pagerIndex = 1;
        requestData(LoadType.R);
    }

    @Override
    public void onRetry() {
        // Retry requests the current pagerIndex again as an append, without advancing it.
        requestData(LoadType.L);
    }

    @Override
    public void onLoadMore() {
        pagerIndex++;
        requestData(LoadType.L);
    }
}
