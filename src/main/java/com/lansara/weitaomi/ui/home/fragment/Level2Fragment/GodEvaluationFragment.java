/*
 * Shows a paged, pull-to-refresh list of highlighted member comments and lets the user share,
 * report and vote on them. Pull-to-refresh (onRefresh) and load-more (onLoadMore, onRetry) set
 * pageIndex and freshTime, then requestData calls the "getAmazeMemberComment" endpoint. Its
 * callback puts refreshed items at the front of infos or appends older ones to the end; infos is
 * the list the wrapped adapter draws. Tapping share on a row stores the row in clickPosition and
 * opens a dialog through ShareCallBack, and the QQ, Weibo and WeChat results come back through
 * qqCallBack, webShareCallback, onWxCallBack and onActivityResult. onWindowRefresh starts a
 * refresh at once when the fragment can refresh; otherwise it sets isToRefrsh so that initData
 * starts it later.
 */
package com.lansara.weitaomi.ui.home.fragment.Level2Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.GodEvaluationDate;
import com.lansara.weitaomi.bean.GodEvaluationInfo;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.enumclass.LoadType;
import com.lansara.weitaomi.port.HomeRefreshListenter;
import com.lansara.weitaomi.port.Refurbish;
import com.lansara.weitaomi.ui.adapter.HomeGodEvaluetionAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;
import com.lansara.weitaomi.ui.mi.ShareCallBack;
import com.lansara.weitaomi.ui.widget.RefreshTipView;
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
 * 首页的大神评页面
 */
public class GodEvaluationFragment extends BaseFragment implements HomeGodEvaluetionAdapter.HomeGodEvaluetionListener, OnRefreshListener, AutoLoadMoreAdapter.OnLoadListener, View.OnClickListener, ShareCallBack.WxCallBack, Refurbish, ShareCallBack.ReportCommentCallBack {
    private SuperRefreshRecyclerView recyclerView;
    private AutoLoadMoreAdapter mAdapter;
    /**
     * Backing list shared with HomeGodEvaluetionAdapter. onRefresh reads index 0 and load-more
     * reads the last index as the freshTime cursor, so refresh results are inserted at the front
     * and load-more results appended.
     */
    private List<GodEvaluationInfo> infos;
    private View noData;//无数据时的默认页面
    private View noDataBg;
    /**
     * Page counter starting at 1. It is reset to 1 on refresh, incremented before each load-more,
     * and decremented again when that load-more fails.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    private ShareCallBack.QqCallBack qqCallBack;
    private ShareCallBack callBack;
    /**
     * Read back by webShareCallback and onActivityResult, whose callbacks carry no row position of
     * their own.
     */
    private int clickPosition = 0;//用于纪录点击社交按钮时的position
    private RefreshTipView refreshTipView;

    /**
     * Time cursor sent to the server. -1 means nothing is loaded yet; otherwise it is the
     * amazeCommentTime of the first item (refresh) or the last item (load-more).
     */
    private long freshTime = -1;

    //---------微博分享---------
    WbShareHandler shareHandler;

    /**
     * Set when onWindowRefresh arrives before the fragment can refresh. initData consumes it once
     * and then starts the refresh.
     */
    private boolean isToRefrsh = false;

    @Override
    protected int setRes(Bundle bundle) {
        return R.layout.fragment_god_evaluation;
    }

    /**
     * Builds the QQ listener before initView so that callBack can be given it. onSucceed looks up
     * the row by the position passed back and records the share only while shareQQ is false, so
     * repeated QQ shares of one row are recorded once.
     */
    public GodEvaluationFragment() {
        qqCallBack = new ShareCallBack.QqCallBack() {

            @Override
            public void onSucceed(Object o, int position) {
                ViewUtils.showToast(mContext, "分享成功", Toast.LENGTH_SHORT);
                MiPostDetailsInfo.MemberCommentDto memberCommentDto = infos.get(position);
                if (!memberCommentDto.shareQQ) {
                    CommentUtils.shareSucceedRecord(memberCommentDto, position, "qq", mContext, mAdapter);
                }
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
                ViewUtils.showToast(mContext, "取消分享", Toast.LENGTH_SHORT);
            }
        };
    }

