/*
 * Searches the user's published article records by title keyword and lets each result be
 * withdrawn, pinned or opened. A search from the keyboard, the search button or a pull-down
 * refresh resets to page 1 and replaces the list. Pulling up fetches the next page of four records
 * and appends it. Both paths go through obtainData, whose callback fills mItems, the list shared
 * with the adapter, then updates the footer and empty-state views. Row buttons report back through
 * click, stickCallBack and repealCallBack, which call the server and change that row's views in
 * place once the request succeeds.
 */
package com.lansara.weitaomi.ui.center.activity.managepublish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.bean.RateInfo;
import com.lansara.weitaomi.bean.ReleaseRecordInfo;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.WebActivity;
import com.lansara.weitaomi.ui.center.activity.adapter.ManageFragementAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.OnActvitResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.dialog.StickFragmentDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章标题搜索列表
 *
 */
public class ListDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, ManageFragementAdapter.SetOnListener, ManageFragementAdapter.StickOrRepeal {

    private EditText mEtContent;
    private XListView mListView;
    private ManageFragementAdapter mAdapter;
    /**
     * Page size sent to the server; onLoadMore also divides totalItems by it to get the page
     * count.
     */
    private final int PAGER_SIZE = 4;
    /**
     * One-based page last requested; searches reset it to 1 and loading more raises it by one
     * before the request.
     */
    private int pagerIndex = 1;
    private TextView mNoMessage;
    /**
     * totalItems is taken from the server's total on each successful response; totalPagers is
     * recomputed from it in onLoadMore.
     */
    private int totalPagers = 0, totalItems = 0;
    /**
     * When true, obtainData passes no loading dialog, so pull refresh and load more run without
     * one; each successful response sets it back to false.
     */
    private boolean isSashWindow = false;//不上拉刷新
    private RelativeLayout mNoConnected;
    //0-----加载  1----刷新
    private int loadStype = 0;
    /**
     * Backing list handed to the adapter by reference, so rows change only by editing this list
     * and then notifying the adapter.
     */
    private List<ReleaseRecordInfo> mItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_details);
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.mSeek).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
//            按下搜索按钮后的逻辑
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // With the soft keyboard the event is null; with a hardware Enter key only
                    // key-down triggers a search, and key-up falls through to return false.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // A keyword that is blank after trimming is refused with a prompt, and
                        // nothing is requested.
                        if (!mEtContent.getText().toString().trim().equals("")) {
                            // Mode 1 makes the success callback clear mItems before adding, so the
                            // new search replaces old results starting from page 1.
                            loadStype = 1;
                            pagerIndex = 1;
                            obtainData();
                        } else {
                            ViewUtils.showToast(ListDetailsActivity.this, "请输入文章标题关键字", Toast.LENGTH_SHORT);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    private void initView() {
        mEtContent = (EditText) findViewById(R.id.mEtContent);
        mListView = (XListView) findViewById(R.id.mListView);
        mNoConnected = (RelativeLayout) findViewById(R.id.tv_no_connected);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSeek:
                // Same rule as the keyboard search: a non-blank keyword, replace mode and page 1.
                if (!mEtContent.getText().toString().trim().equals("")) {
                    loadStype = 1;
                    pagerIndex = 1;
                    obtainData();
                } else {
                    ViewUtils.showToast(this, "请输入文章标题关键字", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }

    /**
     * Handles one page of records for both replace and append modes; only the success case is
     * handled here.
     */
    class DetailDataNetCallBack extends HttpCallBack<BaseResult<BaseListEntity<ReleaseRecordInfo>>> {

        @Override
        public void onSucceed(BaseResult<BaseListEntity<ReleaseRecordInfo>> baseResult) {
            isSashWindow = false;
            // In load mode (0) the old rows stay and the new page is appended after them.
            if (loadStype == 1) {
                mItems.clear();
            }
            totalItems = baseResult.data.total;
            List<ReleaseRecordInfo> it = baseResult.data.list;
            for (ReleaseRecordInfo info : it) {
                mItems.add(info);
            }
            // The adapter is created on the first successful response and reused afterwards, since
            // it already holds mItems.
            if (mAdapter == null) {
                setAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Ends the pull header and footer animations, then decides the empty message and
            // whether more can be loaded.
            onLoad();
            setMore();
        }
    }

    /**
     * Requests one page with the current keyword, page index and page size; type is always sent as
     * 1.
     */
    private void obtainData() {
        if (NetworkUtils.isConnectInternet(this)) {
           //获取文章记录
            Map<String, String> params = new HashMap<>();
            params.put("pageSize", "" + PAGER_SIZE);
            params.put("type", "1");
            params.put("pageIndex", "" + pagerIndex);
            params.put("taskName", mEtContent.getText().toString().trim());
            // A null dialog is passed while isSashWindow is set, so pull gestures rely on the
            // list's own indicators.
            HttpRequest.request("getTaskPoolHistoryList", 1, params, isSashWindow ? null : new LoadingDialog(ListDetailsActivity.this), NET_TYPE.GET, ListDetailsActivity.this, new DetailDataNetCallBack());
            mNoConnected.setVisibility(View.GONE);
        } else {
            // The no-connection view appears only when nothing is listed yet; rows already shown
            // stay visible.
            if (mItems.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            // Stopping both indicators keeps the list from staying in a refreshing or loading
            // state when no request is made.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(this, "请检查网络设置", Toast.LENGTH_SHORT);

        }
    }

    @Override
    public void onRefresh() {
//        根据不同的状态选择列表获取状态 搜索状态为1   未点击搜索 0
        if (!mEtContent.getText().toString().trim().equals("")) {
            loadStype = 1;
            pagerIndex = 1;
            // Suppresses the loading dialog for this pull-down request.
            isSashWindow = true;
            obtainData();//搜索过往记录
        } else {
            // With no keyword, any shown rows are cleared; the null check skips this before the
            // first results exist.
            if (mAdapter != null) {
                mItems.clear();
                mAdapter.notifyDataSetChanged();
            }
            ViewUtils.showToast(this, "请输入文章标题关键字", Toast.LENGTH_SHORT);
            onLoad();
        }
    }

    @Override
    public void onLoadMore() {
        if (!mEtContent.getText().toString().trim().equals("")) {
            loadStype = 0;
            isSashWindow = true;
            // A zero total means no results or no successful search yet, so there is nothing to
            // page through.
            if (totalItems != 0) {
                // Ceiling division: 9 items with page size 4 give 9 / 4 + 1 = 3 pages, while 8
                // items give exactly 2.
                if (totalItems % PAGER_SIZE == 0) {
                    totalPagers = totalItems / PAGER_SIZE;
                } else {
                    totalPagers = totalItems / PAGER_SIZE + 1;
                }
                // On the last page pulling up is turned off, until setMore turns it back on after
                // a new response.
                if (pagerIndex == totalPagers) {
                    ViewUtils.showToast(this, "已经没有数据了..", Toast.LENGTH_SHORT);
                    mListView.setPullLoadEnable(false);
                    return;
                }
                // The index moves only when online; offline, obtainData just shows the network
                // prompt and stops the footer, so the same page is retried next time.
                if (NetworkUtils.isConnectInternet(this)) {
                    pagerIndex = pagerIndex + 1;
                }
                obtainData();
            } else {
                mListView.stopLoadMore();
            }
        } else {
            ViewUtils.showToast(this, "请输入文章标题关键字", Toast.LENGTH_SHORT);
            mListView.stopLoadMore();
        }
    }

    private void setAdapter() {
        // This activity registers itself for row button and pin or withdraw callbacks; the third
        // argument 1 goes to the adapter as is.
        mAdapter = new ManageFragementAdapter(this, mItems, 1);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(this);
        mAdapter.setRepealOrStick(this);
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stamps the pull header with the current time as formatted by TimeUtil.
        String formated2DateTime = TimeUtil.getFormated2DateTime(new Date().getTime());
        mListView.setRefreshTime(formated2DateTime);
    }

    private void setMore() {
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("无发布记录");
        } else {
            mNoMessage.setVisibility(View.GONE);
        }
        // A total of PAGER_SIZE or less fits on page 1, e.g. 4 records, so load-more is disabled;
        // 5 or more enable it.
        if (totalItems <= PAGER_SIZE) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
    }

    @Override
    public void click(int type, int position, ImageView imageView, TextView textView, TextView textView1) {
        switch (type) {
            case ManageFragementAdapter.SWIYCH_BTN:
                // Takes the row offline on the server through soldOut.
                soldOut(position, imageView, textView, textView1);
                break;
            case ManageFragementAdapter.AMEND_BTN:
                //跳转网络原文章
                Intent skip1 = new Intent();
                skip1.putExtra("type", type);
                skip1.putExtra("relatedLink", mItems.get(position).getRelatedLink());
                skip1.putExtra("taskId", mItems.get(position).getTaskId());
                skip1.setClass(this, WebActivity.class);
                startActivity(skip1);
                break;
            case ManageFragementAdapter.DELETE_BTN:
                // Opens the original-article viewer, which reads only relatedLink.
                Intent skip2 = new Intent();
                skip2.putExtra("relatedLink", mItems.get(position).getRelatedLink());
                skip2.setClass(this, ManagePublishWebActivity.class);
                startActivity(skip2);
                break;
        }
    }

    /**
     * Posts cancelTaskPool for the row's task id, without the flag that getRate sends. On success
     * the row's own views switch to the finished state without reloading the list. isPublishNow on
     * the cached record is set to 0, so a rebind shows the same state.
     */
    private void soldOut(final int position, final ImageView imageView, final TextView textView, final TextView textView1) {
        Map<String, String> params = new HashMap<>();
        params.put("taskPoolId", "" + mItems.get(position).getTaskId());
        HttpRequest.request("cancelTaskPool", 1, params, new LoadingDialog(this), NET_TYPE.POST, ListDetailsActivity.this, new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData baseResultNoData) {
                ViewUtils.showImageToast(ListDetailsActivity.this, true, R.string.soldOutSuccessful);
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("已完成");
                textView.setTextColor(getResources().getColor(R.color.colorReleaseRecordState));
                textView1.setEnabled(true);
                textView1.setAlpha(1f);
                mItems.get(position).setIsPublishNow(0);
            }
        });
    }

    @Override
    public void stickCallBack(final int position, final TextView mStickTextView, final ImageView mRepeal, ReleaseRecordInfo i, final TextView rl_stick_text) {
        //置顶
        final int top = i.getIsTop();
        Map<String, String> params = new HashMap<>();
        params.put("taskPoolId", "" + mItems.get(position).getTaskId());
        HttpRequest.request("getTaskPoolTopRateList", 1, params, NET_TYPE.GET, ListDetailsActivity.this, new HttpCallBack<BaseResult<List<RateInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<RateInfo>> baseResult) {
                StickFragmentDialog stickFragmentDialog = StickFragmentDialog.newInstance(baseResult.data, top);
                stickFragmentDialog.setStickListener(new StickFragmentDialog.StickDialogCallBack() {
                    @Override
                    public void showGrade(int grade) {
                        toStick(position, mStickTextView, mRepeal, grade, rl_stick_text);
                    }
                });
                stickFragmentDialog.show(getSupportFragmentManager(), "StickFragmentDialog");
            }
        });
    }

    @Override
    public void repealCallBack(final int position, final TextView mStickTextView, final ImageView mRepeal, final TextView rl_stick_text, final TextView mRepealTextView,
                               final RelativeLayout rl_Stick) {
        // Asks for confirmation, naming the article title; only the confirm button calls getRate,
        // which does the withdrawal.
        DialogUtils.showBaseDialog(this, "温馨提示", "您确认要撤销此文章--" + mItems.get(position).getTitle() + "？",
                "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getRate(position, mStickTextView, mRepeal, rl_stick_text, mRepealTextView, rl_Stick);
                    }
                });
    }

    /**
     * Posts the chosen grade as top. On success the row shows the grade and the pinned state, and
     * the cached record keeps the grade so it survives rebinding.
     */
    private void toStick(final int position, final TextView mStickTextView, final ImageView mRepeal, final int grade, final TextView rl_stick_text) {
        Map<String, String> params = new HashMap<>();
        params.put("taskPoolId", "" + mItems.get(position).getTaskId());
        params.put("top", "" + grade);
        HttpRequest.request("applyOfficialArticleTop", 1, params, new LoadingDialog(this), NET_TYPE.POST, ListDetailsActivity.this, new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData baseResultNoData) {
                rl_stick_text.setText(grade + "");
                mItems.get(position).setIsTop(grade);
                mStickTextView.setText("置顶中");
                mRepeal.setImageResource(R.mipmap.ding);
            }
        });
    }

    /**
     * Posts cancelTaskPool with flag 1 for the row's task id. On success it greys out and disables
     * the pin controls, marks the row finished and clears isPublishNow on the cached record. It
     * also sets RESULT_USER_CURRENT_SOUCE as this activity's result for whoever started it.
     */
    private void getRate(final int position, final TextView mStickTextView, final ImageView mRepeal, final TextView rl_stick_text, final TextView mRepealTextView,
                         final RelativeLayout rl_Stick) {
        Map<String, String> params = new HashMap<>();
        params.put("flag", "1");
        params.put("taskPoolId", "" + mItems.get(position).getTaskId());
        HttpRequest.request("cancelTaskPool", 1, params, new LoadingDialog(this), NET_TYPE.POST, ListDetailsActivity.this, new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData baseResultNoData) {
                //修改视图
                mRepeal.setVisibility(View.GONE);
                mStickTextView.setEnabled(false);
                mStickTextView.setAlpha(0.5f);
                rl_stick_text.setVisibility(View.VISIBLE);
                rl_stick_text.setText("已完成");
                rl_stick_text.setTextColor(getResources().getColor(R.color.colorReleaseRecordState));
                mRepealTextView.setText("置顶");
                mItems.get(position).setIsPublishNow(0);
                rl_Stick.setAlpha(0.5f);
                rl_Stick.setEnabled(false);
                setResult(AppVariable.RESULT_USER_CURRENT_SOUCE);
                ViewUtils.showImageToast(ListDetailsActivity.this, true, "撤单成功");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result handling is delegated to OnActvitResult, with this activity as context.
        OnActvitResult.onResult(this, requestCode, resultCode);
    }
}
