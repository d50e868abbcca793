/*
 * Shows a paged list of like messages for the message type passed in the "messageId" extra,
 * fetched from "getMemberMessageList" twenty at a time. Pull-to-refresh, load-more and retry all
 * lead into requestData. Its reply is merged into the shared infos list by handleRequestData, and
 * pagerIndex picks which page is asked for. Tapping a row opens a post, news or comment screen
 * chosen from the message's decorate fields. Swipe-delete is sent to "deleteMessage" only for
 * messages in the UserModel.NEW_ID group.
 */
package com.lansara.weitaomi.ui.message.activity;

import android.app.Activity;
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
import com.lansara.weitaomi.ui.adapter.MessageZanAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.home.activity.NewsInterfaceActivity;
import com.lansara.weitaomi.ui.mi.activity.CommentDetailsActivity;
import com.lansara.weitaomi.ui.mi.activity.MiPostDetailsActivity;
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
 * dec: 赞
 */
public class ZanActivity extends BaseAppActivity implements View.OnClickListener, ItemRemoveRecyclerView.OnItemClickListener, OnRefreshListener, AutoLoadMoreAdapter.OnLoadListener {
    private RefreshRemoveItemRecyclerView mXlv;
    private View noData;
    /**
     * Backing list shared by the inner adapter and every request callback; a refresh clears it in
     * place instead of replacing the object handed to MessageZanAdapter.
     */
    private List<MessageInfo> infos;
    private AutoLoadMoreAdapter mAdapter;
    /**
     * One-based page number sent as pageIndex; onRefresh resets it and onLoadMore advances it.
     */
    private int pagerIndex = 1;
    /**
     * Used both as the requested page size and as the last-page test: a page with fewer than 20
     * rows ends paging.
     */
    private final int PAGER_SIZE = 20;
    private String messageTypeId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extra is read as messageId but sent to the server as messageTypeId.
        messageTypeId = getIntent().getStringExtra("messageId");
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.zan);
        noData = findViewById(R.id.noData);
        // Must run before setAdapter, which attaches the adapter to the mXlv found here.
        initRecycle();
        setAdapter();
    }

    /**
     * 设置adapter
     */
    private void setAdapter() {
        infos = new ArrayList<>();
        MessageZanAdapter adapt = new MessageZanAdapter(infos);
        mAdapter = new AutoLoadMoreAdapter(this, adapt);
        mXlv.setAdapter(mAdapter);
    }

    /**
     * init recycle
     */
    private void initRecycle() {
        mXlv = (RefreshRemoveItemRecyclerView) findViewById(R.id.mXlv);
        mXlv.init(new LinearLayoutManager(this), this, null);
        DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decor.setDrawable(ContextCompat.getDrawable(this, R.drawable.message_zan_divider));
        mXlv.addItemDecoration(decor);
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        noData.setOnClickListener(this);
        mXlv.getRecyclerView().setOnItemClickListener(this);
        // Load-more on the refresh view is switched off; paging is driven by AutoLoadMoreAdapter
        // instead, which calls back onLoadMore and onRetry through the listener set next.
        mXlv.setLoadingMoreEnable(false);
        mAdapter.setOnLoadListener(this);
    }

    @Override
    protected void setData() {
        // No request is sent directly here; requestData is only called from onRefresh, onRetry and
        // onLoadMore.
        mXlv.setRefreshing(true);
    }

    /**
     * 请求网络
     */
    private void requestData(final LoadType type) {
        // A failed put is only logged, so the request still goes out with whatever fields were
        // set.
        JSONObject json = new JSONObject();
        try {
            json.put("messageTypeId", messageTypeId);
            json.put("pageIndex", pagerIndex);
            json.put("pageSize", PAGER_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.request("getMemberMessageList",
                1,
                json,
                NET_TYPE.POST,
                this,
                new HttpCallBack<BaseResult<List<MessageInfo>>>() {

                    @Override
                    public void onSucceed(BaseResult<List<MessageInfo>> result) {
                        // Any successful fetch sets RESULT_OK for the starting activity, even when
                        // the page is empty.
                        setResult(Activity.RESULT_OK);
                        handleRequestData(result, type);
                    }

                    @Override
                    public void onAllError() {
                        super.onAllError();
                        // The type the request was made with decides what to stop: the refresh
                        // indicator for LoadType.R, the load-more footer otherwise.
                        if (type == LoadType.R) {
                            mXlv.setRefreshing(false);
                        } else {
                            mAdapter.finishLoading();
                        }
                    }
                });
    }

    /**
     * 处理数据
     */
    private void handleRequestData(BaseResult<List<MessageInfo>> result, LoadType type) {
        // A refresh replaces the list: rows are dropped, and load-more is re-enabled with its
        // footer shown again, because an earlier empty or short page may have disabled or
        // completed it.
        if (type == LoadType.R) {
            mXlv.setRefreshing(false);
            infos.clear();
            mAdapter.able();
            mAdapter.showLoadMore();
        } else {
            mAdapter.finishLoading();
        }
        // A null page changes nothing but the empty view. With 45 messages, pages 1 and 2 return
        // 20 each and keep load-more open, page 3 returns 5 and shows load-complete; a page of 0
        // disables load-more.
        if (result.data != null) {
            infos.addAll(result.data);
            if (result.data.size() < PAGER_SIZE) {
                if (result.data.size() == 0) {
                    mAdapter.disable();
                } else {
                    mAdapter.notifyDataSetChanged();
                    mAdapter.showLoadComplete();
                }
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }

        // The empty view follows the total row count, not the last page, so an empty load-more
        // page after earlier rows keeps the list visible.
        noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int setRes() {
        return R.layout.activity_zan;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.noData:
                // Taps are ignored while a refresh is already showing; otherwise the empty view is
                // hidden and a refresh started.
                if (!mXlv.isRefreshing()) {
                    noData.setVisibility(View.GONE);
                    mXlv.setRefreshing(true);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes infos directly. A nativeFlag of "topic" routes to post screens and
        // anything else to news screens; within each, level picks the main item or a comment, and
        // openFlag is passed as the id of what is opened.
        MessageInfo messageInfo = infos.get(position);
        // 判断 水货 or 情报站
        if (messageInfo.decorate.nativeFlag.equals("topic")) {
            // 水货
            if (messageInfo.decorate.level == 0 || messageInfo.decorate.level == 1) {
                Intent intent = new Intent();
                intent.setClass(this, MiPostDetailsActivity.class);
                intent.putExtra("key_itemId", messageInfo.decorate.openFlag);
                intent.putExtra("key_level", messageInfo.decorate.level);
                intent.putExtra("key_is_from_message", true);
                // Level 0 sends locationPost and level 1 sends locationComment as the location
                // key.
                intent.putExtra("keyLocationPosition", messageInfo.decorate.level == 0 ? "locationPost" : "locationComment");
                startActivity(intent);
            } else {
                // Topic levels other than 0 and 1 open the comment screen in post mode, with
                // openFlag as the comment id.
                Intent intent = new Intent();
                intent.setClass(this , CommentDetailsActivity.class);
                intent.putExtra("commend_type", CommentDetailsActivity.POST_COMMEND_TYPE);
                intent.putExtra("key_commentLevel", messageInfo.decorate.level);
                intent.putExtra("key_commentId", messageInfo.decorate.openFlag);
                intent.putExtra("key_is_from_message" , true);
                startActivity(intent);
            }

        } else {
            // 情报站
            if (messageInfo.decorate.level == 1) {
                // For news, only level 1 opens the article; every other level goes to the comment
                // screen in news mode.
                Intent intent = new Intent();
                intent.setClass(this, NewsInterfaceActivity.class);
                intent.putExtra("key_is_from_message", true);
                intent.putExtra("key_itemId", messageInfo.decorate.openFlag);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this , CommentDetailsActivity.class);
                intent.putExtra("commend_type", CommentDetailsActivity.NEWS_COMMEND_TYPE);
                intent.putExtra("key_commentLevel", messageInfo.decorate.level);
                intent.putExtra("key_commentId", messageInfo.decorate.openFlag);
                intent.putExtra("key_is_from_message" , true);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDeleteClick(final int position) {
        // Only messages whose messageGroup equals UserModel.NEW_ID may be deleted; others get a
        // "不可删除" toast and no request is sent.
        if (infos.get(position).messageGroup.equals(UserModel.NEW_ID)) {
            requestDelete(position);
        } else {
            ViewUtils.showToast(this, "不可删除", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 删除信息
     */
    private void requestDelete(final int position) {
        Map<String, String> map = new HashMap<>();
        // The item is captured instead of relying on the position, because a refresh before the
        // reply can clear infos; if the row is gone, indexOf gives -1 and nothing is removed.
        final MessageInfo item = infos.get(position);
        map.put("messageId", item.id);
        HttpRequest.request("deleteMessage",
                1,
                map,
                NET_TYPE.POST,
                this,
                new HttpCallBack<BaseResult<Integer>>() {

                    @Override
                    public void onSucceed(BaseResult<Integer> result) {
                        // The row is removed locally only when the server reports a positive
                        // count. The row is looked up again by its item when the reply arrives.
                        int index = infos.indexOf(item);
                        // A zero or negative count leaves the row in place and shows no message.
                        if (result.data > 0 && index >= 0) {
                            // 删除成功
                            infos.remove(index);
                            mAdapter.notifyItemRemoved(index);
                            ViewUtils.showToast(ZanActivity.this, "删除成功", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1.
        pagerIndex = 1;
        requestData(LoadType.R);
    }

    @Override
    public void onRetry() {
        // Retry leaves pagerIndex unchanged, so the page whose load failed is asked for again.
        requestData(LoadType.L);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; a failed load keeps the new value, which onRetry then
        // reuses.
        pagerIndex++;
        requestData(LoadType.L);
    }
}
