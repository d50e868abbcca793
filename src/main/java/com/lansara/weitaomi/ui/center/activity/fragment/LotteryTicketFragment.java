/*
 * Shows the user's tickets in a pull-to-refresh list, loaded ten at a time from the
 * "getCommentCoin" request. A refresh goes back to page 1 and sets loadStype to 1 so that the
 * success callback replaces the list, while load more sets it to 0 so that the next page is
 * appended. The callback then updates the adapter, stops the list indicators and toggles the empty
 * text and load-more. isFirstLoad decides whether a loading dialog is shown and a new adapter is
 * built, and ToReload sets it again. Tapping a ticket plays a dialog animation, after which the
 * row is shown as exchanged and the host activity is told.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.graphics.Color;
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
import com.lansara.weitaomi.bean.LotteryTicketInfo;
import com.lansara.weitaomi.ui.center.activity.BasisFragment;
import com.lansara.weitaomi.ui.center.activity.adapter.LotteryTicketAdapter;
import com.lansara.weitaomi.ui.center.activity.barball.ToReloadInterface;
import com.lansara.weitaomi.ui.center.activity.barball.ToSetResultInterface;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.BarballDialog;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.CenTimes;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 奖券列表
 */
public class LotteryTicketFragment extends BasisFragment implements
        XListView.IXListViewListener, View.OnClickListener, ToReloadInterface {

    private XListView mListView;
    private TextView mNoMessage;
    private RelativeLayout mNoConnected;
    private List<LotteryTicketInfo> mItems = new ArrayList<>();
    private LotteryTicketAdapter mAdapter;
    private final int PAGER_SIZE = 10;
    /**
     * 1-based number of the last page requested.
     */
    private int pagerIndex = 1;
    private int totalPagers = 0;
    /**
     * Total count reported by the server; the page count is derived from it by ceiling division by
     * PAGER_SIZE.
     */
    private int totalItems = 0;

    private boolean isFirstLoad = true;
    /**
     * 1 means the next success replaces the list (refresh) and 0 means it appends (load more). The
     * value stays until the next refresh or load more.
     */
    private int loadStype = 0;
    private View mLine;

    public static LotteryTicketFragment newInstance() {
        LotteryTicketFragment fragment = new LotteryTicketFragment();
        return fragment;
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lottery_ticket, container, false);
    }

    @Override
    protected void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.mListView);
        mNoMessage = (TextView) view.findViewById(R.id.tv_no_message);
        mNoConnected = (RelativeLayout) view.findViewById(R.id.tv_no_connected);
        mLine = view.findViewById(R.id.mLine);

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
        if (NetworkUtils.isConnectInternet(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("pageIndex", pagerIndex + "");
            map.put("pageSize", PAGER_SIZE + "");
            Log.e("百宝箱map", map.toString());
            // The loading dialog is passed only while isFirstLoad is set; later pages and
            // refreshes load without it.
            HttpRequest.request("getCommentCoin", 1, map, isFirstLoad ? (new LoadingDialog(getActivity())) : null,
                    NET_TYPE.GET, getActivity(), new LotteryTicketCallback());
            mNoConnected.setVisibility(View.GONE);
        } else {
            // When offline, the no-connection view appears only if nothing is listed yet, so items
            // already loaded stay visible. Both indicators are stopped so that a pull does not
            // keep spinning.
            if (mItems.size() == 0)
                mNoConnected.setVisibility(View.VISIBLE);
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void cancelRequest() {
        AndroidNetworking.cancel("getCommentCoin1");
        AndroidNetworking.cancel("exchangeCommentCoin");
    }

    @Override
    public void onRefresh() {
        loadStype = 1;
        // A refresh restarts from page 1, whatever page was reached, once it can be sent.
        if (NetworkUtils.isConnectInternet(getActivity()))
            pagerIndex = 1;
        isFirstCancle = false;
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        // Until a success has reported a total, a load-more pull requests nothing.
        if (totalItems != 0) {
            // Ceiling division: 25 items give 25/10+1 = 3 pages, and 20 items give exactly 2.
            totalPagers = totalItems % PAGER_SIZE == 0 ? totalItems / PAGER_SIZE : totalItems / PAGER_SIZE + 1;
            if (pagerIndex == totalPagers) {
                ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
                mListView.setPullLoadEnable(false);
            } else {
                // The page advances only when a request can go out. An offline pull therefore
                // leaves pagerIndex on the last page loaded, and obtainData shows the network
                // toast.
                if (NetworkUtils.isConnectInternet(getActivity()))
                    pagerIndex += 1;
                isFirstCancle = false;
                obtainData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_connected:
                // The retry keeps the current pagerIndex and loadStype.
                obtainData();
                break;
        }
    }

    private void setMore() {
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("暂无奖券，去认真评论和点赞吧~");
            mLine.setVisibility(View.GONE);
        } else {
            mLine.setVisibility(View.VISIBLE);
            mNoMessage.setVisibility(View.GONE);
        }
        // One page holds up to 10 items, so a total of 10 disables load more and a total of 11
        // enables it.
        if (totalItems <= PAGER_SIZE) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stamps the list header with the time of this successful load.
        String currentTime = TimeUtil.getFormated2DateTime(new Date().getTime());
        mListView.setRefreshTime(currentTime);
    }

    private void setAdapter() {
        mAdapter = new LotteryTicketAdapter(getActivity(), mItems);
        mAdapter.setTicketsListener(ticketsFor);
        mListView.setAdapter(mAdapter);
        // Clearing isFirstLoad here means later successes only notify the adapter, and later
        // requests skip the loading dialog.
        isFirstLoad = false;
    }

    private LotteryTicketAdapter.TicketsFor ticketsFor = new LotteryTicketAdapter.TicketsFor() {
        @Override
        public void callBack(final int position, final RelativeLayout parentView) {
            // position indexes mItems directly. The row is changed only in AnimEnd, after the
            // dialog's animation finishes.
            final LotteryTicketInfo item = mItems.get(position);
            final BarballDialog dialog = new BarballDialog(getActivity(), item.getCoinCount() + "", new BarballDialog.AnimState() {
                @Override
                public void AnimEnd() {
                    ToSetView(item, parentView, position);
                }
            });
            dialog.dialogShow(BarballDialog.TICKETS_FOR);
        }
    };

    /**
     * 动画结束后更新该项的显示和数据
     */
    private void ToSetView(LotteryTicketInfo item, RelativeLayout parentView, int position) {
        // Type ids 1, 2 and 3 each get their disabled background; any other type keeps its current
        // one.
        switch (item.getTypeId()) {
            case 1:
                parentView.setBackgroundResource(R.mipmap.rp_disable);
                break;
            case 2:
                parentView.setBackgroundResource(R.mipmap.rpgx_disable);
                break;
            case 3:
                parentView.setBackgroundResource(R.mipmap.sp_disable);
                break;
        }

        item.setStatus(1);
        // The exchange time is stored in seconds, the same unit as the second argument passed to
        // getGiftCouponTime.
        item.setExchangeTime((System.currentTimeMillis()) / 1000);

        // Relies on the row layout: child 1 is a TextView, and child 2 is a RelativeLayout whose
        // first child is a TextView. Any other layout makes these casts throw ClassCastException.
        TextView tv = (TextView) parentView.getChildAt(1);
        tv.setText(CenTimes.getGiftCouponTime(item.getExchangeTime(), System.currentTimeMillis() / 1000) + " 兑换完成");
        RelativeLayout rl = (RelativeLayout) parentView.getChildAt(2);
        ((TextView) rl.getChildAt(0)).setText("已兑换");
        ((TextView) rl.getChildAt(0)).setTextColor(Color.parseColor("#e5e5e5"));

        /** 通知宿主刷新其他控件的数据 */
        ((ToSetResultInterface) getActivity()).toSetResult("checkNewSecret");
    }

    /**
     * 多页且不在最后一页时移除该项
     */
    private void isRemove(int position) {
        // Example: 25 items make 3 pages, so on page 1 or 2 the item at position is removed. On
        // page 3, or with 10 or fewer items, the list is left as it is.
        int totalPagers = totalItems % PAGER_SIZE == 0 ? totalItems / PAGER_SIZE : totalItems / PAGER_SIZE + 1;
        if (totalPagers <= 1) {
            /***一页什么都不用做 ---列表未清空*/
        } else {
            if (pagerIndex == totalPagers) {
                /*** 不移除不同状态 */
            } else {
                mItems.remove(position);
            }
        }
    }

    private class LotteryTicketCallback extends HttpCallBack<BaseResult<BaseListEntity<LotteryTicketInfo>>> {

        @Override
        public void onSucceed(BaseResult<BaseListEntity<LotteryTicketInfo>> result) {
            // A refresh empties the list only once new data has arrived, so a failed refresh keeps
            // the old rows.
            if (loadStype == 1) {
                mItems.clear();
            }
            // Each response's total replaces the previous one; its items are appended in the order
            // received.
            totalItems = result.data.total;
            for (LotteryTicketInfo item : result.data.list)
                mItems.add(item);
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
    public void ToReload() {
        // Setting isFirstLoad again makes the refresh show the loading dialog and build a new
        // adapter on success.
        isFirstLoad = true;
        onRefresh();
    }

    @Override
    public void refreshWebMibi(String webMibi) {

    }

    @Override
    public void refreshNetWindow() {
    }
}
