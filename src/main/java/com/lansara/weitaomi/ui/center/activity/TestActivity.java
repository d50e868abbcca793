/*
 * Shows a refreshable list of task types from getAllMemberTask through PopViewAdapter, which reads
 * mStypeInfos directly. Each resume turns the refresh indicator on, and both refresh and load-more
 * call netRequest with type 0. A successful response rebuilds the list as a synthetic leading
 * entry followed by the server items, and a runnable posted one second later stops both
 * indicators. An error stops both indicators at once.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.TaskStypeInfo;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.questbook.PopViewAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnLoadMoreListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends AppCompatActivity directly, so onCreate does its own layout, view and listener setup in
 * that order. setListener must follow initView because it uses mSrrv.
 */
public class TestActivity extends AppCompatActivity implements OnRefreshListener, OnLoadMoreListener {

    private PopViewAdapter mPopAdapter;
    private List<TaskStypeInfo> mStypeInfos = new ArrayList<>();
    private SuperRefreshRecyclerView mSrrv;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_test2 );
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other screens, so the refresh indicator is
        // shown each time the activity comes back to the front.
        mSrrv.setRefreshing( true );
    }

    private void setListener() {
        mSrrv.setRefreshEnabled( true );
        mSrrv.setLoadingMoreEnable( true );
    }

    /**
     * type 0 clears mStypeInfos first; any other value would append to what is already there. Both
     * callers pass 0, so each success leaves one leading entry plus the response items; for
     * example, five server items give six rows.
     */
    private void netRequest(final int type) {
        HttpRequest.request( "getAllMemberTask", 1, NET_TYPE.GET, TestActivity.this, new HttpCallBack<BaseResult<List<TaskStypeInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<TaskStypeInfo>> baseResult) {
                if ( type == 0 ) {
                    mStypeInfos.clear();
                }
                // The synthetic first row is checked, has id 0 and time 0, a daily-task flag of -1
                // and an empty description. It is inserted ahead of the server items on every
                // success.
                TaskStypeInfo first = new TaskStypeInfo();
                first.setCheck( true );
                first.setCreateTime( 0L );
                first.setId( 0L );
                first.setIsDailyTask( -1 );
                first.setIsWillWithdraw( 0 );
                first.setTaskDesc( "" );
                first.setTaskName( "全部" );
                mStypeInfos.add( first );
                for (TaskStypeInfo item : baseResult.data) {
                    mStypeInfos.add( item );
                }
                // The adapter is told at once that the list changed; the indicators stop one
                // second later.
                mPopAdapter.notifyDataSetChanged();
                // The Handler uses the looper of the thread running onSucceed. The second notify
                // repeats the earlier one after the indicators have stopped.
                new Handler().postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        mSrrv.setRefreshing( false );
                        mSrrv.setLoadingMore( false );
                        mPopAdapter.notifyDataSetChanged();
                    }
                } , 1000 );

            }

            @Override
            public void onAllError() {
                // A failed or refused request ends the refresh and the load-more as well.
                mSrrv.setRefreshing( false );
                mSrrv.setLoadingMore( false );
            }
        } );
    }

    private void initView() {
        mSrrv = (SuperRefreshRecyclerView) findViewById( R.id.srrv );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( TestActivity.this );
        //recyclerView設置垂直排法
        linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        mSrrv.init( linearLayoutManager , this , this );
        mPopAdapter = new PopViewAdapter( this , mStypeInfos );
        mSrrv.setAdapter( mPopAdapter );
    }

    @Override
    public void onRefresh() {
        netRequest( 0 );
    }

    @Override
    public void onLoadMore() {
        netRequest( 0 );
    }
}
