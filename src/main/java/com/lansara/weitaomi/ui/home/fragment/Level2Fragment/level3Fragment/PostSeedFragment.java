/*
 * Shows a pull-to-refresh, pageable list of posts for one category taken from the fragment
 * arguments, loaded from "getIndexTopicGroup". onRefresh resets pageIndex and id and calls getData
 * with LoadType.R, while onLoadMore advances pageIndex and calls getData with LoadType.L.
 * Successful results pass through showRefreshData into topicDetails, which is the same list the
 * item adapter renders through the mAdapter wrapper. Every per-post action (share dialog, delete,
 * collect, report, shield, share results, activity results) reads topicDetails at clickPosition,
 * which the adapter callbacks record beforehand. onWindowRefresh debounces refresh requests
 * through a Handler and defers them to initData while isCanRefurbish is false.
 */
package com.lansara.weitaomi.ui.home.fragment.Level2Fragment.level3Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.HomePostCategory;
import com.lansara.weitaomi.bean.HomePostRefreshInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.enumclass.LoadType;
import com.lansara.weitaomi.port.Refurbish;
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
import com.lansara.weitaomi.ui.widget.RefreshTipView;
import com.lansara.weitaomi.utils.ShareDialogUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.post.PostUtils;
import com.lzy.widget.HeaderScrollHelper;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostSeedFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer, RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener, AutoLoadMoreAdapter.OnLoadListener, ShareCallBack.WxCallBack, ShareCallBack.ReportPostCallBack, ShareCallBack.CollectCallBack, OnRefreshListener, Refurbish, ShareCallBack.ShieldListener, ShareCallBack.DeleteCallBack {

    /**
     * Prefixing the key with the canonical class name keeps it apart from other keys that may
     * share the same arguments Bundle.
     */
    public static final String KEY_CATEGORY = PostSeedFragment.class.getCanonicalName() + "key_postCategory";

    private ShareCallBack callBack;//各种分享回调
    private SuperRefreshRecyclerView recyclerView;//推荐列表
    private View noData;//暂无数据UI
    /**
     * Holds the TopicInfo items added in showRefreshData, so other code casts its elements to
     * TopicInfo; the item adapter renders this same list, so changes show only after mAdapter is
     * notified.
     */
    private List<PostDetailInfo.TopicDetail> topicDetails;//话题集合
    private RefreshTipView refreshTipView; //刷新帖子数量提示
    private HomePostCategory postCategory;//当前页面数据

    private AutoLoadMoreAdapter mAdapter;//适配器
    /**
     * pageIndex starts at 1, onRefresh resets it and onLoadMore raises it before each request;
     * pageSize also decides in showRefreshData whether a short page ends paging.
     */
    public int pageIndex = 1, pageSize = 10;//分页
    /**
     * Set by the handler when a refresh cannot run yet, and consumed once by initData.
     */
    private boolean isToRefresh = false;//是否刷新
    /**
     * Index into topicDetails; onActivityResult and the Weibo callback read it, so an adapter
     * callback must set it before a detail screen or share flow starts.
     */
    private int clickPosition = 0;//点击位置
    /**
     * Holds the id of the first item of the first page after a refresh, or "" until then; getData
     * adds it to the request while it is non-empty and pageSize is above 1.
     */
    private String id = "";

    public static PostSeedFragment newInstance(HomePostCategory data) {
        Bundle args = new Bundle();
        PostSeedFragment fragment = new PostSeedFragment();
        args.putParcelable(KEY_CATEGORY, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // postCategory must be set before getData or showRefreshData runs, because both read
        // postCategory.id; this requires the fragment to have been built through newInstance.
        postCategory = getArguments().getParcelable(KEY_CATEGORY);
    }

    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_post_seed;
    }

    @Override
    protected void initView(View view) {
        // The Weibo handler is created and registered here so onActivityResult can route share
        // results to webShareCallback.
        shareHandler = new WbShareHandler(getActivity());
        shareHandler.registerApp();
        recyclerView = (SuperRefreshRecyclerView) view.findViewById(R.id.recyclerView);
        // Placeholder image for an empty list; getData and showRefreshData pass 0 to clear it once
        // data arrives.
        recyclerView.setPreview(R.mipmap.post_bg);
        refreshTipView = (RefreshTipView) view.findViewById(R.id.refreshTipView);
        noData = view.findViewById(R.id.noData);
        initRecycler();
        setAdapter();
    }

    private void setAdapter() {
        // The item adapter keeps this exact reference, so topicDetails must be changed in place
        // rather than reassigned.
        topicDetails = new ArrayList<>();
        //主页适配器
        RiceBallCategoryDetailsAdapter homeSeedAdapter = new RiceBallCategoryDetailsAdapter(getActivity(), topicDetails, Glide.with(this));
        homeSeedAdapter.setOnItemClick(this);
        // All change notifications in this class go to this wrapper, not to the inner adapter.
        mAdapter = new AutoLoadMoreAdapter(mContext, homeSeedAdapter);// 上拉加载更多
        recyclerView.setAdapter(mAdapter);
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // No load-more listener is given to the recycler; paging comes from mAdapter's
        // OnLoadListener, registered in setOnListeners.
        recyclerView.init(layoutManager, this, null);
    }

    @Override
    protected void setOnListeners(View view) {
        super.setOnListeners(view);
        mAdapter.setOnLoadListener(this);
        // The cast needs mContext to be an Activity; every share callback registered below routes
        // back to this fragment.
        callBack = new ShareCallBack((Activity) mContext);
        callBack.setWxCallBack(this);
        callBack.setReportCallBack(this);
        callBack.setCollectCallBack(this);
        callBack.setShieldListener(this);
        callBack.setDeleteCallBack(this);
        callBack.setQqCallBack(qqCallBack);

        // The recycler's own load-more is switched off because mAdapter drives paging.
        recyclerView.setLoadingMoreEnable(false);
        recyclerView.setRefreshEnabled(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs a refresh that the handler deferred, using the same call the handler makes when a
        // refresh can run at once.
        if (isToRefresh) {
            isToRefresh = false;
            recyclerView.setRefreshing(true);
        }
    }

    private void getData(final LoadType loadType) {
        noData.setVisibility(View.GONE);
        // The placeholder appears only when nothing is held; a load-more over an existing list
        // keeps the items visible.
        recyclerView.setPreview(topicDetails.size() == 0 ? R.mipmap.post_bg : 0);

        Map<String, String> map = new HashMap<>();
        map.put("categoryId", postCategory.id + "");
        map.put("isFresh", "true");
        map.put("pageSize", pageSize + "");
        map.put("pageIndex", pageIndex + "");
        // onRefresh clears id, so the refresh request goes without it; later load-more requests
        // carry the first item's id stored by showRefreshData.
        if (pageSize > 1 && !id.equals("")) {
            map.put("id", id);
        }

        HttpRequest.request("getIndexTopicGroup", 1, map, NET_TYPE.GET, mContext, new HttpCallBack<BaseResult<HomePostRefreshInfo>>() {
            @Override
            public void onSucceed(final BaseResult<HomePostRefreshInfo> data) {
                //帖子数量提示
                if (loadType == LoadType.R)
                    refreshTipView.showRefreshTip(data.data.updateTopics, "本频道暂无更新");
                showRefreshData(data.data.topicList, loadType);
                recyclerView.setPreview(0);
            }

            @Override
            public void onAllError() {
                super.onAllError();
                // Stops whichever indicator this load type started; pageIndex stays advanced after
                // a failed load-more, so onRetry asks for that same page again.
                if (loadType == LoadType.L) {
                    mAdapter.finishLoading();
                } else {
                    recyclerView.setRefreshing(false);
                }
                // The empty view appears only when the failure leaves no items held.
                noData.setVisibility(topicDetails.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * 显示帖子列表
     *
     * @param data
     */
    public void showRefreshData(List<PostDetailInfo.TopicInfo> data, LoadType loadType) {
        // A refresh empties the list and reopens load more before the new page is added; a
        // load-more only ends its loading state and appends.
        if (loadType == LoadType.R) {
            topicDetails.clear();
            mAdapter.able();
            mAdapter.showLoadMore();//开放加载更多
            recyclerView.setRefreshing(false);
        } else {
            mAdapter.finishLoading();
        }
        // With no data the indicators are still stopped above, and the list and empty view are
        // updated to match what is currently held.
        if (data == null) {
            mAdapter.notifyDataSetChanged();
            noData.setVisibility(topicDetails.size() == 0 ? View.VISIBLE : View.GONE);
            return;
        }
        // Each item is prepared by PostUtils.createPostEntity and given display flags; isHideTime
        // is true only in the category whose id is -2.
        for (PostDetailInfo.TopicInfo topicDetail : data) {
            PostUtils.createPostEntity(topicDetail);
            topicDetail.isShowMoreImage = true;
            topicDetail.isShowBottomDivider = true;
            topicDetail.isHideTime = postCategory.id == -2;
            topicDetails.add(topicDetail);
        }
        // The id is captured once per refresh cycle, from the first item of the first non-empty
        // page after onRefresh cleared it.
        if (data.size() > 0 && id.equals("")) {
            id = data.get(0).id + "";
        }
        // With pageSize 10, a full page of 10 keeps load more open, 4 items mark loading as
        // complete, and 0 items disable load more.
        if (data.size() < pageSize) {
            if (data.size() > 0) {
                mAdapter.showLoadComplete();
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.disable();//不开放加载更多
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
        recyclerView.setPreview(0);
        // The empty view follows the held list, so a refresh that returns no items shows it.
        noData.setVisibility(topicDetails.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRetry() {
        getData(LoadType.L);
    }

    @Override
    public void onLoadMore() {
        // After a refresh pageIndex is 1, so the first load-more asks for page 2.
        pageIndex++;
        getData(LoadType.L);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        id = "";
        getData(LoadType.R);
    }

    /**
     * 显示分享dialog
     *
     * @param clickPosition
     */
    public void showShare(int clickPosition) {
        ShareDialogFragment shareDialogFragment;
        // Share channels are the same in every case; only the action list below depends on login
        // state and post ownership.
        String[] tempStringShare = new String[]{"微信", "朋友圈", "微信收藏", "QQ", "QQ空间", "新浪微博"};
        String[] tempString;
        // Logged out gives report but no shield; another member's post gives report and shield;
        // the user's own post gives delete, which is left out when topicType is 2.
        if (UserModel.IS_LOGIN) {
            if (((PostDetailInfo.TopicInfo) topicDetails.get(clickPosition)).memberId.equals(UserModel.NEW_ID)) {
                if (((PostDetailInfo.TopicInfo) topicDetails.get(clickPosition)).topicType == 2) {
                    tempString = new String[]{"复制文字", "收藏", "屏蔽话题", "系统分享", "复制链接", "浏览器"};
                } else {
                    tempString = new String[]{"复制文字", "收藏", "删除", "屏蔽话题", "系统分享", "复制链接", "浏览器"};
                }
            } else {
                tempString = new String[]{"复制文字", "收藏", "举报该帖", "屏蔽话题", "系统分享", "复制链接", "浏览器"};
            }
        } else {
            tempString = new String[]{"复制文字", "收藏", "举报该帖", "系统分享", "复制链接", "浏览器"};
        }
        // The dialog receives clickPosition and reports the chosen action back through callBack,
        // whose listeners were all set to this fragment in setOnListeners.
        shareDialogFragment = ShareDialogFragment.newInstance(ShareDialogUtils.getTopicShareInfo((PostDetailInfo.TopicInfo) topicDetails.get(clickPosition), clickPosition, tempStringShare, tempString));
        shareDialogFragment.setShareCallBack(callBack);
        shareDialogFragment.show(getChildFragmentManager(), "shareDialog");
    }

    /**
     * 删除回调
     *
     * @param clickPosition
     */
    @Override
    public void onDeleteCallBack(int clickPosition) {
        // PostUtils receives the shared list and the wrapper adapter, so it can act on the item at
        // this position and redraw the list.
        PostUtils.deletePost(mContext, topicDetails, clickPosition, mAdapter);
    }

    /**
     * 收藏回调
     *
     * @param clickPosition
     */
    @Override
    public void onCollectCallBack(int clickPosition) {
        PostUtils.postCollect((PostDetailInfo.TopicInfo) topicDetails.get(clickPosition), mContext);
    }

    /**
     * 举报回调
     *
     * @param clickPosition
     */
    @Override
    public void onReportCallBack(int clickPosition) {
        PostUtils.reportPost(mContext, "saveOrUpdate", (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition), getFragmentManager());
    }

    /**
     * 屏蔽回调
     *
     * @param isShield
     */
    @Override
    public void onShieldListener(boolean isShield, int clickPosition) {
        // When PostUtils invokes the callback, a full refresh is started so the list is reloaded.
        PostUtils.postShield(mContext, ((PostDetailInfo.TopicInfo) topicDetails.get(clickPosition)).topicGroupId + "", isShield, new PostUtils.PostCallbackEvent() {
            @Override
            public void onPostCallback() {
                recyclerView.setRefreshing(true);
            }
        });
    }

    /**
     * 分享回调
     *
     * @param clickPosition
     */
    @Override
    public void onWxCallBack(int clickPosition) {
        // Passes the position and the wrapper adapter so PostUtils can update and redraw that row.
        PostUtils.wXSuccess(mContext, clickPosition, (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition), mAdapter);
    }

    /**
     * QQ分享回调
     */
    private ShareCallBack.QqCallBack qqCallBack = new ShareCallBack.QqCallBack() {

        // Uses the position passed with the result rather than the clickPosition field.
        @Override
        public void onSucceed(Object response, int clickPosition) {//分享成功
            Log.e("qqCallBack", "" + response);
            ViewUtils.showToast(mContext, "分享成功", Toast.LENGTH_SHORT);
            PostUtils.qQSuccess(mContext, clickPosition, (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition), mAdapter);
        }

        @Override
        public void onError(UiError e) {//分享失败

        }

        @Override
        public void onCancel() {//分享取消
            ViewUtils.showToast(mContext, "取消分享", Toast.LENGTH_SHORT);
        }
    };

    /**
     * Created in initView and used by onActivityResult to decode Weibo share results.
     */
    WbShareHandler shareHandler;
    WbShareCallback webShareCallback = new WbShareCallback() {
        @Override
        public void onWbShareSuccess() {
            // Relies on clickPosition still pointing at the shared post, as set by
            // onClickForwardedTo.
            PostUtils.wBSuccess(mContext, clickPosition, (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition), mAdapter);
            ViewUtils.showToast(mContext, "分享成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onWbShareCancel() {
            ViewUtils.showToast(mContext, "取消分享", Toast.LENGTH_SHORT);
        }

        @Override
        public void onWbShareFail() {
            ViewUtils.showToast(mContext, "分享失败", Toast.LENGTH_SHORT);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes through the Weibo handler first, whatever its requestCode.
        shareHandler.doResultIntent(data, webShareCallback);

        // QQ / QQ空间分享结果
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqCallBack);
        }

        // The post actions below apply only to successful results, and each uses the clickPosition
        // recorded before the screen was opened.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            //赞
            case AppVariable.ACTION_GLOBAL_ZAN_ACTIVITY:
                PostUtils.PostZan(mContext, clickPosition, (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition), mAdapter);
                break;
            // 反对
            case AppVariable.ACTION_GLOBAL_NOT_ZAN_ACTIVITY:
                PostUtils.PostNoZan(mContext, clickPosition, (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition), mAdapter);
                break;
            //详情
            case AppVariable.ACTION_MI_POST_DETAILS_ACTIVITY:
                // A present "onDelete" extra ends handling: "yes" removes the row and any other
                // value changes nothing; otherwise each field takes its extra with its current
                // value as default, so missing extras leave fields unchanged.
                if (data != null) {
                    PostDetailInfo.TopicInfo topicInfo = (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition);
                    if (data.hasExtra("onDelete")) {
                        if (data.getStringExtra("onDelete").equals("yes")) {
                            topicDetails.remove(clickPosition);
                            mAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    topicInfo.sharedNumber = data.getIntExtra("postForwardNumber", topicInfo.sharedNumber);//转发
                    topicInfo.commentNumber = data.getIntExtra("postCommentNumber", topicInfo.commentNumber);//评论
                    topicInfo.isAgreed = data.getBooleanExtra("isPostZan", topicInfo.isAgreed);//赞
                    topicInfo.isDisAgreed = data.getBooleanExtra("isPostNoZan", topicInfo.isDisAgreed);//反对
                    topicInfo.agreeNumber = data.getIntExtra("postZanNumber", topicInfo.agreeNumber);//赞数量
                    topicInfo.disAgreeNumber = data.getIntExtra("postNoZanNumber", topicInfo.disAgreeNumber);//反对数量
                    topicInfo.isCollected = data.getBooleanExtra("postCollect", topicInfo.isCollected);//收藏
                    topicInfo.shareQQ = data.getBooleanExtra("postShareQQ", topicInfo.shareQQ);//QQ分享
                    topicInfo.shareWx = data.getBooleanExtra("postShareWX", topicInfo.shareWx);//微信分享
                    mAdapter.notifyItemChanged(clickPosition);
                }
                break;
            // 屏蔽
            case AppVariable.ACTION_RICE_BALL_DETAILS_ACTIVITY:
                // A true "result_shield" extra starts a full refresh, the same reload used for
                // shielding from the dialog.
                if (data.getBooleanExtra("result_shield", false)) {
                    recyclerView.setRefreshing(true);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefreshItem(int position) {
        // Notifies the wrapper adapter at the position exactly as given.
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onRecordClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    @Override
    public void onClickForwardedTo(View view, int clickPosition) {
        this.clickPosition = clickPosition;
        showShare(clickPosition);
    }

    @Override
    public void onContentDoubleClick(View view, int clickPosition) {
        this.clickPosition = clickPosition;
        PostDetailInfo.TopicInfo topicDetail = (PostDetailInfo.TopicInfo) topicDetails.get(clickPosition);
        // Double-click toggles only titles longer than 80 characters; for a 120-character title
        // each double-click flips isShowAllContent and redraws that row.
        if (topicDetail.topicTitle.length() <= 80) {
            return;
        }
        //展开、收缩
        topicDetail.isShowAllContent = !topicDetail.isShowAllContent;
        mAdapter.notifyItemChanged(clickPosition);
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When isCanRefurbish is false the refresh is only flagged, and initData runs it
            // later.
            if (isCanRefurbish) {
                recyclerView.setRefreshing(true);
            } else {
                isToRefresh = true;
            }
        }
    };

    @Override
    public void onWindowRefresh() {
        // Clearing pending messages before posting collapses bursts: three calls within 500 ms
        // give one refresh, 500 ms after the last call.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, 500);
    }
}
