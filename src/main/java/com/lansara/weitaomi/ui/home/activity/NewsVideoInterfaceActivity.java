/*
 * Shows one video news item: a video header, a list of its comments, and a bottom bar for
 * commenting, sharing and collecting. initView reads the news id, wires the views and registers
 * the share callbacks. setData then starts two requests. getNewsDetail fills the header and the
 * VideoHolder. getNewsDetailData places a NewsComment summary at index 0 of infos and only then
 * chains requestData for hot and newest comments. Sorting and paging go through requestSecond. All
 * methods share infos, whose rows run: summary, hotComendSize hot comments, then regular comments,
 * with an optional empty or error row last. Adapter callbacks store clickPosition, which later
 * result and share callbacks read.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.NewsComment;
import com.lansara.weitaomi.bean.NewsInterfaceInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.bean.VideoInfo;
import com.lansara.weitaomi.ui.adapter.NewsCommentsAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.feed.item.VideoHolder;
import com.lansara.weitaomi.ui.home.AddNewsCommend;
import com.lansara.weitaomi.ui.mi.CreateEntity;
import com.lansara.weitaomi.ui.mi.ShareCallBack;
import com.lansara.weitaomi.ui.mi.fragment.AddCommentDialogFragment;
import com.lansara.weitaomi.ui.mi.fragment.ShareDialogFragment;
import com.lansara.weitaomi.ui.widget.MultiItemDivider;
import com.lansara.weitaomi.utils.CommentReport;
import com.lansara.weitaomi.utils.ShareDialogUtils;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.comment.CommentUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.news.NewsCollect;
import com.lansara.weitaomi.utils.news.NewsDelete;
import com.lansara.weitaomi.utils.news.NewsTotalityZan;
import com.lansara.weitaomi.video.VideoModel;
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
 * 视频新闻详情
 */

public class NewsVideoInterfaceActivity extends BaseAppActivity implements NewsCommentsAdapter.NewsCommendListener, AddNewsCommend.AddNewsCommendListener, AutoLoadMoreAdapter.OnLoadListener, View.OnClickListener, ShareCallBack.WxCallBack, ShareCallBack.DeleteCallBack, ShareCallBack.ReportCommentCallBack {

    /**
     * Badge with the comment count. It is made visible only when a response reports more than zero
     * comments.
     */
    private TextView messageNumber;
    private ImageView collect;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with NewsCommentsAdapter. Index 0 must be the NewsComment summary,
     * because several methods cast infos.get(0) to NewsComment. Hot comments follow, and regular
     * comments start at index hotComendSize + 1.
     */
    private List<PostDetailInfo.TopicDetail> infos;
    private String mNewsId;
    private AddNewsCommend mAddComment;
    /**
     * pageIndex starts at 0 and is only sent by requestSecond. onNewest and onEarliest reset it to
     * 1, and onLoadMore increments it. pageSize 20 is compared with each response size to decide
     * whether more pages exist.
     */
    private int pageIndex, pageSize = 20;
    private AutoLoadMoreAdapter mAdapter;
    /**
     * Row counts from the last first-page response; allComendSize is also incremented when a
     * top-level comment is added. When both are zero, the empty or error placeholder rows are
     * added.
     */
    private int hotComendSize = 0, allComendSize = 0;
    /**
     * Each flag means a placeholder row sits at the end of infos. Removal always drops the last
     * index, so these rows must stay last.
     */
    private boolean isSofaLayout = false, isAddErrorLayout = false;//是否是沙发布局
    WbShareHandler shareHandler;
    /**
     * Index in infos of the comment last touched. onActivityResult, the Weibo callback and
     * onWxCallBack read it later, so each adapter callback sets it first.
     */
    private int clickPosition = 0;
    private ShareCallBack callBack;
    /**
     * 0 asks for newest-first order and 1 for earliest-first. The value is sent as the sort
     * parameter of getMemberComments.
     */
    private int sort = 0;
    private String mNewsTitle;
    private long mNewsTime;
    private String mNewsSource;
    /**
     * Unsent draft text reported by commentTextListener. It is passed to each new comment dialog
     * so the text survives closing the dialog.
     */
    private String noSendMessage = "";
    private String mNewsDesc;
    /**
     * Read from the isFromVideoList extra. When true, setVideoHolder does not pass the video info
     * to the holder.
     */
    private boolean isFromHolder;
    private LayoutInflater mInflater;
    private View mTitleHeader;
    private VideoHolder mVideoHolder;
    private TextView mVideoTitle, mVideoTime, mVideoOrigin, mVideoDescribe;
    /**
     * Set from the image_url of the getNewsDetail response. It is passed to getNewsShareInfo when
     * sharing the news itself.
     */
    private String shareUrl = "";//视频的分享地址

