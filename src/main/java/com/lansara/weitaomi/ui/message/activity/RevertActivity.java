/*
 * Shows the user's reply messages as a paged list, with pull-down refresh, automatic loading of
 * the next page, deletion of items and opening of the replied-to content. The overridden hooks
 * initView, setListeners and setData build the views, attach the listeners and start the first
 * refresh. Refresh and load-more both go through requestData. It posts messageTypeId, pagerIndex
 * and a page size of 20, changes infos (the list handed to MessageRevertAdapter), and then
 * notifies the AutoLoadMoreAdapter that wraps it. onRefresh resets pagerIndex to 1, onLoadMore
 * advances it, and onRetry sends the current page again.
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
import com.lansara.weitaomi.ui.adapter.MessageRevertAdapter;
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
 * 回帖的界面
 */

public class RevertActivity extends BaseAppActivity implements View.OnClickListener
        , ItemRemoveRecyclerView.OnItemClickListener, OnRefreshListener, AutoLoadMoreAdapter.OnLoadListener {
    private RefreshRemoveItemRecyclerView mXlv;
    private AutoLoadMoreAdapter mAdapter;
    private List<MessageInfo> infos;
    private String messageTypeId;//消息的类型
    private View noData;
    /**
     * Page number for the next request, starting at 1. It is not rolled back when a load fails, so
     * onRetry asks for the same page again.
     */
    private int pagerIndex = 1;
    /**
     * A page shorter than this is treated as the last one.
     */
    private final int PAGER_SIZE = 20;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.noData:
                // A tap on the empty view hides it and starts a refresh only when no refresh is
                // running; taps during a refresh are ignored.
                if (!mXlv.isRefreshing()) {
                    noData.setVisibility(View.GONE);
                    mXlv.setRefreshing(true);
                }
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        messageTypeId = getIntent().getStringExtra("messageId");
        ((TextView) findViewById(R.id.centerTitle)).setText("回复");
        findViewById(R.id.iv_back).setOnClickListener(this);
        noData = findViewById(R.id.noData);
        mXlv = (RefreshRemoveItemRecyclerView) findViewById(R.id.mXlv);
        initRecycle();
        setAdapter();
    }

    /**
     * infos is created here and given to MessageRevertAdapter. requestData and requestDelete
     * change infos and then notify mAdapter, the wrapper, rather than the inner adapter.
     */
    private void setAdapter() {
        infos = new ArrayList<>();
        MessageRevertAdapter origin = new MessageRevertAdapter(infos);
        mAdapter = new AutoLoadMoreAdapter(this, origin);
        mXlv.setAdapter(mAdapter);
    }

    private void initRecycle() {
        mXlv.init(new LinearLayoutManager(this), this, null);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.message_zan_divider));
        mXlv.addItemDecoration(itemDecoration);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        noData.setOnClickListener(this);
        mXlv.getRecyclerView().setOnItemClickListener(this);
        //初始不允许上拉加载
        mXlv.setLoadingMoreEnable(false);
        // mAdapter calls back onLoadMore and onRetry through this listener.
        mAdapter.setOnLoadListener(this);
    }

    @Override
    protected void setData() {
        mXlv.setRefreshing(true);//初始 下拉一次
    }

    private void requestData(LoadType type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageTypeId", messageTypeId);
            jsonObject.put("pageIndex", pagerIndex);
            jsonObject.put("pageSize", PAGER_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.request("getMemberMessageList", 1, jsonObject, NET_TYPE.POST, this, new HttpCallBack<BaseResult<List<MessageInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<MessageInfo>> data) {
                // Any successful response, even an empty one, sets RESULT_OK for the activity that
                // started this screen.
                setResult(RESULT_OK);
                mAdapter.finishLoading();
                // On refresh the old items are dropped, and the load-more footer is re-enabled and
                // reset before the new page is added, so a list that had reached its end can page
                // again.
                if (type == LoadType.R) {
                    mXlv.setRefreshing(false);
                    infos.clear();
                    mAdapter.able();
                    mAdapter.showLoadMore();
                }
                if (data.data != null) {
                    infos.addAll(data.data);
                    // Example with PAGER_SIZE 20: 20 items only notifies, leaving load-more open.
                    // 7 items notifies and shows the load-complete footer. 0 items disables
                    // load-more.
                    if (data.data.size() < PAGER_SIZE) {
                        if (data.data.size() == 0)
                            mAdapter.disable();
                        else {
                            mAdapter.notifyDataSetChanged();
                            mAdapter.showLoadComplete();
                        }
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // The empty view follows the size of the whole list, so an empty later page leaves
                // it hidden when earlier pages had items.
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAllError() {
                super.onAllError();
                // A failed refresh only stops the spinner and keeps the old items; a failed next
                // page puts the load-more footer back.
                if (type == LoadType.R) {
                    mXlv.setRefreshing(false);
                } else {
                    mAdapter.showLoadMore();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

        // openFlag 是条目的 id，level 取 decorate.level 的个位
        MessageInfo info = infos.get(position);
        // Example: a level of 21 gives 1, so a topic opens MiPostDetailsActivity at its first
        // comment, and any other type opens NewsInterfaceActivity.
        int level = info.decorate.level % 10;
        // Topics at level 0 or 1 open the post itself, located at the post (0) or at its comment
        // (1). Deeper levels open the comment detail screen in post mode.
        if (info.decorate.nativeFlag.equals("topic")) {
            //故是动弹
            if (level == 0 || level == 1) {
                //0、1 动弹及其首条评论
                Intent intent = new Intent();
                intent.setClass(this, MiPostDetailsActivity.class);
                intent.putExtra("key_itemId", info.decorate.openFlag);
                intent.putExtra("key_level", level);
                intent.putExtra("key_is_from_message", true);
                intent.putExtra("keyLocationPosition",  level == 0 ? "locationPost":"locationComment");
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, CommentDetailsActivity.class);
                intent.putExtra("commend_type", CommentDetailsActivity.POST_COMMEND_TYPE);//动弹
                intent.putExtra("key_commentLevel", level);
                intent.putExtra("key_commentId", info.decorate.openFlag);
                intent.putExtra("key_is_from_message", true);
                startActivity(intent);
            }
        } else {
            // For non-topic items only level 1 opens the article; every other level, including 0,
            // opens the comment detail screen in article mode.
            if (level == 1) {
                Intent intent = new Intent();
                intent.setClass(this, NewsInterfaceActivity.class);
                intent.putExtra("key_is_from_message", true);
                intent.putExtra("key_itemId", info.decorate.openFlag);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, CommentDetailsActivity.class);
                intent.putExtra("commend_type", CommentDetailsActivity.NEWS_COMMEND_TYPE);//文章
                intent.putExtra("key_commentLevel", level);
                intent.putExtra("key_commentId", info.decorate.openFlag);
                intent.putExtra("key_is_from_message", true);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDeleteClick(int position) {

        // Only messages whose messageGroup equals UserModel.NEW_ID may be deleted; for any other
        // message a toast is shown and no request is sent.
        if (infos.get(position).messageGroup.equals(UserModel.NEW_ID)) {
            requestDelete(position);
        } else ViewUtils.showToast(this, "不可删除", Toast.LENGTH_SHORT);
    }

    @Override
    public void onRetry() {
        requestData(LoadType.L);
    }

    @Override
    public void onLoadMore() {
        // pagerIndex is advanced before the request, and a failed load keeps the new value.
        pagerIndex++;
        requestData(LoadType.L);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts paging from the first page.
        pagerIndex = 1;
        requestData(LoadType.R);
    }

    private void requestDelete(final int position) {
        Map<String, String> params = new HashMap<>();
        // The item is captured when the request is sent; its current index is looked up and
        // removed after success.
        final MessageInfo target = infos.get(position);
        params.put("messageId", target.id);
        HttpRequest.request("deleteMessage", 1, params, NET_TYPE.POST, this, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> info) {
                //0失败  >0成功
                if (info.data > 0) {
                    // A value of 0 leaves the list untouched and shows nothing. On success the
                    // item is looked up again, which copes with a refresh or an earlier delete
                    // that shifted positions while the request ran. If it is no longer in infos,
                    // nothing is removed, but the success toast still shows.
                    int index = infos.indexOf(target);
                    if (index >= 0) {
                        infos.remove(index);
                        mAdapter.notifyItemRemoved(index);
                    }
                    ViewUtils.showToast(RevertActivity.this, "删除成功", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected int setRes() {
        return R.layout.activity_revert;
    }
}
