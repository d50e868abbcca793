/*
 * Shows one first-level comment with its second-level replies. Data comes from the
 * "getSecondMemberComments" request and is kept in commentInfos, with the first-level comment at
 * index 0 and its replies after it; AutoLoadMoreAdapter wraps the list. setData picks one of two
 * load paths, and isKeptRefersh makes pull-to-refresh repeat that same path, while load-more
 * raises pageIndex and appends further replies. Replies written through AddComment are inserted at
 * index 1, and deletes remove entries; both set isChangeCommentSize so that finish returns the
 * first replies, the reply count and the like state to the caller. Share, report and delete
 * results from ShareCallBack come back as positions that index commentInfos.
 */
package com.lansara.weitaomi.ui.mi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.UpdateImageParam;
import com.lansara.weitaomi.dialog.ArcDialogFragment;
import com.lansara.weitaomi.ui.adapter.CommentDetailsAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;
import com.lansara.weitaomi.ui.home.UploadImage;
import com.lansara.weitaomi.ui.mi.CreateEntity;
import com.lansara.weitaomi.ui.mi.ShareCallBack;
import com.lansara.weitaomi.ui.mi.fragment.AddCommentDialogFragment;
import com.lansara.weitaomi.utils.AddComment;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.comment.CommentUtils;
import com.lansara.weitaomi.utils.post.PostUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, load-more, adapter item events, share results,
 * deletion, refresh and reporting, so every callback below reads and writes the same commentInfos
 * list.
 */
