/*
 * Shows score records from "getInValidScoreList" in an activity, page by page, with
 * pull-to-refresh and load-more. onCreate finds the views, loads the icon tables, wires the
 * listeners, then sends the first request. The callback gives each Detail an icon, a month title,
 * a month group id and a time string, appends it to mItems, and builds or refreshes the adapter.
 * loadStype, pagerIndex, pro_id and Moth are shared by the request methods and the callback, and
 * must be set before getData runs.
 */
package com.lansara.weitaomi.ui.center.activity.grossassets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.Detail;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.adapter.WithdrawParticularsAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.WithDrawRes;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_CALLBACK;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.CenTimes;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.ui.center.activity.view.ListHeadersListView;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanWithdrawalActivity extends BaseActivity implements
		View.OnClickListener,ListHeadersListView.IXListViewListener, WithdrawParticularsAdapter.ItemClickListeners {

	private ListHeadersListView stickyList;
	private List<Detail> mItems = new ArrayList<Detail>();
	private WithdrawParticularsAdapter mAdapter;
	private int pro_id=1;
	private String Moth="";
	private TextView mNoMessage;
	/**
	 * 每页的条数
	 */
	private final int PAGER_SIZE = 11;
	private int pagerIndex=1,totalPagers=0;
	private int totalItems=0;
	/**
	 * 是否是第一次加载
	 */
	private boolean isFirstLoad=true;

	private int loadStype=0;
	private int[] imageRes;
	private List<Integer> nondetects;
	private RelativeLayout mNoConnected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets an opaque white status bar before the content view is set.
		StatusBarUtil.setColor(this, 0xffffffff, 30);
		setContentView(R.layout.activity_can_withdrawal);
		// initView must come first: setListeners and getData use stickyList and mNoConnected, and
		// the callback uses the icon tables that initView loads.
		initView();
		setListeners();
		getData();
	}

	private void getData() {
		if (NetworkUtils.isConnectInternet(this)) {
			Map<String, String> map = new HashMap<>();
			map.put("pageIndex", pagerIndex+"");
			map.put("pageSize", PAGER_SIZE+"");
			// Called without a loading dialog argument, unlike the fragment's first load.
			HttpRequest.request("getInValidScoreList",1,map,NET_TYPE.GET, this, mInValidScoreList);
			mNoConnected.setVisibility(View.GONE);
		}else{
			if (mItems.size()==0) {
				mNoConnected.setVisibility(View.VISIBLE);
			}
			stickyList.stopRefresh();
			stickyList.stopLoadMore();
			ViewUtils.showToast(this, "请检查网络设置", Toast.LENGTH_SHORT);
		}

	}

	private NET_CALLBACK<BaseResult<BaseListEntity<Detail>>> mInValidScoreList = new HttpCallBack<BaseResult<BaseListEntity<Detail>>>() {
		@Override
		public void onSucceed(BaseResult<BaseListEntity<Detail>> message) {
			// A refresh response replaces mItems and starts the month grouping again at 1.
			if (loadStype == 1) {
				mItems.clear();
				pro_id = 1;
				Moth = "";
			}

			totalItems = message.data.total;

			for (Detail detail : message.data.list) {
				// Unknown type ids become 39 or 40 by the sign of the flow score, then pick the
				// icon at imageRes[typeId - 1], so ids must lie between 1 and the table's length.
				if (!nondetects.contains(detail.getTypeId()))
					detail.setTypeId(detail.getFlowScore() > 0 ? 39 : 40);
				detail.setImageRes(imageRes[detail.getTypeId() - 1]);
				detail.setProject_title(CenTimes.getProName(detail.getCreateTime(), System.currentTimeMillis() / 1000));
				detail.setProj_id(getProgectId(detail.getCreateTime()));
				detail.setTime(CenTimes.getSubstr(detail.getCreateTime(), System.currentTimeMillis() / 1000));
				mItems.add(detail);
			}
			// setAdapter clears isFirstLoad, so the adapter is built once and later responses only
			// notify it.
			if (isFirstLoad) {
				setAdapter();
			} else {
				mAdapter.notifyDataSetChanged();
			}
			onLoad();
			setMore();
			// The empty state follows mItems, so it appears only when nothing has been loaded at
			// all.
			isEmpty();
		}
	};

	private void setListeners() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		stickyList.setPullLoadEnable(true);
		stickyList.setXListViewListener(this);
		mNoConnected.setOnClickListener(this);
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.centerTitle);
		title.setText(R.string.rightWithdraw);
		stickyList = (ListHeadersListView) findViewById(R.id.list);
		mNoMessage = (TextView) findViewById(R.id.tv_no_message);
		imageRes = WithDrawRes.getResList();
		nondetects = WithDrawRes.getNondetects();
		mNoConnected = (RelativeLayout) findViewById(R.id.tv_no_connected);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Hands the stop on to the list after the activity itself has stopped.
		stickyList.onStop();
	}
	@Override
	public void onClick(View v) {
		int vId=v.getId();
		if (vId==R.id.iv_back) {
			finish();
		} else if (vId == R.id.tv_no_connected) {
			getData();
		}
	}

	@Override
	public void onRefresh() {
		loadStype=1;
		// Unlike the load-more path, the page index is reset even when offline; getData then only
		// shows the offline state.
		pagerIndex=1;
		getData();
	}

	@Override
	public void onLoadMore() {
		loadStype=0;
		if (totalItems!=0) {
			// Ceiling division at 11 per page: 23 items gives 2 + 1 = 3 pages.
			totalPagers=totalItems%PAGER_SIZE==0?totalItems/PAGER_SIZE:totalItems/PAGER_SIZE+1;
			if (pagerIndex==totalPagers) {
				ViewUtils.showToast(this, "已经没有数据了..", Toast.LENGTH_SHORT);
				stickyList.setPullLoadEnable(false);
				return;
			}
			// The index moves on only when online, so an offline attempt asks for the same page
			// again.
			if (NetworkUtils.isConnectInternet(this))
				pagerIndex++;
			getData();
		}
	}

	@Override
	public void itemClick(View view, int position) {
		Intent intent = new Intent();
		// Adds no flags.
		intent.addFlags(0);
		intent.putExtra("id", mItems.get(position).getId());
		intent.putExtra("imageRes", mItems.get(position).getImageRes());
		intent.setClass(this, IncomeExpensesParticularsActivity.class);
		startActivity(intent);
	}

	private void isEmpty() {
		if (mItems.isEmpty()) {
			mNoMessage.setVisibility(View.VISIBLE);
			// The empty message text is set here, replacing whatever the layout holds.
			mNoMessage.setText("无可提现记录");
		}else {
			mNoMessage.setVisibility(View.GONE);
		}
	}
	private void setAdapter() {
		mAdapter = new WithdrawParticularsAdapter(this, mItems);
		stickyList.setAdapter(mAdapter);
		mAdapter.setOnClickListeners(this);
		isFirstLoad=false;
	}
	/**
	 * Groups items that follow each other by year and month: pro_id goes up by one each time an
	 * item's month differs from the previous item's.
	 */
	private String getProgectId(long crateTimes){
		String time=TimeUtil.getTimeStamp2Date(crateTimes+"","yyyy年MM月");
		if (Moth.equals(""))
			Moth=time;
		if (!Moth.equals(time)) {
			pro_id++;
			Moth=time;
		}
		return pro_id+"";
	}
	private void setMore() {
		// A total of 11 turns load-more off and 12 turns it on.
		if (totalItems<=PAGER_SIZE) {
			stickyList.setPullLoadEnable(false);
		}else
			stickyList.setPullLoadEnable(true);

	}

	private void onLoad() {
		stickyList.stopRefresh();
		stickyList.stopLoadMore();
		String str = TimeUtil.getFormated2DateTime(new Date().getTime());
		stickyList.setRefreshTime(str);
	}
}
