/*
 * Shows the member's own comments as a paged, pull-to-refresh list that can be filtered, shared,
 * deleted and agreed or disagreed with. Refreshes are started with setRefreshing(true) from
 * setData and onClick; onRefresh resets pageIndex to 1 and calls requestData with LoadType.R,
 * onLoadMore increments pageIndex, and onRetry re-requests the current page. requestData posts
 * "getMemberCommentList" and fills the shared dtos list that CommentRecordAdapter renders inside
 * AutoLoadMoreAdapter. A long press opens a share dialog, and share, delete and agree/disagree
 * results return through ShareCallBack, the Weibo and QQ handlers and onActivityResult, all
 * addressing items by their position in dtos.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.enumclass.LoadType;
import com.lansara.weitaomi.ui.adapter.CommentRecordAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;
import com.lansara.weitaomi.ui.mi.ShareCallBack;
import com.lansara.weitaomi.ui.mi.fragment.ShareDialogFragment;
import com.lansara.weitaomi.utils.ShareDialogUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.comment.CommentUtils;
import com.lansara.weitaomi.utils.news.NewsDelete;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseAppActivity implements View.OnClickListener,
        OnRefreshListener, AutoLoadMoreAdapter.OnLoadListener, CommentRecordAdapter.CommentRecordListener,
        ShareCallBack.WxCallBack, ShareCallBack.DeleteCallBack {

    private SuperRefreshRecyclerView recyclerView;
    private AutoLoadMoreAdapter mAdapter;
    private ShareCallBack callBack;
    private List<MiPostDetailsInfo.MemberCommentDto> dtos;
    private TextView btnText;
    private TextView noData;
    /**
     * -1 sends no commentType parameter, so the full list is requested; the filter toggle sets 2.
     */
    private int commentType = -1;
    private int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * Set by the adapter through onRecordClickPosition; the Weibo share callback and the
     * agree/disagree result both act on this index.
     */
    private int clickPosition = 0;
    /**
     * Set by the filter toggle and consumed once by the next onRefresh, which asks requestData to
     * relabel the toggle after a successful response.
     */
    private boolean update = false;
    /**
     * QQ share results carry the item position, which indexes dtos directly; errors are ignored.
     */
    private ShareCallBack.QqCallBack qqCallBack = new ShareCallBack.QqCallBack() {
        @Override
        public void onSucceed(Object o, int postion) {
            ViewUtils.showToast(CommentActivity.this, "分享成功", Toast.LENGTH_SHORT);
            CommentUtils.shareSucceedRecord(dtos.get(postion), postion, "qq", CommentActivity.this, mAdapter);
        }

        @Override
        public void onCancel() {
            ViewUtils.showToast(CommentActivity.this, "取消分享", Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(UiError uiError) {
        }

    };

    WbShareHandler shareHandler;

    @Override
    protected int setRes() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The handler is registered here so onActivityResult can pass Weibo share results to it.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        dtos = new ArrayList<>();
        ((TextView) findViewById(R.id.message_title)).setText("我评论的");
        recyclerView = (SuperRefreshRecyclerView) findViewById(R.id.recyclerView);
        btnText = (TextView) findViewById(R.id.message_feedback);
        btnText.setText("神评");
        noData = (TextView) findViewById(R.id.noData);
        btnText.setTextColor(Color.parseColor("#58bd53"));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.center_coment_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The activity is passed as the refresh listener, so pull-to-refresh reaches onRefresh.
        recyclerView.init(new LinearLayoutManager(this), this, null);
        CommentRecordAdapter adapter = new CommentRecordAdapter(dtos, Glide.with(this));
        adapter.setOnCommentRecordListener(this);
        // The record adapter is wrapped, and all later notifications and footer states go through
        // mAdapter.
        mAdapter = new AutoLoadMoreAdapter(this, adapter);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setData() {
        recyclerView.setRefreshing(true);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        callBack = new ShareCallBack(this);
        callBack.setQqCallBack(qqCallBack);
        callBack.setWxCallBack(this);
        callBack.setDeleteCallBack(this);
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        mAdapter.setOnLoadListener(this);
        noData.setOnClickListener(this);
        // The recycler's own load-more is switched off; paging comes through mAdapter's
        // OnLoadListener registered above.
        recyclerView.setLoadingMoreEnable(false);
        btnText.setOnClickListener(this);
    }

    /**
     * type R clears and replaces the list; L appends. isUpDateNoDataState relabels the filter
     * toggle after success.
     */
    private void requestData(final LoadType type, final boolean isUpDateNoDataState) {
        Map<String, String> map = new HashMap<>();
        if (commentType != -1) {
            map.put("commentType", commentType + "");
        }
        map.put("pageSize", pageSize + "");
        map.put("pageIndex", pageIndex + "");
        HttpRequest.request("getMemberCommentList", 1, map, NET_TYPE.POST, this,
                new HttpCallBack<BaseResult<List<MiPostDetailsInfo.MemberCommentDto>>>() {
                    @Override
                    public void onSucceed(BaseResult<List<MiPostDetailsInfo.MemberCommentDto>> result) {
                        mAdapter.finishLoading();
                        recyclerView.setRefreshing(false);
                        // A refresh empties dtos before new data is added and re-enables the
                        // load-more footer.
                        if (type == LoadType.R) {
                            dtos.clear();
                            mAdapter.able();
                            mAdapter.showLoadMore();
                        }
                        if (result.data != null) {
                            dtos.addAll(result.data);
                            // A page shorter than pageSize is the last one: with 20 per page, a
                            // refresh that returns 0 items disables the footer, while 7 items are
                            // shown with the load-complete footer; exactly 20 just redraws,
                            // leaving more pages possible.
                            if (result.data.size() < pageSize) {
                                if (dtos.size() == 0) {
                                    mAdapter.disable();
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.showLoadComplete();
                                }
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        noData.setVisibility(dtos.size() == 0 ? View.VISIBLE : View.GONE);
                        // The toggle always offers the other view: after filtering to commentType
                        // 2 it reads "全部", otherwise "神评".
                        if (isUpDateNoDataState) {
                            if (commentType == 2) {
                                btnText.setText("全部");
                            } else {
                                btnText.setText("神评");
                            }
                        }
                    }

                    @Override
                    public void onAllError() {
                        // Only the spinners are stopped; pageIndex keeps its incremented value, so
                        // onRetry asks for the same page again.
                        super.onAllError();
                        mAdapter.finishLoading();
                        recyclerView.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.message_feedback:
                // Ignored while a refresh is running; the new filter is chosen from the toggle's
                // current label, not from commentType.
                if (!recyclerView.isRefreshing()) {
                    update = true;
                    if (btnText.getText().toString().equals("神评")) {
                        noData.setText("暂无神评记录");
                        commentType = 2;
                    } else {
                        noData.setText("暂无记录");
                        commentType = -1;
                    }
                    recyclerView.setRefreshing(true);
                }
                break;
            case R.id.noData:
                if (!recyclerView.isRefreshing()) {
                    // Tapping the empty message hides it and starts a fresh refresh.
                    noData.setVisibility(View.GONE);
                    recyclerView.setRefreshing(true);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestData(LoadType.R, update);
        update = false;
    }

    @Override
    public void onRetry() {
        // No pageIndex change, so the page that failed is requested again.
        requestData(LoadType.L, false);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        requestData(LoadType.L, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHandler.doResultIntent(data, webShareCallback);
        // 10103 / 10104: QQ and Qzone share results
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqCallBack);
        }
        // Agree and disagree results both apply to the item at clickPosition; other request codes
        // and non-OK results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY:
                case AppVariable.ACTION_GLOBAL_NOT_ZAN_COMMENT_ACTIVITY:
                    CommentUtils.commentAgreeOrNotAgree(this, requestCode == AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY ? CommentUtils.AGREE : CommentUtils.DISAGREE,
                            dtos.get(clickPosition), clickPosition, mAdapter);
                    break;
            }
        }
    }

    @Override
    public void onLongClick(View v, int postion) {
        String[] tempShare = new String[]{"微信", "朋友圈", "微信收藏", "QQ", "QQ空间", "新浪微博"};
        String[] tempOption;
        // The copy-text option is offered only when the comment has text.
        if (TextUtils.isEmpty(dtos.get(postion).comment)){
            tempOption = new String[]{"删除", "系统分享", "复制链接", "浏览器"};
        } else {
            tempOption = new String[]{"复制文字", "删除", "系统分享", "复制链接", "浏览器"};
        }
        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(
                ShareDialogUtils.getCommentShareInfo(dtos.get(postion), postion, tempShare, tempOption));
        shareDialogFragment.setShareCallBack(callBack);
        shareDialogFragment.show(getSupportFragmentManager(), "shareDialog");
    }

    @Override
    public void onWxCallBack(int position) {
        ViewUtils.showToast(CommentActivity.this, "分享成功", Toast.LENGTH_SHORT);
        CommentUtils.shareSucceedRecord(dtos.get(position), position, "wx", CommentActivity.this, mAdapter);
    }

    @Override
    public void onDeleteCallBack(int position) {
        // NewsDelete receives the list, the item's level, id, fatherId and position, along with
        // the adapter to update.
        NewsDelete.delete(this, dtos, dtos.get(position).commentLevel, dtos.get(position).id,
                dtos.get(position).fatherId, position, mAdapter);
    }

    @Override
    public void onRefreshItem(int Position) {
        mAdapter.notifyItemChanged(Position);
    }

    @Override
    public void onRecordClickPosition(int position) {
        clickPosition = position;
    }

    /**
     * Weibo results carry no position, so this callback uses clickPosition to find the shared
     * item.
     */
    WbShareCallback webShareCallback = new WbShareCallback() {

        @Override
        public void onWbShareSuccess() {
            CommentUtils.shareSucceedRecord(dtos.get(clickPosition), clickPosition, "wx", CommentActivity.this, mAdapter);
            ViewUtils.showToast(CommentActivity.this, "分享成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onWbShareCancel() {
            ViewUtils.showToast(CommentActivity.this, "取消分享", Toast.LENGTH_SHORT);
        }

        @Override
        public void onWbShareFail() {
            ViewUtils.showToast(CommentActivity.this, "分享失败", Toast.LENGTH_SHORT);
        }
    };

}