public class CommentDetailsActivity extends BaseAppActivity implements View.OnClickListener,
        AutoLoadMoreAdapter.OnLoadListener, CommentDetailsAdapter.CommentDetailsListener, ShareCallBack.WxCallBack, ShareCallBack.DeleteCallBack, OnRefreshListener, ShareCallBack.ReportCommentCallBack {
    /**
     * Sent with every request; onClickLookAtAll overwrites this and commentLevel with the values
     * of the entry at index 0 before reloading.
     */
    private String commentId;
    private int commentLevel;
    /**
     * Either POST_COMMEND_TYPE or NEWS_COMMEND_TYPE; NEWS hides the image button and makes every
     * comment dialog use NEWS_TYPE.
     */
    private int commendType;
    private boolean isFromMessage;

    private View selectorImage;
    private View noData;

    /**
     * Starts at 1, is raised by onLoadMore, reset to 1 by onRefresh, and lowered again when a
     * load-more request fails so the same page is asked for next time.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;

    private SuperRefreshRecyclerView recyclerView;
    private AutoLoadMoreAdapter mAdapter;
    private List<MiPostDetailsInfo.MemberCommentDto> commentInfos;

    private UploadImage mUploadImage;
    private AddComment mAddComment;
    private ShareCallBack callBack;

    /**
     * Index in commentInfos of the item last acted on; the Weibo share success and the like-state
     * result in onActivityResult both use it.
     */
    private int clickPosition = 0;
    /**
     * Set when a reply is inserted or deleted; finish only sets a result for the caller when this
     * is true.
     */
    private boolean isChangeCommentSize = false;
    private List<MiPostDetailsInfo.MemberCommentDto> addCommentNow;
    private boolean isAddBtnLayout = false;
    /**
     * True after the message-notification load, so onRefresh calls getSecondMemberComments again
     * instead of requestData.
     */
    private boolean isKeptRefersh = false;
    /**
     * Draft text reported by the comment dialog, passed back into every new dialog so unsent text
     * reappears.
     */
    private String noSendMessage = "";

    public static final String KEY_COMMENT_ID = "key_commentId";
    public static final String KEY_COMMENT_LEVEL = "key_commentLevel";
    public static final String KEY_COMMEND_TYPE = "commend_type";
    public static final String KEY_IS_FROM_MESSAGE = "key_is_from_message";
    public static final String KEY_FORMER_TWO_COMMENT = "key_former_two_comment";//键（返回前两条二级评论的数据）
    public static final String KEY_COMMENT_NUMBER = "key_comment_number";//键（返回评论数量）
    public static final String KEY_ONE_LEVEL_COMMENT_ZAN_STATE = "key_comment_zan_state";//此item状态点没点赞
    public static final int POST_COMMEND_TYPE = 1;//该评论对应的帖子类型
    public static final int NEWS_COMMEND_TYPE = 2;//该评论对应的新闻类型
    public static final int FIRST_COMMENT = 1;//一级评论
    public static final int TWO_COMMENT = 2;//二级评论

    private AddCommentDialogFragment.CommentTextListener commentTextListener = new AddCommentDialogFragment.CommentTextListener() {
        @Override
        public void onCommentTextListener(String textContent) {
            // Keeps the dialog's current text so it survives closing the dialog without sending.
            noSendMessage = textContent;
        }
    };

    @Override
    protected int setRes() {
        return R.layout.activity_comment_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        commentId = intent.getStringExtra(KEY_COMMENT_ID);
        // A missing level extra defaults to FIRST_COMMENT and a missing type extra defaults to a
        // post comment.
        commentLevel = intent.getIntExtra(KEY_COMMENT_LEVEL, FIRST_COMMENT);
        commendType = intent.getIntExtra(KEY_COMMEND_TYPE, POST_COMMEND_TYPE);
        isFromMessage = intent.getBooleanExtra(KEY_IS_FROM_MESSAGE, false);

        selectorImage = findViewById(R.id.selectorImage);

        // Image insertion is only offered for post comments.
        if (commendType == NEWS_COMMEND_TYPE) {
            selectorImage.setVisibility(View.GONE);
        }

        noData = findViewById(R.id.noData);

        recyclerView = (SuperRefreshRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.init(new LinearLayoutManager(this), CommentDetailsActivity.this, null);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.mi_post_details_divider));
        recyclerView.addItemDecoration(itemDecoration);

        // The inner adapter and this activity share this list; every change to it is followed by a
        // notify call on mAdapter, the load-more wrapper.
        commentInfos = new ArrayList<>();
        CommentDetailsAdapter adapter = new CommentDetailsAdapter(commentInfos);
        adapter.setOnCommentDetailsItemClickListener(this);
        mAdapter = new AutoLoadMoreAdapter(this, adapter);
        recyclerView.setAdapter(mAdapter);

        mUploadImage = new UploadImage(this, new ArcDialogFragment(), getSupportFragmentManager());
        mAddComment = new AddComment(getSupportFragmentManager(), this, new AddComment.InsertionDataListener() {
            @Override
            public void insertion(UpdateImageParam updateImageParam, int commentLevel, String commentId, int targetCommentIndex) {
                // The new reply's rank is taken from the entry at index 1 when one exists, else 0;
                // for example, with [first, replyA(rank 5)] the new reply is built with rank 5.
                MiPostDetailsInfo.MemberCommentDto comment = CreateEntity.createMemberCommentDto(updateImageParam, commentLevel, commentInfos.size() > 1 ? commentInfos.get(1).rank : 0, commentId);
                // Reads index 0, so an insertion requires the first-level comment to be loaded
                // already.
                comment.fatherId = commentInfos.get(0).id;//一级评论的id
                comment.commentStyle = TWO_COMMENT;//二级评论

                // Index 0 is the first-level comment itself, which needs no target; any other
                // index names the reply being answered.
                if(targetCommentIndex != 0){
                    comment.targetCommentId = commentInfos.get(targetCommentIndex).id;// 要回复的评论的id
                    comment.targetMemberName = commentInfos.get(targetCommentIndex).memberInformation.memberName;
                }

                // Inserted directly under the first-level comment, so the newest reply appears
                // first and falls among the two entries finish reports.
                commentInfos.add(1,comment);
                mAdapter.notifyItemInserted(1);
                isChangeCommentSize = true;
            }
        }, commendType);
    }

    @Override
    protected void setListeners() {
        // Load-more on the recycler view is switched off here; paging runs through mAdapter's
        // OnLoadListener registered below.
        recyclerView.setLoadingMoreEnable(false);

        // ShareCallBack carries the results of the share and long-press menus back to this
        // activity; the QQ, report, WeChat and delete hooks are set on it.
        callBack = new ShareCallBack(this);
        callBack.setQqCallBack(qqCallBack);
        callBack.setReportCommentCallBack(this);
        callBack.setWxCallBack(this);
        callBack.setDeleteCallBack(this);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.selectorImage).setOnClickListener(this);
        findViewById(R.id.btn_comment).setOnClickListener(this);
        mAdapter.setOnLoadListener(this);

    }

    @Override
    protected void setData() {
        // An activity opened from a message notification takes the single-shot path with no
        // paging; otherwise the pageable path is used.
        if (isFromMessage) {
            getSecondMemberComments();
        } else {
            requestData();
        }

    }

    //从消息通知进入时加载评论及其回复
    private void getSecondMemberComments() {
        // Builds the same request body as requestData, with all values as strings; the difference
        // is in how the response is handled.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentId", commentId + "");
            jsonObject.put("commentLevel", commentLevel + "");
            jsonObject.put("pageIndex", pageIndex + "");
            jsonObject.put("pageSize", pageSize + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest.request("getSecondMemberComments", 1, jsonObject, NET_TYPE.POST, this, new HttpCallBack<BaseResult<MiPostDetailsInfo.MemberCommentDto>>() {
            @Override
            public void onSucceed(BaseResult<MiPostDetailsInfo.MemberCommentDto> result) {
                recyclerView.setRefreshing(false);
                mAdapter.finishLoading();
                // The list is cleared before postNoExit runs, so an empty response leaves no stale
                // entries behind.
                commentInfos.clear();
                mAdapter.able();
                mAdapter.showLoadMore();
                isKeptRefersh = true;

                // postNoExit always hides the input bar and the more button and disables
                // load-more; it returns early only when there is no data.
                if (postNoExit(result)) return;

                result.data.isFromMessage = isFromMessage;
                commentInfos.add(result.data);

                for (MiPostDetailsInfo.MemberCommentDto commentInfo : result.data.commentSeconds) {
                    commentInfo.commentStyle = TWO_COMMENT;//二级评论
                    commentInfos.add(commentInfo);
                }

                // An entry with isComment false is appended after the replies. It is not a real
                // comment, but it still counts in commentInfos.size().
                MiPostDetailsInfo.MemberCommentDto memberCommentDto = new MiPostDetailsInfo.MemberCommentDto();
                memberCommentDto.isComment = false;
                commentInfos.add(memberCommentDto);

                // Paging stays off on this path, so the first response is all the user sees.
                CommentDetailsActivity.this.mAdapter.disable();
            }

            @Override
            public void onAllError() {
                super.onAllError();
                // On failure the refresh and load-more indicators are stopped and the list is left
                // unchanged.
                recyclerView.setRefreshing(false);
                mAdapter.finishLoading();
            }
        });
    }

    /**
     * 初始化数据并加载
     */
    private void requestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentId", commentId + "");
            jsonObject.put("commentLevel", commentLevel + "");
            jsonObject.put("pageIndex", pageIndex + "");
            jsonObject.put("pageSize", pageSize + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest.request("getSecondMemberComments", 1, jsonObject, NET_TYPE.POST, this, new HttpCallBack<BaseResult<MiPostDetailsInfo.MemberCommentDto>>() {
            @Override
            public void onSucceed(BaseResult<MiPostDetailsInfo.MemberCommentDto> result) {
                // Locks the anonymous callback object while the list is rebuilt.
                synchronized (this) {
                    CommentDetailsActivity.this.recyclerView.setRefreshing(false);
                    CommentDetailsActivity.this.mAdapter.finishLoading();
                    commentInfos.clear();
                    CommentDetailsActivity.this.mAdapter.able();
                    CommentDetailsActivity.this.mAdapter.showLoadMore();
                    // Clearing the flag makes later refreshes come back through this method.
                    isKeptRefersh = false;
                    // An empty response shows the noData view and disables load-more, leaving the
                    // list empty.
                    CommentDetailsActivity.this.noData.setVisibility(result.data != null ? View.GONE : View.VISIBLE);
                    if (result.data == null) {
                        CommentDetailsActivity.this.mAdapter.disable();
                        return;
                    }

                    // commentStyle marks which entries are first-level and which are replies, for
                    // the adapter.
                    result.data.commentStyle = FIRST_COMMENT;//一级评论
                    result.data.isFromMessage = isFromMessage;
                    commentInfos.add(result.data);

                    for (MiPostDetailsInfo.MemberCommentDto commentInfo : result.data.commentSeconds) {
                        commentInfo.commentStyle = TWO_COMMENT;//二级评论
                        commentInfos.add(commentInfo);
                    }

                    // Decides from the number of replies in this page whether more pages may
                    // follow.
                    CommentDetailsActivity.this.handleDataAndRefresh(result.data.commentSeconds);
                }
            }

            @Override
            public void onAllError() {
                super.onAllError();
                recyclerView.setRefreshing(false);
                mAdapter.finishLoading();
            }
        });
    }

    /**
     * Returns true when there is nothing to show; the input and more views are hidden and
     * load-more is disabled in every case.
     */
    private boolean postNoExit(BaseResult<MiPostDetailsInfo.MemberCommentDto> result) {
        noData.setVisibility(result.data == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.input).setVisibility(View.GONE);
        findViewById(R.id.more).setVisibility(View.GONE);
        mAdapter.disable();
        return result.data == null;
    }

    @Override
    public void onClick(View v) {
        // Every button except back works on the entry at index 0, so these clicks are ignored
        // until data has loaded.
        if (v.getId() != R.id.back && commentInfos.isEmpty()) return;
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.more://分享
                // Opens the menu for the first-level comment with isMine false, so the second row
                // offers report rather than delete.
                commentShare(0, false);
                break;
            case R.id.btn_comment://写评论
                // Both buttons reply to the first-level comment at index 0, so commentInfos must
                // already be loaded.
                mAddComment.addComment(commentInfos.get(0), AddCommentDialogFragment.newInstance(AddCommentDialogFragment.CLICE_EDIT_TEXT, "评论", noSendMessage,
                        commendType == NEWS_COMMEND_TYPE ? AddCommentDialogFragment.NEWS_TYPE : AddCommentDialogFragment.POST_TYPE)
                        .setCommentTextListener(commentTextListener), 0);
                break;
            case R.id.selectorImage://插入图片
                mAddComment.addComment(commentInfos.get(0), AddCommentDialogFragment.newInstance(AddCommentDialogFragment.SELE_IAMGE, "评论", noSendMessage,
                        commendType == NEWS_COMMEND_TYPE ? AddCommentDialogFragment.NEWS_TYPE : AddCommentDialogFragment.POST_TYPE)
                        .setCommentTextListener(commentTextListener), 0);
                break;
        }
    }

    @Override
    public void onRetry() {
        // A retry always takes the pageable path, even for an activity opened from a message.
        requestData();
    }

    //动态上拉加载时，调用接口
    @Override
    public void onLoadMore() {
        // pageIndex is at least 1 before this increment, so after a first load it goes from 1 to 2
        // and secondRequestData fetches page 2; requestData runs only if pageIndex had dropped
        // below 1.
        pageIndex++;
        if (pageIndex > 1) {//加载第二页，以此类推
            secondRequestData();
        } else {// 第一页
            requestData();
        }
    }

    /**
     * isMine picks delete or report as the second entry of the second menu row; the other entries
     * keep their order, so menu indexes match in both cases.
     */
    private void commentShare(int clickPosition, boolean isMine) {
        String[] menuContent = {"微信", "朋友圈", "微信收藏", "QQ", "QQ空间", "新浪微博"};
        String[] menuContentTwo;
        if (isMine) {
            menuContentTwo = new String[]{"复制文字", "删除", "系统分享", "复制链接","浏览器"};
        } else {
            menuContentTwo = new String[]{"复制文字", "举报", "系统分享", "复制链接","浏览器"};
        }

        // The author's deviceUuid, the comment and its position are handed to the dialog, and
        // callBack later returns that position to the delete, report and share handlers.
        PostUtils.showCommentShareDialog(commentInfos.get(clickPosition).memberInformation.deviceUuid, commentInfos.get(clickPosition), menuContent, menuContentTwo, clickPosition, getSupportFragmentManager(), callBack);
    }

    //二級評論--- 查询更多
    public void secondRequestData() {
        // Same endpoint and body as the first load, but the response is a bare list of replies
        // that is appended to the end of commentInfos.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentId", commentId + "");
            jsonObject.put("commentLevel", commentLevel + "");
            jsonObject.put("pageIndex", pageIndex + "");
            jsonObject.put("pageSize", pageSize + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest.request("getSecondMemberComments", 1, jsonObject, NET_TYPE.POST, this, new HttpCallBack<BaseResult<List<MiPostDetailsInfo.MemberCommentDto>>>() {
            @Override
            public void onSucceed(BaseResult<List<MiPostDetailsInfo.MemberCommentDto>> result) {
                mAdapter.finishLoading();
                for (MiPostDetailsInfo.MemberCommentDto commentInfo : result.data) {
                    commentInfo.commentStyle = TWO_COMMENT;//二级评论
                    commentInfos.add(commentInfo);
                }
                handleDataAndRefresh(result.data);
            }

            @Override
            public void onAllError() {
                super.onAllError();
                mAdapter.finishLoading();
                // Undoes the increment from onLoadMore so the failed page is requested again.
                pageIndex--;
            }
        });
    }

    /**
     * A page shorter than pageSize (10) is the last one. For example, 7 replies disable load-more
     * and refresh the list, while 10 replies only refresh it and leave load-more on. An empty page
     * disables load-more and refreshes only when the list already has entries; otherwise it only
     * disables.
     */
    private void handleDataAndRefresh(List<MiPostDetailsInfo.MemberCommentDto> bodyInfos) {
        if (bodyInfos.size() < pageSize) {
            if (bodyInfos.size() > 0) {
                mAdapter.disable();
                mAdapter.notifyDataSetChanged();
            } else if (commentInfos.size() > 0) {
                mAdapter.disable();
                mAdapter.notifyDataSetChanged();
            } else mAdapter.disable();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshAdapter(int position) {
        // Lets the inner adapter ask for one row to be redrawn through the wrapper, which owns the
        // notifications.
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onRecordPosition(int position) {
        // Remembers the row so that later share and like results update the right entry.
        clickPosition = position;
    }

    /**
     * 点击item 回复某个人
     *
     * @param clickPosition -> item position
     */
    @Override
    public void onClickReply(View view, int clickPosition) {
        // Index 0 gets the "评论" hint; other rows get "回复 name:". The position is passed through as
        // the reply target.
        this.clickPosition = clickPosition;
        mAddComment.addComment(commentInfos.get(clickPosition),
                AddCommentDialogFragment.newInstance(AddCommentDialogFragment.CLICE_EDIT_TEXT, clickPosition == 0 ? "评论" : "回复 " + commentInfos.get(clickPosition).memberInformation.memberName + ":", noSendMessage,
                        commendType == NEWS_COMMEND_TYPE ? AddCommentDialogFragment.NEWS_TYPE : AddCommentDialogFragment.POST_TYPE).setCommentTextListener(commentTextListener),
                clickPosition);
    }

    //长按
    @Override
    public void onCommentLongPress(View view, boolean isMine, int position) {
        commentShare(position, isMine);
    }

    @Override
    public void onClickLookAtAll(View view, int position) {
        // Re-targets the request at the first-level comment in index 0 before reloading, when one
        // is loaded.
        if (commentInfos.size() > 0) {
            commentId = commentInfos.get(0).id;
            commentLevel = commentInfos.get(0).commentLevel;
        }
        requestData();
    }

    WbShareCallback webShareCallback = new WbShareCallback() {
        @Override
        public void onWbShareSuccess() {
            // Weibo gives no position, so the share is recorded against clickPosition.
            CommentUtils.shareSucceedRecord(commentInfos.get(clickPosition), clickPosition, "wx", CommentDetailsActivity.this, mAdapter);
            ViewUtils.showToast(CommentDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onWbShareCancel() {
            ViewUtils.showToast(CommentDetailsActivity.this, "取消分享", Toast.LENGTH_SHORT);
        }

        @Override
        public void onWbShareFail() {
            ViewUtils.showToast(CommentDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //这个为qq分享跳转回来的监听
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqCallBack);
        }

        //返回后更新评论的赞同状态
        if (resultCode == RESULT_OK && (requestCode == AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY || requestCode == AppVariable.ACTION_GLOBAL_NOT_ZAN_COMMENT_ACTIVITY)) {
            int code = requestCode == AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY ? CommentUtils.AGREE : CommentUtils.DISAGREE;
            CommentUtils.commentAgreeOrNotAgree(this, code, commentInfos.get(clickPosition), clickPosition, mAdapter);
        }
    }

    @Override
    public void finish() {

        // The caller receives up to two replies from indices 1 and 2. For example, size 5 returns
        // indices 1 and 2, size 2 returns index 1, and size 1 returns an empty list.
        if (isChangeCommentSize) {
            if (addCommentNow == null) addCommentNow = new ArrayList<>();

            if (commentInfos.size() >= 3) {

                addCommentNow.add(commentInfos.get(1));

                addCommentNow.add(commentInfos.get(2));

            } else if (commentInfos.size() == 2) {

                addCommentNow.add(commentInfos.get(1));

            }

            Intent intent = new Intent();

            // The cast holds because addCommentNow is only ever created as an ArrayList.
            intent.putParcelableArrayListExtra(KEY_FORMER_TWO_COMMENT, (ArrayList<? extends Parcelable>) addCommentNow);

            // One less than the list size, to leave out the first-level comment at index 0; for
            // example, 5 entries give a count of 4.
            intent.putExtra(KEY_COMMENT_NUMBER, commentInfos.size() - 1);

            // Reads index 0, so this branch needs the first-level comment to still be in the list.
            intent.putExtra(KEY_ONE_LEVEL_COMMENT_ZAN_STATE, commentInfos.get(0).agreeOrDisagree);

            setResult(RESULT_OK, intent);
        }

        // Runs whether or not a result was set.
        super.finish();
    }

    @Override
    public void onWxCallBack(int position) {
        CommentUtils.shareSucceedRecord(commentInfos.get(position), position, "wx", this, mAdapter);
    }

    @Override
    public void onDeleteCallBack(int position) {
        MiPostDetailsInfo.MemberCommentDto deleteComment = commentInfos.get(position);
        // The first-level comment is never removed on this screen; only replies are.
        if (deleteComment.commentLevel == FIRST_COMMENT) return;

        // The entry is removed and the adapter notified before the delete request is sent.
        commentInfos.remove(position);
        mAdapter.notifyItemRemoved(position);
        isChangeCommentSize = true;
        CommentUtils.deleteRequest(this, deleteComment);
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 on whichever load path was used last.
        pageIndex = 1;
        if (isKeptRefersh) getSecondMemberComments();
        else requestData();

    }

    @Override
    public void onReportCommentCallBack(int position) {
        String id;

        MiPostDetailsInfo.MemberCommentDto comment = commentInfos.get(position);

        // Reporting a first-level comment uses its own id as the parent; a reply uses its
        // fatherId. The comment's own id is passed in both cases.
        if (comment.commentLevel == FIRST_COMMENT) {// 1级别评论
            id = comment.id;
        } else {// 2级别评论
            id = comment.fatherId;
        }

        CommentUtils.reportComment(this, comment.memberInformation.memberName, "reportComment",
                id, comment.id, comment.commentLevel, getSupportFragmentManager());
    }

    /**
     * QQ分享回调
     */
    private ShareCallBack.QqCallBack qqCallBack = new ShareCallBack.QqCallBack() {
        @Override
        public void onSucceed(Object response, int targetClick) {
            // QQ reports the position it was given, so the share is recorded against targetClick
            // rather than clickPosition.
            ViewUtils.showToast(CommentDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT);
            CommentUtils.shareSucceedRecord(commentInfos.get(targetClick), targetClick, "qq", CommentDetailsActivity.this, mAdapter);
        }

        @Override
        public void onCancel() {
            ViewUtils.showToast(CommentDetailsActivity.this, "取消分享", Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(UiError e) {
        }
    };
}
