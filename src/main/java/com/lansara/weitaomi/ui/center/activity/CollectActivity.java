/*
 * Shows the user's paged list of collected news items and lets them remove entries from it.
 * initCollectView sets up a RecyclerView backed by a FeedAdapter and requests page 1.
 * requestCollectList fetches 20 items per page, marks each item's read state and layout type, then
 * replaces or extends the adapter's list; the scroll listener asks for the next page once the last
 * row is visible. The edit button toggles a delete mode, and checkCollectedList removes the
 * selected items from the adapter's list and sends their group ids to the server through
 * requestDeleteCollectList. mIsLoadingMore and mPageIndex are shared between the scroll listener
 * and the request callback to keep the listener from re-requesting a page.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.feed.DeleteListener;
import com.lansara.weitaomi.ui.feed.FeedExtra;
import com.lansara.weitaomi.ui.feed.adapter.FeedAdapter;
import com.lansara.weitaomi.utils.LogCat;
import com.lansara.weitaomi.utils.widget.NewsLoadingLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CollectActivity extends BaseActivity implements View.OnClickListener, DeleteListener {
    private TextView mEdit;
    private NewsLoadingLayout mLoadingLayout;
    private RecyclerView mRecyclerView;
    private FeedAdapter mAdapter;
    /**
     * Slot 0 holds the handle of the latest list request and slot 1 the handle of the latest
     * delete request.
     */
    private HttpMessage[] mMessages = new HttpMessage[2];
    /**
     * Starts true so scrolling cannot trigger a page load before the first page has arrived; the
     * success callback clears it after each non-empty page.
     */
    private boolean mIsLoadingMore = true;
    /**
     * Next page to request: the first load uses 1, a replacing load sets it to 2, and each
     * appended page increments it.
     */
    private int mPageIndex = 1;
    /**
     * Whether delete mode is on; onClick reads the old value to pick the new state and only then
     * flips it.
     */
    private boolean isAllOpen = false;
    /**
     * Count of selected items, reset to 0 whenever delete mode is toggled; checkCollectedList
     * decrements it per removed item and passes the result to delete(), which enables the delete
     * button only above zero.
     */
    public int deleteSum = 0;
    private View mAllDelete;
    private TextView mDelete;
    private TextView mNoMessage;
    /**
     * Accumulates "id," for every removed item. The trailing comma is stripped before sending, and
     * the string is cleared only when the server reports success, so ids from an unconfirmed
     * delete are sent again with the next one.
     */
    private String groupId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initCollectView();
    }

    private void initCollectView() {
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        ((TextView) findViewById(R.id.message_title)).setText("收藏");
        mEdit = (TextView) findViewById(R.id.message_feedback);
        mEdit.setTextColor(0xFFFF982A);
        mLoadingLayout = (NewsLoadingLayout) findViewById(R.id.loading_layout);
        ((AnimationDrawable) ((ImageView) mLoadingLayout.findViewById(R.id.img_detail_loading_logo)).getDrawable()).start();
        mRecyclerView = (RecyclerView) findViewById(R.id.collect_recyclerview);
        mAllDelete = findViewById(R.id.all_delete);
        mDelete = (TextView) findViewById(R.id.delete);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
        if (mAdapter == null) {
            mAdapter = new FeedAdapter(this, 66, -2147483630);
        }
        // With no item animator, notifyDataSetChanged after deletions redraws rows at once instead
        // of animating changes.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Row animation is turned off once scrolling stops and, below, kept on only while
                // scrolling down (dy > 0).
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.setAnimateState(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page only when no load is pending, the scroll is not upward, the
                // adapter still reports more data and the last visible position is the adapter's
                // last position; the flag is set right after the call so further scroll events
                // before the response do not repeat it.
                if (!mIsLoadingMore && dy >= 0 && mAdapter.canLoadMore()) {
                    if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == (mAdapter.getItemCount() - 1)) {
                        requestCollectList(false, mPageIndex);
                        mIsLoadingMore = true;
                    }
                }
                mAdapter.setAnimateState(dy > 0);
            }
        });
        requestCollectList(true, mPageIndex);
    }

    /**
     * isDown true means a first-page load that replaces the list and reports failures through the
     * loading layout; false appends a page and reports failures through the footer. pageIndex is
     * captured so a retry asks for the same page.
     */
    private void requestCollectList(final boolean isDown, final int pageIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "20");
        mMessages[0] = HttpCreater.requestNewsCollctList(map, new HttpCallback<Messages.TRACK_NEWS, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.TRACK_NEWS result, Messages.REQUEST_ERROR_MESSGAE error, Messages.REQUEST_ERROR_FOUR_MESSGAE errorFour, HttpError httpError) {
                if (result != null && result.data != null) {
                    if (result.data.list.size() > 0) {
                        onComplete();
                        List<NewSummaryInfo> data = result.data.list;
                        for (int i = 0; i < data.size(); i++) {
                            NewSummaryInfo news = data.get(i);
                            Log.e("current-status:", "" + FeedExtra.isItemRead(news.group_id));
                            // isReadToday becomes 1 when FeedExtra marks the item's group_id as
                            // read, else 0.
                            news.isReadToday = FeedExtra.isItemRead(news.group_id) ? 1 : 0;
                            // "img" is checked before "video", so a tag containing both gets the
                            // image layout; an item with a null tag2 keeps whatever layoutType it
                            // already had.
                            if (news.tag2 != null) {
                                if (news.tag2.contains("img")) {
                                    news.layoutType = NewSummaryInfo.LayoutType.THREE_TEXT_DELETED;
                                } else if (news.tag2.contains("video")) {
                                    news.layoutType = NewSummaryInfo.LayoutType.VIDEO_SINGLE_SMALL_DELETE;
                                } else {
                                    news.layoutType = NewSummaryInfo.LayoutType.TEXT_PICTURE_DELETED;
                                }
                            }
                        }
                        if (isDown) {
                            mIsLoadingMore = false;
                            mAdapter.resetList(data,true);
                            // The replacing load always fetched page 1 here in practice, so the
                            // next scroll load asks for page 2.
                            mPageIndex = 2;
                        } else {
                            mAdapter.appendList(data);
                            mIsLoadingMore = false;
                            mPageIndex++;
                        }

                    } else {
                        // An empty page leaves mIsLoadingMore as it was (true after a scroll
                        // load), so scrolling does not request again: on an append it marks the
                        // end of data, on the first load it shows the empty message.
                        if (!isDown) {
                            mAdapter.setNoMoreData();
                        } else {
                            mLoadingLayout.onSuccess();
                            mNoMessage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A failed page load turns the footer into a tap-to-retry control for the same
                    // pageIndex. A failed first load turns the loading layout into one.
                    if (isDown) {
                        mLoadingLayout.onError(R.string.detail_no_connet_network, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestCollectList(true, pageIndex);
                            }
                        });
                    } else {
                        // The footer's first child must contain iv_loading and tv_loading; the
                        // spinner is stopped and hidden until the user taps it to retry.
                        if (mAdapter.getFooterView() != null) {
                            final View v = ((ViewGroup) mAdapter.getFooterView()).getChildAt(0);
                            final ImageView iv_loading = (ImageView) v.findViewById(R.id.iv_loading);
                            final AnimationDrawable anim = (AnimationDrawable) iv_loading.getDrawable();
                            anim.stop();
                            iv_loading.setVisibility(View.GONE);
                            final TextView textView = (TextView) v.findViewById(R.id.tv_loading);
                            textView.setText("点击加载更多内容");
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    iv_loading.setVisibility(View.VISIBLE);
                                    textView.setText("加载中");
                                    anim.start();
                                    requestCollectList(false, pageIndex);
                                }

                            });
                        }
                    }
                }
            }
        });

    }

    /**
     * Runs on every non-empty page; it re-applies the label for the current mode so appending a
     * page does not reset it, and the edit button only gets its click listener once data exists.
     */
    private void onComplete() {
        mEdit.setText(isAllOpen ? "完成" : "编辑");
        mLoadingLayout.onSuccess();
        mEdit.setOnClickListener(this);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.message_back_pre) {
            finish();
        } else if (id == R.id.message_feedback) {
            // Uses the pre-toggle value: starting from false, the adapter enters delete mode, the
            // delete panel shows, the label becomes "完成", and then isAllOpen becomes true.
            mAdapter.setDelete(!isAllOpen);
            setDeleteVisiable(!isAllOpen ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
            isAllOpen = !isAllOpen;
        } else if (id == R.id.delete) {
            checkCollectedList();
        }
    }

    /**
     * Resets the selection count and greys the delete button text; the button's click listener is
     * left as it was.
     */
    private void setDeleteVisiable(int visiable) {
        deleteSum = 0;
        mAllDelete.setVisibility(visiable);
        mEdit.setText(visiable == View.VISIBLE ? "完成" : "编辑");
        mDelete.setTextColor(0xFFB8B8B8);
    }

    private void checkCollectedList() {
        // iterator.remove is used so items can be dropped while walking the adapter's list without
        // a ConcurrentModificationException.
        for (Iterator<NewSummaryInfo> iterator = mAdapter.mNewsList.iterator(); iterator.hasNext(); ) {
            NewSummaryInfo next = iterator.next();
            if (next.isSelect) {
                groupId = groupId + next.group_id + ",";
                iterator.remove();
                deleteSum--;
            }
        }
        // Sent after the loop so groupId already holds every removed item's id.
        requestDeleteCollectList();
        if (mAdapter.mNewsList.size() == 1) {
            mAdapter.mNewsList.remove(0);
        }
        mAdapter.notifyDataSetChanged();
        // Once nothing is left, the list, delete panel and edit button are hidden and the empty
        // message is shown.
        if (mAdapter.mNewsList.size() == 0) {
            mAllDelete.setVisibility(View.GONE);
            mNoMessage.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mEdit.setVisibility(View.GONE);
        }
        delete(deleteSum);
    }

    /**
     * Prunes items flagged isSelect after returning from another screen; unlike checkCollectedList
     * it sends no request and collects no ids.
     */
    private void updateCollectList() {
        for (Iterator<NewSummaryInfo> iterator = mAdapter.mNewsList.iterator(); iterator.hasNext(); ) {
            NewSummaryInfo next = iterator.next();
            if (next.isSelect) {
                iterator.remove();
            }
        }
        if (mAdapter.mNewsList.size() == 1) {
            mAdapter.mNewsList.remove(0);
        }
        if (mAdapter.mNewsList.size() == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
            mEdit.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void requestDeleteCollectList() {
        HashMap<String, String> map = new HashMap<>();
        // Drops the trailing comma, e.g. "12,34," is sent as "12,34".
        map.put("group_id", groupId.substring(0, groupId.length() - 1));
        map.put("operateStatus", "0");
        map.put("operateType", "1");
        mMessages[1] = HttpCreater.decollectNewsItem(map, new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.REQUEST_JUDGE result, Messages.REQUEST_ERROR_MESSGAE error, Messages.REQUEST_ERROR_FOUR_MESSGAE errorFour, HttpError httpError) {
                if (result != null) {
                    LogCat.e("tag", String.valueOf(result.data));
                    // Clears the pending ids only when the server returns true; otherwise they
                    // stay in groupId.
                    if (result.data)
                        groupId = "";
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The adapter handles the result first, then the list is pruned of selected items and
        // redrawn.
        mAdapter.onActivityResult(requestCode, resultCode, data);
        updateCollectList();
    }

    /**
     * With sum above zero the delete button turns red and becomes clickable; otherwise it turns
     * grey and its listener is removed.
     */
    @Override
    public void delete(int sum) {
        mDelete.setTextColor(sum > 0 ? 0xFFFF2929 : 0xFFB8B8B8);
        mDelete.setOnClickListener(sum > 0 ? this : null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // deleteSum is public, so it is zeroed when the screen is destroyed.
        deleteSum = 0;
    }
}
