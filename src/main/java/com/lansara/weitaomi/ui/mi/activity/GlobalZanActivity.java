/*
 * Shows the people who liked, or disliked, one item, loading them page by page from
 * "getMemberAgreeList" with the itemId passed in the launching intent. initView reads the extras,
 * wraps the shared zanInfos list in an AutoLoadMoreAdapter and labels the top-right button by the
 * action. setListener adds a scroll listener that calls setData when the list reaches the bottom.
 * setData appends each returned page and moves pageIndex forward. The loading and hasMore flags
 * keep requests from overlapping or running past the last page. Tapping the top-right button sends
 * no request; it only returns RESULT_OK and closes the screen.
 */
package com.lansara.weitaomi.ui.mi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.GlobalZanOrNoZanInfo;
import com.lansara.weitaomi.ui.adapter.GlobalZanAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalZanActivity extends BaseAppActivity implements View.OnClickListener {
    /**
     * The extra keys start with the class's simple name, so callers must use these constants
     * rather than plain literal keys.
     */
    public static final String KEY_ITEM_ID = GlobalZanActivity.class.getSimpleName() + "itemId";
    public static final String KEY_ACTION = GlobalZanActivity.class.getSimpleName() + "key_action";

    private RecyclerView recyclerView;
    private AutoLoadMoreAdapter mAdapter;
    private List<GlobalZanOrNoZanInfo> zanInfos;

    private TextView cancleZan;

    /**
     * Starts at 1 and moves forward only after a success with non-null data, so after a failure
     * the next bottom scroll asks for the same page again.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * Set true before each request and cleared in both callbacks, so the scroll listener cannot
     * start a second request while one is in flight.
     */
    private boolean loading;
    /**
     * Turns false once a page comes back shorter than pageSize, for example 13 of 20, and from
     * then on scrolling never fetches again.
     */
    private boolean hasMore = true;
    private String itemId;

    private String action;

    @Override
    protected int setRes() {
        return R.layout.activity_global_zan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 获取传进来的点赞的信息的itemId
        Intent intent = getIntent();
        action = intent.getStringExtra(KEY_ACTION);
        itemId = intent.getStringExtra(KEY_ITEM_ID);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        zanInfos = new ArrayList<>();
        mAdapter = new AutoLoadMoreAdapter(this, new GlobalZanAdapter(zanInfos));
        recyclerView.setAdapter(mAdapter);

        cancleZan = (TextView) findViewById(R.id.message_feedback);
        ((TextView) findViewById(R.id.message_title)).setText("赞过的人");

        // Only the exact value "zan_action" gives the cancel-like label; every other action value
        // gets the cancel-dislike label.
        if (action.equals("zan_action")) {
            cancleZan.setText("取消赞");
        } else {
            cancleZan.setText("取消踩");
        }

        cancleZan.setTextColor(Color.parseColor("#58bd53"));
        setListener();
    }

    private void setListener() {
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        cancleZan.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down, so this
                // fires only at the bottom, with no request running and more pages left.
                if (!loading && hasMore && !rv.canScrollVertically(1)) {
                    setData();
                }
            }
        });
    }

    @Override
    protected void setData() {
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageIndex + "");

        HttpRequest.request("getMemberAgreeList", 1, params, NET_TYPE.GET, GlobalZanActivity.this, new HttpCallBack<BaseResult<ArrayList<GlobalZanOrNoZanInfo>>>() {
            @Override
            public void onSucceed(BaseResult<ArrayList<GlobalZanOrNoZanInfo>> result) {
                loading = false;
                // With null data, pageIndex and hasMore stay as they were and loading is already
                // false, so the same page is requested again on the next bottom scroll.
                if (result.data != null) {
                    pageIndex++;
                    // With pageSize 20, a full page of 20 keeps hasMore true, while 19 items sets
                    // it false.
                    hasMore = result.data.size() >= pageSize;
                    zanInfos.addAll(result.data);
                    mAdapter.finishLoading();
                    //如果不足20个则不需要加载
                    if (result.data.size() < pageSize) {
                        // A short page that is not empty shows the load-complete footer, while an
                        // empty page disables the footer entirely.
                        if (result.data.size() > 0) {
                            mAdapter.showLoadComplete();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.disable();
                        }
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onAllError() {
                super.onAllError();
                loading = false;
                // 加载失败时结束加载
                mAdapter.finishLoading();
                mAdapter.finishLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.message_feedback:
                // No request is made here; RESULT_OK only tells the launching activity the cancel
                // button was tapped, and whatever handles that result does the cancellation.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
