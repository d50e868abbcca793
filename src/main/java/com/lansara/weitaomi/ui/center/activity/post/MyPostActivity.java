/*
 * Shows a paged, pull-to-refresh list of posts fetched from the "getMyTopic" request, 20 per page,
 * with a header button that switches between all posts and a topicType 2 filter. A refresh or a
 * load-more goes through requestData, and on success handleRequestData appends the converted posts
 * to topicDetails, which the list adapter wraps. Item taps, the share dialog, Weibo and QQ
 * results, and results from other activities all act on topicDetails at a position, usually the
 * one saved in clickPosition. setData uses the recycler assigned in initView, so it has to run
 * after it.
 */
package com.lansara.weitaomi.ui.center.activity.post;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryDetailsAdapter;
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
import com.lansara.weitaomi.utils.post.PostUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives callbacks from the list adapter, the load-more wrapper and the share dialog itself.
 * Each handler turns a list position into a post and passes it to PostUtils.
 */
public class MyPostActivity extends BaseAppActivity implements View.OnClickListener, OnRefreshListener, AutoLoadMoreAdapter.OnLoadListener, RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener, ShareCallBack.WxCallBack, ShareCallBack.ReportPostCallBack, ShareCallBack.CollectCallBack, ShareCallBack.DeleteCallBack {
    private TextView noData;
    private TextView edit;
    /**
     * The next page to ask for during load-more. It is raised before the request and lowered again
     * if the request fails; a refresh sets it back to 1.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    private AutoLoadMoreAdapter mAdapter;
    /**
     * Elements are added only in handleRequestData, and always as TopicInfo. Every cast back to
     * TopicInfo in this class depends on that.
     */
    private List<PostDetailInfo.TopicDetail> topicDetails;
    /**
     * -1 means no filter, so no topicType parameter is sent. 2 is set by the header button.
     */
    private int topicType = -1;
    /**
     * refreshType and loadMoreType are only tags passed to requestData to choose which branch
     * runs. They are never sent to the server.
     */
    private int refreshType = 0;
    private int loadMoreType = 1;
    private SuperRefreshRecyclerView recyclerView;
    /**
     * The item that the Weibo callback and onActivityResult apply to. Neither of those gets a
     * position of its own, so it is saved from item clicks beforehand.
     */
    private int clickPosition = 0;
    /**
     * Set to true the first time the header button is used and never cleared. From then on, every
     * refresh also updates the button label.
     */
    private boolean update = false;
    private ShareCallBack callBack;
    private ShareCallBack.QqCallBack qqCallBack = new ShareCallBack.QqCallBack() {
        @Override
        public void onSucceed(Object o, int position) {
            ViewUtils.showToast(MyPostActivity.this, "分享成功", Toast.LENGTH_SHORT);
            // QQ passes the position back directly, so this does not depend on clickPosition.
            PostUtils.qQSuccess(MyPostActivity.this, position, (PostDetailInfo.TopicInfo) topicDetails.get(position), mAdapter);
        }

        @Override
        public void onCancel() {
            ViewUtils.showToast(MyPostActivity.this, "取消分享", Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(UiError uiError) {

        }
    };
    WbShareHandler shareHandler;
    /**
     * The Weibo callbacks carry no position, so success updates the item at clickPosition. That
     * item may have changed if another item was clicked in between.
     */
    WbShareCallback webShareCallback = new WbShareCallback() {
        @Override
        public void onWbShareSuccess() {
            PostUtils.wBSuccess(MyPostActivity.this, clickPosition, (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition), mAdapter);
            ViewUtils.showToast(MyPostActivity.this, "分享成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onWbShareCancel() {
            ViewUtils.showToast(MyPostActivity.this, "取消分享", Toast.LENGTH_SHORT);
        }

        @Override
        public void onWbShareFail() {
            ViewUtils.showToast(MyPostActivity.this, "分享失败", Toast.LENGTH_SHORT);
        }
    };

    @Override
    protected int setRes() {
        return R.layout.activity_my_post;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Weibo results come back through onActivityResult, which calls doResultIntent on this
        // handler. So it must exist before any share starts.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        ((TextView) findViewById(R.id.message_title)).setText("我的帖子");
        recyclerView = (SuperRefreshRecyclerView) findViewById(R.id.recyclerView);
        noData = (TextView) findViewById(R.id.noData);
        noData.setOnClickListener(this);
        edit = (TextView) findViewById(R.id.message_feedback);
        edit.setText("优帖");
        edit.setTextColor(Color.parseColor("#58bd53"));
        edit.setOnClickListener(this);
        // Any IndexOutOfBoundsException thrown while laying out children is printed and swallowed
        // instead of crashing the screen.
        recyclerView.init(new LinearLayoutManager(this) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }, MyPostActivity.this, null);
        // A single ShareCallBack routes every share dialog action back to this activity. Each
        // dialog created in showShare gets this same instance.
        callBack = new ShareCallBack(MyPostActivity.this);
        callBack.setWxCallBack(MyPostActivity.this);
        callBack.setReportCallBack(MyPostActivity.this);
        callBack.setCollectCallBack(MyPostActivity.this);
        callBack.setDeleteCallBack(MyPostActivity.this);
        callBack.setQqCallBack(qqCallBack);

    }

    @Override
    protected void setData() {
        topicDetails = new ArrayList<>();
        RiceBallCategoryDetailsAdapter adapter = new RiceBallCategoryDetailsAdapter(this, topicDetails, Glide.with(this));
        adapter.setOnItemClick(MyPostActivity.this);
        // The load-more wrapper sits around the real adapter. The notify, finishLoading and
        // disable calls all go through this wrapper.
        mAdapter = new AutoLoadMoreAdapter(this, adapter);
        mAdapter.setOnLoadListener(MyPostActivity.this);
        recyclerView.setAdapter(mAdapter);
        // The class starts every refresh, including the first load, through setRefreshing(true).
        // It never calls onRefresh directly.
        recyclerView.setRefreshing(true);
        recyclerView.setLoadingMoreEnable(false);
    }

    private void requestData(final int type, final boolean isUpDateNoDataState) {
        Map<String, String> params = new HashMap<>();
        // A refresh always sends page 1. Example: after two load-mores pageIndex is 3, but a
        // refresh still sends 1.
        params.put("pageIndex", "" + (type == loadMoreType ? pageIndex : 1));
        params.put("pageSize", "" + pageSize);
        // With no filter, the parameter is left out entirely rather than sent as -1.
        if (topicType != -1) {
            params.put("topicType", topicType + "");
        }
        HttpRequest.request("getMyTopic", 1, params, NET_TYPE.GET, this, new HttpCallBack<BaseResult<List<PostDetailInfo.TopicInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<PostDetailInfo.TopicInfo>> result) {

                if (type == loadMoreType) {
                    mAdapter.finishLoading();
                } else {
                    recyclerView.setRefreshing(false);
                    // The old list is cleared only when the refresh succeeds. If it fails, the
                    // posts already shown stay on screen.
                    pageIndex = 1;
                    topicDetails.clear();
                    // Turns load-more back on, since handleRequestData may have disabled it after
                    // an empty result.
                    mAdapter.able();
                    mAdapter.showLoadMore();
                }
                handleRequestData(result.data, isUpDateNoDataState);
            }

            @Override
            public void onAllError() {
                super.onAllError();
                if (type == loadMoreType) {
                    // Undoes the increment made in onLoadMore or onRetry. Example: pageIndex went
                    // from 1 to 2, the request failed, so it is back to 1 and the same page is
                    // asked for again.
                    pageIndex--;
                    mAdapter.finishLoading();
                } else {
                    recyclerView.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Appends rather than replaces. A refresh has already cleared the list in requestData, and a
     * load-more adds to it.
     */
    private void handleRequestData(List<PostDetailInfo.TopicInfo> topicDetails1, boolean isUpdateNoDataState) {
        for (PostDetailInfo.TopicInfo topicInfo : topicDetails1) {
            // Each post is prepared by PostUtils, collapsed to hide extra images, and given a
            // bottom divider before it is added.
            PostUtils.createPostEntity(topicInfo);
            topicInfo.isShowMoreImage = false;
            topicInfo.isShowBottomDivider = true;
            topicDetails.add(topicInfo);
        }
        mAdapter.finishLoading();
        // A page shorter than pageSize means there is nothing more to load. Example: 12 items on
        // page 2 shows the load-complete footer. No items on a refresh disables load-more and
        // shows the empty text instead.
        if (topicDetails1.size() < pageSize) {
            if (topicDetails.size() == 0) {
                mAdapter.disable();
            } else {
                mAdapter.notifyDataSetChanged();
                mAdapter.showLoadComplete();
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
        noData.setVisibility(topicDetails.size() == 0 ? View.VISIBLE : View.GONE);
        if (isUpdateNoDataState) {
            // The label names the view the button switches to next. After filtered data loads it
            // shows the "all" label; after unfiltered data it shows the filter label. It changes
            // only when a response succeeds.
            if (topicType == 2){
                edit.setText("全部");
            } else {
                edit.setText("优帖");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noData:
                //点击刷新
                if (!recyclerView.isRefreshing()) {
                    recyclerView.setRefreshing(true);
                }
                break;
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.message_feedback:
                // Ignored while a refresh is running, so topicType cannot change under a request
                // that is in flight.
                if (!recyclerView.isRefreshing()) {
                    update = true;
                    // The current label decides the new filter. The label itself changes only
                    // later, in handleRequestData, once the data has arrived.
                    if (edit.getText().toString().equals("优帖")) {
                        noData.setText("暂无优帖记录");
                        topicType = 2;
                    } else {
                        noData.setText("暂无发帖记录");
                        topicType = -1;
                    }
                    recyclerView.setRefreshing(true);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Hides the empty text while loading. handleRequestData shows it again if the list is
        // still empty.
        if (noData.getVisibility() == View.VISIBLE) {
            noData.setVisibility(View.GONE);
        }
        // A refresh always requests page 1 and resets the page index once it succeeds; onLoadMore
        // and onRetry advance the page before requesting.
        requestData(refreshType, update);
    }

    @Override
    public void onRetry() {
        // A retry is the same as a load-more: it moves forward a page, and requestData moves back
        // a page if it fails.
        pageIndex++;
        requestData(loadMoreType, false);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        requestData(loadMoreType, false);
    }

    @Override
    public void onRefreshItem(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the Weibo handler first, whatever its request code. The QQ and
        // RESULT_OK branches below can also act on the same result.
        shareHandler.doResultIntent(data, webShareCallback);
        // QQ 分享 / QQ 空间分享的请求码
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqCallBack);
        }
        // The like, dislike and detail results all apply to the item at clickPosition, which was
        // recorded when that item was clicked.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppVariable.ACTION_GLOBAL_ZAN_ACTIVITY:
//                    赞
                    PostUtils.PostZan(this, clickPosition, (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition), mAdapter);
                    break;
                case AppVariable.ACTION_GLOBAL_NOT_ZAN_ACTIVITY:
//                    踩
                    PostUtils.PostNoZan(this, clickPosition, (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition), mAdapter);

                    break;
                case AppVariable.ACTION_MI_POST_DETAILS_ACTIVITY:
                    //处理帖子详情传递过来的数据
                    if (data != null) {
                        PostDetailInfo.TopicInfo topicInfo = (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition);
                        // A delete result removes the item and redraws the whole list. Anything
                        // else copies the detail screen's counters and flags.
                        if (data.hasExtra("onDelete")) {
                            if (data.getStringExtra("onDelete").equals("yes")) {
                                topicDetails.remove(clickPosition);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Each extra uses the current value as its default, so a field the
                            // detail screen did not send keeps its existing value.
                            topicInfo.sharedNumber = data.getIntExtra("postForwardNumber", topicInfo.sharedNumber);//分享数量
                            topicInfo.commentNumber = data.getIntExtra("postCommentNumber", topicInfo.commentNumber);//帖子评论数量
                            topicInfo.isAgreed = data.getBooleanExtra("isPostZan", topicInfo.isAgreed);//是否赞过
                            topicInfo.isDisAgreed = data.getBooleanExtra("isPostNoZan", topicInfo.isDisAgreed);//是否踩过
                            topicInfo.agreeNumber = data.getIntExtra("postZanNumber", topicInfo.agreeNumber);//赞数量
                            topicInfo.disAgreeNumber = data.getIntExtra("postNoZanNumber", topicInfo.disAgreeNumber);//踩数量
                            topicInfo.isCollected = data.getBooleanExtra("postCollect", topicInfo.isCollected);//帖子是否被收藏
                            topicInfo.shareQQ = data.getBooleanExtra("postShareQQ", topicInfo.shareQQ);
                            topicInfo.shareWx = data.getBooleanExtra("postShareWX", topicInfo.shareWx);
                            mAdapter.notifyItemChanged(clickPosition);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onRecordClickPosition(int position) {
        // Called by the adapter so that later results from other activities find the item that was
        // clicked.
        clickPosition = position;
    }

    @Override
    public void onClickForwardedTo(View v, int position) {
        clickPosition = position;
        showShare(position);
    }

    @Override
    public void onContentDoubleClick(View view, int position) {
        PostDetailInfo.TopicInfo topicInfo = (PostDetailInfo.TopicInfo) topicDetails.get(position);
        // Titles of 80 characters or fewer return unchanged. Only longer ones flip between full
        // and shortened display.
        if (topicInfo.topicTitle.length() <= 80) return;
        topicInfo.isShowAllContent = !topicInfo.isShowAllContent;
        mAdapter.notifyItemChanged(position);
    }

    //显示分享对话框
    public void showShare(final int position) {

//        微信，微信朋友圈，微信收藏，qq，qq空间，新浪微博
        String[] mItemArr = new String[]{"微信", "朋友圈", "微信收藏", "QQ", "QQ空间", "新浪微博",};
        String[] str;
        // For topicType 2 posts, the action list leaves out the "删除" entry that the other list has
        // in third place. The remaining actions shift up by one.
        if (((PostDetailInfo.TopicInfo) topicDetails.get(position)).topicType == 2) {
            str = new String[]{"复制文字", "收藏", "系统分享", "复制链接", "浏览器"};
        } else {
            str = new String[]{"复制文字", "收藏", "删除", "系统分享", "复制链接", "浏览器"};
        }
        // The position travels inside the share info, and the dialog reports it back through
        // callBack to the handlers below.
        ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance(ShareDialogUtils.getTopicShareInfo((PostDetailInfo.TopicInfo) topicDetails.get(position), position, mItemArr, str));
        dialogFragment.setShareCallBack(callBack);
        dialogFragment.show(getSupportFragmentManager(), "shareDialog");

    }

    @Override
    public void onWxCallBack(int position) {
        // Like the QQ callback, this uses the position the dialog reports, not clickPosition.
        PostUtils.wXSuccess(MyPostActivity.this, position, (PostDetailInfo.TopicInfo) topicDetails.get(position), mAdapter);
    }

    @Override
    public void onReportCallBack(int position) {
        PostUtils.reportPost(MyPostActivity.this, "saveOrUpdate", (PostDetailInfo.TopicInfo) topicDetails.get(position), getSupportFragmentManager());
    }

    @Override
    public void onCollectCallBack(int position) {
        PostUtils.postCollect((PostDetailInfo.TopicInfo) topicDetails.get(position), MyPostActivity.this);
    }

    @Override
    public void onDeleteCallBack(int position) {
        // PostUtils receives the list and the adapter so it can remove the item and refresh the
        // display.
        PostUtils.deletePost(MyPostActivity.this, topicDetails, position, mAdapter);
    }

}
