/*
 * Shows a paged, pull-to-refresh list of the user's withdrawal records and opens a detail screen
 * for a tapped row. A refresh resets pagerIndex to 1. Load-more lets ListViewUtils.LoadMore update
 * pagerIndex and totalPagers before calling NetQuest, which sends a GET to getDepositHistoryList
 * with pageIndex and pageSize. The reply goes through WithdrawDetailCallback, where
 * ListViewUtils.returnValueToDeal runs the parse, adapter, state and notify steps over the shared
 * items list, using loadStype and isFirstLoad. Without a connection the list's animations stop,
 * and an empty list shows a tappable retry view.
 */
package com.lansara.weitaomi.ui.center.activity.grossassets;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.WithdrawDetailInfo;
import com.lansara.weitaomi.ui.center.activity.ListViewActivity;
import com.lansara.weitaomi.ui.center.activity.adapter.WithdrawDetailAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 提现详情 */
public class WithdrawDetailViewActivity extends ListViewActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		XListView.IXListViewListener {
	private XListView mListView;
	private TextView mNoMessage;
	private RelativeLayout mNoConnected;
	/**
	 * Backing list shared by the adapter and the item click handler. The success callback appends
	 * rows to it, and its emptiness decides whether the no-data and no-connection views show.
	 */
	private List<WithdrawDetailInfo> items = new ArrayList<WithdrawDetailInfo>();
	/**
	 * Rows requested per page. It is sent as pageSize and is also passed to ListViewUtils for its
	 * paging arithmetic and the more-to-load check.
	 */
	private final int PAGER_SIZE = 11;
	/**
	 * Created in toSetAdapter; toNotify refreshes it afterwards.
	 */
	private WithdrawDetailAdapter adapter;

	@Override
	protected int getContentRes() {
		return R.layout.activity_withdraw_detail;
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.centerTitle))
				.setText(R.string.withdrawDepositDetail);
		mListView = (XListView) findViewById(R.id.mListView);
		mNoMessage = (TextView) findViewById(R.id.tv_no_message);
		mNoConnected = (RelativeLayout) findViewById(R.id.tv_no_connected);
	}

	@Override
	protected void setListeners() {

		findViewById(R.id.iv_back).setOnClickListener(this);
		// Load-more starts disabled here; after each reply, isShowMore hands the list and totals
		// to ListViewUtils.isMore.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setOnItemClickListener(this);
		mNoConnected.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		// loadStype 1 marks a refresh and 0 a load-more; returnValueToDeal receives it with the
		// items list.
		loadStype = 1;
		pagerIndex = 1;
		pullToRefresh(mListView);
	}

	@Override
	public void onLoadMore() {
		loadStype = 0;
		// Paging arithmetic is left to ListViewUtils, which reports the page count and next index
		// through the callbacks below, can ask for NetQuest, and can supply text to toast.
		ListViewUtils.LoadMore(totalItems, PAGER_SIZE, mListView, pagerIndex,
				new ListViewUtils.ListCallBack() {

					@Override
					public void showTotalPager(int totalPager) {
						totalPagers = totalPager;
					}

					@Override
					public void showPagerIndex(int currentPagerIndex) {
						pagerIndex = currentPagerIndex;
					}

					@Override
					public void goRequest() {
						NetQuest();
					}

					@Override
					public void goToast(String content) {
						ViewUtils.showToast(WithdrawDetailViewActivity.this,
								content, Toast.LENGTH_SHORT);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.tv_no_connected:
			// A retry from the no-connection view reuses the current pagerIndex.
			NetQuest();
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表带有头部，位置需减一
		position = position - 1;
		Intent intent = new Intent();
		intent.setClass(WithdrawDetailViewActivity.this,
				WithdrawDepositsActivity.class);
		// Each extra comes from the same row, so the detail screen gets that record's times, pay
		// status, remark and amount under these keys.
		intent.putExtra("approveTime", items.get(position).getApproveTime());
		intent.putExtra("createTime", items.get(position).getCreateTime());
		intent.putExtra("payStatus", items.get(position).getPayStatus());
		intent.putExtra("remark", items.get(position).getRemark());
		intent.putExtra("amount", items.get(position).getAmount());
		startActivity(intent);
	}

	@Override
	protected void NetQuest() {
		if (NetworkUtils.isConnectInternet(this)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("pageIndex", pagerIndex + "");
			map.put("pageSize", PAGER_SIZE + "");

			// A loading dialog is passed only on the first load; later requests pass null.
			HttpRequest.request("getDepositHistoryList", 1, map,
					isFirstLoad ? new LoadingDialog(this) : null, NET_TYPE.GET,
					this, new WithdrawDetailCallback());
			mNoConnected.setVisibility(View.GONE);
		} else {
			// The retry view appears only when no rows are held yet, so a failed refresh keeps the
			// old rows on screen.
			if (items.size() == 0) {
				mNoConnected.setVisibility(View.VISIBLE);
			}
			// Both animations are stopped so a pull or load gesture that triggered this call does
			// not keep spinning.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			ViewUtils.showToast(WithdrawDetailViewActivity.this, "请检查网络设置", Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onDestroy() {
		// The list is released before the superclass tears down the activity.
		mListView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Success handler for the history request. It passes items, isFirstLoad and loadStype to
	 * ListViewUtils.returnValueToDeal, which calls back into the step methods below.
	 */
	class WithdrawDetailCallback extends
			HttpCallBack<BaseResult<BaseListEntity<WithdrawDetailInfo>>> {
		@Override
		public void onSucceed(
				final BaseResult<BaseListEntity<WithdrawDetailInfo>> message) {
			ListViewUtils.returnValueToDeal(items, isFirstLoad, loadStype,
					new ListViewUtils.NetCallBack() {

						@Override
						public void toParseJson() {
							// total is the server's record count and is used for paging. Each
							// reply's list is appended to items rather than replacing it.
							totalItems = message.data.total;
							for (WithdrawDetailInfo bean : message.data.list) {
								items.add(bean);
							}
						}

						@Override
						public void toSetAdapter() {
							adapter = new WithdrawDetailAdapter(
									WithdrawDetailViewActivity.this, items);
							setAdapter(adapter, mListView);
						}

						@Override
						public void toInitFirstState() {
							// Cleared so that later requests go out without the loading dialog.
							isFirstLoad = false;
						}

						@Override
						public void toLoad() {
							onLoad(mListView);
						}

						@Override
						public void toNotify() {
							adapter.notifyDataSetChanged();
						}

						@Override
						public void isShowMore() {
							ListViewUtils.isMore(mListView, totalItems,
									PAGER_SIZE);
							// Refreshes the no-records view after each reply.
							isEmpty();
						}
					});
		}
	}

	// 是否有提现记录
	private void isEmpty() {
		if (items.isEmpty()) {
			mNoMessage.setVisibility(View.VISIBLE);
		} else {
			mNoMessage.setVisibility(View.GONE);
		}
	}
}
