/*
 * Shows the user's browsing history page by page in a RecyclerView through FeedAdapter, with a
 * button that clears all of it. initTrackView loads the first page behind an animated loading
 * layout. Scrolling to the last row fetches the next page, guarded by mIsLoadingMore and advanced
 * through mPageIndex. Each fetched item gets a layout type from its tag2 text before it reaches
 * the adapter. A failed load turns either the loading layout or the list footer into a
 * tap-to-retry control, and the clear action asks for confirmation before calling the server.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.feed.adapter.FeedAdapter;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.widget.NewsLoadingLayout;

import java.util.HashMap;
import java.util.List;

public class TrackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Slot 0 holds the latest footprint request and slot 1 the latest delete-all request; each new
     * request overwrites its slot.
     */
    private HttpMessage[] mMessages = new HttpMessage[2];
    private NewsLoadingLayout mLoadingLayout;
    private TextView mAllDelete, mNoMessage;
    private RecyclerView mRecyclerView;
    private FeedAdapter mAdapter;
    /**
     * Starts true, so scrolling cannot request a page before the first page arrives. A non-empty
     * response sets it false, and it becomes true again as soon as a scroll starts the next page.
     */
    private boolean mIsLoadingMore = true;
    /**
     * The page to request next: 1 for the first load, set to 2 after any non-empty first-page
     * load, then incremented after each appended page, giving 1, 2, 3 and so on.
     */
    private int mPageIndex = 1;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_track );
        initTrackView();

    }

    private void initTrackView() {
        findViewById( R.id.message_back_pre ).setOnClickListener( this );
        TextView mTitle = (TextView) findViewById( R.id.message_title );
        mTitle.setText( "足迹" );
        mLoadingLayout = (NewsLoadingLayout) findViewById( R.id.loading_layout );
        // The loading logo's drawable is cast to AnimationDrawable and started before any request,
        // so that image in the layout must be an animation drawable.
        ImageView view = (ImageView) mLoadingLayout.findViewById( R.id.img_detail_loading_logo );
        AnimationDrawable anim = (AnimationDrawable) view.getDrawable();
        anim.start();

        mNoMessage = (TextView) findViewById( R.id.tv_no_message );
        mAllDelete = (TextView) findViewById( R.id.message_feedback );
        mAllDelete.setVisibility( View.VISIBLE );
        mAllDelete.setOnClickListener( this );
        mAllDelete.setText( "一键清空" );
        mRecyclerView = (RecyclerView) findViewById( R.id.track_recyclerview );
        if ( mAdapter == null ) {
            mAdapter = new FeedAdapter( this , 34 , -2147483631 );
        }
        // 取消条目动画
        mRecyclerView.setItemAnimator( null );
        mRecyclerView.setOverScrollMode( View.OVER_SCROLL_NEVER );
        mRecyclerView.setLayoutManager( new LinearLayoutManager( this , LinearLayoutManager.VERTICAL , false ) );
        // 如果确定不会改变Adapter的内容大小，对RecyclerView设置后会有效改善滚动性能。
        mRecyclerView.setHasFixedSize( true );
        mRecyclerView.setAdapter( mAdapter );
        mRecyclerView.addOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( RecyclerView recyclerView , int newState ) {
                super.onScrollStateChanged( recyclerView , newState );
                // Item animation is switched off when scrolling stops; onScrolled switches it on
                // only while dy is positive.
                if ( newState == RecyclerView.SCROLL_STATE_IDLE ) {
                    mAdapter.setAnimateState( false );
                }
            }

            @Override
            public void onScrolled( RecyclerView recyclerView , int dx , int dy ) {
                super.onScrolled( recyclerView , dx , dy );
                //这里为什么要加一个这样的判断，因为如果有加载更多动作,用户就一直上拉下拉就可能会导致这个时候一直去直行上拉加载的功能，而上拉加载功能是一个网络请求，这样就可能导致重复的分页。
                if ( !mIsLoadingMore && dy >= 0 && mAdapter.canLoadMore() ) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // A page is requested only when the last visible position is the adapter's
                    // last position, for example position 19 with 20 items. The flag is set right
                    // after the request starts, which blocks further scroll events until the
                    // callback clears it.
                    if ( lastVisibleItem == mAdapter.getItemCount() - 1 ) {
                        requestTrackList( false , mPageIndex );
                        mIsLoadingMore = true;
                    }
                }
                boolean isDownScroll = dy > 0 ? true : false;
                mAdapter.setAnimateState( isDownScroll );
            }
        } );
        requestTrackList( true , mPageIndex );
    }

    /**
     * pageSize is fixed at 20 and pageIndex is sent as given. isDown true means a first load or
     * retry that replaces the list; false means a page appended at the end. onCompleted receives
     * the data and any errors in a single call, so one callback handles every outcome.
     */
    private void requestTrackList( final boolean isDown , final int pageIndex ) {
        HashMap<String, String> pMap = new HashMap<>();
        pMap.put( "pageIndex" , String.valueOf( pageIndex ) );
        pMap.put( "pageSize" , "20" );
        mMessages[0] = HttpCreater.requestNewsFootprint( pMap, new HttpCallback<Messages.TRACK_NEWS, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted( Messages.TRACK_NEWS track_news , Messages.REQUEST_ERROR_MESSGAE request_error_messgae , Messages.REQUEST_ERROR_FOUR_MESSGAE errorFourMessage , HttpError exception ) {
                // There are three outcomes. A non-empty list is shown, an empty list ends paging
                // or shows the empty state, and a null response or null data goes to the retry
                // handling below.
                if ( track_news != null && track_news.data != null ) {
                    if ( track_news.data.list.size() > 0 ) {
                        onComplete();
                        final List<NewSummaryInfo> newsList = track_news.data.list;
                        for (int i = 0; i < newsList.size(); i++) {
                            NewSummaryInfo newSummaryInfo = newsList.get( i );
                            // Items whose tag2 contains "img" use THREE_TEXT, those containing
                            // "video" use VIDEO_SINGLE_SMALL_DELETE, and any other non-null tag
                            // uses TEXT_PICTURE. A null tag2 keeps whatever layoutType the item
                            // already had.
                            if ( newSummaryInfo.tag2 != null ) {
                                if ( newSummaryInfo.tag2.contains( "img" ) ) {
                                    newSummaryInfo.layoutType = NewSummaryInfo.LayoutType.THREE_TEXT;
                                } else if ( newSummaryInfo.tag2.contains( "video" ) ) {
                                    newSummaryInfo.layoutType = NewSummaryInfo.LayoutType.VIDEO_SINGLE_SMALL_DELETE;
                                } else {
                                    newSummaryInfo.layoutType = NewSummaryInfo.LayoutType.TEXT_PICTURE;
                                }
                            }
                        }
                        // Replacing the list sets the next page to 2 whatever pageIndex was sent,
                        // so a retried first load restarts paging from page 2.
                        if ( isDown ) {
                            mIsLoadingMore = false;
                            mAdapter.resetList( newsList , true );
                            mPageIndex = 2;
                        } else {
                            mAdapter.appendList( newsList );
                            mIsLoadingMore = false;
                            mPageIndex += 1;//表示下一页
                        }
                    } else {
                        // An empty later page tells the adapter there is no more data. An empty
                        // first page hides the clear button and shows the no-message text.
                        // mIsLoadingMore stays true in both cases, so scrolling starts no further
                        // requests.
                        if ( !isDown ) {
                            mAdapter.setNoMoreData();
                        } else {
                            mLoadingLayout.onSuccess();
                            mNoMessage.setVisibility( View.VISIBLE );
                            mAllDelete.setVisibility( View.GONE );
                        }
                    }
                } else {
                    // Null response or null data. When paging, the footer spinner stops and the
                    // footer becomes tap-to-retry; a failed first load makes the loading layout
                    // tap-to-retry. The footer's first child must contain iv_loading and tv_loading.
                    if ( isDown ) {
                        mLoadingLayout.onError( R.string.detail_no_connet_network , new View.OnClickListener() {
                            @Override
                            public void onClick( View v ) {
                                requestTrackList( true , pageIndex );
                            }
                        } );
                    } else {
                        // The retry listener keeps the same pageIndex, so a tap asks again for the
                        // page that failed. It restarts the spinner and resets the text before
                        // sending the request.
                        if ( mAdapter.getFooterView() != null ) {
                            View footerView1 = mAdapter.getFooterView();
                            ViewGroup instance = (ViewGroup) footerView1;
                            View childView = instance.getChildAt( 0 );
                            ImageView image = (ImageView) childView.findViewById( R.id.iv_loading );
                            AnimationDrawable drawable = (AnimationDrawable) image.getDrawable();
                            drawable.stop();
                            image.setVisibility( View.GONE );
                            TextView tv_loading = (TextView) childView.findViewById( R.id.tv_loading );
                            tv_loading.setText( "点击加载更多内容" );
                            childView.setOnClickListener( new View.OnClickListener() {
                                @Override
                                public void onClick( View v ) {
                                    image.setVisibility( View.VISIBLE );
                                    tv_loading.setText( "加载中" );
                                    drawable.start();
                                    requestTrackList( false , pageIndex );
                                }
                            } );
                        }
                    }
                }
            }
        } );

    }

    /**
     * Called only for non-empty responses, before the items are handed to the adapter.
     */
    private void onComplete() {
        mLoadingLayout.onSuccess();
        mRecyclerView.setVisibility( View.VISIBLE );
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.message_feedback:
                DialogUtils.showBaseDialog( this , getString( R.string.game_promot ) , getResources().getString( R.string.delete_all_track ) , "确定" , "取消" , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog , int which ) {
                        // Only the negative button just dismisses; any other button, including the
                        // positive one, starts the delete-all request.
                        if ( which == DialogInterface.BUTTON_NEGATIVE ) {
                            dialog.dismiss();
                        } else {
                            //清除全部足迹
                            requestDeleteAllTrack();
                        }
                    }
                } );
                break;
            default:
                break;
        }

    }

    private void requestDeleteAllTrack() {
        mMessages[1] = HttpCreater.requestDeleteAllTrack( new HttpCallback<Messages.MESSAGE_SUM, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted( Messages.MESSAGE_SUM message_sum , Messages.REQUEST_ERROR_MESSGAE request_error_messgae , Messages.REQUEST_ERROR_FOUR_MESSGAE errorFourMessage , HttpError exception ) {
                // The three checks are independent. A positive count clears the screen, error code
                // "04" shows its message as a toast, and code "05" passes the error data as JSON
                // to SkipWithActionUtils.getRemind.
                if ( message_sum != null && message_sum.data.intValue() > 0 ) {
                    showStatus();
                }
                if ( (errorFourMessage != null) && (errorFourMessage.errorCode.equals( "04" )) ) {
                    ViewUtils.showToast( TrackActivity.this , errorFourMessage.message , Toast.LENGTH_SHORT );
                }
                if ( (request_error_messgae != null) && (request_error_messgae.errorCode.equals( "05" )) ) {
                    SkipWithActionUtils.getRemind( JsonUtils.toJson( request_error_messgae.data ) , TrackActivity.this , request_error_messgae.message );
                }
            }
        } );

    }

    private void showStatus() {
        // Clears the adapter's list in place and notifies it. If the list is then empty, the list
        // view and clear button are hidden and the no-message text is shown.
        mAdapter.mNewsList.clear();
        mAdapter.notifyDataSetChanged();
        if ( mAdapter.mNewsList.size() == 0 ) {
            mNoMessage.setVisibility( View.VISIBLE );
            mRecyclerView.setVisibility( View.GONE );
            mAllDelete.setVisibility( View.GONE );
        }
    }
}
