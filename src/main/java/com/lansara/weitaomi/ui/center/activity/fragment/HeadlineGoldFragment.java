/*
 * Lists exchangeable coin entries from the getToutiaoCoin request, eight per page, with
 * pull-to-refresh, load-more and an exchange action on each row. onRefresh and onLoadMore set
 * loadStype and pagerIndex, and obtainData sends the request. HeadLineGoldCallback then appends to
 * or replaces mItems before creating or notifying the adapter. Exchanging a row shows a
 * BarballDialog with the coin value and, when its animation ends, updates that row's views and the
 * entry's status and exchange time in place. reload sets isFirstLoad before refreshing, so the
 * adapter is rebuilt.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.BigMoneyInfo;
import com.lansara.weitaomi.ui.center.activity.BasisFragment;
import com.lansara.weitaomi.ui.center.activity.adapter.TreasureChestAdapter;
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

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadlineGoldFragment extends BasisFragment implements
        XListView.IXListViewListener, View.OnClickListener, ToReloadInterface {
    private XListView mListView;
    private List<BigMoneyInfo> mItems = new ArrayList<>();
    private TreasureChestAdapter mAdapter;

    /**
     * Page size sent as pageSize; it is also used for the page count and the pull-load threshold
     * in setMore.
     */
    private final int PAGER_SIZE = 8;

    private int pagerIndex = 1;
    private int totalPagers = 0;
    private int totalItems = 0;

    /**
     * True until setAdapter runs. While true, the request shows a LoadingDialog and the callback
     * builds a new adapter; reload sets it back to true.
     */
    private boolean isFirstLoad = true;
    private TextView mNoMessage;
    private int loadStype = 0;
    private RelativeLayout mNoConnected;


    public static HeadlineGoldFragment newInstance() {
        return new HeadlineGoldFragment();
    }

    @Override
    protected View getLayoutView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_headline_gold, viewGroup, false);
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
        if (NetworkUtils.isConnectInternet(getActivity())) {
            Map<String, String> map = new HashMap<>();
            map.put("pageIndex", pagerIndex + "");
            map.put("pageSize", PAGER_SIZE + "");
            HttpRequest.request("getToutiaoCoin", 1, map, isFirstLoad ? new LoadingDialog(getActivity()) : null, NET_TYPE.GET, getActivity(), new HeadLineGoldCallback());

            mNoConnected.setVisibility(View.GONE);
        } else {
            // The offline view appears only when no rows are loaded; the pull indicators are
            // stopped because no request is made.
            if (mItems.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    class HeadLineGoldCallback extends HttpCallBack<BaseResult<BaseListEntity<BigMoneyInfo>>> {

        @Override
        public void onSucceed(BaseResult<BaseListEntity<BigMoneyInfo>> entity) {
            // The list is cleared only once refresh data has arrived, so a failed refresh leaves
            // the old rows.
            if (loadStype == 1) {
                mItems.clear();
            }

            totalItems = entity.data.total;

            for (BigMoneyInfo value : entity.data.list) {
                mItems.add(value);
            }

            // setAdapter clears isFirstLoad itself, so later responses only notify the adapter.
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
    public void onRefresh() {
        loadStype = 1;
        if (NetworkUtils.isConnectInternet(getActivity())) {
            pagerIndex = 1;
        }
        isFirstCancle = false;
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        if (totalItems == 0) {
            return;
        } else {
            // Ceiling division: 17 items at 8 per page gives 3 pages, so load-more stops once
            // pagerIndex reaches 3.
            totalPagers = totalItems % PAGER_SIZE == 0 ? totalItems / PAGER_SIZE : totalItems / PAGER_SIZE + 1;
            if (pagerIndex == totalPagers) {
                ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
                mListView.setPullLoadEnable(false);
                return;
            }
        }
        // While offline, the page stays put so a retry requests the same page.
        if (NetworkUtils.isConnectInternet(getActivity())) {
            pagerIndex++;
        }
        isFirstCancle = false;
        obtainData();
    }

    @Override
    protected void cancelRequest() {

    }

    @Override
    public void refreshNetWindow() {

    }

    @Override
    public void refreshWebMibi(String webMibi) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_no_connected) {
            obtainData();
        }
    }

    /**
     * 用于更新页面数据和更多按钮
     */
    private void setMore() {
        // Like the pull-load switch below, this depends on the server total rather than on mItems.
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("暂无头条币，去看看新闻或许有收获哦~");
        } else {
            mNoMessage.setVisibility(View.GONE);
        }

        // With 8 or fewer items, there is a single page, so pull-load is disabled.
        if (totalItems <= PAGER_SIZE) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        String nowTime = TimeUtil.getFormated2DateTime(new Date().getTime());
        mListView.setRefreshTime(nowTime);
    }

    private void setAdapter() {
        mAdapter = new TreasureChestAdapter(getActivity(), mItems);
        mAdapter.setItemExchangeListener(new TreasureChestAdapter.ExchangeCallBack() {
            // Runs when a row's exchange control is used. It first notifies the host activity,
            // which must implement ToSetResultInterface, with "checkNewSecret", then shows the
            // value dialog.
            @Override
            public void exchange(final ImageView mImageView, final TextView mView, final RelativeLayout mRl_convert, final TextView mTv_convert, final TextView mTextViews_two, final int position) {
                ((ToSetResultInterface) getActivity()).toSetResult("checkNewSecret");

                BigMoneyInfo value = mItems.get(position);
                // Value shown in the dialog: coin count times rate, cut to two decimals. For
                // example, 1234 coins at rate 0.001 gives 1.234, shown as "1.23".
                double convertedValue = value.getCoinCount() * value.getRate();
                DecimalFormat format = new DecimalFormat("##0.00");
                // Rounding DOWN truncates instead of rounding, so 0.019 shows as "0.01", not
                // "0.02".
                format.setRoundingMode(RoundingMode.DOWN);

                BarballDialog fdialog = new BarballDialog(getActivity(), format.format(convertedValue),
                        new BarballDialog.AnimState() {
                            @Override
                            public void AnimEnd() {
                                // The row views captured by the callback are changed directly once
                                // the dialog animation ends.
                                mRl_convert.setBackgroundResource(R.drawable.btn_shed_finish);
                                mTv_convert.setTextColor(Color.parseColor("#d0d0d0"));
                                mTv_convert.setText("已兑换");
                                // Status and exchange time are also written into mItems, so the
                                // model matches the views changed here.
                                mItems.get(position).setStatus(1);

                                mRl_convert.setEnabled(false);
                                mImageView.setAlpha(0.5f);
                                mView.setTextColor(Color.parseColor("#9c9c9c"));
                                mItems.get(position).setExchangeTime(System.currentTimeMillis() / 1000);
                                // The exchange time is stored in seconds and formatted against the
                                // current time in seconds.
                                mTextViews_two.setText(CenTimes.getDateTime(mItems.get(position).getExchangeTime(), System.currentTimeMillis() / 1000));
                            }
                        });
                fdialog.dialogShow(BarballDialog.HEADER_LINE);
            }
        });
        mListView.setAdapter(mAdapter);
        isFirstLoad = false;
    }


    private void isRemove(int position) {
        // Removes the row only when there is more than one page and the current page is not the
        // last. For example, with 17 items (3 pages), removal happens on pages 1 and 2 only.
        int totalPages = (totalItems % PAGER_SIZE) != 0 ? (totalItems / PAGER_SIZE + 1) : totalItems / PAGER_SIZE;
        if (totalPages > 1 && pagerIndex != totalPages) {
            mItems.remove(position);
        }
    }

    public void reload() {
        // Setting isFirstLoad makes the refreshed response build a fresh adapter and show the
        // loading dialog; onRefresh resets to page 1 only when online.
        isFirstLoad = true;
        onRefresh();
    }

    @Override
    public void ToReload() {

    }

}
