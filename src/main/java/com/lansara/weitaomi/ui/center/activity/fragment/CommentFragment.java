/*
 * Lists the user's published dynamic records page by page in an XListView. Pull to refresh and
 * pull to load more set loadStype and pagerIndex before calling obtainData. obtainData requests
 * one page of PAGER_SIZE items, or shows the offline state. mCallBack appends the page, replacing
 * the list on a refresh, and creates the adapter on the first load. It then stops the list
 * animations and enables or disables load-more from the server's total. Tapping an item opens the
 * record's group through SkipWithActionUtils.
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

import com.androidnetworking.AndroidNetworking;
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

public class CommentFragment extends BasisFragment implements XListView.IXListViewListener, View.OnClickListener {
    private XListView mListView;
    private TextView mNoMessage;
    private RelativeLayout mNoConnected;

    private CommentAdapter mAdapter;
    private List<CommentDynamicInfo> mItems = new ArrayList<>();
    private final int PAGER_SIZE = 10;
    /**
     * The page index is 1-based and is sent as pageIndex. The total page count is worked out from
     * totalItems on each load-more.
     */
    private int pagerIndex = 1;
    private int totalPagers = 0;
    private int totalItems = 0;
    /**
     * While true, requests show a LoadingDialog and the first response builds the adapter.
     * setAdapter clears it.
     */
    private boolean isFirstLoad = true;

    private int loadStype = 0;//0为加载更多 1为下拉刷新


    public CommentFragment() {
    }

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment, viewGroup, false);
    }

    @Override
    protected void getData() {
        obtainData();
    }

    @Override
    protected void cancelRequest() {
        Log.e("停止请求", "CommentFragment");
        // Stops pending requests registered under this tag with AndroidNetworking.
        AndroidNetworking.cancel("getMemberCenterNewsData1");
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

    //请求数据
    private void obtainData() {
        if (NetworkUtils.isConnectInternet(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("pageIndex", pagerIndex + "");
            map.put("pageSize", "" + PAGER_SIZE);
            map.put("typeId", "1");
            // A LoadingDialog is passed only on the first load. Refreshes and load-more rely on
            // the list's own header and footer instead.
            HttpRequest.request("getMemberCenterNewsData", 1, map, isFirstLoad ? new LoadingDialog(getActivity()) : null, NET_TYPE.GET, getActivity(), mCallBack);
            mNoConnected.setVisibility(View.GONE);
        } else {
            // The offline panel appears only when nothing is loaded yet, so items already shown
            // stay visible. Both list animations are stopped so the header or footer does not stay
            // spinning.
            if (mItems.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    private NET_CALLBACK<BaseResult<BaseListEntity<CommentDynamicInfo>>> mCallBack = new HttpCallBack<BaseResult<BaseListEntity<CommentDynamicInfo>>>() {
        @Override
        public void onSucceed(BaseResult<BaseListEntity<CommentDynamicInfo>> result) {
            // A refresh (loadStype 1) discards old items before adding page 1. Load-more (0)
            // appends.
            if (loadStype == 1) {
                mItems.clear();
            }
            totalItems = result.data.total;
            for (CommentDynamicInfo commentInfo : result.data.list) {
                mItems.add(commentInfo);
            }
            // The first response creates the adapter on mItems. Later responses only notify it,
            // because the adapter was given this same list.
            if (isFirstLoad) {
                setAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            onLoad();
            setMore();
        }
    };

    //设置adapter
    private void setAdapter() {
        mAdapter = new CommentAdapter(getActivity(), mItems, CommentAdapter.COMMENT);
        mAdapter.setOnItemTreasureClisk(treasureCallback);
        mListView.setAdapter(mAdapter);
        isFirstLoad = false;
    }

    @Override
    public void onRefresh() {
        loadStype = 1;
        // A refresh always restarts from page 1; offline, the index is kept.
        if (NetworkUtils.isConnectInternet(getActivity())) {
            pagerIndex = 1;
        }
        // isFirstCancle is set to false before every refresh or load-more request.
        isFirstCancle = false;
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        if (totalItems == 0) {
            return;
        }
        // Rounds up, for example 25 items give 25 / 10 = 2 with remainder 5, so 3 pages. Once
        // pagerIndex reaches 3, load-more is turned off with a toast. A total of 0 returns before
        // this point.
        totalPagers = (totalItems % PAGER_SIZE) == 0 ? (totalItems / PAGER_SIZE) : (totalItems / PAGER_SIZE + 1);
        if (pagerIndex == totalPagers) {
            ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
            mListView.setPullLoadEnable(false);
            return;
        }
        // Offline, the index is not advanced, so obtainData's offline branch runs and the same
        // page is requested again later.
        if (NetworkUtils.isConnectInternet(getActivity())) {
            pagerIndex += 1;
        }
        isFirstCancle = false;
        obtainData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no_connected:
                obtainData();
                break;
        }
    }

    //设置停止和更新时间
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        String formated2DateTime = TimeUtil.getFormated2DateTime(new Date().getTime());
        mListView.setRefreshTime(formated2DateTime);
    }

    //设置加载更多
    private void setMore() {
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("无发布记录");
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
        // A total of up to 10 items fits on the first page, so pull-to-load is disabled. Any
        // larger total enables it again, even after the last-page toast turned it off.
        if (totalItems <= PAGER_SIZE) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
    }

    private CommentAdapter.TreasureCallback treasureCallback = new CommentAdapter.TreasureCallback() {
        @Override
        public void treasureClick(int position) {
            // The position is used directly as an index into mItems, the list the adapter
            // displays.
            startActivity(SkipWithActionUtils.skipWithMessage("0", "main_sutoutiao", mItems.get(position).getGroupId(), 0, ""));
        }
    };

    @Override
    public void refreshWebMibi(String webMibi) {

    }

    @Override
    public void refreshNetWindow() {

    }

}
