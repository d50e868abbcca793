/*
 * Shows one status of coin records as a paged, pull-to-refresh list, opens the post or comment a
 * record points to, and exchanges a record for a balance. The status comes from the fragment
 * arguments and is sent as coinStatus; an optional typeId filter is set by the host through
 * onMStampsRefresh. A refresh resets pageIndex to 1 and replaces the list, while a load-more
 * raises it and appends. The list instance in infos is shared with the inner MStampsAdapter, so
 * positions here match adapter rows. The host context must implement MStampsRefreshCount, because
 * it is cast to that type after each load and each exchange.
 */
package com.lansara.weitaomi.ui.center.activity.mstamps.childfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.MStampsData;
import com.lansara.weitaomi.enumclass.LoadType;
import com.lansara.weitaomi.ui.adapter.MStampsAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.mstamps.MStampsRefresh;
import com.lansara.weitaomi.ui.center.activity.mstamps.MStampsRefreshCount;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;
import com.lansara.weitaomi.ui.home.activity.NewsInterfaceActivity;
import com.lansara.weitaomi.ui.mi.activity.CommentDetailsActivity;
import com.lansara.weitaomi.ui.mi.activity.MiPostDetailsActivity;
import com.lansara.weitaomi.utils.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 我的米币Fragment
 */
public class MStampsFragment extends BaseFragment implements OnRefreshListener, AutoLoadMoreAdapter.OnLoadListener, MStampsRefresh, View.OnClickListener, MStampsAdapter.MStampsListener {

    /**
     * Argument key written by newInstance and read back in onAttach.
     */
    public static final String KEY_FRAGMENT_TYPE = "key_fragment_type";

    private SuperRefreshRecyclerView recyclerView;
    private View noData;
    private AutoLoadMoreAdapter mAdapter;
    /**
     * Status value from the arguments; sent as coinStatus and handed to MStampsAdapter.
     */
    private int type;
    /**
     * The same list object is given to MStampsAdapter, so clearing, adding or removing here plus a
     * notify call is what changes the rows on screen.
     */
    private List<MStampsData.MStampsInfo> infos;
    /**
     * One-based page number: reset to 1 by onRefresh, raised by onLoadMore and reused unchanged by
     * onRetry.
     */
    private int pageIndex = 1;
    /**
     * A page holding fewer than 20 records is treated as the last one.
     */
    private final int pageSize = 20;
    /**
     * -1 means no filter, and the typeId parameter is then left out of the request.
     */
    private int typeId = -1;

    private int loadMode = 0;
    private int status = 1;

