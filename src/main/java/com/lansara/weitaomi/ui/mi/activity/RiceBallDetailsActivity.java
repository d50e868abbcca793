/*
 * Shows one topic group as a paged list: a header row for the group, then its posts, fetched from
 * the getTopicGroup endpoint. setData reads the group id from the launching Intent. onRefresh
 * resets paging and requestData(R) replaces the list, while onLoadMore advances pageIndex and
 * requestData(L) appends. topicDetails is shared by the adapter, the share-dialog callbacks and
 * onActivityResult, which all address rows by adapter position; clickPosition remembers the row
 * whose dialog or child screen is pending. returnIntent gathers flags that finish hands back as
 * the result with RESULT_OK.
 */
package com.lansara.weitaomi.ui.mi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.enumclass.LoadType;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryDetailsAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryDetailsHeaderViewHolder;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.ShowNewsDialogFragment;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;
import com.lansara.weitaomi.ui.home.activity.NewPostActivity;
import com.lansara.weitaomi.ui.mi.ShareCallBack;
import com.lansara.weitaomi.ui.mi.fragment.ShareDialogFragment;
import com.lansara.weitaomi.utils.ShareDialogUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.comment.CommentUtils;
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
 * 描述: 饭圈子的内容
 */
public class RiceBallDetailsActivity extends BaseAppActivity implements View.OnClickListener, RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener, AutoLoadMoreAdapter.OnLoadListener, ShareCallBack.WxCallBack, ShareCallBack.ReportPostCallBack, ShareCallBack.CollectCallBack, OnRefreshListener, RiceBallCategoryDetailsHeaderViewHolder.ReturnIntentListener, ShareCallBack.ShieldListener, ShareCallBack.DeletePostCallBack {
    /**
     * Result and extra keys are prefixed with this class's canonical name to keep them apart from
     * other screens' keys; KEY_ID carries the long group id read in setData.
     */
    public final static String KEY_ID = RiceBallDetailsActivity.class.getCanonicalName() + "id";
    public final static String KEY_RESULT_ATTENTION_STATE = RiceBallDetailsActivity.class.getCanonicalName() + "attention_state";
    public final static String KEY_RESULT_NEWS_STATE = RiceBallDetailsActivity.class.getCanonicalName() + "isNews";
    public static final String ACTION_NOT_ZAN = "zan_not_action";
    public static final String ACTION_ZAN = "zan_action";
    public static final String KEY_RESULT_CODE = "result_shield";
    /**
     * One-based page counter: reset to 1 by onRefresh and incremented before each load-more
     * request; pageSize 15 is also the threshold that decides whether a page was the last.
     */
    private int pageIndex = 1;
    private final int pageSize = 15;

    private SuperRefreshRecyclerView recyclerView;
    private AutoLoadMoreAdapter mAdapter;
    private List<PostDetailInfo.TopicDetail> topicDetails;

    private long id;
    /**
     * Both views are hidden while the list is empty and shown once a successful load leaves at
     * least one row.
     */
    private View topicState, edt;
    /**
     * Adapter position of the row last acted on; onActivityResult and the Weibo success callback
     * look the post up through it, so it must still point at that row when they run.
     */
    private int clickPosition = 0;
    /**
     * Created once in initView and kept for the activity's life; loads and shield toggles add
     * extras to it, the header row reaches it through onReturnIntent, and finish returns it.
     */
    private Intent returnIntent;

    // 首次请求返回的list中第一条的id
    private String lessId = "";