    @Override
    protected void initView(View view) {
        // Created and registered here so that onActivityResult can hand every result intent to it.
        shareHandler = new WbShareHandler(getActivity());
        shareHandler.registerApp();

        recyclerView = view.findViewById(R.id.recyclerView);
        // The recycler's own load-more stays off; paging arrives through the AutoLoadMoreAdapter
        // listener set below.
        recyclerView.init(new LinearLayoutManager(mContext), this, null);
        recyclerView.setLoadingMoreEnable(false);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setPreview(R.mipmap.evaluation_comment_bg);
        noData = view.findViewById(R.id.noData);
        noData.setOnClickListener(this);
        refreshTipView = view.findViewById(R.id.refreshTipView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.center_my_post_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        infos = new ArrayList<>();
        HomeGodEvaluetionAdapter adapter = new HomeGodEvaluetionAdapter(infos);
        adapter.setGodEvaluetionListner(this);
        // All list notifications go through this wrapper rather than through the inner adapter.
        mAdapter = new AutoLoadMoreAdapter(mContext, adapter);
        mAdapter.setOnLoadListener(this);
        recyclerView.setAdapter(mAdapter);

        // mContext is cast to Activity, so this fragment must be hosted by an Activity for the
        // share helper to be built.
        callBack = new ShareCallBack((Activity) mContext);
        callBack.setQqCallBack(qqCallBack);
        callBack.setWxCallBack(this);
        callBack.setReportCommentCallBack(this);
    }

    @Override
    protected void initData() {
        if (isToRefrsh) {
            isToRefrsh = false;
            recyclerView.setRefreshing(true);
        }
    }


    private void requestData(final LoadType type) {
        // The placeholder image shows only while the list is empty; passing 0 clears it.
        recyclerView.setPreview(infos.size() == 0 ? R.mipmap.evaluation_comment_bg : 0);
        Map<String, String> maps = new HashMap<>();
        maps.put("freshTime", "" + freshTime);
        // The size < pageSize check below uses the same field, so the two stay in step.
        maps.put("pageSize", String.valueOf(pageSize));
        maps.put("pageIndex", "" + pageIndex);
        // Refresh sends "1" when items already exist (freshTime is set) and "0" on the first load;
        // load-more always sends "2". Example: an empty list gives freshTime -1, so a refresh
        // sends "0".
        if (type == LoadType.R) {
            maps.put("searchOrder", freshTime > -1 ? "1" : "0");
        } else {
            maps.put("searchOrder", "2");
        }
        HttpRequest.request("getAmazeMemberComment", 1, maps, NET_TYPE.GET, mContext, new HttpCallBack<BaseResult<GodEvaluationDate<List<GodEvaluationInfo>>>>() {
            @Override
            public void onSucceed(final BaseResult<GodEvaluationDate<List<GodEvaluationInfo>>> data) {
                ((HomeRefreshListenter) mContext).stopAnimation();
                if (type == LoadType.R) {
                    recyclerView.setRefreshing(false);
                    mAdapter.able();
                    mAdapter.showLoadMore();
                    // Refreshed comments keep their server order and go ahead of the existing
                    // ones.
                    infos.addAll(0, data.data.commentList);
                    // The tip appears only when refreshing over existing items, using the server's
                    // freshNumber and a fallback text.
                    if (freshTime != -1) {
                        refreshTipView.showRefreshTip(data.data.freshNumber, "暂无更新");
                    }

                } else {
                    mAdapter.finishLoading();
                    infos.addAll(data.data.commentList);
                }
                // && binds tighter than ||, so this reads (refresh with freshTime -1) or
                // load-more. Example: a load-more page returns 7 items with pageSize 10. The list
                // is non-empty, so it is redrawn and marked complete; an empty list disables
                // load-more instead.
                if (type == LoadType.R && freshTime == -1 || type == LoadType.L) {
                    if (data.data.commentList.size() < pageSize) {
                        if (infos.size() > 0) {
                            mAdapter.notifyDataSetChanged();
                            mAdapter.showLoadComplete();
                        } else {
                            mAdapter.disable();
                        }
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }

                // The empty view and the preview image both follow the final list size.
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setPreview(infos.size() == 0 ? R.mipmap.evaluation_comment_bg : 0);
            }

            @Override
            public void onAllError() {
                ((HomeRefreshListenter) mContext).stopAnimation();
                // With nothing loaded yet, the network error tip is shown.
                if (freshTime == -1) {
                    refreshTipView.showNetErrerTip();
                }
                if (type == LoadType.R) {
                    refreshTipView.showNetErrerTip();
                    recyclerView.setRefreshing(false);
                } else {
                    // Undoes the increment from onLoadMore or onRetry, so the next attempt asks
                    // for the same page again.
                    pageIndex--;
                    mAdapter.finishLoading();
                }
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 评论分享的Dialog
     */
    private void commentShare(int position) {
        String[] shareStrArry = {"微信", "朋友圈", "微信收藏", "QQ", "QQ空间", "新浪微博"};
        String[] menuArry = new String[]{"复制文字", "系统分享", "复制链接", "浏览器"};
        // The report entry is added only when the comment's memberId differs from
        // UserModel.NEW_ID.
        if (!infos.get(position).memberInformation.memberId.equals(UserModel.NEW_ID)) {
            menuArry = new String[]{"复制文字", "举报", "系统分享", "复制链接", "浏览器"};
        }

        PostUtils.showCommentShareDialog(infos.get(position).memberInformation.deviceUuid, infos.get(position),
                shareStrArry, menuArry, position, getChildFragmentManager(), callBack);
    }

    @Override
    public void onRefresh() {
        ((HomeRefreshListenter) mContext).startAnimation();
        pageIndex = 1;
        // Uses the newest item's time. An empty list gives -1, which requestData treats as a first
        // load and sends with searchOrder "0".
        freshTime = infos != null && infos.size() > 0 ? infos.get(0).amazeCommentTime : -1;
        requestData(LoadType.R);
    }

    @Override
    public void onForwardTo(View view, int position) {
        // Kept so that callbacks arriving without a position still know which row was shared.
        clickPosition = position;
        commentShare(position);
    }

    @Override
    public void onWxCallBack(int position) {
        // Records the WeChat share for the row position that ShareCallBack reports.
        CommentUtils.shareSucceedRecord(infos.get(position), position, "wx", mContext, mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Weibo handler first, which may invoke webShareCallback.
        shareHandler.doResultIntent(data, webShareCallback);
        // QQ / QQ空间分享的回调
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqCallBack);
        }
        // The zan request passes AGREE and the not-zan request DISAGREE.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY:
                case AppVariable.ACTION_GLOBAL_NOT_ZAN_COMMENT_ACTIVITY:
                    // Applies the vote to clickPosition, the row last recorded by onForwardTo or
                    // onRecordClickPosition.
                    CommentUtils.commentAgreeOrNotAgree(mContext, requestCode == AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY ? CommentUtils.AGREE : CommentUtils.DISAGREE, infos.get(clickPosition), clickPosition, mAdapter);
                    break;
            }

        }
    }

    @Override
    public void onRetry() {
        // Retries a load-more from the oldest item's time. onAllError steps pageIndex back on failure.
        pageIndex++;
        freshTime = infos != null && infos.size() > 0 ? infos.get(infos.size() - 1).amazeCommentTime : -1;
        requestData(LoadType.L);
    }

    @Override
    public void onLoadMore() {
        // Example: with 10 items loaded, pageIndex goes from 1 to 2 and freshTime becomes
        // infos[9].amazeCommentTime, sent with searchOrder "2".
        pageIndex++;
        freshTime = infos != null && infos.size() > 0 ? infos.get(infos.size() - 1).amazeCommentTime : -1;
        requestData(LoadType.L);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.noData) {
            // Starts a refresh through the recycler's refreshing state, the same way initData and
            // onWindowRefresh do.
            noData.setVisibility(View.GONE);
            recyclerView.setRefreshing(true);
        }

    }

    @Override
    public void onWindowRefresh() {
        // isCanRefurbish comes from BaseFragment. When it is false, or the fragment isn't added,
        // the refresh waits for initData.
        if (isAdded() && isCanRefurbish) {
            recyclerView.setRefreshing(true);
        } else {
            isToRefrsh = true;
        }
    }

    @Override
    public void onReportCommentCallBack(int position) {
        GodEvaluationInfo infoM = infos.get(position);
        // A top-level comment (commentLevel 1) passes its own id as the parent id as well; a reply
        // passes its fatherId as the parent id and its own id.
        CommentUtils.reportComment(mContext, infoM.memberInformation.memberName,
                "reportComment", infoM.commentLevel == 1 ? infoM.id : infoM.fatherId,
                infoM.id, infoM.commentLevel, getChildFragmentManager());
    }

    @Override
    public void onRefreshItem(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onRecordClickPosition(int position) {
        clickPosition = position;
    }


    /**
     * Weibo results carry no position, so a successful share is recorded against clickPosition.
     */
    WbShareCallback webShareCallback = new WbShareCallback() {
        public void onWbShareSuccess() {
            CommentUtils.shareSucceedRecord(infos.get(clickPosition), clickPosition, "wb", mContext, mAdapter);
            ViewUtils.showToast(getActivity(), "分享成功", Toast.LENGTH_SHORT);
        }

        public void onWbShareCancel() {
            ViewUtils.showToast(getActivity(), "取消分享", Toast.LENGTH_SHORT);
        }

        public void onWbShareFail() {
            ViewUtils.showToast(getActivity(), "分享失败", Toast.LENGTH_SHORT);
        }
    };
}
