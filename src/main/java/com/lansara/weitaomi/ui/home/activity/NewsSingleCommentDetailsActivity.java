/*
 * Shows the detail of one comment, whose id arrives in the "key_itemId" intent extra, as a list in
 * a SuperRefreshRecyclerView. initView reads the id, sets up the list with a divider and then
 * builds the data list. That list is wrapped first in a NewsCommentsAdapter and then in an
 * AutoLoadMoreAdapter, and both report their callbacks back to this activity.
 * getSecondMemberComments posts the id to the server, appends the returned comment to the shared
 * infos list and refreshes the wrapper adapter.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.NewsCommentsAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsSingleCommentDetailsActivity extends BaseAppActivity implements OnRefreshListener, NewsCommentsAdapter.NewsCommendListener, AutoLoadMoreAdapter.OnLoadListener {
    /**
     * Comment id taken from the intent; it is sent as "commentId" in the request.
     */
    private String itemId;
    private SuperRefreshRecyclerView recyclerView;
    private AutoLoadMoreAdapter mAdapter;
    /**
     * Backing list for NewsCommentsAdapter; rows appear by appending here and notifying mAdapter.
     */
    private List<PostDetailInfo.TopicDetail> infos;

    @Override
    protected int setRes() {
        return R.layout.activity_news_single_comment_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        itemId = getIntent().getStringExtra("key_itemId");
        // The view setup runs before setAdapter, and setAdapter is what creates infos, so
        // getSecondMemberComments must not run before initView finishes or infos is still null.
        initRecyclerView();
        setAdapter();
    }

    @Override
    protected void setData() {
    }

    private void setAdapter() {
        infos = new ArrayList<>();
        // The inner adapter draws the rows over infos, and its item callbacks come back to this
        // activity; the wrapper adds load-more handling and reports its load events here too.
        NewsCommentsAdapter adapter = new NewsCommentsAdapter(infos);
        adapter.setOnNewsCommendLisTener(this);
        mAdapter = new AutoLoadMoreAdapter(this, adapter);
        mAdapter.setOnLoadListener(this);
    }

    public void getSecondMemberComments() {
        JSONObject params = new JSONObject();
        try {
            // If a put throws, the request still goes out with whichever fields were added before
            // the failure.
            params.put("commentId", itemId);
            params.put("commentLevel", 1);
            params.put("isNeedSecondList", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest.request("getSecondMemberComments", 1, params, NET_TYPE.POST, this, new HttpCallBack<BaseResult<MiPostDetailsInfo.MemberCommentDto>>() {

            @Override
            public void onSucceed(BaseResult<MiPostDetailsInfo.MemberCommentDto> t) {
                // A commentType of 1 gives commentStyle 0, and any other value gives style 1; both
                // branches set the same row type, so only the style differs.
                if (t.data.commentType == 1) {
                    t.data.commentStyle = 0;
                    t.data.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_WITH_TIP_TYPE;
                } else {
                    t.data.commentStyle = 1;
                    t.data.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_WITH_TIP_TYPE;
                }
                // Each successful call appends one more entry at the end, with no check for a
                // comment already in the list.
                infos.add(t.data);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (SuperRefreshRecyclerView) findViewById(R.id
                .recyclerView);
        // This activity is passed as the refresh listener, and the third argument is left null.
        recyclerView.init(new LinearLayoutManager(this), this, null);
        DividerItemDecoration ItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The drawable replaces the default divider between rows.
        ItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.mi_post_details_divider));
        recyclerView.addItemDecoration(ItemDecoration);
    }

    @Override
    public void onClickReply(View view, int position) {

    }

    @Override
    public void onNewsZan(View view, int position, int zanType) {

    }

    @Override
    public void onSofa(View view, int position) {

    }

    @Override
    public void onNewest(View view, int position) {

    }

    @Override
    public void onEarliest(View view, int position) {

    }

    @Override
    public void onDeleteCommentTip(View view, int position) {

    }

    @Override
    public void onNetWorkError(View view, int position) {

    }

    @Override
    public void onSkipOriginal(View view, int position) {

    }

    @Override
    public void onLongPress(int position) {

    }

    @Override
    public void onRecordTrajectory(int position) {

    }

    @Override
    public void onRefreshAdapter(int position) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }
}
