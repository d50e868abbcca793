/*
 * Shows one comment and, once the user taps its look-over control, switches to listing all hot and
 * regular comments of the item that comment belongs to. The mode is held in isClickLookOver. When
 * it is false, refresh, retry and load-more all run the single-comment request. When it is true,
 * refresh runs the combined hot-plus-first-page request, and retry and load-more run the paged
 * request. Every request fills the shared commentDtos list, and all change notifications go
 * through moreAdapter. Vote taps update the tapped entry in place, or open GlobalZanActivity first
 * when the comment already has a vote, with lastClickPosition carrying the row across that round
 * trip.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.NewsInterfaceInfo;
import com.lansara.weitaomi.enumclass.ClickLike;
import com.lansara.weitaomi.enumclass.LoadType;
import com.lansara.weitaomi.port.CenterNewsCommentInterface;
import com.lansara.weitaomi.ui.adapter.CenterCommentDetailAdapter;
import com.lansara.weitaomi.ui.adapter.CommentDetailsAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;
import com.lansara.weitaomi.ui.mi.activity.GlobalZanActivity;
import com.lansara.weitaomi.utils.NewsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterCommentDetailActivity extends BaseAppActivity implements
        View.OnClickListener, OnRefreshListener,
        CenterNewsCommentInterface , CommentDetailsAdapter.ClickAllListener,
        AutoLoadMoreAdapter.OnLoadListener {
    /**
     * Intent extra holding the id of the comment to show; after look-over, the field itemId is
     * overwritten with the item id.
     */
    public static final String KEY_ITEM_ID = "key_itemId";
    private SuperRefreshRecyclerView recyclerView;
    private AutoLoadMoreAdapter moreAdapter;
    private List<MiPostDetailsInfo.MemberCommentDto> commentDtos;
    private String itemId;
    private String itemName;
    /**
     * Mode switch, set only in onCenterNewsCommentLookOver and never cleared here, so the activity
     * stays in list mode afterward.
     */
    private boolean isClickLookOver = false;
    /**
     * Sent with both list requests; a page shorter than this ends paging.
     */
    private final int pageSize = 20;
    /**
     * Number of the last page already in commentDtos. getTotalComment asks for pageIndex + 1, and
     * a refresh in list mode resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Row of the most recent adapter callback; onActivityResult reads it back, so it must still
     * point at the same entry when GlobalZanActivity returns.
     */
    private int lastClickPosition = 0;
    private String commentScene;
    private String skipItemId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // In single mode this id is sent as commentId; look-over replaces it with the item id for
        // the list requests.
        this.itemId = getIntent().getStringExtra(KEY_ITEM_ID);
        TextView title = (TextView) this.findViewById(R.id.message_title);
        title.setText("评论详情");
        recyclerView = (SuperRefreshRecyclerView) this.findViewById(R.id.recyclerView);
        initRecyclerView();
        setAdapter();
    }

    private void setAdapter() {
        commentDtos = new ArrayList<>();
        CenterCommentDetailAdapter commentDetailAdapter = new CenterCommentDetailAdapter(commentDtos, Glide.with(this));
        commentDetailAdapter.setCenterNewsCommentInterface(this);
        commentDetailAdapter.setClickAllListener(this);
        // All later change notifications go to this wrapper rather than to the inner adapter.
        moreAdapter = new AutoLoadMoreAdapter(this,commentDetailAdapter);
        moreAdapter.setOnLoadListener(this);
        recyclerView.setAdapter(moreAdapter);
    }

    private void initRecyclerView() {
        // Registers this activity as the refresh listener, which routes into onRefresh.
        recyclerView.init(new LinearLayoutManager(this), this, null);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.mi_post_details_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Load-more starts off because single-comment mode has only one entry.
        recyclerView.setLoadingMoreEnable(false);
        this.findViewById(R.id.message_back_pre).setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // Loading starts by putting the list into its refreshing state, not by calling a request
        // method directly.
        recyclerView.setRefreshing(true);
    }

    //根据评论Id获取单条评论信息
    public void getSingeComment (final LoadType loadType) {
        JSONObject data = new JSONObject();
        try {
            // Asks for a first-level comment by id without its nested replies.
            data.put("commentId", this.itemId);
            data.put("commentLevel", 1);
            data.put("isNeedSecondList", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.request("getSecondMemberComments", 1, data, NET_TYPE.POST, this, new HttpCallBack<BaseResult<MiPostDetailsInfo.MemberCommentDto>>() {
            @Override
            public void onSucceed(BaseResult<MiPostDetailsInfo.MemberCommentDto> baseResult) {
                // Only a refresh replaces the list; retry and load-more also pass R here, so the
                // single comment is not appended twice.
                if (loadType==LoadType.R){
                    commentDtos.clear();
                }
                recyclerView.setRefreshing(false);
                // commentType 1 gets hot style 0 and any other type gets the highlighted style 1;
                // both show the adjunct text and source.
                if (baseResult.data.commentType == 1) {  //一级评论
                    baseResult.data.commentStyle = 0; //0表示热点评论
                    baseResult.data.isWithAdjunctWord = true; //附属文字
                    baseResult.data.isWithProvenience = true; //出处
                } else {  //二级评论
                    baseResult.data.isWithAdjunctWord = true; //附属文字
                    baseResult.data.isWithProvenience = true; //出处
                    baseResult.data.commentStyle = 1; //1表示精彩评论
                }
                // Lets the row show the look-over control, which leads to
                // onCenterNewsCommentLookOver.
                baseResult.data.isShowClickOverLayout = true;
                commentDtos.add(baseResult.data);
                // Paging is switched off because this mode holds a single entry.
                moreAdapter.disable();
            }
        });
    }

    //获取单个详情的全部评论
    private void getTotalCommentWithHot (final LoadType loadType) {
        Map<String,String> mapData = new HashMap<>();
        mapData.put("itemId", this.itemId);
        mapData.put("pageSize", this.pageSize + "");
        HttpRequest.request("getMemberCommentsWithHot", 1, mapData, NET_TYPE.GET, this, new HttpCallBack<BaseResult<NewsInterfaceInfo>>() {
            @Override
            public void onSucceed(BaseResult<NewsInterfaceInfo> baseResult) {
                // The response is the first page, so paging restarts: the list is cleared,
                // pageIndex goes back to 1 and load-more is re-enabled.
                if (loadType == LoadType.R) {
                    recyclerView.setRefreshing(false);
                    commentDtos.clear();
                    pageIndex = 1;
                    moreAdapter.able();
                    moreAdapter.showLoadMore();
                }
                //全部热点评论列表
                for (int i = 0; baseResult.data.memberHotCommentList != null && i < baseResult.data.memberHotCommentList.size(); i++) {
                    MiPostDetailsInfo.MemberCommentDto memberCommentDto = baseResult.data.memberHotCommentList.get(i);
                    memberCommentDto.isWithProvenience = i == 0;
                    memberCommentDto.isWithAdjunctWord = (i == 0);
                    memberCommentDto.commentStyle = 0;
                    memberCommentDto.itemName = itemName;
                    commentDtos.add(memberCommentDto);
                }
                //全部精彩评论列表
                for (int i = 0; i < baseResult.data.memberCommentDtoList.size(); i++) {
                    MiPostDetailsInfo.MemberCommentDto memberCommentDto = baseResult.data.memberCommentDtoList.get(i);
                    // The source flag goes on the first regular comment only when there were no
                    // hot comments, so it appears once at the top either way. The adjunct text
                    // marks the start of each section.
                    if (baseResult.data.memberHotCommentList==null || baseResult.data.memberHotCommentList.size()==0) {
                        memberCommentDto.isWithProvenience = i == 0;
                    }
                    memberCommentDto.isWithAdjunctWord = i == 0 ;
                    memberCommentDto.commentStyle = 1;
                    commentDtos.add(memberCommentDto);
                }
                moreAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ANError anError) {
                super.onError(anError);
            }

            @Override
            public void onErrorService(String json,Context context) {
                super.onErrorService(json,context);
            }
        });
    }

    //获取总的评论(筛选热点和精彩那部分)
    private void getTotalComment () {
        JSONObject data = new JSONObject();
        try {
            data.put("itemId", this.itemId);
            data.put("pageSize", this.pageSize + "");
            // Requests the page after the last one loaded, e.g. pageIndex 1 asks for page 2.
            data.put("pageIndex", (this.pageIndex + 1) + "");
            data.put("sort", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.request("getMemberComments", 1, data, NET_TYPE.POST, this, new HttpCallBack<BaseResult<List<MiPostDetailsInfo.MemberCommentDto>>>() {
            @Override
            public void onSucceed(BaseResult<List<MiPostDetailsInfo.MemberCommentDto>> baseResult) {
                moreAdapter.finishLoading();
                // pageIndex advances only on success, so a failed load asks for the same page
                // again on retry.
                pageIndex++;
                commentDtos.addAll(baseResult.data);
                // A short page means there is no more data. With pageSize 20, receiving 7 marks
                // loading complete, while receiving 20 leaves paging open.
                if (baseResult.data.size() < pageSize) {
                    moreAdapter.showLoadComplete();
                    moreAdapter.notifyDataSetChanged();
                } else {
                    moreAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.message_back_pre) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // The mode picks the request: the single comment before look-over, and hot plus the first
        // page after it.
        if (!isClickLookOver) {
            getSingeComment(LoadType.R);
        }else {
            getTotalCommentWithHot(LoadType.R);
        }
    }

    //点赞或不点赞接口
    private void zanOrNoZan (final ClickLike style, final MiPostDetailsInfo.MemberCommentDto info, final int position) {
        // Sends the vote with the comment's current state, then mirrors the change locally on
        // success. agreeOrDisagree 0 or -1 means no vote, 1 means agree and 2 means disagree.
        NewsUtils.agreeOrDisagree(style,info.fatherId,info.id,
                info.commentLevel,info.agreeOrDisagree, this, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> baseResult) {
                // An existing vote is withdrawn: the counter matching style goes down and the
                // state resets to 0. Otherwise the new vote is recorded; for example, AGREE on
                // state 0 sets 1 and raises agreeNumber from 4 to 5.
                if (info.agreeOrDisagree != 0 && info.agreeOrDisagree != -1) {
                    if (style == ClickLike.AGREE) {
                        info.agreeNumber--;
                    } else {
                        info.disAgreeNumber--;
                    }
                    info.agreeOrDisagree = 0;
                } else {
                    if (style == ClickLike.AGREE) {
                        info.agreeOrDisagree = 1;
                        info.agreeNumber++;
                    } else {
                        info.agreeOrDisagree = 2;
                        info.disAgreeNumber++;
                    }
                }
                // Only the tapped row is rebound, at the position the caller passed in.
                moreAdapter.notifyItemChanged(position);
            }
        });
    }

    //跳转赞和不赞活动
    private void skipZanOrNoZan (int action,String itemId) {
        // Action 1, an existing agree, uses the agree key and request code; any other value uses
        // the disagree ones. The result then routes back to the matching case in onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this,GlobalZanActivity.class);
        intent.putExtra(GlobalZanActivity.KEY_ITEM_ID,itemId);
        if (action == 1) {
            intent.putExtra(GlobalZanActivity.KEY_ACTION,"zan_action");
            this.startActivityForResult(intent,AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY);
        }else {
            intent.putExtra(GlobalZanActivity.KEY_ACTION,"zan_not_action");
            this.startActivityForResult(intent,AppVariable.ACTION_GLOBAL_NOT_ZAN_COMMENT_ACTIVITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result sends the vote. Because the entry still holds its vote,
        // zanOrNoZan takes the withdrawal branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY:
                    // Relies on lastClickPosition still indexing the same entry in commentDtos.
                    zanOrNoZan (ClickLike.AGREE,commentDtos.get(lastClickPosition),lastClickPosition);
                    break;
                case AppVariable.ACTION_GLOBAL_NOT_ZAN_COMMENT_ACTIVITY:
                    zanOrNoZan (ClickLike.POINT_ON,commentDtos.get(lastClickPosition),lastClickPosition);
                    break;
            }
        }
    }

    @Override
    public void onCenterNewsCommentZan(int position) {
        this.lastClickPosition = position;
        MiPostDetailsInfo.MemberCommentDto info = commentDtos.get(position);
        // With no vote, a tap votes directly. With any existing vote, even the opposite kind, the
        // user is sent to GlobalZanActivity, and the existing vote picks which screen opens.
        if (info.agreeOrDisagree == 0 || info.agreeOrDisagree == -1) {
            zanOrNoZan(ClickLike.AGREE,info,position);
        }else {
            skipZanOrNoZan(info.agreeOrDisagree,info.id);
        }
    }

    @Override
    public void onCenterNewsCommentNoZan(int position) {
        this.lastClickPosition = position;
        MiPostDetailsInfo.MemberCommentDto info = commentDtos.get(position);
        // Mirrors the agree handler, with POINT_ON as the disagree vote.
        if (info.agreeOrDisagree == 0 || info.agreeOrDisagree == -1) {
            zanOrNoZan(ClickLike.POINT_ON,info,position);
        }else {
            skipZanOrNoZan(info.agreeOrDisagree,info.id);
        }
    }

    @Override
    public void onCenterNewsCommentReply(int position) {
        // This and the similar callbacks below only record the row.
        this.lastClickPosition = position;

    }

    @Override
    public void onCenterNewsCommentSkipEssay(int position) {
        this.lastClickPosition = position;
    }

    @Override
    public void onCenterNewsCommentLookOver(int position) {
        this.lastClickPosition = position;
        // The first entry in the list supplies the item id and name that the list requests use
        // from now on.
        this.isClickLookOver = true;
        if (commentDtos.size() > 0) {
            MiPostDetailsInfo.MemberCommentDto info = commentDtos.get(0);
            this.itemId = commentDtos.get(0).itemId;
            this.itemName = info.itemName;
            this.commentScene = info.commentScene;
            this.skipItemId = info.itemId;
        }
        // Same trigger setData uses, here starting the first list load.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void onCenterNewsCommentInvertedOrder(int position) {
        this.lastClickPosition = position;
    }

    @Override
    public void onCenterNewsCommentFrontOrder(int position) {
        this.lastClickPosition = position;
    }

    @Override
    public void onCenterNewsCommentSkipDetail(int position) {
        this.lastClickPosition = position;
    }

    @Override
    public void onCenterNewsCommentLongPress(int position) {
        this.lastClickPosition = position;
    }

    @Override
    public void onClickLookAtAll(View view, int position) {
        this.lastClickPosition = position;
    }

    @Override
    protected int setRes() {
        return R.layout.activity_center_comment_detail;
    }

    @Override
    public void onRetry() {
        // Before look-over, retry reloads the single comment; after it, retry re-requests the next
        // page rather than the hot list.
        if (!isClickLookOver) {
            getSingeComment(LoadType.R);
        }else {
            getTotalComment();
        }
    }

    @Override
    public void onLoadMore() {
        // In single mode this only reloads the one comment; in list mode it fetches the next page.
        if (!isClickLookOver) {
            getSingeComment(LoadType.R);
        }else {
            getTotalComment();
        }
    }
}
