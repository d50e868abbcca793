/*
 * Shows one paged list of topic groups, chosen by the string argument "0", "1" or another value,
 * with pull-to-refresh, load-more paging and subscribe toggling. A refresh resets mPageIndex to 1
 * and sets isRefresh, so the next response with data replaces infos instead of appending to it;
 * load-more advances the page first. Every page goes through request(), whose callback fills infos
 * and also switches the footer and the empty-text view. Row clicks open the details screen and
 * remember the row, and the extras it returns are written back into that row. infos is handed to
 * the row adapter at creation, and callbacks change it and then notify mAutoLoadMoreAdapter.
 */
package com.lansara.weitaomi.ui.mi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.RiceBallAttentionInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallAttentionAdatper;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.ShowNewsDialogFragment;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnLoadMoreListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;
import com.lansara.weitaomi.ui.center.activity.view.Homecardview.HeaderScrollHelper;
import com.lansara.weitaomi.ui.mi.activity.RiceBallDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the load-more, row-click, scroll-container, refresh, click and external-refresh
 * listener, so each callback below is entered from a different source.
 */
public class AttentionRiceBallFragment extends BaseFragment implements OnLoadMoreListener,
        RiceBallCategoryAdapter.RiceBallCategoryInnerListener, HeaderScrollHelper.ScrollableContainer, OnRefreshListener,
        View.OnClickListener, TopicFragment.AttentionRiceBallListener {

    private SuperRefreshRecyclerView mRvAttention;
    private TextView noData;
    private String mParam;
    /**
     * Argument key for the list kind; newInstance stores it and initView reads it back.
     */
    public static final String KEY = "key_attention";
    public List<RiceBallAttentionInfo> infos;
    public List<String> strs;
    private AutoLoadMoreAdapter mAutoLoadMoreAdapter;
    /**
     * Page number sent with each request, starting at 1; onRefresh resets it to 1 and only the
     * adapter's load-more callback advances it.
     */
    private int mPageIndex = 1;
    /**
     * A response with fewer rows than this is treated as the last page.
     */
    private int mPageSize = 20;
    /**
     * Row index of the last opened item, -1 until a row is clicked; onActivityResult writes
     * results back into that row.
     */
    private int mClickPosition = -1;
    /**
     * Set by onRefresh; the next response with data clears infos before appending and resets this
     * flag.
     */
    public boolean isRefresh = false;
    /**
     * When true, every onResume restarts a refresh; nothing in this class clears it.
     */
    public boolean isPowerRefresh = false;

    public static AttentionRiceBallFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString(KEY, param);
        AttentionRiceBallFragment fragment = new AttentionRiceBallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_attention_rice_ball;
    }

    @Override
    protected void initView(View view) {
        mRvAttention = (SuperRefreshRecyclerView) view.findViewById(R.id.rv_attention);
        mRvAttention.init(new LinearLayoutManager(mContext), this, null);
        mRvAttention.setRefreshEnabled(true);
        // Load-more on the view itself is off, so paging is driven by mAutoLoadMoreAdapter's
        // footer instead.
        mRvAttention.setLoadingMoreEnable(false);
        noData = (TextView) view.findViewById(R.id.noData);
        noData.setOnClickListener(this);
        // The empty text set here is a default; for list "0", setNoDataLayout later replaces it
        // according to login state.
        mParam = getArguments().getString(KEY);
        switch (mParam) {
            case "0":
                noData.setText("还没有订阅的米团哦");
                break;
            case "1":
                noData.setText("暂无推荐的米团");
                break;
            default:
                noData.setText("暂未在任何米团发帖");
                break;
        }
    }

    @Override
    protected void initData() {
        // infos is created here and never replaced, so the adapter and every callback work on the
        // same list.
        infos = new ArrayList<>();
        RiceBallAttentionAdatper adatper = new RiceBallAttentionAdatper(infos);
        adatper.setOnItemClick(this);
        mAutoLoadMoreAdapter = new AutoLoadMoreAdapter(mContext, adatper);
        // onRetry reloads the current page unchanged, while onLoadMore advances mPageIndex before
        // requesting.
        mAutoLoadMoreAdapter.setOnLoadListener(new AutoLoadMoreAdapter.OnLoadListener() {
            @Override
            public void onRetry() {
                request();
            }

            @Override
            public void onLoadMore() {
                mPageIndex++;
                request();
            }
        });
        mRvAttention.setAdapter(mAutoLoadMoreAdapter);
        // No request() is sent directly here; the list only starts in the refreshing state.
        mRvAttention.setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPowerRefresh) {
            mRvAttention.setRefreshing(true);
        }
    }

    @Override
    public void onLoadMore() {
        request();
    }

    private synchronized void request() {
        Map<String, String> map = new HashMap();
        // The server type is the list argument plus one, e.g. "1" becomes type "2".
        map.put("type", "" + (Integer.valueOf(mParam) +1));
        map.put("pageIndex", "" + mPageIndex);
        map.put("pageSize", "" + mPageSize);
        HttpRequest.request("getWithtopicGroup", 1, map, NET_TYPE.GET, mContext,
                new HttpCallBack<BaseResult<List<RiceBallAttentionInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<RiceBallAttentionInfo>> result) {
                mAutoLoadMoreAdapter.finishLoading();
                // A null body ends paging: the footer is disabled and the empty text is shown, and
                // during a refresh the old rows are dropped.
                if (result.data == null) {
                    if (isRefresh) {
                        mRvAttention.setRefreshing(false);
                        infos.clear();
                    }
                    mAutoLoadMoreAdapter.disable();
                    setNoDataLayout(true);
                    return;
                }
                // First page of a refresh: drop the old rows, re-enable the footer and hide the
                // refresh indicator before appending.
                if (isRefresh) {
                    infos.clear();
                    isRefresh = false;
                    mAutoLoadMoreAdapter.able();
                    mAutoLoadMoreAdapter.showLoadMore();
                    mRvAttention.setRefreshing(false);
                }
                for (int i = 0; i < result.data.size(); i++) {
                    RiceBallAttentionInfo info = result.data.get(i);
                    // Each row records the numeric list kind, e.g. 0 for argument "0".
                    info.type = Integer.valueOf(mParam);
                    infos.add(info);
                }
                // A short page shows the empty text if it has no rows, otherwise the load-complete
                // footer. A full page of 20 keeps the load-more footer.
                if (result.data.size() < mPageSize) {
                    // Zero rows disable the footer and show the empty text even if earlier pages
                    // filled infos; 7 rows, for example, are appended and the footer shows
                    // load-complete.
                    if (result.data.size() == 0) {
                        mAutoLoadMoreAdapter.disable();
                        mAutoLoadMoreAdapter.notifyDataSetChanged();
                        setNoDataLayout(true);
                    } else {
                        mAutoLoadMoreAdapter.showLoadComplete();
                        setNoDataLayout(false);
                    }
                } else {
                    mAutoLoadMoreAdapter.able();
                    mAutoLoadMoreAdapter.showLoadMore();
                    mAutoLoadMoreAdapter.notifyDataSetChanged();
                    setNoDataLayout(false);
                }
            }

            @Override
            public void onAllError() {
                super.onAllError();
                mAutoLoadMoreAdapter.finishLoading();
                mRvAttention.setRefreshing(false);
            }
        });
    }

    /**
     * Toggles the empty text; for list "0" it also swaps the text by login state and shows a top
     * icon only when the user is logged in.
     */
    private void setNoDataLayout(boolean noData) {
        this.noData.setVisibility(noData ? View.VISIBLE : View.GONE);
        if (mParam.equals("0")) {
            this.noData.setText(UserModel.IS_LOGIN ? "暂未订阅任何米团" : "登录后显示");
            this.noData.setCompoundDrawablesWithIntrinsicBounds(0, UserModel.IS_LOGIN ? R.mipmap.bg_icemass_follow : 0,
                    0, 0);
        }
    }

    @Override
    public void onItemClick(View view, int p) {
        Intent intent = new Intent(mContext, RiceBallDetailsActivity.class);
        intent.putExtra(RiceBallDetailsActivity.KEY_ID, infos.get(p).id);
        startActivityForResult(intent, AppVariable.ACTION_RICE_BALL_DETAILS_ACTIVITY);
        mClickPosition = p;
    }

    @Override
    public void onItemAttentionClick(View view, final int p) {
        final RiceBallAttentionInfo info = infos.get(p);
        // A non-zero concern means subscribed, so unsubscribing first asks for confirmation, while
        // subscribing goes straight to the server.
        if (info.concern != 0) {
            ShowNewsDialogFragment showNewsDialogFragment = (ShowNewsDialogFragment)
                    getChildFragmentManager().findFragmentByTag("showNewsDialogFragment");
            // If a dialog with this tag is already attached, the tap does nothing.
            if (showNewsDialogFragment == null) {
                showNewsDialogFragment = ShowNewsDialogFragment.newInstance("您确定要取消订阅吗?",
                        "再想想", "确定");
                showNewsDialogFragment.setShowNewsDialogListener(
                        new ShowNewsDialogFragment.ShowNewsDialogListener() {
                    @Override
                    public void onShowNewsDialogListener() {
                        // concern is checked again on confirm; while it is still non-zero this
                        // picks updateMemberTopicGroup.
                        handleAttention(info.id, info.concern == 0 ? "saveMemberTopicGroup" :
                                "updateMemberTopicGroup", p);
                    }
                });
                showNewsDialogFragment.show(getChildFragmentManager(), "showNewsDialogFragment");
            }
        } else {
            // concern is 0 in this branch, so the tag is always saveMemberTopicGroup.
            handleAttention(info.id, info.concern == 0 ? "saveMemberTopicGroup" :
                    "updateMemberTopicGroup", p);
        }
    }

    /**
     * The request tag doubles as the action: a reply whose data is 1 means success, after which
     * save sets concern to 1 and any other tag sets it to 0; other replies leave the row
     * unchanged.
     */
    private synchronized void handleAttention(long id, final String tag, final int p) {
        Map<String, String> map = new HashMap();
        map.put("groupId", "" + id);
        HttpRequest.request(tag, 1, map, NET_TYPE.POST, mContext, new HttpCallBack<BaseResult<Integer>>() {

            @Override
            public void onSucceed(BaseResult<Integer> result) {
                if (result.data != null && result.data == 1) {
                    switch (tag) {
                        case "saveMemberTopicGroup":
                            infos.get(p).concern = 1;
                            break;
                        default:
                            infos.get(p).concern = 0;
                            break;
                    }
                    mAutoLoadMoreAdapter.notifyItemChanged(p);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && requestCode == AppVariable.ACTION_RICE_BALL_DETAILS_ACTIVITY) {
            if (data != null) {
                // Results are applied only when extras came back and a row was opened from this
                // fragment.
                if (mClickPosition != -1) {
                    // The attention extra is there only when the user (un)subscribed; without it
                    // the row keeps its state.
                    infos.get(mClickPosition).concern = data.getIntExtra(RiceBallDetailsActivity.KEY_RESULT_ATTENTION_STATE, infos.get(mClickPosition).concern);
                    // A true news flag sets the row's newest to 0.
                    if (data.getBooleanExtra(RiceBallDetailsActivity.KEY_RESULT_NEWS_STATE, false)) {
                        infos.get(mClickPosition).newest = 0;
                    }
                    mAutoLoadMoreAdapter.notifyItemChanged(mClickPosition);
                }
            }
        }
    }

    @Override
    public View getScrollableView() {
        return mRvAttention;
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        isRefresh = true;
        request();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noData:
                // Tapping the empty text reloads, unless a refresh is already in progress.
                if (!mRvAttention.isRefreshing()) {
                    mRvAttention.setRefreshing(true);
                }
                break;
        }
    }

    @Override
    public void onAttentionRefresh() {
        // Ignored while the fragment is detached or when the inherited isCanRefurbish is false.
        if (isAdded() && isCanRefurbish) {
            mRvAttention.setRefreshing(true);
        }
    }
}