    private ShareCallBack callBack;
    WbShareHandler shareHandler;
    /**
     * Used both by the share dialog and by Tencent.onActivityResultData; a successful share
     * records a "qq" share on the row at the given position.
     */
    private ShareCallBack.QqCallBack qqCallBack = new ShareCallBack.QqCallBack() {
        @Override
        public void onSucceed(Object o, int adapterPosition) {
            ViewUtils.showToast(RiceBallDetailsActivity.this, getString(R.string.share_success), Toast.LENGTH_SHORT);
            CommentUtils.shareSucceedRecord(topicDetails.get(adapterPosition), adapterPosition, "qq", RiceBallDetailsActivity.this, mAdapter);
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {
            ViewUtils.showToast(RiceBallDetailsActivity.this, getString(R.string.cancle_share), Toast.LENGTH_SHORT);
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered up front so onActivityResult can route Weibo share results through
        // doResultIntent.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        recyclerView = (SuperRefreshRecyclerView) findViewById(R.id.recyclerView);
        // This activity is passed as the refresh listener, so a pull-down reaches onRefresh.
        recyclerView.init(new LinearLayoutManager(this), this, null);
        topicState = findViewById(R.id.topicState);
        edt = findViewById(R.id.edt);
        returnIntent = new Intent();
        setListeners();
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        edt.setOnClickListener(this);
        recyclerView.setLoadingMoreEnable(false);
        topicState.setOnClickListener(this);
        // A single ShareCallBack routes every dialog action (WeChat, QQ, report, delete, collect,
        // shield) back to this activity's interface methods; both the header menu and the post
        // menus use it.
        callBack = new ShareCallBack(this);
        callBack.setWxCallBack(this);
        callBack.setReportCallBack(this);
        callBack.setDeletePostCallBack(this);
        callBack.setCollectCallBack(this);
        callBack.setShieldListener(this);
        callBack.setQqCallBack(qqCallBack);
    }

    @Override
    protected void setData() {
        // Falls back to 0 when the extra is missing, and that 0 is then sent as the group id.
        id = getIntent().getLongExtra(KEY_ID, 0);
        initAdapter();
        recyclerView.setRefreshing(true);
    }

    private void initAdapter() {
        topicDetails = new ArrayList<>();
        // The adapter receives the same list object, so changes to topicDetails followed by notify
        // calls on mAdapter are what update the screen.
        RiceBallCategoryDetailsAdapter adapter = new RiceBallCategoryDetailsAdapter(this, topicDetails, Glide.with(this));
        adapter.setOnItemClick(this);
        mAdapter = new AutoLoadMoreAdapter(this, adapter);
        mAdapter.setOnLoadListener(this);
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Builds the query from id, pageIndex and pageSize, plus lessId once the first page has set
     * it. LoadType.R replaces the list; any other type appends.
     */
    private synchronized void requestData(final LoadType type) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id + "");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        if (!lessId.equals("")) {
            map.put("lessId", lessId);
        }
        HttpRequest.request("getTopicGroup", 1, map, NET_TYPE.GET, this, new HttpCallBack<BaseResult<PostDetailInfo>>() {
            @Override
            public void onSucceed(BaseResult<PostDetailInfo> result) {
                // The list is cleared only after a successful reply, so a failed refresh keeps the
                // rows already shown.
                if (type == LoadType.R) {
                    recyclerView.setRefreshing(false);
                    mAdapter.able();
                    mAdapter.showLoadMore();
                    topicDetails.clear();
                } else {
                    mAdapter.finishLoading();
                }
                // Tells the caller that the topic's content was loaded at least once.
                returnIntent.putExtra(KEY_RESULT_NEWS_STATE, true);
                handleRequestData(result);
                topicState.setVisibility(topicDetails.size() == 0 ? View.GONE : View.VISIBLE);
                edt.setVisibility(topicDetails.size() != 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAllError() {
                super.onAllError();
                if (type == LoadType.R) {
                    recyclerView.setRefreshing(false);
                } else {
                    mAdapter.finishLoading();
                }
            }
        });
    }

    // 数据处理
    private void handleRequestData(BaseResult<PostDetailInfo> result) {
        if (result.data == null) {
            return;
        }

        if (result.data.topicGroup != null) {
            result.data.topicGroup.type = RiceBallCategoryDetailsAdapter.POST_TYPE.HEADER_POST;//为头部数据
            topicDetails.add(result.data.topicGroup);
        }
        for (PostDetailInfo.TopicInfo info : result.data.topicList) {
            PostUtils.createPostEntity(info);
            info.isShowImageAndRequest = true;
            info.isShowMoreImage = true;
            info.isShowBottomDivider = true;
            topicDetails.add(info);
        }

        // lessId is taken only from the first non-empty page after a reset and is then reused for
        // every later page until the next refresh.
        if (result.data.topicList.size() > 0 && lessId.equals("")) {
            lessId = "" + result.data.topicList.get(0).id;
        }

        mAdapter.finishLoading();

        // 下次就不用再去请求了
        if (result.data.topicList.size() < pageSize) {
            // With pageSize 15: 9 posts means the last page, so the footer shows completion; 0
            // posts disables loading more; 15 posts only redraws, since more may follow.
            if (result.data.topicList.size() > 0) {
                mAdapter.showLoadComplete();
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.disable();
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topicState:
                // isForbidden 0 means the topic is not shielded, so the menu offers shielding it;
                // any other value offers undoing it.
                boolean isShield = ((PostDetailInfo.TopicGroup) topicDetails.get(0)).isForbidden == 0;
                String[] shareTitle = new String[]{"微信", "朋友圈", "微信收藏", "QQ", "QQ空间", "新浪微博"};
                String[] tasksTitle = isShield ? new String[]{"屏蔽话题", "系统分享", "复制链接", "浏览器"} : new String[]{"取消屏蔽", "系统分享", "复制链接", "浏览器"};
                if (topicDetails.get(0) != null) {
                    ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(
                            ShareDialogUtils.getTopicShareInfo((PostDetailInfo.TopicGroup) topicDetails.get(0),
                                    shareTitle,
                                    tasksTitle));
                    shareDialogFragment.setShareCallBack(callBack);
                    shareDialogFragment.show(getSupportFragmentManager(), "shareDialog");
                }
                break;
            case R.id.edt:
                // 发表条目
                if (UserModel.IS_LOGIN) {
                    if (UserModel.appInitialParam != null) {
                        if (UserModel.appInitialParam.isWordAllowed) {
                            Intent intent = new Intent();
                            intent.setClass(this, NewPostActivity.class);
                            if (topicDetails.size() > 0) {
                                // The header group is passed so the new post is tied to this
                                // topic.
                                intent.putExtra("key_value_from_riceBallDetail", ((PostDetailInfo.TopicGroup) topicDetails.get(0)));
                            }
                            startActivity(intent);
                        } else {
                            ViewUtils.showToast(RiceBallDetailsActivity.this, getString(R.string.already_banned_to_post), Toast.LENGTH_SHORT);
                        }
                    } else {
                        startActivity(new Intent(this, NewPostActivity.class));
                    }
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
            case R.id.message_back_pre:
                finish();
                break;
        }
    }

    @Override
    protected int setRes() {
        return R.layout.activity_rice_ball_details;
    }

    @Override
    public void onRefreshItem(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onRecordClickPosition(int clickPosition) {
        // Remembered so the like/dislike results in onActivityResult act on this row.
        this.clickPosition = clickPosition;
    }

    @Override
    public void onClickForwardedTo(View view, int adapterPosition) {
        clickPosition = adapterPosition;
        showShare(adapterPosition);
    }

    @Override
    public void onContentDoubleClick(View view, int adapterPosition) {
    }

    @Override
    public void onRetry() {
        // Re-requests the current pageIndex without advancing it.
        requestData(LoadType.L);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        requestData(LoadType.L);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the Weibo handler first, whatever its request code.
        shareHandler.doResultIntent(data, webShareCallback);
        // QQ / QQ空间 分享回调
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqCallBack);
        }


        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppVariable.ACTION_GLOBAL_ZAN_ACTIVITY:
                    // Like and dislike results cast the row at clickPosition to a post, so
                    // clickPosition must hold a post row, not the header.
                    PostUtils.PostZan(this, clickPosition, (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition), mAdapter);
                    break;
                case AppVariable.ACTION_GLOBAL_NOT_ZAN_ACTIVITY:
                    PostUtils.PostNoZan(this, clickPosition, (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition), mAdapter);
                    break;
                case AppVariable.ACTION_MI_POST_DETAILS_ACTIVITY:
                    // If "onDelete" is "yes" the row is removed; otherwise each counter and flag
                    // is read with its current value as the default, so extras the detail screen
                    // did not send leave those fields unchanged.
                    if (data != null && topicDetails.get(clickPosition) instanceof PostDetailInfo.TopicInfo) {
                        PostDetailInfo.TopicInfo info = (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition);
                        if (data.hasExtra("onDelete")) {
                            if (data.getStringExtra("onDelete").equals("yes")) {
                                topicDetails.remove(clickPosition);
                                mAdapter.notifyItemRemoved(clickPosition);
                            }
                        } else {
                            info.sharedNumber = data.getIntExtra("postForwardNumber", info.sharedNumber);
                            info.commentNumber = data.getIntExtra("postCommentNumber", info.commentNumber);
                            info.isAgreed = data.getBooleanExtra("isPostZan", info.isAgreed);
                            info.isDisAgreed = data.getBooleanExtra("isPostNoZan", info.isDisAgreed);
                            info.agreeNumber = data.getIntExtra("postZanNumber", info.agreeNumber);
                            info.disAgreeNumber = data.getIntExtra("postNoZanNumber", info.disAgreeNumber);
                            info.isCollected = data.getBooleanExtra("postCollect", info.isCollected);
                            info.shareQQ = data.getBooleanExtra("postShareQQ", info.shareQQ);
                            info.shareWx = data.getBooleanExtra("postShareWX", info.shareWx);
                            mAdapter.notifyItemChanged(clickPosition);
                        }
                    }
                    break;
                case AppVariable.ACTION_POST_VIDEO_ACTIVITY:
                    // After a video post returns, the refresh indicator is switched on.
                    recyclerView.setRefreshing(true);
                    break;
            }
        }
    }

    /**
     * Picks the task entries by login and ownership. A logged-in owner of a topicType 2 post gets
     * no delete entry, while other owned posts do; a logged-in non-owner gets report; a logged-out
     * user gets report but no shield entry. The row is cast to TopicInfo, so it must be a post.
     */
    public void showShare(int adapterPosition) {
        String[] shareTitle = new String[]{"微信", "朋友圈", "微信收藏", "QQ", "QQ空间", "新浪微博"};
        String[] tasksTitle;
        if (UserModel.IS_LOGIN) {
            if (((PostDetailInfo.TopicInfo) topicDetails.get(adapterPosition)).memberId
                    .equals(UserModel.NEW_ID)) {
                if (((PostDetailInfo.TopicInfo) topicDetails.get(adapterPosition)).topicType == 2) {
                    tasksTitle = new String[]{"复制文字", "收藏", "屏蔽话题", "系统分享", "复制链接", "浏览器"};
                } else {
                    tasksTitle = new String[]{"复制文字", "收藏", "删除帖子", "屏蔽话题", "系统分享", "复制链接", "浏览器"};
                }
            } else {
                tasksTitle = new String[]{"复制文字", "收藏", "举报该帖", "屏蔽话题", "系统分享", "复制链接", "浏览器"};
            }
        } else {
            tasksTitle = new String[]{"复制文字", "收藏", "举报该帖", "系统分享", "复制链接", "浏览器"};
        }
        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(
                ShareDialogUtils.getTopicShareInfo((PostDetailInfo.TopicInfo) topicDetails.get(adapterPosition), adapterPosition,
                        shareTitle,
                        tasksTitle));
        shareDialogFragment.setShareCallBack(callBack);
        shareDialogFragment.show(getSupportFragmentManager(), "shareDialog");
    }

    @Override
    public void onWxCallBack(int clickedPosition) {
        // Records a "wx" share on the row the dialog was opened for.
        CommentUtils.shareSucceedRecord(topicDetails.get(clickedPosition), clickedPosition, "wx", this, mAdapter);
    }

    @Override
    public void onReportCallBack(int clickedPosition) {
        // Reporting and collecting below apply only to post rows; the header row is ignored.
        PostDetailInfo.TopicDetail topicDetail = topicDetails.get(clickedPosition);
        if (topicDetail instanceof PostDetailInfo.TopicInfo) {
            PostUtils.reportPost(this, "saveOrUpdate", (PostDetailInfo.TopicInfo) topicDetail, getSupportFragmentManager());
        }
    }

    @Override
    public void onCollectCallBack(int clickedPosition) {
        PostDetailInfo.TopicDetail topicDetail = topicDetails.get(clickedPosition);
        if (topicDetail instanceof PostDetailInfo.TopicInfo) {
            PostUtils.postCollect((PostDetailInfo.TopicInfo) topicDetail, this);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so the request starts again from page 1 with no lessId.
        pageIndex = 1;
        lessId = "";
        requestData(LoadType.R);
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK with the accumulated returnIntent, whichever way the
        // screen is closed.
        setResult(RESULT_OK, returnIntent);
        super.finish();
    }

    @Override
    public Intent onReturnIntent() {
        // Returns the shared instance itself, so extras the header row adds reach the caller
        // through finish.
        return returnIntent;
    }

    @Override
    public void onShieldListener(final boolean isShield, int adapterPosition) {
        if (topicDetails.size() > 0) {
            final PostDetailInfo.TopicGroup topicGroup = ((PostDetailInfo.TopicGroup) topicDetails.get(0));
            PostUtils.postShield(this, topicGroup.id + "", isShield, new PostUtils.PostCallbackEvent() {
                @Override
                public void onPostCallback() {
                    topicGroup.isForbidden = topicGroup.isForbidden == 0 ? 1 : 0;
                    returnIntent.putExtra(KEY_RESULT_CODE, true);
                    Toast.makeText(RiceBallDetailsActivity.this, isShield ? "屏蔽成功" : "取消屏蔽", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onDeletePostCallBack(final int adapterPosition) {
        // Deletion waits for confirmation; nothing is sent if the dialog is cancelled.
        ShowNewsDialogFragment newsDialogFragment = ShowNewsDialogFragment.newInstance(
                "是否删除?",
                "提示",
                "取消",
                "确认");
        newsDialogFragment.setShowNewsDialogListener(new ShowNewsDialogFragment.ShowNewsDialogListener() {
            @Override
            public void onShowNewsDialogListener() {
                // The position was fixed when the menu was opened; the row at that index must
                // still be the same post when the user confirms. deletePost sends deleteMyTopic
                // once and removes the row when the reply is 1.
                PostUtils.deletePost(RiceBallDetailsActivity.this, topicDetails, adapterPosition, mAdapter);
            }
        });

        newsDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Weibo results carry no position, so the success path uses clickPosition, which
     * onClickForwardedTo sets before the post's menu opens.
     */
    WbShareCallback webShareCallback = new WbShareCallback() {
        @Override
        public void onWbShareSuccess() {
            CommentUtils.shareSucceedRecord(topicDetails.get(clickPosition), clickPosition, "wb", RiceBallDetailsActivity.this, mAdapter);
            ViewUtils.showToast(RiceBallDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onWbShareCancel() {
            ViewUtils.showToast(RiceBallDetailsActivity.this, "取消分享", Toast.LENGTH_SHORT);
        }

        @Override
        public void onWbShareFail() {
            ViewUtils.showToast(RiceBallDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT);
        }
    };
}
