/*
 * Shows a paged list of member messages for the type id passed in the "messageId" extra, titled
 * "师徒" when that id is "5" and "通知" otherwise. setData starts a pull-down refresh; onRefresh
 * resets to page 1 and onLoadMore advances the page, and both go through requestData, whose reply
 * handleRequestData merges into the shared infos list behind the wrapped adapter. A page shorter
 * than PAGER_SIZE ends loading, and an empty list shows the noData view, which can be tapped to
 * refresh again. Item taps open a native screen or a web page from the message's decorate
 * settings, and delete asks the server to remove messages whose group equals UserModel.NEW_ID.
 */
package com.lansara.weitaomi.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.MessageInfo;
import com.lansara.weitaomi.enumclass.LoadType;
import com.lansara.weitaomi.ui.adapter.MessageInformAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.widget.ItemRemoveRecyclerView;
import com.lansara.weitaomi.ui.widget.RefreshRemoveItemRecyclerView;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *     desc   :消息->通知
 */

public class InformActivity extends BaseAppActivity implements View.OnClickListener,
        ItemRemoveRecyclerView.OnItemClickListener, OnRefreshListener, AutoLoadMoreAdapter.OnLoadListener {

    private RefreshRemoveItemRecyclerView recyclerView;
    private AutoLoadMoreAdapter mAdapter;
    /**
     * Backing list handed to MessageInformAdapter in setAdapter; handleRequestData and
     * requestDelete change it in place and then notify mAdapter, so it must not be replaced by a
     * new list.
     */
    private List<MessageInfo> infos;
    private View noData;

    /**
     * One-based page number sent as pageIndex: onRefresh sets it to 1, onLoadMore adds 1, and
     * onRetry resends the current value.
     */
    private int pagerIndex = 1;
    /**
     * Sent as pageSize; a reply with fewer rows than this is taken as the last page.
     */
    private final int PAGER_SIZE = 20;

    /**
     * 当前的通知类型
     */
    private String messageTypeId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The type id chooses the title here and is sent with every list request.
        messageTypeId=getIntent().getStringExtra("messageId");
        if (messageTypeId.equals("5")){
            TextView title = (TextView) findViewById(R.id.centerTitle);
            title.setText("师徒");
        }else {
            TextView title = (TextView) findViewById(R.id.centerTitle);
            title.setText("通知");
        }

        recyclerView = (RefreshRemoveItemRecyclerView) findViewById(R.id.mXlv);
        noData = findViewById(R.id.noData);
        initRecycle();
        setAdapter();
    }

    private void setAdapter() {
        infos = new ArrayList<>();
        MessageInformAdapter adapter = new MessageInformAdapter(infos);
        // The wrapper receives every notify and load-more state call; the inner adapter only sees
        // the shared infos list.
        mAdapter = new AutoLoadMoreAdapter(this, adapter);
        recyclerView.setAdapter(mAdapter);
    }

    private void initRecycle() {
        //添加分隔线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.message_zan_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.init(new LinearLayoutManager(this), this, null);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        findViewById(R.id.iv_back).setOnClickListener(this);
        noData.setOnClickListener(this);

        // Paging runs through mAdapter's OnLoadListener, which calls onLoadMore and onRetry,
        // rather than through the refresh view.
        recyclerView.setLoadingMoreEnable(false);
        // mAdapter is created in setAdapter, so this needs initView to have run first.
        mAdapter.setOnLoadListener(this);

        recyclerView.getRecyclerView().setOnItemClickListener(this);
    }

    /**
     * Only the refresh state is set here; rows arrive later through onRefresh, requestData and
     * handleRequestData.
     */
    @Override
    protected void setData() {
        //主动触发下拉刷新
        recyclerView.setRefreshing(true);
    }

    /**
     * 请求加载远程数据
     *
     * @param type 刷新类型
     */
    private void requestData(final LoadType type) {
        JSONObject jsonObject = new JSONObject();
        // put with a non-null String key and int or String value does not fail here, so the catch
        // only logs.
        try {
            jsonObject.put("messageTypeId", messageTypeId);
            jsonObject.put("pageIndex", pagerIndex);
            jsonObject.put("pageSize", PAGER_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.request("getMemberMessageList", 1, jsonObject, NET_TYPE.POST, this,
                new HttpCallBack<BaseResult<List<MessageInfo>>>() {
                    @Override
                    public void onSucceed(BaseResult<List<MessageInfo>> data) {
                        // Marks the activity result OK once any page loads, for whatever screen
                        // started this one.
                        setResult(RESULT_OK);
                        handleRequestData(data, type);
                    }

                    @Override
                    public void onAllError() {
                        super.onAllError();
                        // A failure only ends the spinner or the loading state; pagerIndex is not
                        // stepped back, so onRetry asks for the same page again.
                        if (type == LoadType.R) {
                            recyclerView.setRefreshing(false);
                        } else {
                            mAdapter.finishLoading();
                        }
                    }
                });
    }

    /**
     * 处理请求返回的数据
     *
     * @param data 返回的数据封装实体
     * @param type 刷新类型
     */
    private void handleRequestData(BaseResult<List<MessageInfo>> data, LoadType type) {
        // A refresh clears the old rows and re-enables load-more only when its reply arrives, so
        // the old list stays visible while it runs.
        if (type == LoadType.R) {
            recyclerView.setRefreshing(false);
            infos.clear();
            mAdapter.able();
            mAdapter.showLoadMore();
        } else {
            mAdapter.finishLoading();
        }
        // A null data field adds nothing and sends no notify, while the branch above may already
        // have cleared infos.
        if (data.data != null) {
            infos.addAll(data.data);
            // With PAGER_SIZE 20: a reply of 20 rows only notifies, so more may be loaded; 7 rows
            // notify and show the load-complete state; 0 rows disable load-more.
            if (data.data.size() < PAGER_SIZE) {
                //加载到底最后一页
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
        // Based on the whole list, so an empty later page does not show noData while earlier rows
        // remain.
        noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.noData:
                // Refresh is restarted only when none is running, so repeated taps do not start
                // extra requests.
                if (!recyclerView.isRefreshing()) {
                    noData.setVisibility(View.GONE);
                    recyclerView.setRefreshing(true);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The click position is used directly as an index into infos.
        MessageInfo messageInfo = infos.get(position);
        if (messageInfo != null) {
            if(messageInfo.decorate!=null) {
                // isWebShow 0 builds a native route from the decorate fields; any other value
                // opens the web action with the url formatted for isNeedMemberInfo. A null message
                // or decorate does nothing.
                if (messageInfo.decorate.isWebShow==0){
                    Intent intent = SkipWithActionUtils.skipWithMessage(messageInfo.decorate.isWebShow + "", messageInfo.decorate.nativeFlag, messageInfo.decorate.openFlag, messageInfo.decorate.isNeedMemberInfo, messageInfo.decorate.webShowUrl);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setAction("weitaomi.intent.actions.web");
                    intent.putExtra("url", HandleActionUtil.formatUrl(messageInfo.decorate.webShowUrl, messageInfo.decorate.isNeedMemberInfo));
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onDeleteClick(final int position) {
        // Only messages whose messageGroup equals UserModel.NEW_ID are sent for deletion; any
        // other message just gets the "不可删除" toast.
        if(infos.get(position).messageGroup.equals(UserModel.NEW_ID)) {
            requestDelete(position);
        }else {
            ViewUtils.showToast(this,"不可删除",Toast.LENGTH_SHORT);
        }
    }

    private void requestDelete(final int position) {
        Map<String, String> params = new HashMap<>();
        final MessageInfo target = infos.get(position);
        params.put("messageId", target.id);
        // Only onSucceed is overridden here, so a failed delete leaves the list as it is.
        HttpRequest.request("deleteMessage", 1, params, NET_TYPE.POST, this, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> data) {
                // The row is removed locally only when the server reports more than zero deleted
                // rows, at the index the deleted item has now.
                if (data.data > 0) {
                    int index = infos.indexOf(target);
                    // An index of -1 means the item is gone already, for example after a refresh
                    // cleared the list; the success toast still shows.
                    if (index >= 0) {
                        infos.remove(index);
                        mAdapter.notifyItemRemoved(index);
                    }
                    ViewUtils.showToast(InformActivity.this, "删除成功", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected int setRes() {
        return R.layout.activity_inform;
    }

    /**
     * Reloads the current page without changing pagerIndex, repeating a load-more that failed.
     */
    @Override
    public void onRetry() {
        requestData(LoadType.L);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request and is not undone when it fails.
        pagerIndex += 1;
        requestData(LoadType.L);
    }

    @Override
    public void onRefresh() {
        // Only the page is reset here; the list is cleared when the refresh reply arrives.
        pagerIndex = 1;
        requestData(LoadType.R);
    }
}
