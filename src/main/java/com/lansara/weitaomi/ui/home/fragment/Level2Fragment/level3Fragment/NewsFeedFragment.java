/*
 * Shows one news channel as a pull-to-refresh list, fetches its pages over HTTP and slots native
 * ad items and share dialogs into it. A pull-down or a delayed auto-refresh calls
 * readNewsList(true), which replaces the adapter's list. Scrolling to the last row calls
 * readNewsList(false), which appends to it. Each feed success then calls readNativeMobList, whose
 * result is spliced into the adapter list by insertNativeAdmob. The in-flight requests are kept in
 * mMessages, and onDestroyView cancels them and nulls mPtrListView, so late callbacks see the null
 * and stop. The mIsLoadingMore flag lets only one load-more run at a time.
 */
package com.lansara.weitaomi.ui.home.fragment.Level2Fragment.level3Fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.port.HomeRefreshListenter;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.feed.FeedExtra;
import com.lansara.weitaomi.ui.feed.adapter.FeedAdapter;
import com.lansara.weitaomi.ui.feed.style.FeedUserRank;
import com.lansara.weitaomi.ui.mi.ShareCallBack;
import com.lansara.weitaomi.ui.mi.fragment.ShareDialogFragment;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PullToRefreshBase;
import com.lansara.weitaomi.utils.ShareDialogUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.config.NewsConfig;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.video.VideoModel;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Besides showing the feed, the fragment receives vote callbacks from rows through zanCai and
 * WeChat share results through onWxCallBack. Its channel settings come only from the argument
 * bundle built by create, which onCreate reads back.
 */
