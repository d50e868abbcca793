/*
 * Shows one post and its comments in a pull-to-refresh list with a load-more footer, and returns
 * the post's updated counters to the caller when it closes. Every method shares `infos`. Row 0 is
 * the post (a MiPostDetailsInfo), followed by hot comments (commentStyle 0) and then all comments
 * (commentStyle 1); the first row of each section gets the title style. hotCommentSize and
 * allCommentSize hold the section lengths so row positions can be computed. setData picks one of
 * two requests by level, either the full post with its first comment page or one comment looked up
 * by id. Share, report, delete and collect actions come back through ShareCallBack and
 * onActivityResult, mostly aimed at the row saved in clickPosition.
 */
package com.lansara.weitaomi.ui.mi.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.bean.UpdateImageParam;
import com.lansara.weitaomi.dialog.ArcDialogFragment;
import com.lansara.weitaomi.ui.adapter.PostDetailsAdapter;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryDetailsAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.ShowNewsDialogFragment;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;
import com.lansara.weitaomi.ui.home.UploadImage;
import com.lansara.weitaomi.ui.mi.CreateEntity;
import com.lansara.weitaomi.ui.mi.ShareCallBack;
import com.lansara.weitaomi.ui.mi.TopicCache;
import com.lansara.weitaomi.ui.mi.fragment.AddCommentDialogFragment;
import com.lansara.weitaomi.ui.mi.fragment.ShareDialogFragment;
import com.lansara.weitaomi.utils.AddComment;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc ：帖子详情
 */

