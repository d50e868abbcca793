/*
 * Shows a paged list of praise/trample notifications in a pull-to-refresh XListView, using request
 * getMemberCenterNewsData with typeId 2. getData calls obtainData, which requests page pagerIndex
 * with 10 rows. mCallBack then adds the rows to mItems, clearing it first after a refresh. On the
 * first success it builds the adapter and afterwards only notifies it; it then stops the list's
 * spinners and sets the empty text and load-more state from the server total. onRefresh and
 * onLoadMore pick the page and call obtainData, and tapping the no-connection view retries the
 * current page.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.CommentDynamicInfo;
import com.lansara.weitaomi.ui.center.activity.BasisFragment;
import com.lansara.weitaomi.ui.center.activity.adapter.CommentAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_CALLBACK;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：踩赞通知
 */
public class PraiseAndTrampleFragment extends BasisFragment implements XListView.IXListViewListener, View.OnClickListener {

    private XListView mListView;
    private TextView mNoMessage;
    private RelativeLayout mNoConnected;

    private CommentAdapter mAdapter;

    /**
     * Handed to CommentAdapter, so adds and clears here appear after notifyDataSetChanged;
     * treasureCallback also reads rows from it by position.
     */
    private List<CommentDynamicInfo> mItems = new ArrayList<>();

    private final int PAGER_SIZE = 10;
    /**
     * 1-based page sent as pageIndex; reset to 1 on refresh and advanced only by onLoadMore while
     * online.
     */
    private int pagerIndex = 1;
    private int totalPagers = 0;
    /**
     * Total reported by the last successful response; it drives the page count, the empty message
     * and the load-more switch.
     */
    private int totalItems = 0;
    /**
     * Stays true until the first success builds the adapter; while true, requests show a
     * LoadingDialog and the callback creates the adapter instead of notifying it.
     */
    private boolean isFirstLoad = true;// 是否第一次进入页面

    /**
     * Read by the callback: 1 clears mItems before adding the new page, 0 appends to it.
     */
    private int loadStype = 0;// 刷新类型 0加载更多 1刷新


    @Override
    public void refreshWebMibi(String mibi) {
    }

    @Override
    public void refreshNetWindow() {
    }

    public static PraiseAndTrampleFragment newInstance() {
        PraiseAndTrampleFragment fragment = new PraiseAndTrampleFragment();
        return fragment;
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_comment, container, false);
    }

    @Override
    protected void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.mListView);
        mNoMessage = (TextView) view.findViewById(R.id.tv_no_message);
        mNoConnected = (RelativeLayout) view.findViewById(R.id.tv_no_connected);
    }

    @Override
    protected void setListeners() {
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mNoConnected.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        obtainData();
    }

    private void obtainData() {
        // When offline, the no-connection view appears only if nothing is loaded, so a filled list
        // stays visible; both spinners are still stopped because a pull may be waiting on this
        // call.
        if (NetworkUtils.isConnectInternet(getActivity())) {
            Map<String, String> param = new HashMap<>();
            param.put("pageIndex", pagerIndex + "");
            param.put("pageSize", PAGER_SIZE + "");
            param.put("typeId", "2");
            Log.e("map", param.toString());
            // The result goes to mCallBack; a dialog is passed only for the first load, and later
            // loads rely on the list's own spinners.
            HttpRequest.request("getMemberCenterNewsData", 1, param,
                    isFirstLoad == true ? new LoadingDialog(getActivity()) : null, NET_TYPE.GET,
                    getActivity(), mCallBack);
            mNoConnected.setVisibility(View.GONE);
        } else {
            if (mItems.size() == 0)mNoConnected.setVisibility(View.VISIBLE);
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    private NET_CALLBACK<BaseResult<BaseListEntity<CommentDynamicInfo>>> mCallBack =
            new HttpCallBack<BaseResult<BaseListEntity<CommentDynamicInfo>>>() {

                @Override
                public void onSucceed(
                        BaseResult<BaseListEntity<CommentDynamicInfo>> baseResult) {
                    // After a refresh the old rows are dropped here rather than in onRefresh, so
                    // they stay on screen until the new page arrives.
                    if (loadStype == 1)mItems.clear();
                    totalItems = baseResult.data.total;
                    for (CommentDynamicInfo betInfo : baseResult.data.list) {
                        mItems.add(betInfo);
                    }

                    // mAdapter is null until the first success; after that, mItems is already
                    // updated and the list only needs a redraw.
                    if (isFirstLoad) {
                        setAdapter();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    onLoad();
                    setMore();
                }

            };

    private void setAdapter() {
        mAdapter = new CommentAdapter(getActivity(), mItems, CommentAdapter.PRAISE_AND_TRAMPLE);
        mAdapter.setOnItemTreasureClisk(treasureCallback);
        mListView.setAdapter(mAdapter);
        isFirstLoad = false;
    }

    private CommentAdapter.TreasureCallback treasureCallback = new CommentAdapter.TreasureCallback() {

        @Override
        public void treasureClick(int poston) {
            // Opens the row's group by its groupId; the position must index into mItems.
            startActivity(SkipWithActionUtils.skipWithMessage("0",
                    "main_sutoutiao", mItems.get(poston).getGroupId(), 0,
                    ""));
        }
    };

    @Override
    public void onRefresh() {
        // Page 1 together with loadStype 1 makes the callback replace the list instead of
        // appending to it.
        loadStype = 1;
        pagerIndex = 1;
        isFirstCancle = false;
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        // No total is known before a successful response, so load-more does nothing until then.
        if (totalItems == 0)
            return;
        // Rounds up: a total of 25 gives 25/10 = 2, plus 1 for the remainder, which is 3 pages; a
        // total of 30 gives exactly 3.
        totalPagers = totalItems % PAGER_SIZE == 0 ? totalItems / PAGER_SIZE
                : totalItems / PAGER_SIZE + 1;
        // On the last page, for example page 3 of 3, no request is made and pulling stays off
        // until setMore turns it back on after a later response.
        if (pagerIndex == totalPagers) {
            ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
            mListView.setPullLoadEnable(false);
        } else {
            // When offline the index is not advanced, because obtainData then takes its offline
            // path and fetches nothing.
            if (NetworkUtils.isConnectInternet(getActivity())) pagerIndex++;
            isFirstCancle = false;
            obtainData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_connected:
                obtainData();
                break;


            default:
                break;
        }
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        String time = TimeUtil.getFormated2DateTime(new Date().getTime());
        mListView.setRefreshTime(time);
    }

    /**
     * For example, a total of 0 shows "无发布记录" and disables pulling, a total of 8 hides the message
     * and disables pulling, and a total of 25 enables pulling.
     */
    private void setMore() {
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("无发布记录");
        } else
            mNoMessage.setVisibility(View.GONE);
        if (totalItems <= PAGER_SIZE) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
    }

    @Override
    protected void cancelRequest() {

    }
}
