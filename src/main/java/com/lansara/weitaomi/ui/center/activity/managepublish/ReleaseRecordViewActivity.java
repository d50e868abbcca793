/*
 * Lists release records for one account page by page, building on ListViewActivity, which supplies
 * the paging state used here (items, pagerIndex, totalItems, loadStype, isFirstLoad). NetQuest
 * builds the request from taskFlag and the page index. ReleaseRecordCallBack hands each response
 * to ListViewUtils.returnValueToDeal with hooks that parse the page, build or notify the adapter,
 * stop the indicators and update the footer and empty message. Pull refresh and load-more set
 * loadStype and the page before requesting again. Row buttons either reopen a record in
 * WebActivity for a result or cancel it on the server.
 */
package com.lansara.weitaomi.ui.center.activity.managepublish;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.bean.ReleaseRecordInfo;
import com.lansara.weitaomi.ui.center.activity.ListViewActivity;
import com.lansara.weitaomi.ui.center.activity.WebActivity;
import com.lansara.weitaomi.ui.center.activity.adapter.ReleaseRecordAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.ListViewUtils;
import com.lansara.weitaomi.ui.center.activity.model.OnActvitResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class ReleaseRecordViewActivity extends ListViewActivity implements View.OnClickListener, XListView.IXListViewListener {


    private XListView mListView;
    private TextView mNoMessage;
    private RelativeLayout mNoConnected;
    private ReleaseRecordAdapter adapter;
    /**
     * Read from the launching intent (0 if absent) and sent as officialAccountId.
     */
    private int taskFlag;
    private final int PAGER_SIZE = 4;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Log.e("id", "id");
                this.finish();
                break;

            // Tapping the no-connection layout retries the request.
            case R.id.tv_no_connected:
                NetQuest();
                break;
        }

    }



    /**
     * Layout resource for this screen, returned to the base class.
     */
    @Override
    protected int getContentRes() {
        return R.layout.activity_release_record;
    }

    @Override
    protected void NetQuest() {

        // Offline, no request goes out. The no-connection layout appears only over an empty list,
        // and both indicators stop.
        if (NetworkUtils.isConnectInternet(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("officialAccountId", taskFlag + "");
            map.put("pageSize", PAGER_SIZE + "");
            // type 0 together with the account id sets this query apart from the keyword search in
            // MessageActivity, which uses the same endpoint with type 2.
            map.put("type", "0");
            map.put("pageIndex", pagerIndex + "");
            Log.e("map", map.toString());
            // The loading dialog is shown only while isFirstLoad is true; toInitFirstState clears
            // it once a response is handled.
            HttpRequest.request("getTaskPoolHistoryList", 1, map, isFirstLoad ? new LoadingDialog(this) : null, NET_TYPE.GET, this,
                    new ReleaseRecordCallBack());
            mNoConnected.setVisibility(View.GONE);

        } else {
            if (items.size() == 0)
                mNoConnected.setVisibility(View.VISIBLE);
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(this, "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mNoConnected.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        taskFlag = getIntent().getIntExtra("taskFlag", 0);
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.releaseRecord);
        mListView = (XListView) findViewById(R.id.mListView);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
        mNoConnected = (RelativeLayout) findViewById(R.id.tv_no_connected);
    }

    /**
     * Refresh restarts at page 1 in replace mode, then hands the list to pullToRefresh.
     */
    @Override
    public void onRefresh() {
        loadStype = 1;
        pagerIndex = 1;
        pullToRefresh(mListView);
    }

    @Override
    public void onLoadMore() {
        // Append mode. ListViewUtils.LoadMore receives the total, the page size and the current
        // page, and reports back through the callback: the page count and the new page index are
        // stored, goRequest sends NetQuest, and goToast shows its message.
        loadStype = 0;

        ListViewUtils.LoadMore(totalItems, PAGER_SIZE, mListView, pagerIndex, new ListViewUtils.ListCallBack() {
            @Override
            public void showTotalPager(int totalPager) {
                totalPagers = totalPager;
            }

            @Override
            public void showPagerIndex(int pagerI) {
                pagerIndex = pagerI;
            }

            @Override
            public void goRequest() {
                NetQuest();
            }

            @Override
            public void goToast(String msg) {
                ViewUtils.showToast(ReleaseRecordViewActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Feeds each page response to ListViewUtils.returnValueToDeal together with items, isFirstLoad
     * and loadStype; the hooks carry this screen's own work.
     */
    class ReleaseRecordCallBack extends HttpCallBack<BaseResult<BaseListEntity<ReleaseRecordInfo>>> {

        @Override
        public void onSucceed(final BaseResult<BaseListEntity<ReleaseRecordInfo>> message) {
            ListViewUtils.returnValueToDeal(items, isFirstLoad, loadStype, new ListViewUtils.NetCallBack() {

                @Override
                public void toParseJson() {
                    // Records the server total and appends this page's records to items.
                    totalItems = message.data.total;
                    for (ReleaseRecordInfo releaseRecordInfo : message.data.list) {
                        items.add(releaseRecordInfo);
                    }
                }

                @Override
                public void isShowMore() {
                    // Passes 4, equal to PAGER_SIZE, as the page size, then shows the empty
                    // message when items is empty.
                    ListViewUtils.isMore(mListView, totalItems, 4);
                    isEmpty();
                }

                @Override
                public void toSetAdapter() {

                    // Builds the adapter over items and wires its two row actions.
                    adapter = new ReleaseRecordAdapter(ReleaseRecordViewActivity.this, items);
                    adapter.setRetryListener(new ReleaseRecordAdapter.RetryListener() {
                        @Override
                        public void retryClick(TextView updateRetry, int position) {
                            ReleaseRecordInfo item = (ReleaseRecordInfo) items.get(position);
                            // Reopens the record in WebActivity with its location, sex, title and
                            // task flag and type 0. It waits for a result under
                            // ACTION_USER_TOTAL_SOURCE, which comes back through onActivityResult.
                            Intent intent = new Intent();
                            intent.setClass(ReleaseRecordViewActivity.this, WebActivity.class);
                            intent.putExtra("city", item.getCity());
                            intent.putExtra("province", item.getProvince());
                            intent.putExtra("sex", item.getSex());
                            intent.putExtra("title", item.getTitle());
                            intent.putExtra("taskFlag", item.getTaskFlag());
                            intent.putExtra("type", 0);
                            intent.putExtra("cityCode", item.getCityCode());
                            intent.putExtra("provinceCode", item.getProvinceCode());
                            startActivityForResult(intent, AppVariable.ACTION_USER_TOTAL_SOURCE);
                        }

                        @Override
                        public void stateClick(final int position, final ImageView imageView, final TextView textView, final TextView textView2) {
                            soldOut(position, imageView, textView, textView2);
                        }
                    });
                    setAdapter(adapter, mListView);
                }

                @Override
                public void toNotify() {
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void toLoad() {
                    onLoad(mListView);
                }

                @Override
                public void toInitFirstState() {
                    // After this, requests no longer pass a loading dialog.
                    isFirstLoad = false;
                }
            });
        }
    }

    /**
     * Same cancel flow as the keyword search screen: posts cancelTaskPool for the row's task id.
     * On success it marks the row finished in place and sets isPublishNow to 0 on the stored
     * record.
     */
    private void soldOut(final int position, final ImageView imageView, final TextView textView, final TextView textView2) {

        Map<String, String> map = new HashMap<>();
        map.put("taskPoolId", ((ReleaseRecordInfo) items.get(position)).getTaskId() + "");
        HttpRequest.request("cancelTaskPool", 1, map, new LoadingDialog(this), NET_TYPE.POST, this, new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData data) {
                ViewUtils.showImageToast(ReleaseRecordViewActivity.this, true, R.string.soldOutSuccessful);
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("已完成");
                textView.setTextColor(getResources().getColor(R.color.colorReleaseRecordState));
                textView2.setEnabled(true);
                textView2.setAlpha(1);
                ((ReleaseRecordInfo) items.get(position)).setIsPublishNow(0);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActvitResult.onResult(this, requestCode, resultCode);
    }

    /**
     * The empty message follows items, not the server total.
     */
    private void isEmpty() {

        if (items.isEmpty())
            mNoMessage.setVisibility(View.VISIBLE);
        else
            mNoMessage.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The list view's own onDestroy runs before the activity's.
        mListView.onDestroy();
        super.onDestroy();
    }
}
