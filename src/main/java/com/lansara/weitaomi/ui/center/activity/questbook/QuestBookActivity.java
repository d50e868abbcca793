/*
 * Shows a paged list of the member's task records, fetched through getMemberTaskInfo 16 rows at a
 * time, with a popup grid of task types that filters the list. Requests go out from NetQuest,
 * which builds the shared map from pagerIndex and taskTypeId. QuestBookCallBack then fills the
 * inherited items list, uses loadStype to choose between refresh, append and replace, and updates
 * the empty and load-more state. The type list is fetched on the first tap on the title or arrow,
 * and an entry with id 0 is put in front of it. Tapping a row opens TaskDetailsActivity with that
 * record's fields as extras.
 */
package com.lansara.weitaomi.ui.center.activity.questbook;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.QuestLogItem;
import com.lansara.weitaomi.bean.TaskStypeInfo;
import com.lansara.weitaomi.ui.center.activity.ListViewActivity;
import com.lansara.weitaomi.ui.center.activity.adapter.QuestBookAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.ListViewUtils;
import com.lansara.weitaomi.ui.center.activity.model.WithDrawRes;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.FixedPopupWindow;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestBookActivity extends ListViewActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener,PopViewAdapter.ItemClickListener {
    private QuestBookAdapter adapter;
    private XListView mXlv;
    private TextView mTitle;
    private ImageView mImage;
    private RecyclerView mPopListView;
    private RelativeLayout mTip;
    private View myView;
    private FixedPopupWindow pw;
    private ObjectAnimator upAnimator;
    private ObjectAnimator downAnimator;
    /**
     * True from the moment the popup is shown until it is dismissed, so further taps while it is
     * open neither restart the arrow animation nor show it again.
     */
    private boolean IS_CLOSE = false;
    private PopViewAdapter popAdapter;
    private HashMap<String, String> map;
    private Boolean isLoadPopListData = false;
    /**
     * Page size sent with each request and also the threshold in isEmpty: with at most 16 records
     * in total, pull-up loading is turned off.
     */
    private final int PAGER_SIZE = 16;
    /**
     * Type filter sent as "type"; 0 is the start value and matches the id of the synthetic first
     * entry in the type list.
     */
    private long taskTypeId = 0;
    private boolean isShowDialog = true;
    private List<TaskStypeInfo> stypeInfos = new ArrayList<>();
    private int accessType=0;//接口请求方式 1:请求时显示加载dialog 其他:不显示
    private QuestBookCallBack mQuestBookCallBack = new QuestBookCallBack();
    /**
     * Type ids that are kept as they are; records with any other type id are remapped in
     * onSucceed.
     */
    private List<Integer> nondetects;
    private RelativeLayout mNoConnected;
    private TextView mNoMessage;
    private LoadingDialog dialog;

    /**
     * Handles responses for the record list. On success it replaces or appends rows according to
     * loadStype. Every failure path takes pagerIndex back by one when it was advanced past page 1,
     * so the next load asks for the same page again.
     */
    class QuestBookCallBack extends HttpCallBack<BaseResult<BaseListEntity<QuestLogItem>>>{

        @Override
        public void onSucceed(BaseResult<BaseListEntity<QuestLogItem>> result) {
            // Locks on the callback instance, so two responses delivered to it are handled one
            // after the other.
            synchronized (this) {
                // loadStype 0 appends a load-more page, 1 is a pull refresh that replaces the
                // rows, and any other value (2 after a type is picked) replaces the rows with no
                // refresh indicator to stop.
                switch (loadStype) {
                    case 0:
                        mXlv.stopLoadMore();
                        break;
                    case 1:
                        items.clear();
                        mXlv.stopRefresh();
                        break;
                    default:
                        items.clear();
                        break;
                }
                // Reset to 0 so a later response is appended unless a refresh or a filter change
                // sets it again.
                loadStype = 0;
                totalItems = result.data.total;
                for (QuestLogItem item : result.data.list) {
                    // Example: a record with pointCount 3 whose type is not in nondetects becomes
                    // type 39; with pointCount 0 or below it becomes 40. This id later picks the
                    // icon in the details screen.
                    if (!nondetects.contains(item.getTaskTypeId())) {
                        item.setTaskTypeId(item.getPointCount() > 0 ? 39 : 40);
                    }
                    items.add(item);
                }
                // The adapter is created on the first successful response and bound to the list;
                // later responses only notify it, because it was given this same items list.
                if (adapter==null){
                    adapter = new QuestBookAdapter(QuestBookActivity.this, items);
                    setAdapter(adapter,mXlv);
                }else {
                    adapter.notifyDataSetChanged();
                }
                isEmpty();
                if (isFirstLoad){
                    isFirstLoad =false;
                }
                // Reset so later page loads run without the loading dialog until the first load or
                // a filter pick sets it to 1 again.
                accessType = 0;
            }
        }

        @Override
        public void onReminder05(BaseResult result, Context context) {
            super.onReminder05(result, context);
            if (pagerIndex > 1) {
                pagerIndex = pagerIndex - 1;
            }
        }

        @Override
        public void onError(ANError e) {
            super.onError(e);
            if (pagerIndex > 1) {
                pagerIndex = pagerIndex - 1;
            }
        }

        @Override
        public void onErrorService(String tip, Context context) {
            super.onErrorService(tip, context);
            if (pagerIndex > 1) {
                pagerIndex = pagerIndex - 1;
            }
        }

        @Override
        public void onResult04(String tip, Context context) {
            super.onResult04(tip, context);
            if (pagerIndex > 1) {
                pagerIndex = pagerIndex - 1;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_no_connected:
                NetQuest();
                break;
            case R.id.centerTitle:
            case R.id.iv_image:
                // The type list may need a network round trip first, so showing the popup is
                // passed as a callback that runs once the list exists.
                toObtainDataType(new PopList() {
                    @Override
                    public void showPopDialog() {
                        // The popup is built on first use and reused afterwards; its dismiss
                        // listener rotates the arrow back and clears IS_CLOSE.
                        if (pw == null) {
                            pw = new FixedPopupWindow(myView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            Drawable drawable = ContextCompat.getDrawable(QuestBookActivity.this, R.drawable.diaolog_bg);
                            // Alpha 245 of 255 leaves the background slightly see-through.
                            drawable.setAlpha(245);
                            pw.setBackgroundDrawable(drawable);
                            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    downAnimator.start();
                                    IS_CLOSE = false;
                                }
                            });
                        }
                        if (!IS_CLOSE) {
                            IS_CLOSE = true;
                            upAnimator.start();
                            // Anchored below the title bar, so it drops down over the list.
                            pw.showAsDropDown(mTip);
                        }
                    }
                });
                break;
        }

    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_quest_book;
    }

    @Override
    protected void initView() {
        mXlv = (XListView) findViewById(R.id.mXlv);
        mTitle = (TextView) findViewById(R.id.centerTitle);
        mTitle.setText(R.string.taskRecord);
        mImage = (ImageView) findViewById(R.id.iv_image);
        mImage.setVisibility(View.VISIBLE);
        mTip = (RelativeLayout) findViewById(R.id.mRLTitle);
        // The popup content is inflated once here and handed to the popup window when it is first
        // shown.
        myView = LayoutInflater.from(this).inflate(R.layout.pop, null);
        mPopListView = (RecyclerView) myView.findViewById(R.id.mPopListView);
        GridLayoutManager layoutManager = new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
        mPopListView.setLayoutManager(layoutManager);
        mPopListView.addItemDecoration(new GridDividerItemDecoration(getResources().getDimensionPixelOffset(R.dimen.y2), R.color.color_divier, 1));
        // The adapter holds stypeInfos, which stays empty until toObtainDataType fills it; only
        // then is the adapter attached to the grid.
        popAdapter = new PopViewAdapter(this, stypeInfos);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
        dialog = new LoadingDialog(this);
        mNoConnected = (RelativeLayout) findViewById(R.id.tv_no_connected);
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mXlv.setXListViewListener(this);
        mXlv.setPullRefreshEnable(true);
        mTitle.setOnClickListener(this);
        mImage.setOnClickListener(this);
        mXlv.setOnItemClickListener(this);
        popAdapter.setOnItemClickListener(this);
        // The animators must exist before the first popup show or dismiss starts them.
        creationAnimation();
        // nondetects must be loaded before any response reaches onSucceed, which reads it for
        // every record.
        nondetects = WithDrawRes.getNondetects();
        mNoConnected.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The list view's own cleanup runs before the base class tears down the activity.
        mXlv.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1, and on success the rows are replaced.
        loadStype = 1;
        pagerIndex = 1;
        pullToRefresh(mXlv);
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        // The helper is given totalItems, the page size and the current index; its callbacks write
        // back totalPagers and the new pagerIndex, and goRequest triggers NetQuest for that page.
        ListViewUtils.LoadMore(totalItems, PAGER_SIZE, mXlv, pagerIndex, new ListViewUtils.ListCallBack() {
            @Override
            public void showTotalPager(int pagers) {
                totalPagers = pagers;
            }

            @Override
            public void showPagerIndex(int pagerIndexs) {
                pagerIndex = pagerIndexs;
            }

            @Override
            public void goRequest() {
                NetQuest();
            }

            @Override
            public void goToast(String str) {
                ViewUtils.showToast(QuestBookActivity.this, str, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void NetQuest() {
        if (NetworkUtils.isConnectInternet(this)) {
            // The map is reused across requests and cleared each time, so no key from an earlier
            // call survives.
            if (map == null) {
                map = new HashMap<>();
            }
            map.clear();
            map.put("pageIndex", pagerIndex + "");
            map.put("pageSize", PAGER_SIZE + "");
            map.put("type", taskTypeId + "");
            Log.e("map",map.toString());
            // The first load shows the loading dialog; later page loads do not, unless a filter
            // pick sets accessType.
            if (isFirstLoad){
                accessType = 1;
            }
            netRequest();
            mNoConnected.setVisibility(View.GONE);
        } else {
            // The no-connection view shows only when nothing is on screen. pagerIndex is rolled
            // back here when it was advanced past page 1, and both list indicators are stopped.
            if (items.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            if (pagerIndex > 1) {
                pagerIndex--;
            }
            mXlv.stopRefresh();
            mXlv.stopLoadMore();
            ViewUtils.showToast(this, "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Row positions are one ahead of items indexes, so position 1 reads items.get(0).
        QuestLogItem item = (QuestLogItem) items.get(position - 1);
        intent.putExtra("createTime", item.getCreateTime());
        intent.putExtra("pointCount", item.getPointCount());
        intent.putExtra("taskDesc", item.getTaskDesc());
        intent.putExtra("taskName", item.getTaskName());
        intent.putExtra("taskTypeId", item.getTaskTypeId());
        intent.putExtra("taskRelatedLink", item.getTaskRelatedLink());
        intent.setClass(this, TaskDetailsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClickListener(View v, int position) {
        // A filter pick restarts at page 1 with the dialog shown, and loadStype 2 makes onSucceed
        // replace the rows instead of appending them.
        accessType = 1;
        loadStype = 2;
        taskTypeId = stypeInfos.get(position).getId();
        pagerIndex = 1;
        NetQuest();
        // Closing here also fires the dismiss listener, which rotates the arrow back.
        pw.dismiss();
        IS_CLOSE = false;
    }

    public interface PopList {
        void showPopDialog();
    }

    private void creationAnimation() {
        // Rotates the arrow half a turn over 200 ms when the popup opens; downAnimator turns it
        // back on dismiss.
        upAnimator = ObjectAnimator.ofFloat(mImage, "rotation", 0,
                -180);
        upAnimator.setDuration(200);
        downAnimator = ObjectAnimator.ofFloat(mImage, "rotation", -180,
                0);
        downAnimator.setDuration(200);
    }

    private void netRequest() {
        // Passes the loading dialog only when accessType is 1, otherwise null, so the request runs
        // without one.
        HttpRequest.request("getMemberTaskInfo", 1, map, accessType==1?dialog:null, NET_TYPE.GET, this, mQuestBookCallBack);
    }

    private void isEmpty() {
        // Example: 16 records in total fit one page, so pull-up loading is disabled; 17 records
        // enable it.
        if (totalItems <= PAGER_SIZE) {
            mXlv.setPullLoadEnable(false);
        } else {
            mXlv.setPullLoadEnable(true);
        }
        if (items.isEmpty()) {
            mNoMessage.setText("暂无记录");
            mNoMessage.setVisibility(View.VISIBLE);
        } else {
            mNoMessage.setVisibility(View.GONE);
        }

    }

    private void toObtainDataType(final PopList popListener) {
        // Once the list has been filled it is not fetched again, so later taps show the popup
        // straight away.
        if (stypeInfos.size() != 0) {
            popListener.showPopDialog();
            return;
        }
        HttpRequest.request("getAllMemberTask", 1, new LoadingDialog(this).setmMessage("正在加载数据列表.."), NET_TYPE.GET, this, new HttpCallBack<BaseResult<List<TaskStypeInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<TaskStypeInfo>> result) {
                // Synthetic first entry with id 0, marked checked; its id matches the start value
                // of taskTypeId, so the unfiltered list is the selected one.
                TaskStypeInfo info = new TaskStypeInfo();
                info.setCheck(true);
                info.setCreateTime(0);
                info.setId(0);
                info.setIsDailyTask(-1);
                info.setIsWillWithdraw(0);
                info.setTaskDesc("");
                info.setTaskName("全部");
                stypeInfos.add(info);
                for (TaskStypeInfo stypeInfo : result.data) {
                    stypeInfos.add(stypeInfo);
                }
                // Attached only now, so the grid first appears with the full list in place.
                mPopListView.setAdapter(popAdapter);
                popListener.showPopDialog();
            }
        });
    }
}
