/*
 * Search screen with two lists fed by HTTP requests: a category-filtered browse list, and a
 * keyword suggestion list that replaces the bottom layout while the search box has text. Category
 * entries and browse results both come from the getTotalTopicGroup request. The category list is
 * built once from its first answer, and after that the selected category and mPageIndex drive
 * later requests. Typing starts a query request paged by topPagerIndex, and its answers are
 * dropped if the text has changed since. Tapping an item in either list returns it to the caller
 * as the result and closes the screen with a fade.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.RiceBallSearchCategoryInfo;
import com.lansara.weitaomi.bean.RiceBallSearchGroupItemInfo;
import com.lansara.weitaomi.bean.RiceBallSearchInfo;
import com.lansara.weitaomi.port.SearchNaviCallback;
import com.lansara.weitaomi.ui.adapter.RiceBallSearchAdapter;
import com.lansara.weitaomi.ui.adapter.SearchNaviAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseAppActivity implements View.OnClickListener, AutoLoadMoreAdapter.OnLoadListener {

    /**
     * Passed to getData to choose how results land: SWITCHER replaces the browse list, and
     * LOAD_MORE appends to it.
     */
    private final static int SWITCHER = 0;
    private static final int LOAD_MORE = 1;
    private EditText mEtSearch;
    private RecyclerView mNaviRecyclerView;
    private RecyclerView mItemRecyclerView;
    private RecyclerView mTopRecyclerView;
    private SearchNaviAdapter mSearchNaviAdapter;
    private AutoLoadMoreAdapter mSearchAdapter;
    private List<RiceBallSearchCategoryInfo> mSearchNaviInfos;
    /**
     * Browse results shown in the item list; getData either replaces or extends it, and resultData
     * reads the tapped entry from it.
     */
    private List<RiceBallSearchGroupItemInfo> mSerrchInfos;
    /**
     * Index of the selected category in mSearchNaviInfos; 0 is the first fixed entry, id -1, which
     * is selected when the categories are built.
     */
    private int mPrePosition = 0;
    /**
     * Page number for the browse list, reset to 1 on a category switch and raised by onLoadMore.
     */
    private int mPageIndex = 1;
    private final int pageSize = 20;
    /**
     * Set after the first successful getData so the category adapter gets a full redraw only once,
     * matching createNaviInfos, which fills the categories only once.
     */
    private boolean mNaviNotified =false;
    private AutoLoadMoreAdapter mTopSearchAdapter;
    private List<RiceBallSearchGroupItemInfo> mTopSearchInfos;
    private View bottomLayout;
    /**
     * Page number for the suggestion list, reset to 1 whenever the search text changes.
     */
    private int topPagerIndex=1;
    /**
     * Last text seen by afterTextChanged; suggestion responses for any other keyword are ignored.
     */
    private String currentText = "";

    @Override
    protected int setRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mNaviRecyclerView = (RecyclerView) findViewById(R.id.naviRecyclerView);
        mItemRecyclerView = (RecyclerView) findViewById(R.id.itemRecyclerView);
        mTopRecyclerView  =(RecyclerView) findViewById(R.id.mTopRecyclerView);
        bottomLayout =findViewById(R.id.bottomLayout);
        setListeners();
        initRecyclerView();
        initTopRecyclerView();
    }

    /**
     * Builds the suggestion list. Load-more and retry both append with state 1: load-more asks for
     * the next topPagerIndex, and retry asks again for the current one. A tap returns the tapped
     * suggestion under key_search_return_data.
     */
    private void initTopRecyclerView() {
        mTopSearchInfos = new ArrayList<>();
        mTopRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RiceBallSearchAdapter riceBallSearchAdapter = new RiceBallSearchAdapter(mTopSearchInfos,"top_item_layout");
        riceBallSearchAdapter.setOnClickListener(new RiceBallSearchAdapter.RiceBallSearchListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("key_search_return_data", mTopSearchInfos.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mTopSearchAdapter = new AutoLoadMoreAdapter(this,riceBallSearchAdapter);
        mTopSearchAdapter.setOnLoadListener(new AutoLoadMoreAdapter.OnLoadListener() {

            @Override
            public void onRetry() {
                Log.e("top","top3");
                getTopSearchInfo(mEtSearch.getText().toString(), 1);
            }

            @Override
            public void onLoadMore() {
                topPagerIndex++;
                Log.e("top","top4");
                getTopSearchInfo(mEtSearch.getText().toString(), 1);
            }
        });
        mTopRecyclerView.setAdapter(mTopSearchAdapter);
    }

    /**
     * state 0 clears the list and re-enables load-more before adding the page; any other state
     * appends. A page shorter than pageSize, an empty one included, turns load-more off. For
     * example, 7 results with pageSize 20 means there are no further pages.
     */
    private void getTopSearchInfo(final String string, final int state) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("keyword",string);
            obj.put("pageIndex",topPagerIndex);
            obj.put("pageSize",pageSize);
            obj.put("searchType",3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest.request("query",1, obj, NET_TYPE.POST,  this, new HttpCallBack<BaseResult<List<RiceBallSearchGroupItemInfo>>>(){

            @Override
            public void onSucceed(BaseResult<List<RiceBallSearchGroupItemInfo>> data) {
                // Drops stale answers. If the user typed "ab" and then "abc", a late reply for
                // "ab" no longer matches currentText and is discarded, so it cannot mix into the
                // "abc" results.
                if (!string.equals(currentText)) {
                    return;
                }
                synchronized (this) {
                    // state 0: a fresh search replaces the list
                    if (state == 0) {
                        mTopSearchInfos.clear();
                        mTopSearchAdapter.able();
                        mTopSearchAdapter.showLoadMore();
                    }
                    mTopSearchAdapter.finishLoading();
                    mTopSearchInfos.addAll(data.data);
                    if (data.data.size() < pageSize){
                        mTopSearchAdapter.notifyDataSetChanged();
                        mTopSearchAdapter.disable();
                    }else {
                        mTopSearchAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        mNaviRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mItemRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setListeners() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Acts only when the text really differs from currentText. Non-empty text hides the
            // bottom layout, shows the suggestion list and starts a fresh search from page 1.
            // Empty text restores the bottom layout and, if suggestions are held, clears them and
            // turns load-more off.
            @Override
            public void afterTextChanged(Editable s) {

                Log.e("top",""+s.toString().length());
                if(!currentText.equals(s.toString())){
                    currentText = s.toString();
                    topPagerIndex=1;
                    bottomLayout.setVisibility(s.toString().length()>0?View.GONE:View.VISIBLE);
                    mTopRecyclerView.setVisibility(s.toString().length()>0?View.VISIBLE:View.GONE);
                    if(s.toString().length()>0){
                        Log.e("top","top1");
                        getTopSearchInfo(s.toString(), 0);
                    }else {
                        if(mTopSearchInfos.size()!=0){
                            Log.e("top","top2");
                            mTopSearchInfos.clear();
                            mTopSearchAdapter.disable();
                        }
                    }
                }

            }
        });
        findViewById(R.id.searchCancle).setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // Both adapters must exist before getData, because getData reads mSearchNaviInfos and its
        // callback writes to both adapters.
        initSearchAdapter();
        initSearchNaviAdapter();
        getData(SWITCHER);
    }

    private void initSearchNaviAdapter() {
        mSearchNaviInfos = new ArrayList<>();
        mSearchNaviAdapter = new SearchNaviAdapter(this, mSearchNaviInfos);
        mNaviRecyclerView.setAdapter(mSearchNaviAdapter);
        mSearchNaviAdapter.setOnItemClickListener(new SearchNaviCallback() {

            @Override
            public void onNaviItem(int position, View view) {
                // Re-tapping the selected category does nothing. Otherwise the selection flag
                // moves to the new row, both rows are redrawn, and the browse list is reloaded
                // from page 1 with SWITCHER so it is replaced.
                if (mPrePosition == position) {
                    return;
                }
                mSearchNaviInfos.get(mPrePosition).isSele = false;
                mSearchNaviInfos.get(position).isSele = true;
                mSearchNaviAdapter.notifyItemChanged(mPrePosition);
                mSearchNaviAdapter.notifyItemChanged(position);
                mPrePosition = position;
                mPageIndex = 1;
                getData(SWITCHER);
            }
        });
    }

    private void initSearchAdapter() {
        mSerrchInfos = new ArrayList<>();
        RiceBallSearchAdapter riceBallSearchAdapter = new RiceBallSearchAdapter(mSerrchInfos,"right_item_layout");
        riceBallSearchAdapter.setOnClickListener(new RiceBallSearchAdapter.RiceBallSearchListener() {
            @Override
            public void onItemClick(View view, int position) {
                resultData(position);
            }
        });
        mSearchAdapter = new AutoLoadMoreAdapter(this, riceBallSearchAdapter);
        mSearchAdapter.setOnLoadListener(this);
        mItemRecyclerView.setAdapter(mSearchAdapter);
    }

    /**
     * Returns the tapped browse item to the caller with RESULT_OK, under the same key the
     * suggestion list uses, then closes.
     */
    private void resultData(int position) {
        Intent intent = new Intent();
        intent.putExtra("key_search_return_data", mSerrchInfos.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getData(final int switcher) {
        Map<String, String> params = new HashMap<>();
        // Before the categories exist, the id falls back to -1. That is the same id as the first
        // fixed entry, which is selected once they are built, so the first load and selecting that
        // entry send the same categoryId.
        params.put("categoryId", "" + (mSearchNaviInfos.size() > 0
                ? mSearchNaviInfos.get(mPrePosition).id : -1L));
        params.put("pageIndex", "" + mPageIndex);
        params.put("pageSize", "" + pageSize);
        HttpRequest.request("getTotalTopicGroup",1, params, NET_TYPE.GET, this,new HttpCallBack<BaseResult<RiceBallSearchInfo>>(){
            @Override
            public void onSucceed(BaseResult<RiceBallSearchInfo> data) {
                // Only the first answer builds the category list; later answers leave it as is.
                createNaviInfos(data.data.category);
                Log.e("getData","type="+switcher);
                if(switcher != SWITCHER){
                    mSerrchInfos.addAll(data.data.group);
                }else {
                    createSerrchInfos(data.data.group);
                }
                mSearchAdapter.finishLoading();
                // Load-more stays on only for a full page. With pageSize 20, 20 items keep it on
                // and 13 items turn it off; an empty page turns it off without redrawing the list.
                if(data.data.group.size() > 0){
                    mSearchAdapter.notifyDataSetChanged();
                    if (data.data.group.size() < pageSize){
                        mSearchAdapter.disable();
                    }else {
                        mSearchAdapter.able();
                    }
                }else{
                    mSearchAdapter.disable();
                }
                if(!mNaviNotified){
                    mSearchNaviAdapter.notifyDataSetChanged();
                    mNaviNotified=true;
                }
            }
        });
    }

    private void createSerrchInfos(List<RiceBallSearchGroupItemInfo> group) {
        mSerrchInfos.clear();
        mSerrchInfos.addAll(group);
    }

    private void createNaviInfos(List<RiceBallSearchCategoryInfo> category) {
        // Builds the categories once: two fixed entries with ids -1 (selected) and 0, followed by
        // the server categories, so server category n sits at position n+2.
        if(mSearchNaviInfos.size()>0) return;
        RiceBallSearchCategoryInfo riceBallSearchCategoryInfo = new RiceBallSearchCategoryInfo();
        riceBallSearchCategoryInfo.id = -1;
        riceBallSearchCategoryInfo.topicCateName = "最近";
        riceBallSearchCategoryInfo.isSele = true;
        RiceBallSearchCategoryInfo infoTwo = new RiceBallSearchCategoryInfo();
        infoTwo.id =0;
        infoTwo.topicCateName = "推荐";
        mSearchNaviInfos.add(riceBallSearchCategoryInfo);
        mSearchNaviInfos.add(infoTwo);
        mSearchNaviInfos.addAll(category);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchCancle) {
            finish();
        }
    }

    /**
     * Every exit path, including item picks and the cancel button, goes through here, so each one
     * closes with a fade.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onRetry() {
        // Requests the same mPageIndex again and appends the result.
        getData(LOAD_MORE);
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting it, then appends the results.
        mPageIndex++;
        getData(LOAD_MORE);
    }
}
