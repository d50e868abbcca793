/*
 * Shows a paged list of score detail entries from the getDetailScoreList request, sent with
 * incomeSpend set to "2", with pull-to-refresh and pull-to-load-more. onRefresh and onLoadMore set
 * loadStype and move pagerIndex, then call obtainData. DistributionCallback then either appends to
 * mItems or, after a refresh, replaces it, and builds the adapter on the first response or
 * notifies it afterwards. Each entry gets an icon from imageRes by its typeId and a month group id
 * from getProgectId, whose pro_id and Moth state carries across pages until a refresh resets it.
 * The callback reads imageRes and nondetects, which only setListeners fills.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.content.Intent;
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
import com.lansara.weitaomi.bean.Detail;
import com.lansara.weitaomi.ui.center.activity.BasisFragment;
import com.lansara.weitaomi.ui.center.activity.adapter.WithdrawParticularsAdapter;
import com.lansara.weitaomi.ui.center.activity.grossassets.IncomeExpensesParticularsActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.WithDrawRes;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.CenTimes;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.ui.center.activity.view.ListHeadersListView;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributionFragment extends BasisFragment implements WithdrawParticularsAdapter.ItemClickListeners, ListHeadersListView.IXListViewListener, View.OnClickListener {
    private List<Detail> mItems = new ArrayList<>();
    private WithdrawParticularsAdapter mAdapter;

    /**
     * Month group counter handed out by getProgectId; starts at 1 and goes up by one each time the
     * month changes between consecutive entries.
     */
    private int pro_id = 1;
    /**
     * Month string of the last processed entry, or "" before any entry, which getProgectId treats
     * as "no previous month".
     */
    private String Moth = "";

    /**
     * Type ids kept as the server sends them; the callback replaces any other typeId with 39 or
     * 40.
     */
    private List<Integer> nondetects;

    private final int PAGER_SIZE = 10;
    /**
     * 1-based page sent as pageIndex. onRefresh resets it to 1 and onLoadMore increments it, but
     * both only do so while online.
     */
    private int pagerIndex = 1;
    private int totalPagers = 0;
    private int totalItems = 0;
    private int imageRes[];//各个列表的图标数组
    private ListHeadersListView stickyList;

    private TextView mNoMessage;
    private boolean isFirstLoad = true;
    /**
     * 1 makes the next successful response replace the list (refresh); 0 makes it append (load
     * more).
     */
    private int loadStype = 0;
    private RelativeLayout mNoConnected;

    @Override
    public void refreshNetWindow() {

    }

    @Override
    public void refreshWebMibi(String webMibi) {

    }

    @Override
    protected View getLayoutView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_total, viewGroup, false);
    }

    @Override
    protected void initView(View view) {
        stickyList = (ListHeadersListView) view.findViewById(R.id.list);
        mNoMessage = (TextView) view.findViewById(R.id.noData);
        mNoConnected = (RelativeLayout) view.findViewById(R.id.tv_no_connected);
    }

    @Override
    protected void setListeners() {
        stickyList.setXListViewListener(this);
        stickyList.setPullLoadEnable(true);
        imageRes = WithDrawRes.getResList();
        nondetects = WithDrawRes.getNondetects();
        mNoConnected.setOnClickListener(this);
    }

    @Override
    protected void getData() {
        obtainData();
    }

    @Override
    protected void cancelRequest() {
        AndroidNetworking.cancel("getDetailScoreList");
        Log.e("c","DistributionFragment");
    }

    private void obtainData() {
        if (NetworkUtils.isConnectInternet(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("pageIndex", pagerIndex + "");
            map.put("pageSize", PAGER_SIZE + "");
            map.put("incomeSpend", "2");
            // Only the first load gets a LoadingDialog; refreshes and page loads pass null and
            // rely on the list header and footer, which onLoad stops.
            HttpRequest.request("getDetailScoreList", 1, map, isFirstLoad ? new LoadingDialog(getActivity()) : null, NET_TYPE.GET, getActivity(), new DistributionCallback());

            mNoConnected.setVisibility(View.GONE);
        } else {
            // No request is sent here, so the pull indicators are stopped directly. The offline
            // view appears only when nothing is loaded yet, so rows already shown stay visible.
            if (mItems.size() == 0){
                mNoConnected.setVisibility(View.VISIBLE);
            }
            stickyList.stopRefresh();
            stickyList.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);
        }

    }

    class DistributionCallback extends HttpCallBack<BaseResult<BaseListEntity<Detail>>> {

        @Override
        public void onSucceed(BaseResult<BaseListEntity<Detail>> entity) {
            Log.e("message5",entity+"");
            // Clearing in the callback rather than in onRefresh keeps the old rows on screen until
            // new data arrives. Resetting pro_id and Moth restarts month grouping at 1.
            if (loadStype == 1) {
                mItems.clear();
                pro_id = 1;
                Moth = "";
            }
            totalItems = entity.data.total;

            if (entity.data.list != null) {
                for (Detail value : entity.data.list) {
                    // Any typeId outside nondetects becomes 39 for a positive flowScore and 40
                    // otherwise, so the imageRes lookup below gets a known index.
                    if (!nondetects.contains(value.getTypeId())){
                        value.setTypeId(value.getFlowScore() > 0 ? 39 : 40);
                    }
                    // typeId is a 1-based index into imageRes; for example, typeId 39 takes
                    // imageRes[38].
                    value.setImageRes(imageRes[value.getTypeId() - 1]);
                    // The current time is passed in seconds, so createTime is compared on the same
                    // scale.
                    value.setProject_title(CenTimes.getProName(value.getCreateTime(), System.currentTimeMillis() / 1000));
                    // Must run in list order, because getProgectId compares each entry's month
                    // with the previous entry's.
                    value.setProj_id(getProgectId(value.getCreateTime()));
                    value.setTime(CenTimes.getSubstr(value.getCreateTime(), System.currentTimeMillis() / 1000));
                    mItems.add(value);
                }
            }

            // The first response creates the adapter around mItems; later ones only notify it,
            // since it shares the same list.
            if (isFirstLoad) {
                isFirstLoad = false;
                setAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            onLoad();
            setMore();
        }
    }

    @Override
    public void onRefresh() {
        isFirstCancle = false;
        loadStype = 1;
        if (NetworkUtils.isConnectInternet(getActivity())) {
            pagerIndex = 1;
        }
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        if (totalItems == 0) {
            return;
        } else {
            // Ceiling division: 25 items at 10 per page gives 3 pages, and 30 gives exactly 3.
            totalPagers = totalItems % PAGER_SIZE == 0 ? totalItems / PAGER_SIZE : totalItems / PAGER_SIZE + 1;
            // Once the last page is loaded, pull-load is switched off until setMore turns it back
            // on after the next response.
            if (pagerIndex == totalPagers) {
                ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
                stickyList.setPullLoadEnable(false);
                return;
            }
        }
        isFirstCancle = false;
        // When offline, the page is not advanced, so a later retry asks for the same page;
        // obtainData then shows the offline toast.
        if (NetworkUtils.isConnectInternet(getActivity())) {
            pagerIndex++;
        }
        obtainData();
    }

    @Override
    public void itemClick(View view, int position) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setClass(getActivity(), IncomeExpensesParticularsActivity.class);
        // position indexes mItems directly, the same list the adapter displays.
        intent.putExtra("id", mItems.get(position).getId());
        intent.putExtra("imageRes", mItems.get(position).getImageRes());
        startActivity(intent);
    }


    private void setAdapter() {
        mAdapter = new WithdrawParticularsAdapter(getActivity(), mItems);
        stickyList.setAdapter(mAdapter);
        mAdapter.setOnClickListeners(this);
        isFirstLoad = false;
    }

    /**
     * Formats the entry's timestamp as year and month and returns pro_id as text, bumping it when
     * the month differs from the previous entry. For example, entries from March, March and
     * February get "1", "1" and "2".
     */
    private String getProgectId(long date) {
        String time = TimeUtil.getTimeStamp2Date(date + "", "yyyy年MM月");
        // The first entry only records its month, so the check below matches and pro_id stays at
        // its current value.
        if (Moth.equals("")) {
            Moth = time;
        }
        if (!Moth.equals(time)) {
            pro_id++;
            Moth = time;
        }
        return pro_id + "";
    }

    /**
     * 用于更新页面数据和更多按钮
     */
    private void setMore() {
        // The empty view depends on the server total, not on mItems, so it shows whenever total is
        // 0.
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
        } else {
            mNoMessage.setVisibility(View.GONE);
        }

        // With 10 or fewer items, everything fits on the first page, so pull-load is disabled.
        if (totalItems <= PAGER_SIZE) {
            stickyList.setPullLoadEnable(false);
        } else {
            stickyList.setPullLoadEnable(true);
        }
    }

    private void onLoad() {
        stickyList.stopRefresh();
        stickyList.stopLoadMore();
        // Stamps the list header with the time of this successful load.
        String nowTime = TimeUtil.getFormated2DateTime(new Date().getTime());
        stickyList.setRefreshTime(nowTime);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_no_connected) {
            obtainData();
        }
    }

    @Override
    public void onDestroy() {
        // The list's own cleanup runs before the fragment's super.onDestroy.
        stickyList.onDestroy();
        super.onDestroy();
    }
}