public class MiPostDetailsActivity extends BaseAppActivity implements View.OnClickListener,
        RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener,
        AutoLoadMoreAdapter.OnLoadListener, AddComment.InsertionDataListener,
        ShareCallBack.WxCallBack, ShareCallBack.DeleteCallBack,
        ShareCallBack.ReportPostCallBack, ShareCallBack.DeletePostCallBack,
        ShareCallBack.CollectCallBack, OnRefreshListener, ShareCallBack.ReportCommentCallBack, PostDetailsAdapter.PostDetailListener {
    /**
     * Result-intent keys. finish() fills them from the post at row 0 so the caller can update its
     * own copy of the post.
     */
    public static final String KEY_POST_COMMENT_NUMBER = "postCommentNumber";
    public static final String KEY_POST_FORWARD_NUMBER = "postForwardNumber";
    public static final String KEY_POST_ZAN_STATE = "isPostZan";
    public static final String KEY_POST_NO_ZAN_STATE = "isPostNoZan";
    public static final String KEY_POST_ZAN_NUMBER = "postZanNumber";
    public static final String KEY_POST_NO_ZAN_NUMBER = "postNoZanNumber";
    public static final String KEY_POST_COLLECT_STATE = "postCollect";
    public static final String KEY_POST_SHARE_WX_STATE = "postShareWX";
    public static final String KEY_POST_SHARE_QQ_STATE = "postShareQQ";
    /**
     * selectorImage and btn_comment both open the comment dialog for the post itself, one starting
     * in image-pick mode and one in text mode.
     */
    private SuperRefreshRecyclerView recyclerView;
    private View selectorImage;
    private View btn_comment;
    private View noData;
    /**
     * Intent extras read in initView. level selects which request setData sends. itemId is the id
     * sent with that request. The message flag appends a "look at all" row in single-comment mode.
     */
    public final static String KEY_LEVEL = "key_level";
    public final static String KEY_ITEM_ID = "key_itemId";
    public final static String KEY_IS_FROM_MESSAGE = "key_is_from_message";
    private View iconOptimalStick;
    private UploadImage mUploadImage;
    private AddComment mAddComment;
    /**
     * Rows handed to PostDetailsAdapter. Every position passed to the callbacks below is an index
     * into this list.
     */
    public List<PostDetailInfo.TopicDetail> infos;
    private AutoLoadMoreAdapter mAdapter;
    /**
     * Comments requested per page. Any page shorter than this is taken to be the last one.
     */
    private final int pageSize = 20;
    /**
     * Row most recently acted on. Results from onActivityResult and the Weibo callback carry no
     * position, so they read this field instead.
     */
    private int clickPosition = 0;
    /**
     * Starts at 1. onLoadMore increments it before requesting, so the first load-more asks for
     * page 2. onRefresh resets it.
     */
    private int pageIndex = 1;
    private Intent intent;
    /**
     * Section lengths. Hot comments occupy rows 1 to hotCommentSize, and all-comments start at
     * hotCommentSize + 1. Only the full-detail load sets them from server data.
     */
    private int hotCommentSize;
    private int allCommentSize;
    private int level;
    private String itemId;
    private boolean isFromMessage;
    /**
     * Value of KEY_POST_LOCATION. LOCATION_POST scrolls to row 0 and any other value scrolls to
     * row 2. The scroll happens once, after the first successful full load.
     */
    public final static String KEY_POST_LOCATION = "keyLocationPosition";
    public final static String LOCATION_COMMENT = "locationComment";
    public final static String LOCATION_POST = "locationPost";
    private boolean isLocation = false;
    private int locationPosition = 0;
    /**
     * Set to true when the "look at all" row is appended in single-comment mode, and reset at the
     * start of each such load.
     */
    private boolean isAddBtnLayout = false;
    /**
     * True while the screen shows a single comment, so that pull-to-refresh repeats
     * getTopicMemberCommentById instead of requestData.
     */
    private boolean isKeptRefersh = false;
    private ShareCallBack callBack;
    WbShareHandler shareHandler;
    /**
     * Draft text of a comment that was typed but not sent. It is fed back into every new comment
     * dialog so the draft survives closing the dialog.
     */
    private String noSendMessage = "";
    /**
     * True when the share dialog was opened by a comment long-press and false when it was opened
     * by forwarding a post.
     */
    private boolean commentShared = false;

    /**
     * Passed to every AddCommentDialogFragment so typed text is saved in noSendMessage.
     */
    public AddCommentDialogFragment.CommentTextListener commentTextListener = new AddCommentDialogFragment.CommentTextListener() {
        @Override
        public void onCommentTextListener(String text) {
            noSendMessage = text;
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each result reaching onActivityResult is passed through this handler, so it must be
        // registered before any Weibo share starts.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        // Result intent for finish(). The delete flow also writes an "onDelete" extra into it.
        intent = new Intent();
        infos = new ArrayList<>();
        // Any value other than LOCATION_POST, including LOCATION_COMMENT, scrolls to row 2.
        if (getIntent().getStringExtra(KEY_POST_LOCATION) != null) {
            String keyLocationPosition = getIntent().getStringExtra(KEY_POST_LOCATION);
            switch (keyLocationPosition) {
                case LOCATION_POST:
                    locationPosition = 0;
                    isLocation = true;
                    break;
                default:
                    locationPosition = 2;
                    isLocation = true;
                    break;
            }
        }
        itemId = getIntent().getStringExtra(KEY_ITEM_ID);
        isFromMessage = getIntent().getBooleanExtra(KEY_IS_FROM_MESSAGE, false);
        level = getIntent().getIntExtra(KEY_LEVEL, 0);
        TextView title = findViewById(R.id.title);
        title.setText("帖子详情");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.init(new LinearLayoutManager(this), this, null);
        selectorImage = findViewById(R.id.selectorImage);
        noData = findViewById(R.id.noData);
        btn_comment = findViewById(R.id.btn_comment);
        iconOptimalStick = findViewById(R.id.iconOptimalStick);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.mi_post_details_divider);
        dividerItemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // PostDetailsAdapter draws the rows and AutoLoadMoreAdapter wraps it to add the footer.
        // All notifications below go to the wrapper using indices into infos.
        PostDetailsAdapter riceBallCategoryDetailsAdapter = new PostDetailsAdapter(this, infos, Glide.with(this));
        riceBallCategoryDetailsAdapter.setOnItemClick(this);
        riceBallCategoryDetailsAdapter.setPostDetailListener(this);
        mAdapter = new AutoLoadMoreAdapter(this, riceBallCategoryDetailsAdapter);
        recyclerView.setAdapter(mAdapter);
        // setListeners registers on mAdapter, so it has to run after mAdapter has been created.
        setListeners();
        mUploadImage = new UploadImage(this, new ArcDialogFragment(), getSupportFragmentManager());
        // When a comment is posted, AddComment calls back into insertion(), which updates the list
        // locally.
        mAddComment = new AddComment(getSupportFragmentManager(), this, this, CommentDetailsActivity.POST_COMMEND_TYPE);
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        // The recycler's own load-more is turned off. Paging goes through the OnLoadListener set
        // on mAdapter on the next line.
        recyclerView.setLoadingMoreEnable(false);
        mAdapter.setOnLoadListener(this);
        selectorImage.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        // One ShareCallBack receives every action from both share dialogs and routes each one to
        // the matching callback in this activity.
        callBack = new ShareCallBack(this);
        callBack.setWxCallBack(this);
        callBack.setDeleteCallBack(this);
        callBack.setReportCallBack(this);
        callBack.setCollectCallBack(this);
        callBack.setDeletePostCallBack(this);
        callBack.setReportCommentCallBack(this);
        callBack.setQqCallBack(qqCallBack);
    }

    /**
     * Removes a comment row and updates the counts locally before the delete request is sent. If
     * the removed row carries its section's title and the section has more rows, the next row
     * takes over the title first. Example: with hotCommentSize 3, deleting row 1 retitles row 2,
     * removes row 1 and leaves hotCommentSize at 2.
     */
    @Override
    public void onDeleteCallBack(int position) {
        MiPostDetailsInfo.MemberCommentDto info = (MiPostDetailsInfo.MemberCommentDto) infos.get(position);
        if (infos.get(position).type == PostDetailsAdapter.PostDetailsStyle.POST_DETAILS_COMMENT_CONTAIN_TITLE) {
            if ((info.commentStyle == 0 ? hotCommentSize : allCommentSize) > 1) {
                infos.get(position + 1).type = PostDetailsAdapter.PostDetailsStyle.POST_DETAILS_COMMENT_CONTAIN_TITLE;
                mAdapter.notifyItemChanged(position + 1);
            }
            infos.remove(position);
            mAdapter.notifyItemRemoved(position);
        } else {
            infos.remove(position);
            mAdapter.notifyItemRemoved(position);
        }
        // Decrements the count of the section that owned the row, keeping it from going below
        // zero.
        if (info.commentStyle == 0) {
            if (hotCommentSize > 0) {
                hotCommentSize--;
            }
        } else if (allCommentSize > 0) {
            allCommentSize--;
        }
        ((MiPostDetailsInfo) infos.get(0)).commentNumber--;
        mAdapter.notifyItemChanged(0);
        CommentUtils.deleteRequest(this, info);
    }

    @Override
    protected void setData() {
        // Level 0 loads the full post with its first comment page. Any other level loads a single
        // comment by id.
        if (level == 0) {
            requestData();
        } else {
            getTopicMemberCommentById();
        }
    }

    /**
     * Sends a GET with pageSize and itemId but no pageIndex, so it always returns the first
     * comment page. On success it rebuilds infos from scratch, sets the section sizes, decides
     * whether the footer can load more, and scrolls to the requested location.
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "" + pageSize);
        map.put("itemId", itemId);
        HttpRequest.request("getTopicDetail", 1, map, NET_TYPE.GET, this, new HttpCallBack<BaseResult<MiPostDetailsInfo>>() {
            @Override
            public void onSucceed(BaseResult<MiPostDetailsInfo> result) {
                recyclerView.setRefreshing(false);
                mAdapter.finishLoading();
                TopicCache.cacheUuId(itemId);
                // Leaves single-comment mode, so later pull-to-refresh uses this request.
                isKeptRefersh = false;
                mAdapter.able();
                mAdapter.showLoadMore();
                // Clearing before rebuilding makes a refresh replace the rows instead of adding to
                // them.
                infos.clear();
                // Null data means the post is missing: the no-data view is shown, the more and
                // input views are hidden, and infos stays empty.
                noData.setVisibility(result.data == null ? View.VISIBLE : View.GONE);
                if (result.data == null) {
                    findViewById(R.id.more).setVisibility(View.GONE);
                    findViewById(R.id.input).setVisibility(View.GONE);
                    return;
                }
                findViewById(R.id.more).setVisibility(View.VISIBLE);
                findViewById(R.id.input).setVisibility(View.VISIBLE);
                // The section sizes follow the lists the server sends. A missing list counts as
                // empty.
                hotCommentSize = 0;
                allCommentSize = 0;
                if (result.data.memberComments != null && result.data.memberComments.memberHotCommentList != null) {
                    hotCommentSize = result.data.memberComments.memberHotCommentList.size();
                }
                if (result.data.memberComments != null && result.data.memberComments.memberCommentDtoList != null) {
                    allCommentSize = result.data.memberComments.memberCommentDtoList.size();
                }
                result.data.isZanWithPlayScene = true;
                result.data.isShowVideoWithPlayScene = true;
                handleData(result.data);
                // A short all-comments list means there is no second page, so the footer is
                // disabled. For example, 12 comments is fewer than 20, so the footer is disabled,
                // while exactly 20 keeps it enabled. A null list falls through to the else branch,
                // so the footer stays enabled.
                if (result.data.memberComments != null && result.data.memberComments.memberCommentDtoList != null
                        && result.data.memberComments.memberCommentDtoList.size() < pageSize) {
                    mAdapter.disable();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // Only topicType 2 shows iconOptimalStick.
                iconOptimalStick.setVisibility(result.data.topicType == 2 ? View.VISIBLE : View.GONE);
                // isLocation is cleared first so that later refreshes do not scroll again.
                if (isLocation) {
                    isLocation = false;
                    recyclerView.moveToPosition(locationPosition);
                }
            }

            // On failure the spinner and footer are stopped and the current rows are left as they
            // are.
            @Override
            public void onAllError() {
                super.onAllError();
                recyclerView.setRefreshing(false);
                mAdapter.finishLoading();
            }
        });
    }

    /**
     * Returns true when the post is missing and shows the no-data view. The more and input views
     * are hidden in both cases.
     */
    private boolean postNoExit(BaseResult<MiPostDetailsInfo> result) {
        noData.setVisibility(result.data == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.more).setVisibility(View.GONE);
        findViewById(R.id.input).setVisibility(View.GONE);
        return result.data == null;
    }

    @Override
    public void onRefreshItem(int position) {
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Stores the row so results that arrive later through onActivityResult can find it.
     */
    @Override
    public void onRecordClickPosition(int position) {
        clickPosition = position;
    }

    /**
     * Opens the text comment dialog with a hint naming the author of the comment being replied to.
     * Passing position through AddComment makes insertion() attach the reply under this row.
     */
    @Override
    public void onClickReply(View view, int position) {
        clickPosition = position;
        mAddComment.addComment(infos.get(position), AddCommentDialogFragment
                .newInstance(AddCommentDialogFragment.CLICE_EDIT_TEXT
                        , "回复 " + ((MiPostDetailsInfo.MemberCommentDto) infos.get(position)).memberInformation.memberName + ":"
                        , noSendMessage
                        , AddCommentDialogFragment.POST_TYPE)
                .setCommentTextListener(commentTextListener), position);
    }

    /**
     * Re-requests the current page, because pageIndex is left unchanged.
     */
    @Override
    public void onRetry() {
        requestAllComment();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        requestAllComment();
    }

    /**
     * Called by AddComment after a comment has been posted.
     */
    @Override
    public void insertion(UpdateImageParam param, int commentLevel, String commentId, int position) {
        insertionDataAndRefresh(param, commentLevel, commentId, position);
    }

    @Override
    public void onClick(View v) {
        // The more button shares the post at row 0. The comment and image buttons both open the
        // comment dialog for row 0, in text mode and in image-pick mode.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more:
                /** 分享话题 */
                shareTopic(0);
                break;
            case R.id.btn_comment:
                mAddComment.addComment(infos.get(0), AddCommentDialogFragment
                        .newInstance(AddCommentDialogFragment.CLICE_EDIT_TEXT
                                , "评论"
                                , noSendMessage
                                , AddCommentDialogFragment.POST_TYPE).setCommentTextListener(commentTextListener), 0);
                break;
            case R.id.selectorImage:
                mAddComment.addComment(infos.get(0), AddCommentDialogFragment
                        .newInstance(AddCommentDialogFragment.SELE_IAMGE
                                , "评论"
                                , noSendMessage, AddCommentDialogFragment.POST_TYPE).setCommentTextListener(commentTextListener), 0);
                break;
        }
    }

    @Override
    public void onReportCallBack(int position) {
        // Always reports the post at row 0, whatever position the dialog passes in.
        PostUtils.reportPost(this, "saveOrUpdate", (PostDetailInfo.TopicInfo) infos.get(0), getSupportFragmentManager());
    }

    @Override
    public void onCollectCallBack(int position) {
        // Collects the row at position, which is cast to TopicInfo.
        PostUtils.postCollect((PostDetailInfo.TopicInfo) infos.get(position), this);
    }

    @Override
    public void onReportCommentCallBack(int position) {
        // A level-1 comment is reported by its own id. Any reply is reported by its fatherId.
        MiPostDetailsInfo.MemberCommentDto commentDto = (MiPostDetailsInfo.MemberCommentDto) infos.get(position);
        CommentUtils.reportComment(this, commentDto.memberInformation.memberName, "reportComment",
                commentDto.commentLevel == 1 ? commentDto.id : commentDto.fatherId, null, commentDto.commentLevel, getSupportFragmentManager());
    }

    @Override
    public void onDeletePostCallBack(int position) {
        // Asks for confirmation before sending deleteMyTopic with the post's uuid.
        ShowNewsDialogFragment fragment = ShowNewsDialogFragment.newInstance("是否删除?", "提示", "取消", "确认");
        fragment.setShowNewsDialogListener(new ShowNewsDialogFragment.ShowNewsDialogListener() {
            @Override
            public void onShowNewsDialogListener() {
                Map<String, String> map = new HashMap<>();
                map.put("itemId", ((PostDetailInfo.TopicInfo) infos.get(position)).uuid);
                HttpRequest.request("deleteMyTopic", 1, map, NET_TYPE.POST, MiPostDetailsActivity.this, new HttpCallBack<BaseResult<Integer>>() {
                    @Override
                    public void onSucceed(BaseResult<Integer> result) {
                        // Only a result of 1 counts as deleted. The "onDelete" extra is written
                        // before finish(), and finish() then adds the counters and sets RESULT_OK,
                        // because infos still holds the post.
                        if (result.data.intValue() == 1) {
                            ViewUtils.showToast(MiPostDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT);
                            intent.putExtra("onDelete", "yes");
                            finish();
                        }
                    }
                });
            }
        });
        fragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Opens the post share dialog for the row and marks the share as coming from a post.
     */
    @Override
    public void onClickForwardedTo(View view, int position) {
        clickPosition = position;
        commentShared = false;
        shareTopic(position);
    }

    /**
     * isDelete chooses whether the comment menu offers "删除" (delete) or "举报" (report) in its
     * second slot.
     */
    @Override
    public void onCommentLongPress(View v, boolean isDelete, int position) {
        clickPosition = position;
        commentShared = true;
        shareComent(position, isDelete);
    }

    @Override
    public void onContentDoubleClick(View v, int position) {
        /** 双击 展开收起  */
        clickPosition = position;
        // Only posts whose topicTitle is longer than 80 characters toggle. For example, a
        // 120-character title flips isShowAllContent on each double tap, while a 50-character
        // title is left unchanged.
        MiPostDetailsInfo info = (MiPostDetailsInfo) infos.get(position);
        if (info.topicTitle.length() <= 80) {
            return;
        }
        info.isShowAllContent = info.isShowAllContent ? false : true;
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onWxCallBack(int position) {
        // Records a successful WeChat share for the row the dialog passes in.
        CommentUtils.shareSucceedRecord(infos.get(position), position, "wx", this, mAdapter);
    }


    /**
     * Used both by ShareCallBack and by Tencent.onActivityResultData. Success records the share
     * for the position it receives, and errors are ignored.
     */
    private ShareCallBack.QqCallBack qqCallBack = new ShareCallBack.QqCallBack() {
        @Override
        public void onSucceed(Object o, int position) {
            ViewUtils.showToast(MiPostDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT);
            CommentUtils.shareSucceedRecord(infos.get(position), position, "qq", MiPostDetailsActivity.this, mAdapter);
        }

        @Override
        public void onCancel() {
            ViewUtils.showToast(MiPostDetailsActivity.this, "取消分享", Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(UiError uiError) {

        }
    };


    /**
     * Weibo results carry no row, so the share is recorded against clickPosition.
     */
    WbShareCallback webShareCallback = new WbShareCallback() {
        @Override
        public void onWbShareSuccess() {
            CommentUtils.shareSucceedRecord(infos.get(clickPosition), clickPosition, "wb", MiPostDetailsActivity.this, mAdapter);
            ViewUtils.showToast(MiPostDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onWbShareCancel() {
            ViewUtils.showToast(MiPostDetailsActivity.this, "取消分享", Toast.LENGTH_SHORT);
        }

        @Override
        public void onWbShareFail() {
            ViewUtils.showToast(MiPostDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result passes through the Weibo handler first. QQ request codes then go to the
        // Tencent SDK. Only RESULT_OK results reach the switch below.
        shareHandler.doResultIntent(data, webShareCallback);
        // QQ and QZone share results
        if (requestCode == 10103 ||
                requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqCallBack);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppVariable.ACTION_GLOBAL_COMMENT_DETAILS_ACTIVITY:
                    if (data != null) {
                        // Replaces the row's displayed replies with the list returned by the
                        // comment details screen and copies back the reply count and agree state.
                        // A missing count becomes 0, while a missing agree state keeps the current
                        // value.
                        ArrayList<MiPostDetailsInfo.MemberCommentDto> dtos = data.getParcelableArrayListExtra("key_former_two_comment");
                        ((MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition)).commentSeconds.clear();
                        for (MiPostDetailsInfo.MemberCommentDto dto : dtos) {
                            ((MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition)).commentSeconds.add(dto);
                        }
                        ((MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition)).replyNumber
                                = data.getIntExtra("key_comment_number", 0);
                        ((MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition)).agreeOrDisagree
                                = data.getIntExtra("key_comment_zan_state",
                                ((MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition)).agreeOrDisagree);
                        mAdapter.notifyItemChanged(clickPosition);
                    }
                    break;
                /** 点赞 */
                case AppVariable.ACTION_GLOBAL_ZAN_ACTIVITY:
                    // When the activity started with this code returns OK, the like on the post at
                    // clickPosition is performed.
                    PostUtils.PostZanWithPlayScene(this, (PostDetailInfo.TopicInfo) infos.get(clickPosition), clickPosition, mAdapter, null);
                    break;
                /** 点踩 */
                case AppVariable.ACTION_GLOBAL_NOT_ZAN_ACTIVITY:
                    PostUtils.PostNoZan(this, clickPosition, (PostDetailInfo.TopicInfo) infos.get(clickPosition), mAdapter);
                    break;
                case AppVariable.ACTION_POST_VIDEO_ACTIVITY:
                    // Only shows the refreshing state on the list.
                    recyclerView.setRefreshing(true);
                    break;
                /** 评论 赞 */
                case AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY:
                    // Agree and disagree on a comment use the same helper, differing only in the
                    // AGREE or DISAGREE flag.
                    CommentUtils.commentAgreeOrNotAgree(this, CommentUtils.AGREE, (MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition), clickPosition, mAdapter);
                    break;
                /** 评论 踩 */
                case AppVariable.ACTION_GLOBAL_NOT_ZAN_COMMENT_ACTIVITY:
                    CommentUtils.commentAgreeOrNotAgree(this, CommentUtils.DISAGREE, (MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition), clickPosition, mAdapter);
                    break;
            }
        }
    }

    /**
     * The left array lists the six share targets. The right actions differ only in the second
     * slot, which is delete for the comment's own author and report otherwise. The comment
     * author's deviceUuid is passed along.
     */
    private void shareComent(int position, boolean isDelete) {
        String[] leftIcon = {"微信", "朋友圈", "微信收藏", "QQ", "QQ空间", "新浪微博"};
        String[] rightItem;
        if (isDelete) {
            rightItem = new String[]{"复制文字", "删除", "系统分享", "复制链接", "浏览器"};
        } else {
            rightItem = new String[]{"复制文字", "举报", "系统分享", "复制链接", "浏览器"};
        }
        PostUtils.showCommentShareDialog(((MiPostDetailsInfo.MemberCommentDto) infos.get(position)).memberInformation.deviceUuid,
                (MiPostDetailsInfo.MemberCommentDto) infos.get(position), leftIcon, rightItem, position, getSupportFragmentManager(), callBack);
    }

    /**
     * 分享话题
     */
    public void shareTopic(int position) {
        // The right menu depends on login and ownership. An owner sees "删除帖子" (delete post) unless
        // topicType is 2, in which case that item is dropped (6 items). A logged-in non-owner sees
        // "举报该帖" (report post) (7 items). A logged-out user also loses "屏蔽话题" (block topic) (6
        // items).
        String[] leftIcon = {"微信", "朋友圈", "微信收藏", "QQ", "QQ空间", "新浪微博"};
        String[] right;
        if (UserModel.IS_LOGIN) {
            if (((PostDetailInfo.TopicInfo) infos.get(position)).memberId.equals(UserModel.NEW_ID)) {
                if (((PostDetailInfo.TopicInfo) infos.get(position)).topicType == 2) {
                    right = new String[]{"复制文字", "收藏", "屏蔽话题", "系统分享", "复制链接", "浏览器"};
                } else {
                    right = new String[]{"复制文字", "收藏", "删除帖子", "屏蔽话题", "系统分享", "复制链接", "浏览器"};
                }
            } else {
                right = new String[]{"复制文字", "收藏", "举报该帖", "屏蔽话题", "系统分享", "复制链接", "浏览器"};
            }
        } else {
            right = new String[]{"复制文字", "收藏", "举报该帖", "系统分享", "复制链接", "浏览器"};
        }
        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(ShareDialogUtils.getTopicShareInfo((PostDetailInfo.TopicInfo) infos.get(position), position, leftIcon, right));
        shareDialogFragment.setShareCallBack(callBack);
        shareDialogFragment.show(getSupportFragmentManager(), "shareDialog");
    }

    /**
     * Top-level comments (commentLevel 1) go to the head of the all-comments section, right after
     * the post and the hot comments. With hotCommentSize 3, the post is at 0, hot comments are at
     * 1 to 3, and the new comment lands at 4. Any other event is a reply to the comment at
     * position.
     */
    private void insertionDataAndRefresh(UpdateImageParam param, int commentLevel, String commentId, int position) {
        if (commentLevel == 1) {
            // The new comment takes the rank of the current first all-comment when one exists, and
            // rank 0 otherwise.
            MiPostDetailsInfo.MemberCommentDto info = CreateEntity.
                    createMemberCommentDto(param,
                            commentLevel, infos.size() > 1 && allCommentSize > 0 ?
                                    ((MiPostDetailsInfo.MemberCommentDto) infos.get(hotCommentSize + 1)).rank : 0
                            , commentId);
            info.type = PostDetailsAdapter.PostDetailsStyle.POST_DETAILS_COMMENT_CONTAIN_TITLE;
            info.commentStyle = 1;
            // The previous section head loses the title style, because the new comment becomes the
            // head.
            if (allCommentSize > 0) {
                ((MiPostDetailsInfo.MemberCommentDto) infos.get(hotCommentSize + 1)).type = PostDetailsAdapter.PostDetailsStyle.POST_DETAILS_COMMENT;
                mAdapter.notifyItemChanged(hotCommentSize + 1);
            }
            infos.add(hotCommentSize + 1, info);
            mAdapter.notifyItemInserted(hotCommentSize + 1);
            // Only top-level comments change the section size and the post's comment count.
            allCommentSize++;
            ((MiPostDetailsInfo) infos.get(0)).commentNumber++;
            mAdapter.notifyItemChanged(0);
        } else {
            // A reply is added to the front of the parent comment's displayed replies and
            // increments its replyNumber. The post's comment count is left unchanged.
            MiPostDetailsInfo.MemberCommentDto info = CreateEntity.
                    createMemberCommentDto(param,
                            commentLevel,
                            0
                            , commentId);
            MiPostDetailsInfo.MemberCommentDto dto = (MiPostDetailsInfo.MemberCommentDto) infos.get(position);
            dto.replyNumber++;
            dto.commentSeconds.add(0, info);
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Sends a POST for the next comment page with pageIndex, sort "1" and commentScene "topic".
     * Each returned comment is styled as a plain all-comments row, flagged when its author is the
     * post's author, appended to the end of infos, and counted in allCommentSize.
     */
    private void requestAllComment() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageSize", pageSize + "");
            jsonObject.put("itemId", itemId);
            jsonObject.put("pageIndex", pageIndex + "");
            jsonObject.put("sort", "1");
            jsonObject.put("commentScene", "topic");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.request("getMemberComments", 1, jsonObject, NET_TYPE.POST, this, new HttpCallBack<BaseResult<List<MiPostDetailsInfo.MemberCommentDto>>>() {
            @Override
            public void onSucceed(BaseResult<List<MiPostDetailsInfo.MemberCommentDto>> o) {
                for (int i = 0; i < o.data.size(); i++) {
                    MiPostDetailsInfo.MemberCommentDto dto = o.data.get(i);
                    dto.type = PostDetailsAdapter.PostDetailsStyle.POST_DETAILS_COMMENT;
                    dto.commentStyle = 1;
                    dto.isLandlord = dto.memberInformation.memberId.equals(((MiPostDetailsInfo) infos.get(0)).memberInformation.memberId);
                    infos.add(dto);
                    allCommentSize++;
                }
                mAdapter.finishLoading();
                // A full page keeps the footer loading. A short non-empty page shows
                // load-complete. An empty page disables the footer. For example, 20 rows keep
                // loading, 7 rows show complete, and 0 rows disable.
                if (o.data.size() < pageSize) {
                    if (o.data.size() > 0) {
                        mAdapter.showLoadComplete();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.disable();
                    }
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds the rows in order: the post with its display flags, then hot comments, then all
     * comments. In each list, index 0 gets the title style. isLandlord marks comments written by
     * the post's author.
     */
    private void handleData(MiPostDetailsInfo info) {
        PostUtils.createPostEntity(info);
        info.isShowBottomDivider = false;
        info.isShowAllContent = true;
        info.isShowOwner = true;
        infos.add(info);
        if (info.memberComments != null && info.memberComments.memberHotCommentList != null) {
            for (int i = 0; i < info.memberComments.memberHotCommentList.size(); i++) {
                MiPostDetailsInfo.MemberCommentDto dto = info.memberComments.memberHotCommentList.get(i);
                if (i == 0) {
                    dto.type = PostDetailsAdapter.PostDetailsStyle.POST_DETAILS_COMMENT_CONTAIN_TITLE;
                } else {
                    dto.type = PostDetailsAdapter.PostDetailsStyle.POST_DETAILS_COMMENT;
                }
                dto.commentStyle = 0;
                dto.isLandlord = info.memberInformation.memberId.equals(dto.memberInformation.memberId);
                infos.add(dto);
            }
        }
        if (info.memberComments != null && info.memberComments.memberCommentDtoList != null) {
            for (int i = 0; i < info.memberComments.memberCommentDtoList.size(); i++) {
                MiPostDetailsInfo.MemberCommentDto dto = info.memberComments.memberCommentDtoList.get(i);
                if (i == 0) {
                    dto.type = PostDetailsAdapter.PostDetailsStyle.POST_DETAILS_COMMENT_CONTAIN_TITLE;
                } else {
                    dto.type = PostDetailsAdapter.PostDetailsStyle.POST_DETAILS_COMMENT;
                }
                dto.isLandlord = info.memberInformation.memberId.equals(dto.memberInformation.memberId);
                dto.commentStyle = 1;
                infos.add(dto);
            }
        }
    }

    /**
     * Loads the post together with the single comment whose id is itemId. Any commentType other
     * than 1 maps to the all-comments style. The footer is always disabled in this mode.
     * isKeptRefersh keeps later refreshes on this request.
     */
    private void getTopicMemberCommentById() {
        Map<String, String> maps = new HashMap<>();
        maps.put("id", itemId + "");
        HttpRequest.request("getTopicMemberCommentById", 1, maps, NET_TYPE.GET, this, new HttpCallBack<BaseResult<MiPostDetailsInfo>>() {

            @Override
            public void onSucceed(BaseResult<MiPostDetailsInfo> result) {
                recyclerView.setRefreshing(false);
                mAdapter.finishLoading();
                // A missing post returns before infos is cleared, so the previous rows stay. The
                // more and input views remain hidden in this mode.
                if (postNoExit(result)) {
                    return;
                }
                infos.clear();
                isAddBtnLayout = false;
                mAdapter.able();
                mAdapter.showLoadMore();
                isKeptRefersh = true;
                PostUtils.createPostEntity(result.data);
                result.data.isZanWithPlayScene = true;
                infos.add(result.data);
                if (result.data.memberComment != null) {
                    result.data.memberComment.commentStyle = result.data.memberComment.commentType == 1 ?
                            0 : 1;
                    result.data.memberComment.type = PostDetailsAdapter.PostDetailsStyle.POST_DETAILS_COMMENT_CONTAIN_TITLE;
                    result.data.memberComment.isLandlord = result.data.memberComment.memberInformation.memberId.equals(result.data.memberInformation.memberId);
                    infos.add(result.data.memberComment);
                }
                if (isFromMessage) {
                    // A placeholder row with isComment false. Its view's tap reaches
                    // onClickLookAtAll.
                    MiPostDetailsInfo.MemberCommentDto lastComment = new MiPostDetailsInfo.MemberCommentDto();
                    lastComment.isComment = false;
                    lastComment.type = PostDetailsAdapter.PostDetailsStyle.CLICK_LOOK_AT_ALL;
                    infos.add(lastComment);
                    isAddBtnLayout = true;
                }
                mAdapter.finishLoading();
                mAdapter.disable();
                iconOptimalStick.setVisibility(result.data.topicType == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAllError() {
                super.onAllError();
                recyclerView.setRefreshing(false);
                mAdapter.finishLoading();
            }
        });
    }

    @Override
    public void finish() {
        // The result is set only when a post has loaded. Otherwise the caller gets the default
        // result with no extras. Row 0 is cast to MiPostDetailsInfo.
        if (infos.size() > 0) {
            intent.putExtra(KEY_POST_COMMENT_NUMBER, ((MiPostDetailsInfo) infos.get(0)).commentNumber);
            intent.putExtra(KEY_POST_FORWARD_NUMBER, ((MiPostDetailsInfo) infos.get(0)).sharedNumber);
            intent.putExtra(KEY_POST_ZAN_STATE, ((MiPostDetailsInfo) infos.get(0)).isAgreed);
            intent.putExtra(KEY_POST_NO_ZAN_STATE, ((MiPostDetailsInfo) infos.get(0)).isDisAgreed);
            intent.putExtra(KEY_POST_ZAN_NUMBER, ((MiPostDetailsInfo) infos.get(0)).agreeNumber);
            intent.putExtra(KEY_POST_NO_ZAN_NUMBER, ((MiPostDetailsInfo) infos.get(0)).disAgreeNumber);
            intent.putExtra(KEY_POST_COLLECT_STATE, ((MiPostDetailsInfo) infos.get(0)).isCollected);
            intent.putExtra(KEY_POST_SHARE_WX_STATE, ((MiPostDetailsInfo) infos.get(0)).shareWx);
            intent.putExtra(KEY_POST_SHARE_QQ_STATE, ((MiPostDetailsInfo) infos.get(0)).shareQQ);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onClickLookAtAll(View view, int position) {
        // Replaces the comment id with the post's uuid, so the full request loads the whole post.
        // On success, requestData clears isKeptRefersh.
        if (infos.size() > 0 && infos.get(0) instanceof PostDetailInfo.TopicInfo) {
            itemId = ((PostDetailInfo.TopicInfo) infos.get(0)).uuid;
        }
        requestData();
    }

    @Override
    public void onRefresh() {
        // Every refresh restarts comment paging at page 1 before reloading in the current mode.
        pageIndex = 1;
        if (isKeptRefersh) {
            getTopicMemberCommentById();
        } else {
            requestData();
        }
    }

    @Override
    protected int setRes() {
        return R.layout.activity_mi_post_details;
    }

}