    @Override
    protected int setRes() {
        return R.layout.activity_news_video_interface;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The handler is registered here because onActivityResult passes every result to
        // doResultIntent.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        Intent intent = getIntent();
        mNewsId = intent.getStringExtra("id");
        isFromHolder = intent.getBooleanExtra("isFromVideoList", false);

        // initVideo looks up the header views that setVideoHolder fills later. initRecycler must
        // run before setData, because the request callbacks write into infos and mAdapter.
        initVideo();
        initRecycler();

        messageNumber = findViewById(R.id.messageNumber);
        collect = findViewById(R.id.collect);
        // Comments posted through this helper report back to onAddNewsCommendSucceed.
        mAddComment = new AddNewsCommend(getSupportFragmentManager(), this, this);

        findViewById(R.id.message_back_pre).setOnClickListener(this);
        collect.setOnClickListener(this);
        findViewById(R.id.input).setOnClickListener(this);
        findViewById(R.id.forwardTo).setOnClickListener(this);
        // Routes share-dialog actions: WeChat to onWxCallBack, QQ to qqCallBack, delete to
        // onDeleteCallBack and report to onReportCommentCallBack.
        callBack = new ShareCallBack(this);
        callBack.setWxCallBack(this);
        callBack.setQqCallBack(qqCallBack);
        callBack.setDeleteCallBack(this);
        callBack.setReportCommentCallBack(this);
    }

