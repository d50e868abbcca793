/*
 * Shows a paged list of income records from the "getDetailScoreList" request, sent with
 * incomeSpend "1". obtainData sends the current pagerIndex. IncomeCallback either clears mItems
 * after a pull-to-refresh (loadStype 1) or appends to them. It gives each Detail an icon, a month
 * group id and display strings, then builds the adapter on the first response and only notifies it
 * after that. onRefresh and onLoadMore set loadStype and pagerIndex before calling obtainData, and
 * the reported totalItems decides whether more pages can be pulled.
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

public class IncomeFragment extends BasisFragment implements ListHeadersListView.IXListViewListener, WithdrawParticularsAdapter.ItemClickListeners, View.OnClickListener {
    private ListHeadersListView stickyList;
    private TextView mNoMessage;
    private WithdrawParticularsAdapter mAdapter;
    private int[] imageRes;
    /**
     * Shared with the adapter by reference and never reassigned; the callback clears or appends in
     * place and then notifies the adapter.
     */
    private List<Detail> mItems = new ArrayList<Detail>();
    private List<Integer> nondetects;
    /**
     * pro_id is the group id of the month string held in Moth; both carry over from page to page
     * and are reset only when a refresh response arrives.
     */
    private int pro_id = 1;
    private String Moth = "";
    private final int PAGER_SIZE = 10;
    private int pagerIndex = 1;
    private int totalPagers = 0;//总页数
    private int totalItems = 0;
    /**
     * Stays true until setAdapter runs; while true, requests carry a LoadingDialog and the
     * callback builds the adapter instead of notifying it.
     */
    private boolean isFirstLoad = true;
    private int loadStype = 0;//0是加载，1刷新
    private RelativeLayout mNoConnected;


    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_total, container, false);
    }

    @Override
    protected void initView(View mView) {
        stickyList = (ListHeadersListView) mView.findViewById(R.id.list);
        mNoMessage = (TextView) mView.findViewById(R.id.noData);
        mNoConnected = (RelativeLayout) mView.findViewById(R.id.tv_no_connected);
    }

    @Override
    protected void setListeners() {
        stickyList.setXListViewListener(this);
        stickyList.setPullLoadEnable(true);
        // imageRes is indexed by typeId - 1 in the callback, and nondetects holds the type ids
        // that are kept as the server returned them.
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
        // Cancels by the same name that obtainData passes to HttpRequest.request.
        AndroidNetworking.cancel("getDetailScoreList");
        Log.e("cancelRequest","IncomeFragment");
    }

    /**
     * 获取数据
     */
    private void obtainData() {
        if (NetworkUtils.isConnectInternet(getActivity())) {
            Map<String, String> body = new HashMap<>();
            // The page size is sent as a literal 10, matching PAGER_SIZE and the divisor in
            // onLoadMore.
            body.put("pageIndex", pagerIndex + "");
            body.put("pageSize", 10 + "");
            body.put("incomeSpend", "1");
            // Only the very first request shows a LoadingDialog; later ones rely on the list's own
            // refresh and load-more indicators.
            HttpRequest.request("getDetailScoreList", 1, body, isFirstLoad ? new LoadingDialog(getActivity()) : null,
                    NET_TYPE.GET, getActivity(), new IncomeCallback());
            mNoConnected.setVisibility(View.GONE);
        } else {
            // When offline, the no-connection panel appears only if nothing is listed yet, so
            // loaded rows stay visible. Both indicators are stopped here because no callback will
            // arrive to stop them.
            if (mItems.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            stickyList.stopRefresh();
            stickyList.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRefresh() {
        isFirstCancle = false;
        // Marks the coming response as a replacement; pagerIndex is reset only when online, so an
        // offline refresh leaves the page counter unchanged.
        loadStype = 1;
        if (NetworkUtils.isConnectInternet(getActivity())) {
            pagerIndex = 1;
        }
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        // Does nothing until a response has reported a nonzero total. Pages are rounded up: 25
        // items give 25 % 10 = 5, so 25 / 10 + 1 = 3 pages, while 20 items give exactly 2. Once
        // pagerIndex reaches that count, pull-to-load is turned off instead of sending a request.
        if (totalItems != 0) {
            totalPagers = totalItems % 10 == 0 ? totalItems / 10 : (totalItems / 10) + 1;
            if (pagerIndex == totalPagers) {
                ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
                stickyList.setPullLoadEnable(false);
                return;
            }
            isFirstCancle = false;
            // pagerIndex advances only when online, so a load-more tried offline asks for the same
            // page next time.
            if (NetworkUtils.isConnectInternet(getActivity())) {
                pagerIndex++;
            }
            obtainData();
        }
    }

    @Override
    public void refreshWebMibi(String mibi) {

    }

    @Override
    public void refreshNetWindow() {

    }

    @Override
    public void itemClick(View view, int postion) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // postion indexes mItems directly; the row's id and icon go to the particulars screen.
        intent.putExtra("id", mItems.get(postion).getId());
        intent.putExtra("imageRes", mItems.get(postion).getImageRes());
        intent.setClass(getActivity(),
                IncomeExpensesParticularsActivity.class);
        startActivity(intent);
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        mAdapter = new WithdrawParticularsAdapter(getActivity(), mItems);
        stickyList.setAdapter(mAdapter);
        mAdapter.setOnClickListeners(this);
        isFirstLoad = false;
    }

    /**
     * 组装项目id
     *
     * @param createTime 创建时间
     * @return 项目id
     */
    private String getProgectId(long createTime) {
        // Consecutive createTime values in the same year-month string share an id; for example
        // March, March, February gives 1, 1, 2. Only the last month is remembered, so a month that
        // comes back after a different one gets a new id.
        String timeStamp2Date = TimeUtil.getTimeStamp2Date(createTime + "", "yyyy年MM月");
        if (Moth.equals("")) {
            Moth = timeStamp2Date;
        }
        if (!Moth.equals(timeStamp2Date)) {
            pro_id++;
            Moth = timeStamp2Date;
        }
        return pro_id + "";
    }

    /**
     * 设置显示加载更多与否
     */
    private void setMore() {
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
        // With 10 or fewer records everything fits on the first page, so pull-to-load is disabled.
        // Above that it is turned back on, which also undoes the switch-off from onLoadMore after
        // a refresh.
        if (totalItems <= PAGER_SIZE) {
            stickyList.setPullLoadEnable(false);
        } else {
            stickyList.setPullLoadEnable(true);
        }
    }

    /**
     * 停止刷新，加载
     */
    private void onLoad() {
        stickyList.stopRefresh();
        stickyList.stopLoadMore();
        // Runs after every successful response; it stops both indicators and stamps the current
        // time as the last refresh time.
        String formated2DateTime = TimeUtil.getFormated2DateTime(new Date().getTime());
        stickyList.setRefreshTime(formated2DateTime);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_connected:
                obtainData();
                break;
        }
    }


    class IncomeCallback extends HttpCallBack<BaseResult<BaseListEntity<Detail>>> {

        @Override
        public void onSucceed(BaseResult<BaseListEntity<Detail>> response) {
            Log.e("message5", response + "");
            // A refresh response replaces the list, so the month grouping restarts too, and the
            // first month of page 1 gets id 1 again.
            if (loadStype == 1) {
                mItems.clear();
                pro_id = 1;
                Moth = "";
            }
            // This is the server's overall record count, not the size of this page; onLoadMore and
            // setMore derive paging from it.
            totalItems = response.data.total;
            if (null != response.data.list) {
                for (Detail item : response.data.list) {
                    //设置扣除的特殊类型
                    if (!nondetects.contains(item.getTypeId()))
                        item.setTypeId(item.getFlowScore() > 0 ? 39 : 40);
                    // Types not in nondetects have just been folded into 39 for a positive
                    // flowScore and 40 otherwise. typeId is 1-based here, so type 39 takes
                    // imageRes[38].
                    item.setImageRes(imageRes[item.getTypeId() - 1]);
                    // The title and time text come from createTime together with the current time
                    // divided down to seconds.
                    item.setProject_title(CenTimes.getProName(item.getCreateTime(), System.currentTimeMillis() / 1000));
                    item.setProj_id(getProgectId(item.getCreateTime()));
                    item.setTime(CenTimes.getSubstr(item.getCreateTime(), System.currentTimeMillis() / 1000));
                    mItems.add(item);
                }
            }
            if (isFirstLoad) {
                setAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            onLoad();
            setMore();
        }

    }

    @Override
    public void onDestroy() {
        // The list is torn down before the fragment's own onDestroy runs.
        stickyList.onDestroy();
        super.onDestroy();
    }
}
