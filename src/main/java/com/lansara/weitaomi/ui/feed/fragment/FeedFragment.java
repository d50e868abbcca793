/*
 * Shows one channel's news summaries as a paged list in a pull-to-refresh RecyclerView. The
 * channel id, title and item flags go in through create() and are read back in onCreate. A
 * pull-down, which also starts when the page becomes visible or forceToRefresh runs, asks for page
 * 1 and replaces the adapter's list. Scrolling onto the last item asks for the next page and
 * appends it. mPageIndex and mIsLoadingMore carry paging state between the scroll listener and the
 * HTTP callback. The callback uses mPtrListView and mAdapter, so onViewCreated must run before any
 * request is sent.
 */
package com.lansara.weitaomi.ui.feed.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.remote.net.NetworkMonitor;
import com.lansara.weitaomi.ui.feed.adapter.FeedAdapter;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PullToRefreshBase;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedFragment extends Fragment{

    /**
     * Argument keys written in create and read back in onCreate.
     */
    private static final String KEY_CHANNEL_ID = "channelId";
    private static final String KEY_PAGE_TITLE = "pageTitle";
    protected static final String KEY_ITEM_FLAGS = "itemFlags";

    /**
     * One-slot holder for the request in flight. Each new request overwrites it, so onDestroyView
     * can cancel only the most recent one.
     */
    private final HttpMessage[] mMessages = new HttpMessage[1];
    /**
     * Handler bound to the looper of the thread that builds the fragment. It only posts the
     * delayed refresh runnable.
     */
    private final Handler mHandler = new Handler();

    private PtrRecyclerView mPtrListView;
    private FeedAdapter mAdapter;

    private String mPageTitle;
    private int mChannelId = 0;
    private int mItemFlags = 0;
    private List<NewSummaryInfo> mNewSummaryInfos;
    /**
     * Page to request next. A refresh success sets it to 2, and each append adds one. For example,
     * a refresh loads page 1, the first load-more asks for "2", and on success the value becomes
     * 3.
     */
    private int mPageIndex = 1;
    /**
     * Starts true, so the scroll listener loads no more until the first non-empty response sets it
     * false.
     */
    private boolean mIsLoadingMore = true;

    public static FeedFragment create(int channelId, String pageTitle, int itemFlags) {
        FeedFragment fragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CHANNEL_ID, channelId);
        bundle.putString(KEY_PAGE_TITLE, pageTitle);
        bundle.putInt(KEY_ITEM_FLAGS, itemFlags);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through create. Without arguments, getArguments returns
        // null and these reads throw.
        Bundle bundle = getArguments();
        mPageTitle = bundle.getString(KEY_PAGE_TITLE);
        mChannelId = bundle.getInt(KEY_CHANNEL_ID);
        mItemFlags = bundle.getInt(KEY_ITEM_FLAGS);
    }

    /**
     * Visibility can change before the view exists. The posted runnable checks mPtrListView for
     * null and is delayed 500 ms.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            //fragment可见时,强制刷新
            mHandler.postDelayed(mPtrSetRefreshRunnable, 500);
        }
    }

    /**
     * Skips the call if a refresh is already running, so repeated posts do not restart it. Scrolls
     * to the top first so the refresh header is visible.
     */
    private final Runnable mPtrSetRefreshRunnable = new Runnable() {

        @Override
        public void run() {
            if(mPtrListView != null && !mPtrListView.isRefreshing()){
                RecyclerView recyclerView = mPtrListView.getRefreshableView();
                recyclerView.scrollToPosition(0);
                mPtrListView.setRefreshing();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPtrListView = (PtrRecyclerView)view.findViewById(R.id.feed_list);
        ((TextView) view.findViewById(R.id.tv_note_data)).setHeight(0);
        mPtrListView.setNeedSearchBar(false);
        mPtrListView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-from-start is enabled, and onPullUpToRefresh is empty. Loading more is driven
        // by the scroll listener instead.
        mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if(mPtrListView != null) {
                    // Resetting to 1 makes the isDown branch of the callback replace the whole
                    // list.
                    mPageIndex=1;
                    readNewsList(true,mPageIndex+"");
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {}
        });
        RecyclerView recyclerView = mPtrListView.getRefreshableView();
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // mAdapter is assigned below in this method, before setAdapter, so it is non-null
                // by the time any scroll event arrives.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //在idle状态停止播放动画
                    mAdapter.setAnimateState(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads more only when no load is pending, the list is not scrolling up, and the
                // adapter allows more. Example: with getItemCount() of 20, the request fires when
                // position 19 is the last visible item.
                if(!mIsLoadingMore && dy >= 0 && mAdapter.canLoadMore()) {
                    // The cast holds because a LinearLayoutManager is installed at the end of
                    // onViewCreated.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if(layoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1){
                        readNewsList(false,mPageIndex+"");
                        // Blocks further scroll events from sending duplicate requests until the
                        // callback clears the flag.
                        mIsLoadingMore=true;
                    }
                }
                //在滑动时播放动画
                mAdapter.setAnimateState(dy > 0);
            }
        });
        // The fragment instance outlives its view, so an adapter built earlier is reused rather
        // than rebuilt.
        if (mAdapter == null) {
            mAdapter = new FeedAdapter(getActivity(), mItemFlags,0);
        }
        // Placeholder background shown until data arrives. The callback clears it on the first
        // non-empty response.
        if (mNewSummaryInfos==null||mNewSummaryInfos.size()==0){
            //设置自定义背景
            recyclerView.setBackgroundResource(R.mipmap.feed_default_image);
        }
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void readNewsList(final boolean isDown, final String pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryId",mChannelId+"");
        params.put("pageIndex",pageIndex);
        mMessages[0]  = HttpCreater.readGoodsMessage(params,new HttpCallback<Messages.MESSAGE_REQUEST_ID_TAOBAO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.MESSAGE_REQUEST_ID_TAOBAO response, Messages.REQUEST_ERROR_MESSGAE error,Messages.REQUEST_ERROR_FOUR_MESSGAE fourStringError, HttpError httpError) {
                // Clears the slot so onDestroyView does not cancel a request that has already
                // finished.
                mMessages[0] = null;
                if(response!=null&&response.data!=null){
                    if (response.data.list.size()>0){
                        if(mNewSummaryInfos==null||mNewSummaryInfos.size()==0){
                            //清除默认背景
                            mPtrListView.getRefreshableView().setBackgroundResource(0);
                        }
                        // On a load-more, this holds only the new page, which appendList adds to
                        // the existing items.
                        mNewSummaryInfos=response.data.list;
                        // For channel 0 on a refresh, the first banner from UserModel goes to
                        // index 0 and keeps its layout. Every other item becomes TEXT. For
                        // example, 10 items become 11, and indices 1 to 10 are TEXT. This requires
                        // the banner list to be non-empty.
                        if (mChannelId==0&&isDown){
                            //把轮播放在第1位
                            mNewSummaryInfos.add(0, UserModel.getBannerList().get(0));
                            for (int i=1;i<mNewSummaryInfos.size();i++){
                                mNewSummaryInfos.get(i).layoutType= NewSummaryInfo.LayoutType.TEXT;
                            }
                        }else {
                            for (int i=0;i<mNewSummaryInfos.size();i++){
                                mNewSummaryInfos.get(i).layoutType= NewSummaryInfo.LayoutType.TEXT;
                            }

                        }
                        // After a refresh, the next page is 2. After an append, the index simply
                        // advances by one.
                        if (isDown){
                            mIsLoadingMore=false;
                            mAdapter.resetList(mNewSummaryInfos,true);
                            mPageIndex=2; //下一页为第二页
                        }else {
                            mAdapter.appendList(mNewSummaryInfos);
                            mIsLoadingMore=false;
                            mPageIndex++;
                        }
                    }else {
                        // An empty page on load-more marks the end of the data. An empty refresh
                        // leaves the current list untouched.
                        if (!isDown){
                            mAdapter.setNoMoreData();
                        }

                    }

                }else {
                    // On a refresh failure, only network or connection errors call
                    // NetworkMonitor.isAvilable, and its result is not used.
                    if (isDown){
                        switch (httpError) {
                            case NETWORK:
                            case CONNECT:
                                NetworkMonitor.isAvilable();
                                break;
                            default:
                                break;
                        }
                    }else {
                        //加载失败按钮
                        if(mAdapter.getFooterView()!=null) {
                            ViewGroup viewGroup = (ViewGroup) mAdapter.getFooterView();
                            View v = viewGroup.getChildAt(0);
                            final ImageView iv_loading = (ImageView) v.findViewById(R.id.iv_loading);
                            final AnimationDrawable anim = (AnimationDrawable) iv_loading.getDrawable();
                            anim.stop();
                            iv_loading.setVisibility(View.GONE);
                            final TextView textView = (TextView) v.findViewById(R.id.tv_loading);
                            textView.setText("点击加载更多内容");
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    iv_loading.setVisibility(View.VISIBLE);
                                    textView.setText("加载中");
                                    anim.start();
                                    readNewsList(false,pageIndex);
                                }
                            });
                        }
                    }

                }
                // Runs on every outcome, so both refresh and load-more end the refresh indicator.
                mPtrListView.onRefreshComplete();
                if (fourStringError != null) {
                    // Only error code "04" shows the server's message as a toast.
                    if ("04".equals(fourStringError.errorCode)) {
                        ViewUtils.showToast(getActivity(), fourStringError.message, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

    }

    public int getChannelId() {
        return mChannelId;
    }

    /**
     * Does nothing before the view is created. Otherwise it schedules the same delayed refresh
     * used when the page becomes visible.
     */
    public void forceToRefresh() {
        if (mPtrListView != null) {
            mPtrListView.setPullPosition(true);
            mHandler.postDelayed(mPtrSetRefreshRunnable, 500);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any request still in flight and clears its slot when the view goes away.
        for (int i = 0; i < mMessages.length; ++i) {
            if (mMessages[i] != null) {
                mMessages[i].cancle();
                mMessages[i] = null;
            }
        }
    }
}