public class NewsFeedFragment extends Fragment implements FeedUserRank.ZanCaiCallback
        ,ShareCallBack.WxCallBack{

    public View mShareOut;
    protected static final String TAG = "NewsFeedFragment";

    private static final String KEY_PAGE_TITLE = "pageTitle";
    private static final String KEY_CHANNEL_ID = "channelId";
    protected static final String KEY_ITEM_FLAGS = "itemFlags";
    private static final String KEY_TAG_CATEGORY = "category";
    private static final String KEY_CHANNEL_POSITION = "channelPosition";
    protected static final String KEY_ITEM_RANK = "rank";

    /**
     * The most recent page as the server returned it, after layout types are set. The adapter
     * keeps its own list, which is the one the ad insertion edits.
     */
    private List<NewSummaryInfo> mNewSummaryInfos;
    /**
     * Ad items from the last ad response. insertNativeAdmob takes them in order and places as many
     * as there are free slots.
     */
    private List<NewSummaryInfo> mNewSummaryAdmobInfos = new ArrayList<>();

    private PtrRecyclerView mPtrListView;
    private TextView mNoteData;

    /**
     * Built once per fragment instance in onViewCreated. It is reused when the view is recreated,
     * so rows already loaded survive a view rebuild.
     */
    private FeedAdapter mAdapter;

    /**
     * Slot 0 holds the pull-down feed request, slot 1 the load-more feed request, slot 2 the ad
     * request and slot 4 the vote request.
     * onDestroyView cancels every filled slot.
     */
    private final HttpMessage[] mMessages = new HttpMessage[5];

    private String mPageTitle;
    private String mChannelId;
    /**
     * Index of the first ad slot in the adapter list. Later slots follow every five positions
     * after it.
     */
    private final int AD_PAGE_ADMOD_SIZE = 4;

    private final Handler mHandler = new Handler();

    private int mItemFlags = 0;
    private int mCategory;

    /**
     * The value returned by the adapter's updateRefreshTime for the latest request. Zero means no
     * earlier refresh, which selects searchOrder 0.
     */
    private long mFirstRefreshTime = 0;
    private int mPageIndex = 1;
    private ObjectAnimator mRefreshNoteAnim = null;
    private int fragmentPosition;
    /**
     * Starts true so that no load-more can begin before the first pull-down succeeds. A successful
     * feed response sets it back to false. After a failed load-more it stays true, so the footer
     * tap is the only way to retry.
     */
    private boolean mIsLoadingMore = true;

    private int mRank;
    /**
     * Scrolls to the top and puts the list into its refreshing state. It does nothing if the view
     * is gone or a refresh is already running, so a stale post cannot start a second one.
     */
    private final Runnable mPtrSetRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPtrListView != null && !mPtrListView.isRefreshing()) {
                mPtrListView.getRefreshableView().scrollToPosition(0);
                mPtrListView.setRefreshing();
            }
        }
    };


    /**
     * Each call resets the global reward position and first-position flags, so the ad reward state
     * starts fresh whenever a channel page is built.
     */
    public static NewsFeedFragment create(int fragmentPosition, String channelId
            , String pageTitle, int category, int channelFlags,int rank) {
        GlobalValues.ADMOB_REWARD_POSITION = 0;
        GlobalValues.IS_FIRST_POSITION = true;
        NewsFeedFragment fragment = new NewsFeedFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CHANNEL_ID, channelId);
        args.putString(KEY_PAGE_TITLE, pageTitle);
        args.putInt(KEY_TAG_CATEGORY, category);
        args.putInt(KEY_CHANNEL_POSITION, fragmentPosition);
        args.putInt(KEY_ITEM_FLAGS, channelFlags);
        args.putInt(KEY_ITEM_RANK,rank);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads every value that create put into the bundle, so the fragment must be built through
        // create. A missing int key reads as 0.
        final Bundle args = getArguments();
        this.mPageTitle = args.getString(KEY_PAGE_TITLE);
        this.mChannelId = args.getString(KEY_CHANNEL_ID);
        this.mItemFlags = args.getInt(KEY_ITEM_FLAGS);
        this.mCategory = args.getInt(KEY_TAG_CATEGORY);
        this.fragmentPosition = args.getInt(KEY_CHANNEL_POSITION);
        this.mRank = args.getInt(KEY_ITEM_RANK);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Removing before posting means several visibility changes in quick succession end in
            // a single refresh, 500 ms after the last one.
            mHandler.removeCallbacks(mPtrSetRefreshRunnable);
            mHandler.postDelayed(mPtrSetRefreshRunnable, 500);
        }else{
            // Video playback stops as soon as the page leaves the screen, not only in onPause.
            VideoModel.pausePlayer(this);
        }

        // This runs right away, before the delayed runnable, so the list first drops any refresh
        // state left from earlier and the runnable can then start a new one.
        if (getUserVisibleHint()) {
            if (mPtrListView != null) {
                mPtrListView.onRefreshComplete();
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The Weibo handler is kept for onActivityResult. The ShareCallBack built here is the one
        // every share dialog opened from this page reports to.
        shareHandler = new WbShareHandler(getActivity());
        shareHandler.registerApp();
        callBack = new ShareCallBack(getActivity());
        callBack.setWxCallBack(this);
        callBack.setQqCallBack(qqCallBack);
        mPtrListView = view.findViewById(R.id.feed_list);
        mNoteData = view.findViewById(R.id.tv_note_data);
        mShareOut = view.findViewById(R.id.share_out);
        mPtrListView.setNeedSearchBar(false);
        mPtrListView.setScrollingWhileRefreshingEnabled(true);
        mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Only the pull-down side is used, because the mode is PULL_FROM_START. Loading more pages
        // is driven by the scroll listener below.
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The host activity's refresh animation starts here and is stopped by
                // animation(false) in each feed callback.
                animation(true);
                if (mPtrListView != null) {
                    readNewsList(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
        RecyclerView recyclerView = mPtrListView.getRefreshableView();
        // Turning off the item animator keeps the rows from animating when whole lists are reset
        // or ads are inserted.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.setAnimateState(false);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more fires only when all of these hold: no load is running, the scroll is
                // not upward, the adapter allows more, and the last row is visible. For example,
                // with 11 items the trigger is when row 10 appears.
                if (!mIsLoadingMore && dy>=0 && mAdapter.canLoadMore() && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    // The 24-hour hot channel has only one page, so reaching its end just shows
                    // the no-more-data footer.
                    if (mChannelId.equals("24hot")) {
                        mAdapter.setNoMoreData();
                    } else {
                        readNewsList(false);
                    }
                    // Set after the request is issued and not reset for 24hot, so that channel
                    // never triggers load-more again for this view.
                    mIsLoadingMore = true;
                }
                // Row animation is on only while scrolling down, and the idle state above turns it
                // off again.
                mAdapter.setAnimateState((dy > 0) ? true : false);
            }
        });
        // The adapter is created only on the first view creation of this instance, so the share
        // listener is attached only once as well.
        if (mAdapter == null) {
            mAdapter = new FeedAdapter(getActivity(), mItemFlags, mCategory, mChannelId, this);
            // 接口回调
            mAdapter.setShareCallbackForVideo(new FeedAdapter.ShareCallbackForVideo() {
                @Override
                public void onClickShare(View view,int position) {
                    // The position comes from the adapter, so it indexes the adapter's list, ads
                    // and banners included.
                    NewSummaryInfo mConsultInfo = mAdapter.getmNewsList().get(position);
                    String[] mLayouts = {"系统分享", "复制链接", "浏览器"};
                    // 设置页面分享界面
                    String [] sharePlatForm = new String[]{"微信","朋友圈","微信收藏","QQ","QQ空间","新浪微博"};
                    // The share info carries the item's group id, title, image and position, plus
                    // the platform labels and extra actions shown in the dialog.
                    ShareDialogFragment dialog = ShareDialogFragment.newInstance(ShareDialogUtils.getNewsShareInfo(
                            mConsultInfo.group_id, mConsultInfo.title, mConsultInfo.image_url,
                            position,false,sharePlatForm,mLayouts));
                    dialog.setShareCallBack(callBack);
                    dialog.show(getChildFragmentManager(), "shareDialog");
                }
            });
        }

        // A placeholder background is shown while nothing has loaded yet. The video channel gets
        // its own image, and a first non-empty response clears it.
        if (mNewSummaryInfos == null || mNewSummaryInfos.size() == 0) {
            recyclerView.setBackgroundResource(!mChannelId.equals("video")
                    ? R.mipmap.feed_default_image : R.mipmap.essay_video_bg);
        }
        // Because the adapter is set before the layout manager, the list has no layout until the
        // next line runs.
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }


    // 分享回调Callback
    private ShareCallBack.QqCallBack qqCallBack = new ShareCallBack.QqCallBack() {
        // These QQ results reach this object both through the share dialog's ShareCallBack and
        // directly through onActivityResult.
        @Override
        public void onSucceed(Object response, int request) {
            Log.e("share_state", "succeed");
            ViewUtils.showToast(getActivity(), "分享成功", Toast.LENGTH_SHORT);
        }
        @Override
        public void onCancel() {
            ViewUtils.showToast(getActivity(), "取消分享", Toast.LENGTH_SHORT);
        }
        @Override
        public void onError(UiError error) {
        }
    };

    @Override
    public void onWxCallBack(int type) {
    }
    // 微博回调
    WbShareHandler shareHandler;
    /**
     * Built in onViewCreated and handed to each share dialog. It routes WeChat results back to
     * onWxCallBack and QQ results to qqCallBack.
     */
    private ShareCallBack callBack;
    /**
     * Receives Weibo share results when onActivityResult passes the returned intent to
     * shareHandler.
     */
    WbShareCallback webShareCallback = new WbShareCallback() {
        @Override
        public void onWbShareSuccess() {
            ViewUtils.showToast(getActivity(), "分享成功", Toast.LENGTH_SHORT);
        }
        @Override
        public void onWbShareCancel() {
            ViewUtils.showToast(getActivity(), "取消分享", Toast.LENGTH_SHORT);
        }
        @Override
        public void onWbShareFail() {
            ViewUtils.showToast(getActivity(), "分享失败", Toast.LENGTH_SHORT);
        }
    };

    /**
     * Issues one feed request for the current channel, as a pull-down when isPullDown is true and
     * as a load-more otherwise. The 24hot channel uses a callback of its own. Every other channel
     * shares createCallback, which fills in each item's request id, category, read flag and layout
     * type, then either resets or appends the adapter list.
     */
    public void readNewsList(final boolean isPullDown) {
        // A null response or missing data counts as a network failure. A non-null but empty news
        // list changes nothing except completing the refresh.
        HttpCallback<Messages.MESSAGE_REQUEST_ID_TAOBAO, Messages.REQUEST_ERROR_MESSGAE,
                Messages.REQUEST_ERROR_FOUR_MESSGAE> createCallback
                = new HttpCallback<Messages.MESSAGE_REQUEST_ID_TAOBAO, Messages.REQUEST_ERROR_MESSGAE,
                Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.MESSAGE_REQUEST_ID_TAOBAO idData,
                    Messages.REQUEST_ERROR_MESSGAE error, Messages.REQUEST_ERROR_FOUR_MESSGAE fourError,
                    HttpError errCode) {
                animation(false);
                // A request cancelled by onDestroyView still calls back; its list view is gone.
                if (mPtrListView == null) {
                    return;
                }
                if (idData == null || idData.data == null) {
                    // A failed pull-down only shows the error note. The rows already on screen
                    // stay as they are.
                    if (isPullDown) {
                        doRefreshInfoPopupAnim(getActivity().getString(R.string.feed_neterror_tips));
                    } else {
                        // A failed load-more stops the footer spinner and turns the footer into a
                        // tap target. Tapping restarts the spinner and calls readNewsList(false)
                        // again, while mIsLoadingMore is still true.
                        if(mAdapter.getFooterView() != null){
                            ImageView iv_loading = (ImageView) ((ViewGroup) mAdapter.getFooterView()).getChildAt(0).findViewById(R.id.iv_loading);
                            AnimationDrawable  anim = (AnimationDrawable) iv_loading.getDrawable();
                            anim.stop();
                            iv_loading.setVisibility(View.GONE);
                            final TextView textView = (TextView) ((ViewGroup) mAdapter.getFooterView()).getChildAt(0).findViewById(R.id.tv_loading);
                            textView.setText("点击加载更多内容");
                            final View view = ((ViewGroup) mAdapter.getFooterView()).getChildAt(0);
                            final ImageView finalIv_loading = iv_loading;
                            final AnimationDrawable finalAnim = anim;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finalIv_loading.setVisibility(View.VISIBLE);
                                    textView.setText("加载中");
                                    finalAnim.start();
                                    readNewsList(false);
                                }
                            });
                        }
                    }
                } else {
                    // A null news list means the end of the data: a pull-down shows the no-news
                    // note and a load-more marks the adapter as having no more data.
                    if (idData.data.newsList != null) {
                        if (idData.data.newsList.size() > 0) {
                            if (mNewSummaryInfos == null || mNewSummaryInfos.size() == 0) {
                                mPtrListView.getRefreshableView().setBackgroundResource(0);
                            }
                            // Each item's tag is read without a null check, so every item must
                            // carry one. When a non-topic item has a null tag2, its layoutType is
                            // left as it came.
                            for (int index = 0; index < idData.data.newsList.size(); index++) {
                                NewSummaryInfo info = idData.data.newsList.get(index);
                                info.requestId = idData.requestId;
                                info.category = mChannelId;
                                info.isReadToday = FeedExtra.isItemRead(info.group_id) ? 1 : 0;
                                // Topic items use the three-image topic layout when tag2 mentions
                                // img, and the one-image topic layout otherwise. For other items,
                                // img picks THREE_TEXT, video picks a video layout, and anything
                                // else picks TEXT_PICTURE.
                                if (info.tag.equals("topic")) {
                                    if (info.tag2 != null) {
                                        if (info.tag2.contains("img")) {
                                            info.layoutType = NewSummaryInfo.LayoutType.TOPIC_THREE_IAMGE;
                                        } else {
                                            info.layoutType = NewSummaryInfo.LayoutType.TOPIC_ONE_IAMGE;
                                        }
                                    } else {
                                        info.layoutType = NewSummaryInfo.LayoutType.TOPIC_ONE_IAMGE;
                                    }

                                } else {
                                    if (info.tag2 != null) {
                                        if (info.tag2.contains("img")) {
                                            info.layoutType = NewSummaryInfo.LayoutType.THREE_TEXT;
                                        } else if (info.tag2.contains("video")) {
                                            // Only the video channel uses the full video layout.
                                            // Videos shown in other channels get the small single
                                            // layout.
                                            info.layoutType = mChannelId.equals("video") ? NewSummaryInfo.LayoutType.VIDEO : NewSummaryInfo.LayoutType.VIDEO_SINGLE_SMALL;
                                        } else {
                                            info.layoutType = NewSummaryInfo.LayoutType.TEXT_PICTURE;
                                        }
                                    }
                                }
                            }
                            // This is the response's own list object, so the addAll calls below
                            // prepend the top items and banners straight into it.
                            mNewSummaryInfos = idData.data.newsList;

                            // 保存最后一次刷新新闻的时间
                            if (mChannelId.equals("all") && isPullDown ) {
                                // Saved before any top items or banners are prepended, so the
                                // stored time is the html_time of the first regular news item.
                                NewsConfig.setHomeRefreshTime(getActivity(), idData.data.newsList.get(0).html_time);
                            }

                            // Top items get the same fields, but with their own TOP layout
                            // variants. They are added only on a pull-down, so on a load-more they
                            // are tagged and then dropped.
                            if (idData.data.cateTopList != null && idData.data.cateTopList.size() > 0) {

                                for (int index = 0; index < idData.data.cateTopList.size(); index++) {
                                    NewSummaryInfo info = idData.data.cateTopList.get(index);
                                    info.requestId = idData.requestId;
                                    info.category = mChannelId;
                                    info.isReadToday = FeedExtra.isItemRead(info.group_id) ? 1 : 0;
                                    if (info.tag.equals("topic")) {
                                        if (info.tag2 != null && info.tag2.contains("img")) {
                                            info.layoutType = NewSummaryInfo.LayoutType.TOPIC_THREE_IAMGE;
                                        } else {
                                            info.layoutType = NewSummaryInfo.LayoutType.TOPIC_ONE_IAMGE;
                                        }
                                    } else {
                                        if (info.tag2 != null) {
                                            if (info.tag2.contains("img")) {
                                                info.layoutType = NewSummaryInfo.LayoutType.NEWS_TOP_THREE;
                                            } else if (info.tag2.contains("video")) {
                                                info.layoutType = mChannelId.equals("video") ? NewSummaryInfo.LayoutType.VIDEO_TOP : NewSummaryInfo.LayoutType.VIDEO_SINGLE_SMALL_TOP;
                                            } else {
                                                info.layoutType = NewSummaryInfo.LayoutType.NEWS_TOP;
                                            }
                                        }
                                    }
                                }

                                if (isPullDown) {
                                    mNewSummaryInfos.addAll(0, idData.data.cateTopList);
                                }
                            }

                            // Only the channel at position 0 shows banners. Because they are
                            // prepended last, a pull-down list reads banners first, then top
                            // items, then news.
                            if (fragmentPosition == 0 && isPullDown) {
                                if (UserModel.getNewsBannerList().size() > 0) {
                                    mNewSummaryInfos.addAll(0, UserModel.getNewsBannerList());
                                }
                            }

                            // A pull-down replaces the adapter list and shows the fresh-item
                            // count, or the no-news note when the count is 0. A load-more appends
                            // instead. Both paths reopen load-more and then fetch ads to insert.
                            if (isPullDown) {
                                if (mNewSummaryInfos.size() > 0) {
                                    mAdapter.resetList(mNewSummaryInfos, true);
                                }
                                final String mRefreshInfoPopupContent = idData.data.freshNumber > 0 ?
                                        getActivity().getString(R.string.refresh_title_news_num, idData.data.freshNumber) :
                                        getActivity().getString(R.string.refresh_title_no_news);
                                doRefreshInfoPopupAnim(mRefreshInfoPopupContent);
                                mIsLoadingMore = false;
                                readNativeMobList();
                            } else {
                                if (mNewSummaryInfos.size() > 0) {
                                    mAdapter.appendList(mNewSummaryInfos);
                                }
                                readNativeMobList();
                                mIsLoadingMore = false;
                            }
                        }
                    } else if (isPullDown) {
                        doRefreshInfoPopupAnim(getActivity().getString(R.string.refresh_title_no_news));
                    } else {
                        mAdapter.setNoMoreData();
                    }
                }
                // Reached on every path except the early return, so the pull indicator is always
                // closed once the list view exists.
                mPtrListView.onRefreshComplete();
            }
        };

        // 24小时后热点
        HttpCallback<Messages.MESSAGE_REQUEST_ID_TAOBAO, Messages.REQUEST_ERROR_MESSGAE,Messages.REQUEST_ERROR_FOUR_MESSGAE>
                createHotCallback = new HttpCallback<Messages.MESSAGE_REQUEST_ID_TAOBAO,
                Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            // Handles the 24-hour hot channel. Layouts here are chosen only from tag2, with no
            // topic or top-list handling. Results are used only on a pull-down, and nothing is
            // shown for an empty or failed response.
            @Override
            public void onCompleted(Messages.MESSAGE_REQUEST_ID_TAOBAO idData, Messages.REQUEST_ERROR_MESSGAE errorData,
                    Messages.REQUEST_ERROR_FOUR_MESSGAE fourError, HttpError errCode) {
                animation(false);
                // Clearing slot 0 here means onDestroyView will not cancel a request that has
                // already completed.
                mMessages[0] = null;
                if (mPtrListView == null) {
                    return;
                }
                if (idData == null || idData.data == null || idData.data.newsList == null ||idData.data.newsList.size() <=0) {
                } else {
                    if (mNewSummaryInfos == null || mNewSummaryInfos.size() == 0) {
                        mPtrListView.getRefreshableView().setBackgroundResource(0);
                    }
                    for (int index = 0; index < idData.data.newsList.size(); index++) {
                        NewSummaryInfo info = idData.data.newsList.get(index);
                        info.requestId = idData.requestId;
                        info.category = mChannelId;
                        info.isReadToday = FeedExtra.isItemRead(info.group_id) ? 1 : 0;
                        if (info.tag2 != null) {
                            if (info.tag2.contains("img")) {
                                info.layoutType = NewSummaryInfo.LayoutType.THREE_TEXT;
                            } else if (info.tag2.contains("video")) {
                                info.layoutType = NewSummaryInfo.LayoutType.VIDEO_SINGLE_SMALL;
                            } else {
                                info.layoutType = NewSummaryInfo.LayoutType.TEXT_PICTURE;
                            }
                        }

                    }

                    mNewSummaryInfos = idData.data.newsList;
                    if (isPullDown) {
                        if (mNewSummaryInfos.size() > 0) {
                            mAdapter.resetList(mNewSummaryInfos, true);
                        }
                        mIsLoadingMore = false;
                        readNativeMobList();
                        // The hot channel shows a fixed note with its name, not a count of fresh
                        // items.
                        doRefreshInfoPopupAnim(getActivity().getString(R.string.refresh_title_no_news_other,"热点"));
                    }
                }
                mPtrListView.onRefreshComplete();
            }
        };

        // The adapter works out the refresh time for this request. That value sets both freshTime
        // and searchOrder below.
        mFirstRefreshTime = mAdapter.updateRefreshTime(isPullDown);
        Log.e("freshTime",""+mFirstRefreshTime);
        try {
            JSONObject requestArgs = new JSONObject();
            requestArgs.put("tag", mChannelId);
            // 24小时热点默认第一次请求全部
            int type = mChannelId.equals("24hot") ? 0 : (mFirstRefreshTime == 0?0 : ( isPullDown?1:2));
            // searchOrder is 0 for 24hot or when no refresh time exists yet. Otherwise it is 1 for
            // a pull-down and 2 for a load-more. For example, a second pull-down on a news channel
            // with a stored time sends 1.
            requestArgs.put("searchOrder",type);
            requestArgs.put("pageSize", 10);
            requestArgs.put("category",mCategory);
            // Pull-downs use slot 0 and load-mores slot 1, so starting a new request of the same
            // kind overwrites the reference to the previous one.
            int slot = isPullDown ? 0 : 1;

            switch (mChannelId){
                case "all":
                    // On the all channel a pull-down sends the time saved from its last successful
                    // pull-down, while a load-more sends the adapter's time. Other channels always
                    // send the adapter's time.
                    requestArgs.put("freshTime",isPullDown ? NewsConfig.getHomeRefreshTime(getActivity()) : mFirstRefreshTime);
                    //  传入freshTime
                    mMessages[slot] = HttpCreater.requestNewsFeedInfo(requestArgs, createCallback);
                    break;
                case "24hot":
                    requestArgs.put("freshTime",mFirstRefreshTime == 0 ? 0 : mFirstRefreshTime);
                    //  传入freshTime
                    mMessages[0] = HttpCreater.requestNewsFeedInfo(requestArgs, createHotCallback);
                    break;
                case "video":
                    requestArgs.put("freshTime",mFirstRefreshTime == 0 ? 0 : mFirstRefreshTime);
                    //  传入freshTime
                    mMessages[slot] = HttpCreater.requestNewsFeedInfo(requestArgs, createCallback);
                    break;
                default:
                    requestArgs.put("freshTime",mFirstRefreshTime == 0 ? 0 : mFirstRefreshTime);
                    //  传入freshTime
                    mMessages[slot] = HttpCreater.requestNewsFeedInfo(requestArgs, createCallback);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Admob数据
     */
    public void readNativeMobList() {
        // The global page index is raised before each request, so successive calls ask for pages
        // 1, 2, 3 and so on, across every channel sharing the global.
        GlobalValues.pageIndex++;
        HashMap<String, String> memberParams = new HashMap<String, String>();
        memberParams.put("pageIndex", "" + GlobalValues.pageIndex);
        // Only a response with a non-null list has any effect. Items tagged advertisement get the
        // native placement layout before insertion.
        mMessages[2] = HttpCreater.requestModNativeMessage(memberParams, new HttpCallback<Messages.NATIVE_LIST, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.NATIVE_LIST messages, Messages.REQUEST_ERROR_MESSGAE errorMessgae,
                    Messages.REQUEST_ERROR_FOUR_MESSGAE fourError, HttpError err) {
                if (messages != null && messages.data != null && messages.data.list != null) {
                    mNewSummaryAdmobInfos = messages.data.list;
                    if (mNewSummaryAdmobInfos.size() > 0) {
                        for (int i = 0; i < mNewSummaryAdmobInfos.size(); i++) {
                            NewSummaryInfo info = mNewSummaryAdmobInfos.get(i);
                            if ("advertisement".equals(info.tag)) {
                                info.layoutType = NewSummaryInfo.LayoutType.PLACE_NATIVE;
                            }
                        }
                        insertNativeAdmob();
                    } else {
                        // An empty ad page resets the global index to 0, so the next call starts
                        // again from page 1.
                        GlobalValues.pageIndex = 0;
                    }
                }
            }
        });
    }

    private void doRefreshInfoPopupAnim(final String mRefreshInfoPopupContent) {

        // The note is set and animated only while the page is visible, so a refresh finishing in
        // the background shows nothing.
        if (getUserVisibleHint()) {
            mNoteData.setText(mRefreshInfoPopupContent);
            // Any running fade is cancelled first, so a new message restarts from alpha 0 rather
            // than blending with the old fade.
            if (mRefreshNoteAnim != null) {
                mRefreshNoteAnim.cancel();
                mRefreshNoteAnim.removeAllUpdateListeners();
                mRefreshNoteAnim = null;
            }
            // The note fades in to 0.9 and back out to fully transparent over 2.4 seconds.
            mRefreshNoteAnim = ObjectAnimator.ofFloat(mNoteData, "alpha", 0.0f, 0.9f, 0.0f);
            mRefreshNoteAnim.setDuration(2400);
            mRefreshNoteAnim.start();
        }
    }


    // Inserts native ads at every fifth position, starting at index AD_PAGE_ADMOD_SIZE
    private void insertNativeAdmob() {
        // Each insertion pushes the rows after it down by one, so ads end up at indices 4, 9 and
        // 14, each after four feed rows. For example, 20 rows and 2 ads give ads at 4 and 9 and a
        // list of 22.
        for (int i = 0, size = AD_PAGE_ADMOD_SIZE; size < mAdapter.mNewsList.size(); size += 5) {
            NewSummaryInfo info = mAdapter.mNewsList.get(size);
            // A slot that already holds an ad is skipped without using an ad. This keeps a second
            // call over the same list from stacking ads.
            if (info.layoutType != NewSummaryInfo.LayoutType.PLACE_NATIVE && info.layoutType != NewSummaryInfo.LayoutType.PLACE_IMMOBI) {
                // Once every ad has been placed the loop keeps walking but adds nothing.
                if (i < mNewSummaryAdmobInfos.size()) {
                    mAdapter.mNewsList.add(size, mNewSummaryAdmobInfos.get(i));
                    mAdapter.notifyItemInserted(size);
                    i++;
                }
            }
        }
    }

    public String getChannelId() {
        return mChannelId;
    }

    /**
     * Resets the same global reward flags that create resets.
     */
    public void onComplete() {
        GlobalValues.ADMOB_REWARD_POSITION = 0;
        GlobalValues.IS_FIRST_POSITION = true;
    }

    /**
     * Does nothing if the view is gone or a refresh is already running. Otherwise it resets the
     * pull position and schedules the same delayed refresh used when the page becomes visible.
     */
    public void forceToRefresh() {
        if (mPtrListView != null && !mPtrListView.isRefreshing()) {
            mPtrListView.setPullPosition(true);
            mHandler.removeCallbacks(mPtrSetRefreshRunnable);
            mHandler.postDelayed(mPtrSetRefreshRunnable, 500);
        }
    }

    /**
     * The host activity must implement HomeRefreshListenter, because it is cast without a check. A
     * detached fragment skips the call.
     */
    private void animation(boolean isStart) {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            if (isStart)
                ((HomeRefreshListenter) activity).startAnimation();
            else
                ((HomeRefreshListenter) activity).stopAnimation();
        }
    }

    @Override
    public void zanCai(long commentID, int agreeOrDisagree) {
        // Sends the vote for a comment with flag 1. The response is only logged and changes
        // nothing shown on screen.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("agreeOrDisagree", String.valueOf(agreeOrDisagree));
        param.put("commentId", String.valueOf(commentID));
        param.put("flag", "1");
        mMessages[4] = HttpCreater.requestCaiWithZanMessages(param, new HttpCallback<Messages.REQUEST_JUDGE,
                Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.REQUEST_JUDGE intData, Messages.REQUEST_ERROR_MESSGAE errorData,
                    Messages.REQUEST_ERROR_FOUR_MESSGAE fourData, HttpError err) {
                if (intData != null && intData.data != null) {
                    Log.e("data",""+String.valueOf(intData.data));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused for this fragment on pause, and closed for good in onDestroyView.
        VideoModel.pausePlayer(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return. The adapter is always set by now, since onViewCreated runs
        // before onResume.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A pending reward is shown once, and only on the visible page, because it is zeroed right
        // after the dialog opens.
        if (getUserVisibleHint() && (GlobalValues.ADMOB_REWARD != 0
                || GlobalValues.ADMOB_REWARD != 0 || GlobalValues.ADMOB_REWARD != 0)) {
            DialogUtils.showRewardDialog(getActivity(),  GlobalValues.ADMOB_REWARD + " 米币",
                    getString(R.string.read_other_admob));
            GlobalValues.ADMOB_REWARD = 0;
        }
    }

    @Override
    public void onDestroyView() {
        // Closing the player first stops video before its row views are torn down.
        VideoModel.closePlayer(this);

        // Cancelling every filled slot still triggers the callbacks. They then find mPtrListView
        // null and return early.
        for (int i = 0; i < mMessages.length; i++) {
            if (mMessages[i] != null) {
                mMessages[i].cancle();
                mMessages[i] = null;
            }
        }

        mPtrListView.onRefreshComplete();
        // The callbacks and the refresh runnable use this null as their signal that the view is
        // gone.
        mPtrListView = null;
        mRefreshNoteAnim = null;

        // Clears any pending delayed refresh, so the runnable cannot fire after the view is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Weibo handler, which reports to webShareCallback. Only the two
        // QQ request codes are also passed to the QQ SDK.
        shareHandler.doResultIntent(data, webShareCallback);
        // QQ / QZone share request codes
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqCallBack);
        }
    }

}
