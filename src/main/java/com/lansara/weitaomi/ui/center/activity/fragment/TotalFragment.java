/*
 * Shows a paged list of score records in a fragment, grouped by month. obtainData asks
 * "getDetailScoreList" for page pagerIndex of PAGER_SIZE items. TotalCallback gives each returned
 * Detail an icon, a month title, a month group id and a time string, appends it to mItems, then
 * shows or refreshes the adapter. Pull-to-refresh and load-more set loadStype and pagerIndex
 * before calling obtainData, and the callback reads loadStype to decide whether to clear mItems
 * first. totalItems, taken from each response, sets the page count and whether load-more stays
 * enabled.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

public class TotalFragment extends BasisFragment implements
		AbsListView.OnScrollListener,ListHeadersListView.IXListViewListener,WithdrawParticularsAdapter.ItemClickListeners,View.OnClickListener {
	private ListHeadersListView stickyList;
	private List<Detail> mItems = new ArrayList<Detail>();
	private WithdrawParticularsAdapter mAdapter;
	/**
	 * pro_id and Moth carry the month grouping across pages: Moth is the formatted month of the
	 * last item decorated, and pro_id is that item's group number.
	 */
	private int pro_id=1;
	private String Moth="";
	private TextView mNoMessage;
	/**
	 * 每页的条数
	 */
	private final int PAGER_SIZE = 10;
	/**
	 * pagerIndex is the 1-based page last asked for; totalPagers is worked out again from
	 * totalItems on each load-more.
	 */
	private int pagerIndex=1,totalPagers=0;
	private int totalItems=0;
	/**
	 * 是否是第一次加载
	 */
	private boolean isFirstLoad=true;
	/**
	 * 1 means the next response replaces mItems (refresh); 0 means it is appended (load more).
	 */
	private int loadStype=0;
	/**
	 * Icon table, read at typeId - 1; nondetects lists the type ids kept as received, and the
	 * callback rewrites every other id.
	 */
	private int[] imageRes;
	private List<Integer> nondetects;
	private RelativeLayout mNoConnected;

	public TotalFragment(){
	}

	@Override
	protected View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_total, container, false);
	}

	@Override
	protected void initView(View view) {
		mNoMessage = (TextView) view.findViewById(R.id.noData);
		stickyList = (ListHeadersListView) view.findViewById(R.id.list);
		mNoConnected = (RelativeLayout) view.findViewById(R.id.tv_no_connected);
	}

	@Override
	protected void setListeners() {
		stickyList.setXListViewListener(this);
		stickyList.setPullLoadEnable(true);
		// The callback reads both tables, so they must be loaded before the first response
		// arrives.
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
		// Cancels AndroidNetworking requests tagged "getDetailScoreList", the same name obtainData
		// passes to HttpRequest.
		AndroidNetworking.cancel("getDetailScoreList");
	}

	private void obtainData(){
		// When offline no request is sent, and the list's refresh and load-more indicators are
		// stopped. The no-connection view appears only when nothing has loaded yet, so a list
		// already filled stays visible.
		if (NetworkUtils.isConnectInternet(getActivity())) {
			Map<String, String> map = new HashMap<>();
			map.put("pageIndex", pagerIndex+"");
			map.put("pageSize", PAGER_SIZE+"");
			map.put("incomeSpend", "0");
			// A loading dialog goes only with the first load; refreshes and later pages pass null.
			LoadingDialog dialog=null;
			if (isFirstLoad) {
				dialog=new LoadingDialog(getActivity());
			}
			HttpRequest.request("getDetailScoreList",1,map,dialog, NET_TYPE.GET, getActivity(), new TotalCallback());
			mNoConnected.setVisibility(View.GONE);
		}else{
			if (mItems.size()==0) {
				mNoConnected.setVisibility(View.VISIBLE);
			}
			stickyList.stopRefresh();
			stickyList.stopLoadMore();
			ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);
		}

	}
	class TotalCallback extends HttpCallBack<BaseResult<BaseListEntity<Detail>>> {
		@Override
		public void onSucceed(BaseResult<BaseListEntity<Detail>> message) {
			Log.e("message5", message+"");
			// A refresh replaces the whole list, so the month grouping starts again at 1 with no
			// previous month.
			if(loadStype==1){
				mItems.clear();
				pro_id=1;
				Moth="";
			}
			totalItems = message.data.total;
			if(message.data.list!=null)
				for (Detail detail : message.data.list) {
					// Type ids not in nondetects become 39 for a positive flow score and 40
					// otherwise. The id then picks the icon at imageRes[typeId - 1], so every id
					// must lie between 1 and imageRes.length.
					if(!nondetects.contains(detail.getTypeId()))
						detail.setTypeId(detail.getFlowScore()>0?39:40);
					detail.setImageRes(imageRes[detail.getTypeId()-1]);
					// The current time is passed in seconds, divided down from milliseconds.
					detail.setProject_title(CenTimes.getProName(detail.getCreateTime(),System.currentTimeMillis()/1000));
					// Must run in list order, because getProgectId compares each item with the
					// month of the one before it.
					detail.setProj_id(getProgectId(detail.getCreateTime()));
					detail.setTime(CenTimes.getSubstr(detail.getCreateTime(),System.currentTimeMillis()/1000));
					mItems.add(detail);
				}
			// The first response builds the adapter; later ones only notify it, since it wraps
			// this same mItems list.
			if (isFirstLoad) {
				isFirstLoad=false;
				setAdapter();
			}else {
				mAdapter.notifyDataSetChanged();
			}
			onLoad();
			setMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onRefresh() {
		isFirstCancle=false;
		// Makes the callback clear mItems before adding page 1.
		loadStype=1;
		if (NetworkUtils.isConnectInternet(getActivity())) {
			// The page index is reset only when online; offline, obtainData sends nothing anyway.
			pagerIndex=1;
		}
		obtainData();
	}

	@Override
	public void onLoadMore() {


		loadStype=0;
		// While totalItems is 0 (no response yet, or an empty result) load-more does nothing.
		if (totalItems!=0) {
			// Ceiling division: 25 items at 10 per page gives 2 + 1 = 3 pages, and 30 items gives
			// exactly 3.
			totalPagers=totalItems%PAGER_SIZE==0?totalItems/PAGER_SIZE:totalItems/PAGER_SIZE+1;
			// Once the last page is in, load-more is switched off instead of asking past the end.
			if (pagerIndex==totalPagers) {
				ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
				stickyList.setPullLoadEnable(false);
				return;
			}
			isFirstCancle=false;
			// The index moves on only when online, so an offline attempt asks for the same page
			// next time.
			if (NetworkUtils.isConnectInternet(getActivity())) {
				pagerIndex++;
			}
			obtainData();
		}
	}

	@Override
	public void itemClick(View view, int position) {
		Intent intent=new Intent();
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// position indexes mItems directly, the list the adapter shows.
		intent.putExtra("id", mItems.get(position).getId());
		intent.putExtra("imageRes", mItems.get(position).getImageRes());
		intent.setClass(getActivity(), IncomeExpensesParticularsActivity.class);
		startActivity(intent);
	}

	private void setAdapter() {
		mAdapter = new WithdrawParticularsAdapter(getActivity(), mItems);
		stickyList.setAdapter(mAdapter);
		mAdapter.setOnClickListeners(this);
		isFirstLoad=false;
	}
	/**
	 * Gives items that follow each other in the same year and month one group id, adding 1 to
	 * pro_id each time the month differs from the previous item's. For example March, March,
	 * February gives "1", "1", "2". A month that comes back after a change gets a new id, so
	 * groups follow list order.
	 */
	private String getProgectId(long crateTimes){
		String time=TimeUtil.getTimeStamp2Date(crateTimes+"","yyyy年MM月");
		if (Moth.equals("")) {
			Moth=time;
		}
		if (!Moth.equals(time)) {
			pro_id++;
			Moth=time;
		}
		return pro_id+"";
	}
	private void setMore() {
		if (totalItems==0) {
			mNoMessage.setVisibility(View.VISIBLE);
		}else {
			mNoMessage.setVisibility(View.GONE);
		}
		// Load-more stays on only when there is more than one page: at 10 per page, a total of 10
		// turns it off and 11 turns it on.
		if (totalItems<=PAGER_SIZE) {
			stickyList.setPullLoadEnable(false);
		}else
			stickyList.setPullLoadEnable(true);

	}

	private void onLoad() {
		stickyList.stopRefresh();
		stickyList.stopLoadMore();
		// Stamps the list header with the time of this load.
		String str = TimeUtil.getFormated2DateTime(new Date().getTime());
		stickyList.setRefreshTime(str);
	}

	@Override
	public void refreshNetWindow() {

	}

	@Override
	public void refreshWebMibi(String webMibi) {

	}

	@Override
	public void onClick(View v) {
		int vId=v.getId();
		// Retries with the current page index and load type.
		if (vId==R.id.tv_no_connected) {
			obtainData();
		}
	}

	@Override
	public void onDestroy() {
		// Releases the list's resources before the fragment itself is torn down.
		stickyList.onDestroy();
		super.onDestroy();
	}
}
