/*
 * Shows the user's paged recharge history in a pull-to-refresh XListView, ten records per page.
 * Page requests go through NetQuest, which is called from the retry tap on the no-connection panel
 * and from load-more. Refresh and load-more first set pagerIndex and loadStype, and both the
 * request and the result handling read them. Server results pass through RechargeSheetCallBack
 * into ListViewUtils.returnValueToDeal, whose callbacks fill items, build or notify the adapter,
 * update the footer and toggle the empty message. isFirstLoad decides whether a loading dialog is
 * shown, and it is cleared after the first successful result.
 */
package com.lansara.weitaomi.ui.center.activity.grossassets;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RechargeSheetInfo;
import com.lansara.weitaomi.ui.center.activity.ListViewActivity;
import com.lansara.weitaomi.ui.center.activity.adapter.CanWithdrawalAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.ListViewUtils;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：充值单加载界面（自定义ListView )
 */
public class RechargeSheetViewActivity extends ListViewActivity implements View.OnClickListener, XListView.IXListViewListener {
    private XListView mListView;
    /**
     * Page size sent with every request and also given to the load-more and show-more
     * calculations, so all three stay in step.
     */
    private final int PAGER_SIZE=10;
    private CanWithdrawalAdapter adapter;
    /**
     * Empty-state text, shown by isEmpty when a successful result leaves items empty.
     */
    private TextView mNoMessage;
    /**
     * No-connection panel, which doubles as the tap target for a retry.
     */
    private RelativeLayout mNoConnected;

    @Override
    protected void NetQuest() {
        if (NetworkUtils.isConnectInternet(this)){
            Map<String,String> map=new HashMap<>();
            // Parameters are sent as strings, so page 3 goes out as pageIndex "3" and pageSize
            // "10".
            map.put("pageIndex", pagerIndex+"");
            map.put("pageSize", PAGER_SIZE+"");
            // A loading dialog is passed only while isFirstLoad is true; later refreshes and pages
            // pass null.
            HttpRequest.request("getPaymentHistoryList", 1,map,
                    isFirstLoad?new LoadingDialog(this):null,
                    NET_TYPE.GET, this,
                    new RechargeSheetCallBack());
            // Hidden as soon as the request is issued, before any result arrives.
            mNoConnected.setVisibility(View.GONE);
        }else {
            // When offline, records already on screen stay visible; the panel only replaces an
            // empty list.
            if (items.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            // Both stop calls run because this branch can be reached from either a refresh or a
            // load-more.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(this,"请检查网络设置",Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this); //关闭界面
        // Enables pull-up loading, and the listener routes onRefresh and onLoadMore to this
        // activity.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        mNoConnected.setOnClickListener(this);
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_recharge_sheet;
    }


    @Override
    protected void initView() {
        mListView = (XListView) findViewById(R.id.mListView);
        ((TextView)findViewById(R.id.centerTitle)).setText(R.string.rechargeSheet);
        mNoMessage = ((TextView)findViewById(R.id.tv_no_message));
        mNoConnected=(RelativeLayout)findViewById(R.id.tv_no_connected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                this.finish();
                break;
          // Retry reissues the request for the current pagerIndex.
          case R.id.tv_no_connected:NetQuest();//刷新请求
              break;
        }
    }

    @Override
    public void onRefresh() { //加载最新请求
        // loadStype 1 marks a refresh and 0 (in onLoadMore) marks a load-more; the callback hands
        // it to returnValueToDeal.
        loadStype=1;
        // A refresh always restarts at page 1.
        pagerIndex=1;
        pullToRefresh(mListView);
    }

    @Override
    public void onLoadMore() { //加载更多
        loadStype=0;
        // LoadMore receives the total record count and the page size, then reports back through
        // callbacks: the page total, the next page index, a request trigger that calls NetQuest,
        // and toast messages.
        ListViewUtils.LoadMore(totalItems, PAGER_SIZE, mListView, pagerIndex, new ListViewUtils.ListCallBack() {
            @Override
            public void showTotalPager(int totalPager) {
                totalPagers = totalPager;
            }

            @Override
            public void showPagerIndex(int pagerIndexs) {
                pagerIndex=pagerIndexs;
            }

            @Override
            public void goRequest() {
                NetQuest();
            }

            @Override
            public void goToast(String toastMessage) {
                ViewUtils.showToast(RechargeSheetViewActivity.this,toastMessage,Toast.LENGTH_SHORT);
            }
        });
    }

    private void isEmpty(){
        if (items.isEmpty()){
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("无购买记录");
        }else {
            mNoMessage.setVisibility(View.GONE);
        }
    }
    @Override
    public void onDestroy() {
//记得这里要销毁一下
        mListView.onDestroy();
        super.onDestroy();
    }
   class RechargeSheetCallBack extends HttpCallBack<BaseResult<BaseListEntity<RechargeSheetInfo>>> {
        @Override
        public void onSucceed(final BaseResult<BaseListEntity<RechargeSheetInfo>> message) {
            ListViewUtils.returnValueToDeal(items, isFirstLoad,loadStype, new ListViewUtils.NetCallBack() {
                @Override
                public void toParseJson() { //得到总数据的值
                    // The server's total count is kept for the paging checks in onLoadMore and
                    // isMore.
                    totalItems=message.data.total;
                    // Records are appended to the shared items list; nothing is cleared here.
                    for (RechargeSheetInfo rechargeSheetInfo : message.data.list) { //添加数据
                        items.add(rechargeSheetInfo);
                    }
                }

                @Override
                public void toSetAdapter() {
                  // A new adapter is built over the same items list in the recharge-sheet display
                  // mode.
                  adapter=new CanWithdrawalAdapter(RechargeSheetViewActivity.this,items,CanWithdrawalAdapter.RECHARHE_SHEET);
                    setAdapter(adapter,mListView);
                }

                @Override
                public void toInitFirstState() {
                    // Clearing the flag makes later NetQuest calls go without a loading dialog.
                    isFirstLoad=false;

                }

                @Override
                public void toLoad() {
                    onLoad(mListView);

                }

                @Override
                public void toNotify() {
                    // This needs the adapter from toSetAdapter to exist first, since adapter is
                    // null until then.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void isShowMore() {
            // The footer's load-more state is set from totalItems and the page size, then the
            // empty message is refreshed.
            ListViewUtils.isMore(mListView,totalItems,PAGER_SIZE);
                    isEmpty();
                }
            });
        }
    }

}