    /**
     * 展示videoHeader
     */
    private void initVideo() {
        mInflater = LayoutInflater.from(NewsVideoInterfaceActivity.this);
        mTitleHeader = mInflater.inflate(R.layout.video_details_header, null);
        // Set true for the life of this screen and reset to false in onDestroy.
        GlobalValues.isVideoDetail = true;

        findViewById(R.id.video_cover).setBackgroundResource(R.drawable.video_player_bg);
        TextView pageTitle = findViewById(R.id.message_title);
        pageTitle.setText("视频详情");
        mVideoTitle = mTitleHeader.findViewById(R.id.video_detaile_title);
        mVideoTime = mTitleHeader.findViewById(R.id.video_detaile_time);
        mVideoOrigin = mTitleHeader.findViewById(R.id.video_detaile_origin);
        mVideoDescribe = mTitleHeader.findViewById(R.id.video_detaile_describe);
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MultiItemDivider divider = new MultiItemDivider(this, LinearLayoutManager.VERTICAL, R.drawable.mi_post_details_divider);
        // Every item gets a divider, except positions 0 and 1, which are passed as exceptions just
        // below.
        divider.setDividerMode(MultiItemDivider.MODE_ALL);
        //添加例外值
        divider.addExcepts(0, 1);
        recyclerView.addItemDecoration(divider);

        infos = new ArrayList<>();
        NewsCommentsAdapter mNewsCommentsAdapter = new NewsCommentsAdapter(infos);
        mNewsCommentsAdapter.setOnNewsCommendLisTener(this);
        // Wraps the comment adapter with a load-more footer. It stays disabled until a sort choice
        // runs requestSecond with isSort true, which calls able().
        mAdapter = new AutoLoadMoreAdapter(this, mNewsCommentsAdapter);
        mAdapter.setOnLoadListener(this);
        mAdapter.disable();
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void setData() {
        // The two requests are independent. Comment loading is chained from the second one's
        // success, not started here.
        requestVideoInfo();
        requestZanWithCollect();
    }

    /**
     * 获取videoInfo
     * 该接口用来获取视频的信息 作为传递数据给videoHolder 播放视频
     */
    private void requestVideoInfo() {

        Map<String, String> data = new HashMap<>();
        data.put("group_id", mNewsId);
        // On success the response fields are copied into the title, time, source and description
        // fields, and a NewSummaryInfo is built for the player. A null data payload leaves the
        // screen unchanged.
        HttpRequest.request("getNewsDetail", 1, data, NET_TYPE.GET,
                this, new HttpCallBack<BaseResult<VideoInfo>>() {
                    @Override
                    public void onSucceed(BaseResult<VideoInfo> data) {
                        if (data.data != null) {
                            shareUrl = data.data.image_url;
                            mNewsTitle = data.data.title;
                            mNewsTime = data.data.html_time;
                            mNewsSource = data.data.source;
                            mNewsDesc = data.data.videoDesc;
                            NewSummaryInfo videoInfo = new NewSummaryInfo();
                            videoInfo.videoId = data.data.videoId;
                            videoInfo.duration = data.data.duration;
                            videoInfo.image_url = data.data.image_url;
                            videoInfo.group_id = data.data.group_id;
                            videoInfo.title = data.data.title;
                            setVideoHolder(videoInfo);
                        }

                    }
                });
    }

    /**
     * 展示videoHolder
     * 展示videoHeader
     */
    private void setVideoHolder(NewSummaryInfo videoInfo) {
        mVideoTitle.setText(mNewsTitle);
        // The stored time is multiplied by 1000 before formatting, so 1500000000 becomes
        // 1500000000000. The multiplication is done in long.
        mVideoTime.setText(TimeUtils.showNewsTime(mNewsTime * 1000));
        mVideoOrigin.setText(getString(R.string.video_source, mNewsSource));
        mVideoDescribe.setText(mNewsDesc);
        // Link built as news base URL + "id/" + mNewsId + "/wtmNumber/" + current number +
        // "/businessSource/main_sutoutiao". For id 42 the path part reads
        // "id/42/wtmNumber/…/businessSource/main_sutoutiao".
        videoInfo.shareUrl = WebUrlUtils.getInstances().getNewsBaseUrl() + "id/" + mNewsId + "/wtmNumber/" + UserModel.NEW_WTMNUMBER + "/businessSource/main_sutoutiao";
        // The holder is created once on the content root view and reused if this method runs
        // again.
        if (mVideoHolder == null) {
            mVideoHolder = new VideoHolder(this, findViewById(android.R.id.content));
        }
        if (!isFromHolder) {
            mVideoHolder.setVideoDetailInfo(videoInfo);
        }

    }

    /**
     * 获取点赞收藏数 和新闻 讨论数
     */
    private void requestZanWithCollect() {
        Map<String, String> data = new HashMap<>();
        data.put("group_id", mNewsId);
        HttpRequest.request("getNewsDetailData", 1, data, NET_TYPE.GET,
                this, new HttpCallBack<BaseResult<NewsComment>>() {
                    @Override
                    public void onSucceed(BaseResult<NewsComment> data) {
                        if (data.data != null) {
                            // Typed as the summary row for the adapter. infos is still empty here,
                            // because requestData only runs after this add, so the summary lands
                            // at index 0.
                            data.data.type = NewsCommentsAdapter.NewsType.EXPRESSION_COMMEND_NEWS_THREE_TYPE;
                            infos.add(data.data);
                            if (data.data.commentNumber > 0) {
                                messageNumber.setText(data.data.commentNumber + "");
                                messageNumber.setVisibility(View.VISIBLE);
                            }
                            // isCollection 1 selects the collect icon. onClick later uses the
                            // selected state to choose between collecting and uncollecting.
                            collect.setSelected(data.data.isCollection == 1);
                            // 初始化获取评论数据
                            requestData();
                        }

                    }
                });
    }

    /**
     * 获取评论数据
     */
    private void requestData() {

        Map<String, String> data = new HashMap<>();
        // The first page carries only itemId and pageSize, without pageIndex or sort. It returns
        // hot and newest comments together.
        data.put("itemId", mNewsId);
        data.put("pageSize", pageSize + "");
        HttpRequest.request("getMemberCommentsWithHot", 1, data, NET_TYPE.GET,
                this, new HttpCallBack<BaseResult<NewsInterfaceInfo>>() {
                    @Override
                    public void onSucceed(BaseResult<NewsInterfaceInfo> data) {
                        // After a retry succeeds, the trailing error row is removed before the new
                        // rows are appended.
                        if (isAddErrorLayout) {
                            int lastIndex = infos.size() - 1;
                            infos.remove(lastIndex);
                            mAdapter.notifyItemRemoved(lastIndex);
                            isAddErrorLayout = false;
                        }
                        handerData(data);
                    }

                    @Override
                    public void onError(ANError error) {
                        super.onError(error);
                        // The error row is added only when no comments are shown and none is
                        // present yet. Tapping it reaches onNetWorkError, which calls requestData
                        // again.
                        if (!isAddErrorLayout && allComendSize + hotComendSize == 0) {//如果当前评论为空 则显示网络错误布局
                            MiPostDetailsInfo.MemberCommentDto dto = new MiPostDetailsInfo.MemberCommentDto();
                            dto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_ERROR;
                            infos.add(dto);
                            mAdapter.notifyDataSetChanged();
                            isAddErrorLayout = true;
                        }
                    }

                    @Override
                    public void onErrorService(String code, Context mContext) {
                        super.onErrorService(code, mContext);
                        if (!isAddErrorLayout && allComendSize + hotComendSize == 0) {//如果当前评论为空 则显示网络错误布局
                            MiPostDetailsInfo.MemberCommentDto dto = new MiPostDetailsInfo.MemberCommentDto();
                            dto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_ERROR;
                            infos.add(dto);
                            mAdapter.notifyDataSetChanged();
                            isAddErrorLayout = true;
                        }
                    }
                });

    }

    /**
     * If the response has no comments, counts are zero and no empty row exists, an empty row is
     * appended, load-more is disabled, and the method returns. If an empty row already exists, it
     * is removed and processing continues. Null lists are then replaced with empty ones so the
     * loops below can run.
     */
    private void handerData(BaseResult<NewsInterfaceInfo> data) {
        if (data.data == null || ((data.data.memberCommentDtoList == null
                || data.data.memberCommentDtoList.size() == 0) && (data.data.memberHotCommentList == null || data.data.memberHotCommentList.size() == 0))) {
            if (allComendSize == 0 && hotComendSize == 0 && !isSofaLayout) {
                MiPostDetailsInfo.MemberCommentDto dto = new MiPostDetailsInfo.MemberCommentDto();
                dto.type = NewsCommentsAdapter.NewsType.NEWS_COMEND_EMPTY;
                infos.add(dto);
                mAdapter.notifyDataSetChanged();
                mAdapter.disable();
                isSofaLayout = true;
                return;
            } else if (isSofaLayout) {
                int lastIndex = infos.size() - 1;
                infos.remove(lastIndex);
                mAdapter.notifyItemRemoved(lastIndex);
                isSofaLayout = false;
            }
        }
        if (data.data.memberHotCommentList == null) {
            data.data.memberHotCommentList = new ArrayList<>();
        }
        if (data.data.memberCommentDtoList == null) {
            data.data.memberCommentDtoList = new ArrayList<>();
        }
        // Hot comments come first. Only the first gets the tip header type, and all use
        // commentStyle 0. Three hot comments fill rows 1 to 3, with row 1 carrying the tip.
        hotComendSize = data.data.memberHotCommentList.size();
        for (int i = 0; i < data.data.memberHotCommentList.size(); i++) {
            MiPostDetailsInfo.MemberCommentDto memberCommentDto = data.data.memberHotCommentList.get(i);
            if (i == 0) {
                memberCommentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_WITH_TIP_TYPE;
            } else {
                memberCommentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_TYPE;
            }
            memberCommentDto.commentStyle = 0;
            infos.add(memberCommentDto);
        }

        // Regular comments follow the hot ones, so the first lands at hotComendSize + 1 and is
        // marked isNewest with the tip type. onAddNewsCommendSucceed and requestSecond rely on
        // that index.
        allComendSize = data.data.memberCommentDtoList.size();
        for (int i = 0; i < data.data.memberCommentDtoList.size(); i++) {
            MiPostDetailsInfo.MemberCommentDto memberCommentDto = data.data.memberCommentDtoList.get(i);
            if (i == 0) {
                memberCommentDto.isNewest = true;
                memberCommentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_WITH_TIP_TYPE;
            } else {
                memberCommentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_TYPE;
            }
            memberCommentDto.commentStyle = 1;
            infos.add(memberCommentDto);
        }
        // A short page means nothing more to load; for example, 12 rows against pageSize 20 shows
        // the load-complete footer.
        if (data.data.memberCommentDtoList.size() < pageSize) {
            mAdapter.showLoadComplete();
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Weibo handler, whatever its request code, so Weibo share
        // outcomes reach webShareCallback.
        shareHandler.doResultIntent(data, webShareCallback);
        // QQ / QQ空间分享的返回
        if (requestCode == 10103
                || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqCallBack);
        }
        // Only successful results from login, comment details or the zan screens are handled
        // below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY:
                case AppVariable.ACTION_GLOBAL_NOT_ZAN_COMMENT_ACTIVITY:
                    // The zan request sends AGREE and the not-zan request DISAGREE, both for the
                    // comment at clickPosition.
                    CommentUtils.commentAgreeOrNotAgree(this, requestCode == AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY ? CommentUtils.AGREE : CommentUtils.DISAGREE, (MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition), clickPosition, mAdapter);
                    break;

                case AppVariable.ACTION_GLOBAL_COMMENT_DETAILS_ACTIVITY:
                    if (data != null) {
                        // The details screen returns the first two replies, the reply count and
                        // the zan state. They replace the preview of the row at clickPosition. If
                        // no zan extra is present, the current agreeOrDisagree is kept.
                        ArrayList<MiPostDetailsInfo.MemberCommentDto> secondsComment = data.getParcelableArrayListExtra("key_former_two_comment");
                        ((MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition)).commentSeconds.clear();
                        for (MiPostDetailsInfo.MemberCommentDto dto : secondsComment) {
                            ((MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition)).commentSeconds.add(dto);
                        }
                        ((MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition)).replyNumber = data.getIntExtra("key_comment_number", 0);
                        MiPostDetailsInfo.MemberCommentDto dto = (MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition);
                        dto.agreeOrDisagree = data.getIntExtra("key_comment_zan_state", dto.agreeOrDisagree);
                        mAdapter.notifyItemChanged(clickPosition);
                    }
                    break;

                // After login, the summary is fetched again and merged into row 0 rather than
                // added, so no second summary row appears.
                case AppVariable.ACTION_NATION_LOGIN://从登录页面返回之后刷新数据
                    Map<String, String> params = new HashMap<>();
                    params.put("group_id", mNewsId);
                    HttpRequest.request("getNewsDetailData", 1, params, NET_TYPE.GET, this, new HttpCallBack<BaseResult<NewsComment>>() {
                        @Override
                        public void onSucceed(BaseResult<NewsComment> data) {
                            refreshNewsZanData(data.data);

                        }
                    });
                    break;
            }
        }
    }

    /**
     * 刷新数据
     */
    private void refreshNewsZanData(NewsComment data) {
        if (data != null) {
            // The existing row-0 object is updated field by field, so the adapter keeps the same
            // reference and only position 0 is redrawn.
            NewsComment newsComment = (NewsComment) infos.get(0);
            newsComment.agreeNumber = data.agreeNumber;
            newsComment.collectNumber = data.collectNumber;
            newsComment.commentNumber = data.commentNumber;
            newsComment.hotCommentNumber = data.hotCommentNumber;
            newsComment.isArticleWordAllowed = data.isArticleWordAllowed;
            newsComment.isMemberWordAllowed = data.isMemberWordAllowed;
            newsComment.isCollection = data.isCollection;
            newsComment.middleIdeaNumber = data.middleIdeaNumber;
            newsComment.disagreeNumber = data.disagreeNumber;
            newsComment.agreeOrDisagree = data.agreeOrDisagree;
            mAdapter.notifyItemChanged(0);

            if (data.commentNumber > 0) {
                messageNumber.setText(data.commentNumber + "");
                messageNumber.setVisibility(View.VISIBLE);
            }
            // Keeps the bottom collect icon in step with the refreshed collection state.
            collect.setSelected(data.isCollection == 1);
        }
    }


    @Override
    public void onRefreshAdapter(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onRecordTrajectory(int clickPosition) {
        // Only remembers the position for later result or share callbacks.
        this.clickPosition = clickPosition;
    }

    @Override
    public void onLongPress(int position) {
        this.clickPosition = position;
        String[] menuItems = null;
        // A comment whose memberId equals the current user's NEW_ID offers delete, and any other
        // comment offers report. Both menus are shown in the comment share dialog.
        if (UserModel.NEW_ID.equals(((MiPostDetailsInfo.MemberCommentDto) infos.get(position)).memberInformation.memberId)) {
            menuItems = new String[]{"复制文字", "删除", "系统分享", "复制链接", "浏览器"};
        } else {
            menuItems = new String[]{"复制文字", "举报", "系统分享", "复制链接", "浏览器"};
        }
        showShare(menuItems, position, false, true);
    }

    @Override
    public void onClickReply(View view, int clickPosition) {
        this.clickPosition = clickPosition;
        // Checks run in order: the article allows comments, the user is logged in, and the member
        // may post. A logged-out user is sent to login, whose result refreshes row 0.
        if (isCanComment()) {
            if (UserModel.IS_LOGIN) {
                if (isAllowedToPost()) {
                    // Opens a reply dialog prefilled with the saved draft and hinting at the
                    // replied member's name. The position passed along comes back as index in
                    // onAddNewsCommendSucceed for a level-2 add.
                    mAddComment.addTwoLevelComment(((MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition)).id
                            , AddCommentDialogFragment
                                    .newInstance(AddCommentDialogFragment.CLICE_EDIT_TEXT, "回复 " + ((MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition)).memberInformation.memberName + ":", noSendMessage, AddCommentDialogFragment.NEWS_TYPE)
                                    .setCommentTextListener(commentTextListener)
                            , clickPosition, AddNewsCommend.NOMOL);
                }
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
            }
        }
    }

    @Override
    public void onNewsZan(View view, int clickPosition, int agreeOrNot) {//帖子点赞返回
        this.clickPosition = clickPosition;
        // The row is cast to NewsComment, so this path works only for the summary row.
        NewsTotalityZan.totalityZan(clickPosition, this, (NewsComment) infos.get(clickPosition), agreeOrNot, mNewsId, mAdapter);
    }

    @Override
    public void onDeleteCommentTip(View view, int clickPosition) {
        this.clickPosition = clickPosition;
    }

    @Override
    public void onNetWorkError(View view, int clickPosition) {
        this.clickPosition = clickPosition;
        // Reloads the first page with hot comments; a success removes the error row.
        requestData();
    }

    @Override
    public void onSofa(View view, int clickPosition) {
        this.clickPosition = clickPosition;
        if (isCanComment()) {
            if (UserModel.IS_LOGIN) {
                if (isAllowedToPost()) {
                    // The position passed is the index where a new top-level comment will appear:
                    // just after the summary and the hot comments.
                    mAddComment.addOneLevelComment(mNewsId, AddCommentDialogFragment.newInstance(AddCommentDialogFragment.CLICE_EDIT_TEXT, "评论", noSendMessage, AddCommentDialogFragment.NEWS_TYPE).setCommentTextListener(commentTextListener), hotComendSize + 1);
                }
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
            }
        }
    }

    @Override
    public void onNewest(View view, int clickPosition) {
        // Switching order restarts at page 1. isSort true makes requestSecond replace every row
        // after the hot comments.
        this.pageIndex = 1;
        this.sort = 0;
        requestSecond(sort, true);
    }

    @Override
    public void onEarliest(View view, int clickPosition) {
        this.sort = 1;
        this.pageIndex = 1;
        requestSecond(sort, true);
    }

    @Override
    public void onRetry() {
        // Repeats the current page without changing pageIndex.
        requestSecond(sort, false);
    }

    @Override
    public void onLoadMore() {
        // Load-more is enabled only after onNewest or onEarliest sets pageIndex to 1, so the first
        // call here asks for page 2.
        pageIndex++;
        requestSecond(sort, false);
    }

    @Override
    public void onAddNewsCommendSucceed(String content, int level, String fatherId, int index) {
        MiPostDetailsInfo.MemberCommentDto memberCommentDtoData;
        // In earliest-first order the new comment is not inserted locally. The count is raised and
        // onNewest reloads page 1 newest-first, which also sets sort back to 0.
        if (level == 1) {//一级评论
            if (isSofaLayout) {
                int lastIndex = infos.size() - 1;
                infos.remove(lastIndex);
                mAdapter.notifyItemRemoved(lastIndex);
                isSofaLayout = false;
            }
            if (sort == 1) {//如果是倒序
                allComendSize++;
                NewsComment newsComment = (NewsComment) infos.get(0);
                messageNumber.setText((++newsComment.commentNumber) + "");
                onNewest(null, index);
            } else {
                // Newest-first path: the new entity borrows the rank of the current first regular
                // comment, or 0 if none exists. That comment loses its tip type. With 2 hot
                // comments, showIndex is 3, old row 3 becomes a plain row, and the new comment is
                // inserted at 3.
                boolean isHave = allComendSize > 0;
                int showIndex = hotComendSize + 1;
                memberCommentDtoData = CreateEntity.createNewsCommentDto(content, "", "txt", level, fatherId, (isHave ? ((MiPostDetailsInfo.MemberCommentDto) infos.get(showIndex)).rank : 0));
                memberCommentDtoData.isEarliest = sort == 1;
                memberCommentDtoData.isNewest = sort == 0;
                memberCommentDtoData.commentStyle = 1;
                memberCommentDtoData.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_WITH_TIP_TYPE;
                if (isHave) {
                    infos.get(showIndex).type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_TYPE;
                    mAdapter.notifyItemChanged(showIndex);
                }
                infos.add(showIndex, memberCommentDtoData);
                NewsComment newsComment = (NewsComment) infos.get(0);
                messageNumber.setText((++newsComment.commentNumber) + "");
                mAdapter.notifyItemInserted(showIndex);
                allComendSize++;
            }
        } else {//2级评论
            // A reply is prepended to the parent row's reply preview and its replyNumber is raised
            // by one. Only that row is redrawn.
            MiPostDetailsInfo.MemberCommentDto dao = (MiPostDetailsInfo.MemberCommentDto) infos.get(index);
            memberCommentDtoData = CreateEntity.createNewsCommentDto(content, dao.id, "txt", level, fatherId, 0);
            dao.commentSeconds.add(0, memberCommentDtoData);
            dao.replyNumber++;
            mAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Sends a JSON POST with itemId, pageSize, pageIndex and sort. Unlike requestData, it returns
     * only regular comments.
     */
    private void requestSecond(int sort, final boolean isSort) {
        JSONObject params = new JSONObject();
        try {
            params.put("itemId", mNewsId);
            params.put("pageSize", pageSize + "");
            params.put("pageIndex", pageIndex + "");
            params.put("sort", sort + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.request("getMemberComments", 1, params, NET_TYPE.POST,
                this, new HttpCallBack<BaseResult<List<MiPostDetailsInfo.MemberCommentDto>>>() {
                    @Override
                    public void onSucceed(BaseResult<List<MiPostDetailsInfo.MemberCommentDto>> data) {
                        mAdapter.finishLoading();
                        if (isSort) {
                            // On a sort change, everything from hotComendSize + 1 to the end is
                            // dropped, including any trailing placeholder. With 2 hot comments and
                            // 10 rows, rows 3 to 9 are removed.
                            infos.subList(hotComendSize + 1, infos.size()).clear();
                        }
                        for (int i = 0; i < data.data.size(); i++) {
                            MiPostDetailsInfo.MemberCommentDto memberCommentDto = data.data.get(i);
                            // Only the first row of page 1 gets the tip type and the newest or
                            // earliest marker, so later pages continue the list without a header.
                            if (i == 0 && pageIndex == 1) {
                                memberCommentDto.isNewest = sort == 0;
                                memberCommentDto.isEarliest = sort == 1;
                                memberCommentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_WITH_TIP_TYPE;
                            } else {
                                memberCommentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_TYPE;
                            }
                            memberCommentDto.commentStyle = 1;
                            infos.add(memberCommentDto);
                        }
                        if (isSort) {
                            // Load-more is switched on only by a sort change. The first-page path
                            // through requestData never enables it.
                            mAdapter.able();
                            mAdapter.showLoadMore();
                        }
                        if (data.data.size() < pageSize) {
                            mAdapter.showLoadComplete();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 判断用户是否允许发言
     */
    private boolean isAllowedToPost() {
        // Assumes row 0 is the summary. Every caller checks isCanComment first, which guards the
        // empty list.
        NewsComment data = (NewsComment) infos.get(0);
        return data.isMemberWordAllowed == 1;
    }

    /**
     * 判断是否可评论
     */
    private boolean isCanComment() {
        // Before getNewsDetailData succeeds, infos is empty, so every comment entry point does
        // nothing.
        if (infos.isEmpty()) {
            return false;
        }
        NewsComment data = (NewsComment) infos.get(0);
        return data.isArticleWordAllowed == 1;
    }

    private ShareCallBack.QqCallBack qqCallBack = new ShareCallBack.QqCallBack() {
        @Override
        public void onSucceed(Object o, int state) {
            Log.e("share_state", "succeed");
            ViewUtils.showToast(NewsVideoInterfaceActivity.this, "分享成功", Toast.LENGTH_SHORT);
            // Here the share state value is used as the row index to record, rather than
            // clickPosition.
            CommentUtils.shareSucceedRecord(infos.get(state), state, "qq", NewsVideoInterfaceActivity.this, mAdapter);
        }

        @Override
        public void onCancel() {
            ViewUtils.showToast(NewsVideoInterfaceActivity.this, "取消分享", Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(UiError error) {
        }
    };
    WbShareCallback webShareCallback = new WbShareCallback() {
        @Override
        public void onWbShareSuccess() {
            ViewUtils.showToast(NewsVideoInterfaceActivity.this, "分享成功", Toast.LENGTH_SHORT);
            // The share is credited to the row at clickPosition, which was stored when the share
            // dialog was opened.
            CommentUtils.shareSucceedRecord(infos.get(clickPosition), clickPosition, "wb", NewsVideoInterfaceActivity.this, mAdapter);
        }

        @Override
        public void onWbShareCancel() {
            ViewUtils.showToast(NewsVideoInterfaceActivity.this, "取消分享", Toast.LENGTH_SHORT);
        }

        @Override
        public void onWbShareFail() {
            ViewUtils.showToast(NewsVideoInterfaceActivity.this, "分享失败", Toast.LENGTH_SHORT);
        }
    };

    /**
     * @param isComment isCommend判断是否为评论还是帖子的分享
     */
    public void showShare(String[] menuItems, int clickPosition, boolean isCollect, boolean isComment) {
        // The same six share targets are offered in both cases; only the extra menu items differ
        // by caller.
        String[] shareItems = {"微信", "朋友圈", "微信收藏", "QQ", "QQ空间", "新浪微博"};
        if (isComment) {
            // A comment share builds its info from the row at clickPosition. A news share uses the
            // id, the title (empty if not yet loaded) and shareUrl.
            ShareDialogFragment dialog = ShareDialogFragment.newInstance(ShareDialogUtils.getCommentShareInfo((MiPostDetailsInfo.MemberCommentDto) infos.get(clickPosition), clickPosition, shareItems, menuItems));
            dialog.setShareCallBack(callBack);
            dialog.show(getSupportFragmentManager(), "shareDialog");
        } else {
            ShareDialogFragment dialog = ShareDialogFragment.newInstance(ShareDialogUtils.getNewsShareInfo(mNewsId, mNewsTitle == null ? "" : mNewsTitle, this.shareUrl, clickPosition, isCollect, shareItems, menuItems));
            dialog.setShareCallBack(callBack);
            dialog.show(getSupportFragmentManager(), "shareDialog");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.input:
                if (isCanComment()) {

                    if (UserModel.IS_LOGIN) {
                        if (isAllowedToPost()) {
                            mAddComment.addOneLevelComment(mNewsId, AddCommentDialogFragment.newInstance(AddCommentDialogFragment.CLICE_EDIT_TEXT, "评论", noSendMessage, AddCommentDialogFragment.NEWS_TYPE)
                                    .setCommentTextListener(commentTextListener), hotComendSize + 1);
                        }
                    } else {
                        startActivityForResult(new Intent(this, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                    }
                }
                break;
            case R.id.forwardTo:
                String[] menuItems2 = {"系统分享", "复制链接", "浏览器"};
                // Position 0 is the summary row, so news-level share results are recorded against
                // it.
                showShare(menuItems2, 0, false, false);
                break;
            case R.id.collect:
                // Sends 1 to collect when the icon is not selected and 0 to uncollect when it is.
                // The view is passed so the icon can be updated.
                NewsCollect.collect(this, !collect.isSelected() ? 1 : 0, mNewsId, collect);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoHolder != null) {
            // Stops playback whenever the screen leaves the foreground.
            mVideoHolder.pause();
        }
    }

    @Override
    public void onBackPressed() {
        if (mVideoHolder != null) {
            // The first back press while full screen only leaves full screen. Normal back runs
            // only when quitFullScreen returns false.
            boolean quitFullScreen = mVideoHolder.quitFullScreen();
            if (!quitFullScreen) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void finish() {
        // Closing the player here covers both the back key and the title-bar back button, since
        // both end in finish.
        VideoModel.closePlayer(this);
        super.finish();
    }

    private AddCommentDialogFragment.CommentTextListener commentTextListener = new AddCommentDialogFragment.CommentTextListener() {
        @Override
        public void onCommentTextListener(String content) {
            // Stores the latest text from the dialog, so a comment closed without sending keeps
            // its draft for the next dialog.
            noSendMessage = content;
        }
    };

    @Override
    protected void onDestroy() {
        // Clears the flag that initVideo set.
        GlobalValues.isVideoDetail = false;
        super.onDestroy();

    }

    @Override
    public void onWxCallBack(int position) {
        // The position argument is ignored; the WeChat share is credited to the row at
        // clickPosition.
        CommentUtils.shareSucceedRecord(infos.get(clickPosition), clickPosition, "wx", this, mAdapter);
    }

    @Override
    public void onSkipOriginal(View view, int clickPosition) {
    }

    @Override
    public void onDeleteCallBack(int position) {
        MiPostDetailsInfo.MemberCommentDto dao = (MiPostDetailsInfo.MemberCommentDto) infos.get(position);
        // The list and adapter are passed so NewsDelete can remove the row and refresh it. The
        // comment level and father id are taken from the row.
        NewsDelete.delete(this, infos, dao.commentLevel, dao.id, dao.fatherId, position, mAdapter);
    }

    @Override
    public void onReportCommentCallBack(int position) {
        // Opens the report flow for the comment at the given row, using this screen's fragment
        // manager.
        CommentReport.report(this, (MiPostDetailsInfo.MemberCommentDto) infos.get(position), getSupportFragmentManager());
    }
}
