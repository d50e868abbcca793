/*
 * Shows a pull-to-refresh list of activity messages through NoticeAdapter, always asking for
 * message type "2". A pull-down cancels the pending request, resets to page 1 and reloads;
 * scrolling to the last row of a list holding at least one page asks for the next page. Both go
 * through requestMessageActiveDetails, whose callback replaces or appends rows or shows
 * tv_no_message with a reason. mIsLoadingMore and mIsNoMoreUpData gate load-more, and mMessage
 * holds the one request in flight so a pull-down and onDestroy can cancel it. The first refresh
 * and retries from the empty view run mPtrSetRefreshRunnable through mHandler.
 */
package com.lansara.weitaomi.ui.message.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.GestureActivity;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.message.adapter.NoticeAdapter;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PullToRefreshBase;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;

/**
 * 描述：活动界面
 */

public class MessageActiveActivity extends GestureActivity implements View.OnClickListener {
	private TextView mMessageActivityTitle;
	private PtrRecyclerView mPtrListView;
	private NoticeAdapter mAdapter;
	/**
	 * Read from the extra but only logged; requests send the fixed type "2".
	 */
	private String mTypeId;
	/**
	 * Each pull-down resets pageIndex to 1, and a failed load-more steps it back.
	 */
	private int pageIndex = 1;
	private TextView mTvNoMessage;
	/**
	 * Set when a load-more page comes back empty and cleared by a pull-down that returns rows;
	 * while it is set, scrolling requests nothing.
	 */
	private boolean mIsNoMoreUpData;
	/**
	 * True from a load-more request until its callback runs or a pull-down starts, blocking
	 * repeated scroll events.
	 */
	private boolean mIsLoadingMore = false;
	private boolean isFirstRequestData = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_reward);
		mTypeId = getIntent().getStringExtra( "messageId" );
		mTvNoMessage = (TextView) findViewById( R.id.tv_no_message );
		findViewById( R.id.message_back_pre ).setOnClickListener( this );
		mMessageActivityTitle = (TextView) findViewById( R.id.message_title );
		mMessageActivityTitle.setText( "活动" );
		mPtrListView = (PtrRecyclerView) findViewById( R.id.feed_list );
		mPtrListView.setNeedSearchBar( false );
		mPtrListView.setScrollingWhileRefreshingEnabled( true );//设置刷新时是否允许滑动
		mPtrListView.setMode( PullToRefreshBase.Mode.PULL_FROM_START );//设置下拉模式
		mTvNoMessage = (TextView) findViewById( R.id.tv_no_message );//无消息标识
		mTvNoMessage.setOnClickListener( this );
		mPtrListView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				//当下拉刷新时调用
				if (mPtrListView != null) {
					// Cancelling a pending load-more makes its callback return early on ABORTED
					// without clearing mIsLoadingMore, so it is cleared here.
					if (mMessage[0] != null) {
						mMessage[0].cancle();
					}
					mIsLoadingMore = false;
					pageIndex = 1;
					requestMessageActiveDetails( true, pageIndex + "" );
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

			}
		} );


		RecyclerView recyclerView = mPtrListView.getRefreshableView();
		recyclerView.setItemAnimator( null );//设置Item添加删除的时候的动画
		recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener() {
			private boolean mLastItemVisible;

			@Override
			public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged( recyclerView, newState );
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled( recyclerView, dx, dy );
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// Load-more is only considered once the adapter holds at least one full page; a
				// first page shorter than NoticeAdapter.PAGER_SIZE never triggers it.
				if (mAdapter.getItemCount() >= NoticeAdapter.PAGER_SIZE) {//数据大于一页才监听
					mLastItemVisible = (linearLayoutManager.findLastVisibleItemPosition() ==
							mAdapter.getItemCount() - 1);
					if (mLastItemVisible && mAdapter.getItemCount() > 0) {
						if (!mIsLoadingMore && !mIsNoMoreUpData) {
							// pageIndex is raised before the request and lowered again in the
							// callback if a load-more fails; mIsLoadingMore is set right after to
							// block the next scroll event.
							pageIndex++;
							requestMessageActiveDetails( false, pageIndex + "" );
							mIsLoadingMore = true;
						}
					}
				}
			}
		} );

		if (mAdapter == null) {
			mAdapter = new NoticeAdapter( this, "2" );
		}

		recyclerView.setAdapter( mAdapter );
		LinearLayoutManager manager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
		recyclerView.setLayoutManager( manager );
		recyclerView.setOverScrollMode( View.OVER_SCROLL_NEVER );
		if (isFirstRequestData) {
			isFirstRequestData = false;
			// The first load is posted 100 ms later instead of being started during onCreate.
			mHandler.postDelayed( mPtrSetRefreshRunnable, 100 );
		}

	}

	/**
	 * 请求活动内容
	 */
	private void requestMessageActiveDetails(final boolean isDown, String indexs) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The type is fixed at "2" whatever mTypeId holds.
		hashMap.put( "messageTypeId", "2" );
		hashMap.put( "pageIndex", indexs );
		// Before a load-more, while the end has not been reached, the adapter's no-more-data state
		// is cleared.
		if (!isDown && !mIsNoMoreUpData) {
			mAdapter.setNoMoreData( false );
		}
		Log.e( "index", indexs + mTypeId );
		// Replaces the stored request, so only the latest one can be cancelled.
		mMessage[0] = HttpCreater.requestMessageList( hashMap, new HttpCallback<Messages.MESSAGE_List,
				Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
			@Override
			public void onCompleted(Messages.MESSAGE_List result, Messages.REQUEST_ERROR_MESSGAE reponseError,
			                        Messages.REQUEST_ERROR_FOUR_MESSGAE four, HttpError error) {
				// A request that a pull-down or onDestroy cancelled has nothing to show.
				if (error == HttpError.ABORTED) {
					return;
				}
				// Any reply that was not cancelled ends the load-more state, whether it succeeded
				// or not.
				mIsLoadingMore = false;
				if (result != null) {
					if (result.data != null) {
						if (result.data.list.size() > 0) {
							if (isDown) {
								//下拉刷新
								mTvNoMessage.setVisibility( View.GONE );
								mPtrListView.setVisibility( View.VISIBLE );
								mAdapter.resetList( result.data.list );
								// A pull-down that returns rows allows load-more again after an
								// earlier empty page.
								if (mIsNoMoreUpData) {
									mIsNoMoreUpData = false;
								}
							} else {
								//加载更多
								mAdapter.appendList( result.data.list );
							}
						} else {
							// An empty page on pull-down shows the empty view; on load-more it
							// marks the end, and pageIndex stays at that empty page until the next
							// pull-down.
							if (isDown) {
								showMessageListNoDataView( R.string.message_info );
							} else {
								mAdapter.setNoMoreData( true );
								mIsNoMoreUpData = true;
							}
						}
					} else if (isDown) {
						showMessageListNoDataView( R.string.message_info );
					}
				} else {
					// A null result counts as a failure: CONNECT picks the network message, and
					// every other error picks the load-failure message.
					int res = error == HttpError.CONNECT ? R.string.enter_detail_network_error : R.string
							.detail_load_failure;
					if (isDown) {
						showMessageListNoDataView( res );
					} else {
						pageIndex--;
						ViewUtils.showToast( MessageActiveActivity.this, getResources().getString( res ), Toast.LENGTH_SHORT );
					}
				}
				// These error codes are checked separately from result, so they can show alongside
				// the branches above.
				if (four != null && "04".equals( four.errorCode )) {
					ViewUtils.showToast( MessageActiveActivity.this, four.message, Toast.LENGTH_SHORT );
				}
				if (reponseError != null && reponseError.errorCode.equals( "05" )) {
					SkipWithActionUtils.getRemind( JsonUtils.toJson( reponseError.data ), MessageActiveActivity.this, reponseError.message );
				}
				// Runs after every reply that was not cancelled, including load-more replies, so
				// the refresh indicator never stays on.
				mPtrListView.onRefreshComplete();//完成下拉刷新
			}
		} );
	}


	private void showMessageListNoDataView(int res) {
		mPtrListView.setVisibility( View.GONE );
		mTvNoMessage.setVisibility( View.VISIBLE );
		mTvNoMessage.setText( getResources().getString( res ) );
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.message_back_pre://返回
				finish();
				break;
			case R.id.tv_no_message:
				mTvNoMessage.setVisibility( View.GONE );
				mPtrListView.setVisibility( View.VISIBLE );
				// Shows the list again and restarts refresh through the same runnable as the first
				// load.
				mHandler.post( mPtrSetRefreshRunnable );
				break;
		}
	}

	// 主线程队列
	private Handler mHandler = new Handler();
	Runnable mPtrSetRefreshRunnable = new Runnable() {
		@Override
		public void run() {
			// Does nothing when a refresh is already running; otherwise jumps to the top so the
			// refresh state is shown from the first row.
			if (mPtrListView != null && !mPtrListView.isRefreshing()) {
				RecyclerView recyclerView = mPtrListView.getRefreshableView();
				recyclerView.scrollToPosition( 0 );//联动到最顶端
				mPtrListView.setRefreshing();//打开刷新状态
			}
		}
	};
	/**
	 * A one-slot array lets the pull-down listener, requestMessageActiveDetails and onDestroy
	 * share the current request.
	 */
	HttpMessage[] mMessage = new HttpMessage[1];

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending request is cancelled and dropped so its reply is not applied after the
		// screen is gone.
		for (int i = 0; i < mMessage.length; i++) {
			if (mMessage[i] != null) {
				mMessage[i].cancle();
				mMessage[i] = null;
			}
		}
	}
}
