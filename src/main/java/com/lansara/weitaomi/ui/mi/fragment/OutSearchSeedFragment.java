/*
 * Shows one tab of search results in a paged list: rice balls, posts, or news and video items,
 * depending on typeIndex. The host activity pushes each new query through onEditContent, which
 * restarts at page 1 and replaces the list. AutoLoadMoreAdapter calls onLoadMore and onRetry to
 * append further pages. All of these go through requestData, sharing outSearchInfos, pageIndex and
 * keyword. Tapping a row opens a details screen chosen by typeIndex, and tapping the follow button
 * posts a subscribe or unsubscribe request, then patches that row's concern flag in place. The
 * loaded list and the type survive recreation through the saved-instance Bundle.
 */
package com.lansara.weitaomi.ui.mi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.RiceBallAttentionInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryAdapter;
import com.lansara.weitaomi.ui.adapter.RiceBallOutRearchAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.ShowNewsDialogFragment;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.home.activity.NewsInterfaceActivity;
import com.lansara.weitaomi.ui.home.activity.NewsVideoInterfaceActivity;
import com.lansara.weitaomi.ui.mi.activity.MiPostDetailsActivity;
import com.lansara.weitaomi.ui.mi.activity.OutSearchActivity;
import com.lansara.weitaomi.ui.mi.activity.RiceBallDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OutSearchSeedFragment extends BaseFragment implements OutSearchActivity.OutSearchInterdace, AutoLoadMoreAdapter.OnLoadListener, RiceBallCategoryAdapter.RiceBallCategoryInnerListener {

    /**
     * Argument key for typeIndex; using the simple class name keeps it apart from KEY_DATA and
     * KEY_TYPE, which serve the saved-instance Bundle instead.
     */
    private static final String KEY = OutSearchSeedFragment.class.getSimpleName();
    /**
     * Load modes for requestData: LOAD_MORE appends the response to the list, while SWITCHER
     * replaces the list and re-enables the load-more footer.
     */
    public static final int LOAD_MORE = 1;
    public static final int SWITCHER = 2;
    public static final String KEY_DATA = "key_data";
    public static final String KEY_TYPE = "key_type";
    /**
     * Selects both the searchType sent to the server and which screen a row tap opens; a switch on
     * a null String throws NullPointerException, so it must be set before either is used.
     */
    private String typeIndex;
    /**
     * 1-based page to request next; reset to 1 for each new keyword and incremented only by
     * onLoadMore.
     */
    private int pageIndex = 1;
    /**
     * Also the page-full threshold: a response shorter than this means the last page has been
     * reached.
     */
    private int pageSize = 20;
    private RecyclerView recyclerView;
    private AutoLoadMoreAdapter mAdapter;
    private List<RiceBallAttentionInfo> outSearchInfos;
    /**
     * Last non-empty query, kept so that load-more and retry requests reuse it.
     */
    private String keyword = "";
    private LinearLayout ll_nodata;
    /**
     * Index of the last tapped row, which onActivityResult uses to update that row; -1 means no
     * row has been tapped yet.
     */
    private int mClickPosition = -1;

    /**
     * Stores typeIndex in the arguments, and onAttach reads it back from there, so onAttach
     * depends on arguments set by this factory.
     */
    public static OutSearchSeedFragment newInstance(String typeIndex) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, typeIndex);
        OutSearchSeedFragment outSearchSeedFragment = new OutSearchSeedFragment();
        outSearchSeedFragment.setArguments(bundle);
        return outSearchSeedFragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast needs outSearchInfos to be an ArrayList, which holds for the list created in
        // initData or restored in setRes.
        outState.putParcelableArrayList(KEY_DATA, (ArrayList<RiceBallAttentionInfo>) outSearchInfos);
        outState.putString(KEY_TYPE, typeIndex);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        typeIndex = getArguments().getString(KEY);
    }

    @Override
    protected int setRes(Bundle savedInstanceState) {
        // Restores the saved type and list; a restored list makes initData skip creating an empty
        // one, so rows reappear without a new request.
        if (savedInstanceState != null) {
            String typeIndex = savedInstanceState.getString(KEY_TYPE);
            if (typeIndex != null) {
                this.typeIndex = typeIndex;
            }
            ArrayList<RiceBallAttentionInfo> outSearchInfos = savedInstanceState.getParcelableArrayList(KEY_DATA);
            if (outSearchInfos != null) {
                this.outSearchInfos = outSearchInfos;
            }
        }
        return R.layout.fragment_out_search_seed;
    }

    @Override
    protected void initView(View rootView) {
        ll_nodata = rootView.findViewById(R.id.ll_nodata);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.rice_ball_out_search_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动时暂停Glide加载，静止时恢复
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isAdded()) Glide.with(OutSearchSeedFragment.this).resumeRequests();
                } else {
                    if (isAdded()) Glide.with(OutSearchSeedFragment.this).pauseRequests();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (outSearchInfos == null) {
            outSearchInfos = new ArrayList<>();
        }
        // The row adapter renders straight from the shared outSearchInfos list, so in-place edits
        // show once the wrapping adapter is notified.
        RiceBallOutRearchAdapter outRearchAdapter = new RiceBallOutRearchAdapter(outSearchInfos, typeIndex, Glide.with(this));
        outRearchAdapter.setOnItemClick(this);
        // Wraps the row adapter to add the load-more footer and reports reaching the end through
        // onLoadMore and onRetry.
        mAdapter = new AutoLoadMoreAdapter(mContext, outRearchAdapter);
        mAdapter.setOnLoadListener(this);
        recyclerView.setAdapter(mAdapter);
        // Paging starts only after a SWITCHER result calls able().
        mAdapter.disable();
    }

    @Override
    public void onEditContent(String editContent, int searchTypeIndex) {
        // An empty query clears the rows and turns off load-more without calling the server.
        if (TextUtils.isEmpty(editContent)) {
            outSearchInfos.clear();
            mAdapter.disable();
        } else {
            // A new query restarts at page 1 before params() reads pageIndex.
            pageIndex = 1;
            keyword = editContent;
            requestData(editContent, SWITCHER);
        }
    }

    /**
     * Both load modes share the same completion steps: toggle the no-data view, end the loading
     * state, then decide whether more pages exist.
     */
    private void requestData(String editContent, final int loadType) {
        HttpRequest.request("query", 1, params(editContent), NET_TYPE.POST, mContext, new HttpCallBack<BaseResult<List<RiceBallAttentionInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<RiceBallAttentionInfo>> response) {
                synchronized (this) {
                    switch (loadType) {
                        case LOAD_MORE:
                            outSearchInfos.addAll(response.data);
                            break;
                        case SWITCHER:
                            outSearchInfos.clear();
                            outSearchInfos.addAll(response.data);
                            mAdapter.able();
                            mAdapter.showLoadMore();
                            break;
                    }
                    // An empty list after the merge shows the no-data layout instead of the list.
                    if (outSearchInfos.size() == 0) {
                        ll_nodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        ll_nodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    mAdapter.finishLoading();
                    mAdapter.notifyDataSetChanged();
                    // A short page ends paging. With pageSize 20, a first search returning 12 rows
                    // leaves 12 rows, so load-more stays enabled only to show the complete state;
                    // returning 0 rows disables it entirely.
                    if (response.data.size() < pageSize) {
                        if (outSearchInfos.size() == 0) {
                            mAdapter.disable();
                        } else {
                            mAdapter.able();
                            mAdapter.showLoadComplete();
                        }
                    }
                }
            }
        });
    }

    /**
     * pageIndex and searchType are read at call time, so callers must update pageIndex before
     * calling requestData.
     */
    private JSONObject params(String editContent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keyword", editContent);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("searchType", getSearchType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("参数", "" + jsonObject);
        return jsonObject;
    }

    /**
     * Maps typeIndex to the server's searchType: "riceBall" gives 3, "post" gives 2, and any other
     * value keeps the default 1.
     */
    public int getSearchType() {
        int searchType = 1;
        switch (typeIndex) {
            case "riceBall":
                searchType = 3;
                break;
            case "post":
                searchType = 2;
                break;
        }
        return searchType;
    }

    /**
     * Retries with the current pageIndex without incrementing it, appending the result as a
     * load-more page.
     */
    @Override
    public void onRetry() {
        requestData(keyword, LOAD_MORE);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request because params() reads pageIndex when it builds the
        // body.
        pageIndex++;
        requestData(keyword, LOAD_MORE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the rice-ball branch starts for a result, so only it leads to onActivityResult
        // updating the row; the position is still recorded for every branch.
        Intent intent = new Intent();
        switch (typeIndex) {
            case "riceBall":
                intent.setClass(mContext, RiceBallDetailsActivity.class);
                intent.putExtra(RiceBallDetailsActivity.KEY_ID, outSearchInfos.get(position).id); // 米球id
                startActivityForResult(intent, AppVariable.ACTION_RICE_BALL_DETAILS_ACTIVITY);
                break;
            case "post":
                intent.setClass(mContext, MiPostDetailsActivity.class);
                intent.putExtra("key_itemId", outSearchInfos.get(position).uuid);
                intent.putExtra("keyLocationPosition", "locationPost");
                startActivity(intent);
                break;
            default:
                // group_id decides between the video screen and the article screen, and both
                // receive that same id.
                if (HandleActionUtil.isVideo(outSearchInfos.get(position).group_id)) {  // 视频
                    intent.setClass(mContext, NewsVideoInterfaceActivity.class);
                    intent.putExtra("id", outSearchInfos.get(position).group_id);
                    startActivity(intent);
                } else {    // 新闻
                    intent.setClass(mContext, NewsInterfaceActivity.class);
                    intent.putExtra("key_itemId", outSearchInfos.get(position).group_id);
                    startActivity(intent);
                }
                break;
        }
        mClickPosition = position;
    }

    @Override
    public void onItemAttentionClick(View view, final int position) {
        // Subscribing (concern 0) posts at once, while unsubscribing first asks for confirmation;
        // if a dialog with that tag already exists, the tap does nothing, so a second dialog never
        // opens.
        final RiceBallAttentionInfo info = outSearchInfos.get(position);
        final String url = info.concern == 0 ? "saveMemberTopicGroup"
                : "updateMemberTopicGroup";

        if (info.concern != 0) {
            ShowNewsDialogFragment showNewsDialogFragment = (ShowNewsDialogFragment) getChildFragmentManager().findFragmentByTag("showNewsDialogFragment");
            if (showNewsDialogFragment == null) {
                showNewsDialogFragment = ShowNewsDialogFragment.newInstance("您确定要取消订阅吗?",
                        "再想想", "确定");
                showNewsDialogFragment.setShowNewsDialogListener(new ShowNewsDialogFragment.ShowNewsDialogListener() {
                    @Override
                    public void onShowNewsDialogListener() {
                        handleAttention(info.id, url, position);
                    }
                });
                showNewsDialogFragment.show(getChildFragmentManager(), "showNewsDialogFragment");
            }
        } else {
            handleAttention(info.id, url, position);
        }
    }

    /**
     * tag is both the endpoint name and the switch key for the new state: saveMemberTopicGroup
     * sets concern to 1, and any other tag sets it to 0. The row changes only when the server
     * answers 1.
     */
    private void handleAttention(long groupId, final String tag, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", "" + groupId);
        HttpRequest.request(tag, 1, params, NET_TYPE.POST, mContext, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> response) {
                if (response.data == 1) {
                    switch (tag) {
                        case "saveMemberTopicGroup":
                            outSearchInfos.get(position).concern = 1;
                            break;
                        default:
                            outSearchInfos.get(position).concern = 0;
                            break;
                    }
                    // Redraws only that row, using the position captured when it was tapped.
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 37 is the request code used for rice-ball details. Without the attention extra (no
        // (un)subscribe there) the row keeps its state.
        if (resultCode == Activity.RESULT_OK && requestCode == AppVariable.ACTION_RICE_BALL_DETAILS_ACTIVITY) {
            if (data != null && mClickPosition != -1) {
                outSearchInfos.get(mClickPosition).concern = data.getIntExtra(RiceBallDetailsActivity.KEY_RESULT_ATTENTION_STATE,
                        outSearchInfos.get(mClickPosition).concern);
                mAdapter.notifyItemChanged(mClickPosition);
            }
        }
    }
}
