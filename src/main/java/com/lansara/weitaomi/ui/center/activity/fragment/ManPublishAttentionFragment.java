/*
 * Shows a paged list of release records from the "getOfficialFollowTaskPoolList" request, four per
 * page, in an XListView that supports pull-to-refresh and pull-to-load-more. The first load, a
 * refresh, a load-more and a tap on the no-connection panel all go through obtainData, which sends
 * the request. ObtainDataNetCallBack then replaces or extends mItems, builds the adapter on the
 * first success and only notifies it afterwards, and resets the list's refresh state and load-more
 * switch. Each trigger must set loadStype and pagerIndex before calling obtainData, because the
 * callback reads them. Buttons on a row either cancel that task or open a record view screen.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.bean.ReleaseRecordInfo;
import com.lansara.weitaomi.ui.center.activity.BasisFragment;
import com.lansara.weitaomi.ui.center.activity.adapter.ManageFragementAdapter;
import com.lansara.weitaomi.ui.center.activity.managepublish.ManagePublishActivity;
import com.lansara.weitaomi.ui.center.activity.managepublish.ReleaseRecordViewActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManPublishAttentionFragment extends BasisFragment implements XListView.IXListViewListener, ManageFragementAdapter.SetOnListener, View.OnClickListener {

    private XListView mListView;
    private TextView mNoMessage;
    private RelativeLayout mNoConnected;
    private List<ReleaseRecordInfo> mItems;
    private ManageFragementAdapter mAdapter;
    private final int PAGER_SIZE = 4;
    /**
     * One-based page number sent as pageIndex; onRefresh sets it back to 1 and onLoadMore raises
     * it by one.
     */
    private int pagerIndex = 1;
    /**
     * totalItems is overwritten with the server's total on each successful load; totalPagers is
     * worked out again in onLoadMore from that total.
     */
    private int totalPagers = 0, totalItems = 0;
    private boolean isFirstLoad = true;   //第一次加载，进行适配器的初始化以及设置，之后加载使用notifyDataSetChanged（）；

    /**
     * Read by the callback: when it is 1, mItems is cleared before the new page is added.
     */
    private int loadStype = 0; //加载方式，下拉为1，上拉为0

    public ManPublishAttentionFragment() {
        // The list is created here so it exists before any view or callback uses it; the adapter
        // gets this same instance, so later changes reach the screen through notifyDataSetChanged.
        this.mItems = new ArrayList<ReleaseRecordInfo>();
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_man_publish_attention, container, false);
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
        // Load-more starts enabled; setMore turns it off once the total shows that one page is
        // enough.
        mListView.setPullLoadEnable(true);
        mNoConnected.setOnClickListener(this);

    }

    @Override
    protected void getData() {
        obtainData();
    }

    private void obtainData() {
        if (NetworkUtils.isConnectInternet(getActivity())) {
            Map map = new HashMap();
            map.put("pageIndex", "" + pagerIndex);
            map.put("pageSize", "" + PAGER_SIZE);
            HttpRequest.request("getOfficialFollowTaskPoolList", 1, map,
                    isFirstLoad ? new LoadingDialog(getActivity()) : null,
                    NET_TYPE.GET, getActivity(), new ObtainDataNetCallBack());
            mNoConnected.setVisibility(View.GONE);
        } else {
            // The no-connection panel appears only when nothing is loaded yet, so rows that are
            // already shown stay visible when offline.
            if (mItems.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            // No callback will arrive to stop the refresh and load-more indicators, so they are
            // stopped here.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onRefresh() {
        loadStype = 1;  //下拉
        // The page is reset only when online; offline, obtainData just shows the toast and the
        // current page stays.
        if (NetworkUtils.isConnectInternet(getActivity())) {
            pagerIndex = 1;
        }
        isFirstCancle = false;
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;  //上拉
        if (totalItems != 0) {  //还没有数据时不加载更多
            // Rounds up: 10 items give 10 % 4 = 2, so 10 / 4 + 1 = 3 pages; 8 items give exactly
            // 2.
            totalPagers = totalItems % PAGER_SIZE == 0 ? totalItems / PAGER_SIZE : totalItems / PAGER_SIZE + 1;
            // If the last page is already loaded, load-more is switched off instead of sending
            // another request.
            if (pagerIndex == totalPagers) {
                ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
                mListView.setPullLoadEnable(false);
            } else {
                if (NetworkUtils.isConnectInternet(getActivity())) {
                    // The page number is raised only when online, so a failed offline attempt does
                    // not skip a page.
                    pagerIndex++;
                }
                isFirstCancle = false;
                obtainData();
            }
        }

    }

    @Override
    public void click(int i, int position, ImageView img, TextView soldOut, TextView editor) {
        // i names the tapped button: SWIYCH_BTN cancels the task, DELETE_BTN opens
        // ReleaseRecordViewActivity with the row's taskFlag, and any other value does nothing.
        switch (i) {
            case ManageFragementAdapter.SWIYCH_BTN:
                soldOut(position, img, soldOut);
                break;
            case ManageFragementAdapter.DELETE_BTN:
                ((ManagePublishActivity) activity).skipActivity(new String[]{"taskFlag"},
                        new int[]{mItems.get(position).getTaskFlag()},
                        ReleaseRecordViewActivity.class,
                        AppVariable.ACTION_USER_TOTAL_SOURCE, ManagePublishActivity.returnValueSkip);
                break;
        }

    }

    /**
     * Posts "cancelTaskPool" with the row's task id; on success it hides the button, shows the
     * finished state in soldOut and tells the host activity through toSetResult.
     */
    private void soldOut(final int position, final ImageView img, final TextView soldOut) {
        Map map = new HashMap();
        map.put("taskPoolId", "" + mItems.get(position).getTaskId());
        HttpRequest.request("cancelTaskPool", 1, map,
                new LoadingDialog(getActivity()), NET_TYPE.POST, getActivity(), new HttpCallBack<BaseResultNoData>() {
                    @Override
                    public void onSucceed(BaseResultNoData data) {
                        ViewUtils.showImageToast(getActivity(), true, R.string.soldOutSuccessful);
                        img.setVisibility(View.GONE);
                        soldOut.setVisibility(View.VISIBLE);
                        soldOut.setText("已完成");
                        soldOut.setTextColor(getResources().getColor(R.color.colorReleaseRecordState));
                        // The model is updated along with the views, so the adapter shows the same
                        // state when it binds this row again.
                        mItems.get(position).setIsPublishNow(0);
                        ((ManagePublishActivity) getActivity()).toSetResult();
                    }
                });
    }


    //数据加载完成，设置适配器，只第一次加载进行
    private void setAdapter() {
        mAdapter = new ManageFragementAdapter(getActivity(), mItems, 0);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(this);
        // After this, later successes only call notifyDataSetChanged on the existing adapter.
        isFirstLoad = false;
    }

    //判断是否还有更多数据了
    private void setMore() {
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("无发布记录");
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
        // Four items fit on one page, so with four or fewer there is nothing more to load.
        if (totalItems <= 4) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
    }

    //更新一下时间，关闭下拉刷新
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stores the current time as the list's last refresh time.
        String timer = TimeUtil.getFormated2DateTime(new Date().getTime());
        mListView.setRefreshTime(timer);
    }

    class ObtainDataNetCallBack extends HttpCallBack<BaseResult<BaseListEntity<ReleaseRecordInfo>>> {

        @Override
        public void onSucceed(BaseResult<BaseListEntity<ReleaseRecordInfo>> data) {
            // A refresh replaces the list; a load-more (loadStype 0) adds to the end of it.
            if (loadStype == 1) { //下拉
                mItems.clear();
            }
            totalItems = data.data.total;
            for (ReleaseRecordInfo tmpInfo : data.data.list) {
                mItems.add(tmpInfo);
            }
            if (isFirstLoad)
                setAdapter();
            else
                mAdapter.notifyDataSetChanged();
            //这里更新下刷新时间，关闭加载数据动画
            onLoad();
            setMore();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_no_connected) {
            obtainData();
        }
    }

    @Override
    protected void cancelRequest() {

    }

    @Override
    public void refreshNetWindow() {

    }

    @Override
    public void refreshWebMibi(String mibi) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the XListView release its own resources along with the fragment.
        mListView.onDestroy();
    }
}
