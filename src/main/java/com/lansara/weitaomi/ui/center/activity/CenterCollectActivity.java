/*
 * Shows the member's collected items in two tabs, articles and posts, loaded page by page from
 * getMemberReadHistory and removed through deleteReadHistory. The refresh view and the load-more
 * wrapper call back into onRefresh, onLoadMore and onRetry, which set pageIndex and call
 * requestData, whose callback fills the shared infos list shown by CenterCollectAdapter. flag
 * picks the tab and is sent with each request; responses that arrive after the tab changed are
 * dropped. Edit mode, toggled by the right title button, flips openState on every item, gathers
 * checked positions in deletePositions and deletes them as a batch, while a swipe menu deletes a
 * single item.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.CollectInfo;
import com.lansara.weitaomi.ui.adapter.CenterCollectAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.CollectionRefreshRecyclerView;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.home.activity.NewsInterfaceActivity;
import com.lansara.weitaomi.ui.home.activity.NewsVideoInterfaceActivity;
import com.lansara.weitaomi.ui.mi.activity.MiPostDetailsActivity;
import com.lansara.weitaomi.ui.mi.activity.RiceBallDetailsActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class CenterCollectActivity extends BaseAppActivity implements View.OnClickListener, OnRefreshListener,AutoLoadMoreAdapter.OnLoadListener, CenterCollectAdapter.CenterCollectListener {

    /**
     * Backing list shared with CenterCollectAdapter; it is only created in initView and later
     * changed in place, so the adapter sees updates after notifyDataSetChanged.
     */
    private List<CollectInfo> infos;
    private LinearLayout articleLin;
    private LinearLayout postLin;
    private TextView articleText;
    private View articleView;
    private TextView postText;
    private View postView;
    private TextView rightBtn;
    private View noData;
    private CollectionRefreshRecyclerView recyclerView;
    private AutoLoadMoreAdapter mAdapter;
    private View allDelete;
    private TextView deleteText;
    /**
     * One-based page number shared by every request; onRefresh, a tab switch and deleting the last
     * item reset it to 1, onLoadMore increments it, and onRetry resends the current page.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;
    /**
     * Checked item positions kept as decimal strings, so contains and remove match by string
     * equality, for example "3" for position 3.
     */
    private List<String> deletePositions = new ArrayList<String>();
    private boolean editorState = false;// 编辑状态
    /**
     * Copied into each request and compared again when its response arrives.
     */
    private String flag = "main_sutoutiao";// 区分资讯，帖子: 资讯-————main_sutoutiao  帖子————topic

    @Override
    protected int setRes() {
        return R.layout.activity_center_collect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        infos = new ArrayList<>();

        articleLin = (LinearLayout) findViewById(R.id.articleLin);
        postLin = (LinearLayout) findViewById(R.id.postLin);
        articleText = (TextView) findViewById(R.id.articleText);
        articleView = findViewById(R.id.articleView);
        postText = (TextView) findViewById(R.id.postText);
        postView = findViewById(R.id.postView);
        rightBtn = (TextView) findViewById(R.id.message_feedback);
        rightBtn.setText("编辑");
        rightBtn.setTextColor(Color.parseColor("#58bd53"));
        noData = findViewById(R.id.noData);
        recyclerView = (CollectionRefreshRecyclerView) findViewById(R.id.recyclerView);
        allDelete = findViewById(R.id.all_delete);
        deleteText = (TextView) findViewById(R.id.delete);

        // The activity registers itself as the refresh listener, so starting a refresh ends in
        // onRefresh.
        recyclerView.init(new LinearLayoutManager(this), this ,null);

        initSwipButton();

        CenterCollectAdapter adapter = new CenterCollectAdapter(infos, Glide.with(this));
        adapter.setOnCollectListener(this);
        // The load-more wrapper sits around the item adapter and reports onLoadMore and onRetry
        // back to this activity.
        mAdapter = new AutoLoadMoreAdapter(this, adapter);
        recyclerView.setAdapter(mAdapter);
    }

    private void initSwipButton() {
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(CenterCollectActivity.this);
                deleteItem.setBackgroundColor(Color.parseColor("#ff5a34"))
                        .setWidth(220)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setText("删除")
                        .setTextColor(Color.parseColor("#ffffff"));
                rightMenu.addMenuItem(deleteItem);
            }
        };

        // Every row gets the same single right-side delete item, 220 wide and full row height.
        recyclerView.getRecyclerView().setSwipeMenuCreator(mSwipeMenuCreator);

        SwipeMenuItemClickListener mSwipeMenuItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                // The menu is closed first, then the row's adapter position picks the item to
                // delete.
                requestItemDetele(menuBridge.getAdapterPosition());
            }
        };

        recyclerView.getRecyclerView().setSwipeMenuItemClickListener(mSwipeMenuItemClickListener);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        noData.setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        // Paging is driven by the wrapper's load listener set on the next line rather than by the
        // refresh view.
        recyclerView.setLoadingMoreEnable(false);
        mAdapter.setOnLoadListener(this);
        articleLin.setOnClickListener(this);
        postLin.setOnClickListener(this);
        articleText.setOnClickListener(this);
        postText.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // The first load is started only by putting the refresh view into its refreshing state.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.noData:
                // Ignored while a refresh is already running, so a tap cannot start a second
                // page-one request.
                if(!recyclerView.isRefreshing()) {
                    noData.setVisibility(View.GONE);
                    recyclerView.setRefreshing(true);
                }
                break;
            case R.id.message_back_pre:// 返回
                finish();
                break;
            case R.id.articleLin:
            case R.id.articleText:
                // Tab switches are refused during a refresh so the list and the tab highlight stay
                // in step.
                if(recyclerView.isRefreshing())
                    return;
                // flag is assigned before setTextInfo starts the refresh, so the new tab's value
                // is what the next request sends.
                flag = "main_sutoutiao";
                setTextInfo();
                articleText.setTextColor(Color.parseColor("#58bd53"));
                articleView.setVisibility(View.VISIBLE);
                articleView.setBackgroundColor(Color.parseColor("#58bd53"));
                closeCheck();
                break;
            case R.id.postLin:
            case R.id.postText:
                if(recyclerView.isRefreshing())
                    return;
                flag = "topic";
                setTextInfo();
                postText.setTextColor(Color.parseColor("#58bd53"));
                postView.setVisibility(View.VISIBLE);
                postView.setBackgroundColor(Color.parseColor("#58bd53"));
                closeCheck();
                break;
            case R.id.message_feedback:

                // An open swipe menu is closed before the rows switch into or out of edit mode.
                recyclerView.getRecyclerView().closeMenu();

                // All items flip together, and requestData gives new items the current
                // editorState, so the first item's state stands for the whole list.
                if(infos.size() > 0) {
                    for (CollectInfo info : infos) {
                        info.openState = !info.openState;
                    }
                    mAdapter.notifyDataSetChanged();
                    allDelete.setVisibility(infos.get(0).openState?View.VISIBLE: View.GONE);
                    rightBtn.setText(infos.get(0).openState?"完成":"编辑");
                    recyclerView.setRefreshEnabled(!infos.get(0).openState);
                }else if(rightBtn.getText().toString().equals("编辑")){
                    return;
                }else{
                    rightBtn.setText("编辑");
                }

                // Edit state is read back from the button text, so the text set above is what
                // decides it.
                editorState = rightBtn.getText().toString().equals("完成");

                // Swiping is turned off during editing so it does not compete with the check
                // boxes.
                if(editorState)
                    recyclerView.getRecyclerView().stopSlideMenu();
                else
                    recyclerView.getRecyclerView().openSlideMenu();

                break;
            case R.id.delete:
                requestDetele();
                break;
        }
    }

    /**
     * Resets both tab headers to black with hidden underlines, moves back to page 1 and re-enables
     * refresh before refreshing; callers then highlight the chosen tab.
     */
    private void setTextInfo(){
        pageIndex = 1;
        recyclerView.setRefreshEnabled(true);
        recyclerView.setRefreshing(true);
        articleText.setTextColor(Color.parseColor("#000000"));
        articleView.setBackgroundColor(Color.parseColor("#000000"));
        postText.setTextColor(Color.parseColor("#000000"));
        postView.setBackgroundColor(Color.parseColor("#000000"));
        articleView.setVisibility(View.INVISIBLE);
        postView.setVisibility(View.INVISIBLE);
    }

    /**
     * Leaves edit mode: clears every item's open and selected state and the checked positions,
     * hides the delete bar and turns swiping back on. Refresh is not re-enabled here, so callers
     * that need it do that themselves.
     */
    private void closeCheck(){
        if(infos.size() > 0) {
            for (CollectInfo info : infos) {
                info.openState = false;
                info.isSelect = false;
            }
            deletePositions.clear();
            mAdapter.notifyDataSetChanged();
            allDelete.setVisibility(View.GONE);
            rightBtn.setText("编辑");
        }else{
            allDelete.setVisibility(View.GONE);
            rightBtn.setText("编辑");
        }
        editorState = false;
        recyclerView.getRecyclerView().openSlideMenu();
    }

    /**
     * Sends the current flag, pageIndex and the fixed pageSize of 10 with isCollection 1, then
     * merges or replaces the list depending on the page.
     */
    private void requestData(){

        // Captured so the callback can tell whether the tab changed while the request was in
        // flight.
        final String requestFlag = flag;
        Map<String, String> params = new HashMap<>();
        params.put("isCollection", "1");
        params.put("nativeFlag", flag);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        HttpRequest.request("getMemberReadHistory", 1, params, NET_TYPE.GET, this, new HttpCallBack<BaseResult<List<CollectInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<CollectInfo>> retData) {
                // A stale response only ends the loading footer and leaves the list alone.
                if (!requestFlag.equals(flag)) {
                    mAdapter.finishLoading();
                    return;
                }
                // Page one replaces the list: the refresh stops, load-more is enabled again and
                // old items are cleared before the new ones are added.
                if (pageIndex == 1) {
                    recyclerView.setRefreshing(false);
                    mAdapter.able();
                    mAdapter.showLoadMore();
                    infos.clear();
                } else {
                    mAdapter.finishLoading();
                }

                if(retData.data != null && retData.data.size() > 0) {
                    noData.setVisibility(View.GONE);
                    for (CollectInfo info : retData.data) {
                        // Row type: a topic with a non-empty image_url is 1, otherwise 2; for
                        // other items tag2 containing "img" gives 4, else "video" gives 0, else 3.
                        // A tag2 that holds both "img" and "video" gets 4 because "img" is tested
                        // first.
                        if (info.tag.equals("topic")) {
                            if(info.image_url != null && !info.image_url.equals(""))
                                info.type = 1;
                            else
                                info.type = 2;
                        } else {
                            if (info.tag2.contains("img")) {// 三张图
                                info.type = 4;
                            } else if (info.tag2.contains("video")) {// 视频
                                info.type = 0;
                            } else {// 无图
                                info.type = 3;
                            }
                        }


                        // New rows inherit the current edit mode so they match rows already shown.
                        info.openState = editorState;
                    }


                    infos.addAll(retData.data);
                }

                // A short page marks the end: with pageSize 10, a second page of 4 items shows the
                // load-complete footer, while no items at all disables load-more.
                if (retData.data == null || retData.data.size() < pageSize) {
                    if (infos.size() == 0) {
                        mAdapter.disable();
                    } else {
                        mAdapter.showLoadComplete();
                    }

                } else {
                    mAdapter.notifyDataSetChanged();
                }

                // The empty view is decided from the whole list, not from this page alone.
                noData.setVisibility(infos.size()==0?View.VISIBLE:View.GONE);

            }

            @Override
            public void onAllError() {
                super.onAllError();
                // Errors follow the same stale-tab rule as successes.
                if (!requestFlag.equals(flag)) {
                    mAdapter.finishLoading();
                    return;
                }
                // A failed first page stops the refresh and shows the empty view only if nothing
                // is already listed.
                if (pageIndex == 1) {
                    recyclerView.setRefreshing(false);
                    noData.setVisibility(infos.size()==0?View.VISIBLE:View.GONE);
                } else {
                    mAdapter.finishLoading();
                }
            }
        });
    }

    /**
     * Batch delete of the checked rows; nothing is sent when none are checked.
     */
    private void requestDetele(){

        if(deletePositions.size() == 0)
            return;

        List<String> list = new ArrayList<String>();

        DeleteParam p = new DeleteParam();

        // Each stored position is parsed back to an index to find the item's group_id.
        for(String position : deletePositions){
            list.add(infos.get(Integer.valueOf(position)).group_id);
        }


        p.groupIdList = list;

        JSONObject obj = null;
        try {
            // DeleteParam is turned into JSON by Gson and wrapped as a JSONObject with deleteType
            // 1, isCollection 1 and the id list; on a JSONException obj stays null.
            obj = new JSONObject(new Gson().toJson(p));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest.request("deleteReadHistory", 1, obj, NET_TYPE.POST, this, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> retData) {

                // Items are gathered before any removal so the stored indexes stay valid: with
                // positions "0" and "2" in three rows, both items are picked first and removeAll
                // leaves the middle one, while removing by index one after another would fail on
                // index 2.
                List<CollectInfo> removeList = new ArrayList<>();

                for(String position : deletePositions){
                    removeList.add(infos.get(Integer.valueOf(position)));
                }

                infos.removeAll(removeList);
                mAdapter.notifyDataSetChanged();

                deletePositions.clear();

                deleteText.setTextColor(Color.parseColor("#dddddd"));
                deleteText.setBackgroundColor(Color.parseColor("#ffffff"));

                recyclerView.setRefreshEnabled(true);

                closeCheck();

                Toast.makeText(CenterCollectActivity.this,"删除成功",Toast.LENGTH_SHORT).show();

                // When the list becomes empty, page one is requested again to load any remaining
                // items.
                if(infos.size() == 0){
                    pageIndex = 1;
                    requestData();
                }

            }
        });
    }

    /**
     * Deletes a single swiped row through the same endpoint, sending a one-element id list.
     */
    private void requestItemDetele(final int position){

        List<String> list = new ArrayList<String>();

        DeleteParam p = new DeleteParam();

        // The item object is captured now, so removal on success does not depend on the position
        // still pointing at the same row.
        final CollectInfo item = infos.get(position);
        list.add(item.getGroup_id());

        p.groupIdList = list;

        JSONObject obj = null;
        try {
            obj = new JSONObject(new Gson().toJson(p));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest.request("deleteReadHistory", 1, obj, NET_TYPE.POST, this, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> retData) {
                // The item captured when the swipe menu was clicked is removed by identity.
                infos.remove(item);
                mAdapter.notifyDataSetChanged();


                recyclerView.setRefreshEnabled(true);

                Toast.makeText(CenterCollectActivity.this,"删除成功",Toast.LENGTH_SHORT).show();

                if(infos.size() == 0){
                    pageIndex = 1;
                    requestData();
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestData();
    }

    @Override
    public void onRetry() {
        // pageIndex is left as is, so the page that failed is requested again.
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page; page one is handled only by onRefresh.
        pageIndex ++;
        requestData();
    }

    @Override
    public void onDelete(View v, int position) {
        // Toggles the row's check and its position in deletePositions together, so both always
        // agree.
        infos.get(position).isSelect = !infos.get(position).isSelect;

        if(!deletePositions.contains(""+position)){
            deletePositions.add(""+position);
        }else{
            deletePositions.remove(""+position);
        }

        deleteText.setTextColor(Color.parseColor("#ffffff"));
        // The delete button turns red while any row is checked and grey when none is.
        deleteText.setBackgroundColor(Color.parseColor(deletePositions.size()>0?"#ff5a34":"#cdcdcd"));
    }

    /**
     * Topics open the post detail screen; other items open the video or article screen depending
     * on HandleActionUtil.isVideo, and the video screen takes the id under "id" instead of
     * "key_itemId".
     */
    @Override
    public void onSkip(View v, int position) {
        CollectInfo info = infos.get(position);
        Intent intent = new Intent();
        if (info.tag.equals("topic")) {
            intent.setClass(CenterCollectActivity.this, MiPostDetailsActivity.class);
            intent.putExtra("key_itemId", info.group_id);
            startActivity(intent);
        } else {
            if (HandleActionUtil.isVideo(info.group_id)) {
                intent.setClass(CenterCollectActivity.this, NewsVideoInterfaceActivity.class);
                intent.putExtra("id", info.group_id);
                startActivity(intent);
            } else {
                intent.setClass(CenterCollectActivity.this, NewsInterfaceActivity.class);
                intent.putExtra("key_itemId", info.group_id);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRiceDetails(View v,int position) {
        Intent intent = new Intent(this, RiceBallDetailsActivity.class);
        // Opens the detail screen for the item's tag id rather than its group_id.
        intent.putExtra(RiceBallDetailsActivity.KEY_ID, infos.get(position).getTagId());
        startActivity(intent);
    }

    /**
     * Request body for deleteReadHistory, built in both delete paths and serialized by Gson into
     * the posted JSON.
     */
    class DeleteParam {
        public int deleteType = 1;
        public List<String> groupIdList;
        public int isCollection = 1;

        public DeleteParam() {
        }
    }
}