    public static MStampsFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_FRAGMENT_TYPE, type);
        MStampsFragment fragment = new MStampsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here so that type is set before initView builds MStampsAdapter with it; this needs
        // the fragment to have been created through newInstance.
        type = getArguments().getInt(KEY_FRAGMENT_TYPE);
    }

    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_mstamps;
    }

    @Override
    protected void initView(View v) {
        recyclerView = (SuperRefreshRecyclerView) v.findViewById(R.id.recyclerView);
        noData = v.findViewById(R.id.noData);
        initRecycle();
    }

    private void initRecycle() {
        DividerItemDecoration d = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        d.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.mstamps_divider));
        recyclerView.addItemDecoration(d);
        // This fragment is passed as the refresh listener, so pull-to-refresh lands in onRefresh.
        recyclerView.init(new LinearLayoutManager(mContext), this, null);
        infos = new ArrayList<>();
        MStampsAdapter mStampsAdapter = new MStampsAdapter(infos, type);
        mStampsAdapter.setOnMStampsListener(this);
        // Wraps the record adapter to add the load-more footer that calls back into onLoadMore and
        // onRetry.
        mAdapter = new AutoLoadMoreAdapter(mContext, mStampsAdapter);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setOnListeners(View v) {
        super.setOnListeners(v);
        noData.setOnClickListener(this);
        // Load-more is disabled at the recycler level and driven instead by the footer adapter's
        // listener set on the next line.
        recyclerView.setLoadingMoreEnable(false);
        mAdapter.setOnLoadListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the refreshing state is set here; requestDate is not called directly.
        recyclerView.setRefreshing(true);
    }

    /**
     * 请求数据
     *
     * @param loadType
     */
    private void requestDate(final LoadType loadType) {
        Map<String, String> mpas = new HashMap<>();
        mpas.put("coinStatus", "" + type);
        mpas.put("pageIndex", "" + pageIndex);
        mpas.put("pageSize", "" + pageSize);
        if (typeId != -1) {
            mpas.put("typeId", "" + typeId);
        }
        HttpRequest.request("getCommentCoinWithCount", 1, mpas,NET_TYPE.GET,mContext,new HttpCallBack<BaseResult<MStampsData>>() {
            @Override
            public void onSucceed(BaseResult<MStampsData> data) {
                // L marks a load-more, which only closes the footer. Any other type is a refresh,
                // which stops the spinner, clears the old rows so the new page replaces them, and
                // re-enables the footer.
                if (loadType == LoadType.L) {
                    mAdapter.finishLoading();
                } else {
                    recyclerView.setRefreshing(false);
                    infos.clear();
                    mAdapter.able();
                    mAdapter.showLoadMore();
                }
                if(data.data != null){
                    infos.addAll(data.data.list.list);
                }
                // With pageSize 20, a page of 12 records ends paging: the footer is disabled if
                // nothing was loaded at all, otherwise it shows "complete". A full page of 20
                // leaves load-more open, so a last page of exactly 20 costs one more request that
                // returns fewer.
                if (data.data == null || data.data.list.list.size() < pageSize) {
                    if (infos.size() == 0) {
                        mAdapter.disable();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        mAdapter.showLoadComplete();
                    }
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                // Passes the per-status counts from every successful response on to the host.
                if (data.data != null) {
                    ((MStampsRefreshCount) mContext).onMStampsRefreshCount(data.data.statuscount);
                }
            }

            @Override
            public void onAllError() {
                // On failure only the indicators are reset; infos and pageIndex stay as they were.
                super.onAllError();
                if (loadType == LoadType.L) {
                    mAdapter.finishLoading();
                } else {
                    recyclerView.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (noData.getVisibility() == View.VISIBLE) {
            noData.setVisibility(View.GONE);
        }
        pageIndex = 1;
        requestDate(LoadType.R);
    }

    @Override
    public void onRetry() {
        // Does not touch pageIndex, so after a failed load-more the same page is asked for again.
        requestDate(LoadType.L);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; on failure the footer's retry repeats this page number.
        pageIndex += 1;
        requestDate(LoadType.L);
    }

    @Override
    public void onMStampsRefresh(int typeId) {
        // Reloads only when the filter really changes, so selecting the same typeId twice makes no
        // request.
        if (this.typeId != typeId) {
            this.typeId = typeId;
            recyclerView.setRefreshing(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noData:
                // Prevents a second refresh from starting while one is still running.
                if (!recyclerView.isRefreshing()) {
                    recyclerView.setRefreshing(true);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onLookOver(View v, int position) {
        MStampsData.MStampsInfo info = infos.get(position);
        // typeIds 3 and 4 lead to a comment, 5 and 6 open the post by topicUuid, and any other
        // value does nothing.
        switch (info.typeId) {
            case 3:
            case 4:
                commentskip(info);
                break;
            case 5:
            case 6:
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, MiPostDetailsActivity.class);
                mIntent.putExtra("key_itemId", info.topicUuid);
                startActivity(mIntent);
                break;
        }
    }

    private void commentskip(MStampsData.MStampsInfo info) {
        Log.e("commentId", info.commentId + "");
        // Level "2" opens CommentDetailsActivity, with commend_type 1 when isTopic is 1 and 2
        // otherwise. Any other level opens a post or news page by commentId. The post branch
        // parses commentLevel with Integer.valueOf, so that level must be a numeric string.
        switch (info.commentLevel) {
            case "2":
                if (info.isTopic == 1) {
                    Intent intent = new Intent();
                    intent.setClass(mContext,
                            CommentDetailsActivity.class);
                    intent.putExtra("commend_type", 1);
                    intent.putExtra("key_commentLevel", 2);
                    intent.putExtra("key_commentId", info.commentId + "");
                    intent.putExtra("key_is_from_message", true);
                    startActivity(intent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setClass(mContext, CommentDetailsActivity.class);
                    mIntent.putExtra("commend_type", 2);
                    mIntent.putExtra("key_commentLevel", 2);
                    mIntent.putExtra("key_commentId", info.commentId + "");
                    mIntent.putExtra("key_is_from_message", true);
                    startActivity(mIntent); // 评论详情
                }
                break;
            default:
                if (info.isTopic == 1) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(mContext, MiPostDetailsActivity.class);
                    mIntent.putExtra("key_itemId", info.commentId + "");
                    mIntent.putExtra("key_level", Integer.valueOf(info.commentLevel));
                    mIntent.putExtra("key_is_from_message", true);
                    mIntent.putExtra("keyLocationPosition", "locationComment"); // 定位到评论
                    startActivity(mIntent);
                } else {
                    Intent ni = new Intent();
                    ni.setClass(mContext, NewsInterfaceActivity.class);
                    ni.putExtra("key_is_from_message", true);
                    ni.putExtra("key_itemId", info.commentId + "");
                    startActivity(ni);
                }
                break;
        }
    }

    @Override
    public void onExchange(View v, final int position) {
        Map<String, String> mpas = new HashMap<>();
        mpas.put("commentCoinId", "" + infos.get(position).id);
        HttpRequest.request("exchangeCommentCoin", 1, mpas,new LoadingDialog(mContext), NET_TYPE.POST, mContext,new HttpCallBack<BaseResult<Double>>() {
            @Override
            public void onSucceed(BaseResult<Double> data) {
                double mi = data.data;
                // Always two decimals, e.g. 1.5 becomes "1.50".
                String money = new DecimalFormat("##0.00").format(mi);
                String content = "兑换成功\n+" + money + "米";
                SpannableString s = new SpannableString(content);
                // The text is "兑换成功" at 0 to 3, a newline at 4, "+" at 5, the amount from 6, then
                // "米". For money "1.50" (length 4) the span runs from 5 to 11 and colours
                // "+1.50米".
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#72eb6c")), 5, 7 + money.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ViewUtils.showMStampsMiToast(mContext, s, 0);
                // The exchanged record is removed from the list locally instead of reloading the
                // page.
                infos.remove(position);
                mAdapter.notifyItemRemoved(position);
                // 更新米币旁的状态
                ((MStampsRefreshCount) mContext).onMStampsUpDate();
            }
        });


    }
}
