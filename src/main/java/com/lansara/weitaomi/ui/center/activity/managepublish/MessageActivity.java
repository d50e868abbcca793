/*
 * Searches the user's records by title keyword and shows them page by page in a pull-to-refresh
 * list, where each row can be cancelled or opened at its link. A search from the button, from the
 * keyboard's search action or from a pull refresh restarts at page 1 with loadStype 1, so the
 * response replaces mItems. Load-more uses loadStype 0, so the response is appended. obtainData
 * sends the request. MessageDataCallBack then fills mItems, builds or refreshes the adapter, stops
 * the list indicators and sets the empty message and load-more footer from the server total. Row
 * buttons come back through click.
 */
package com.lansara.weitaomi.ui.center.activity.managepublish;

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
import com.lansara.weitaomi.bean.ReleaseRecordInfo;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.WebActivity;
import com.lansara.weitaomi.ui.center.activity.adapter.ManageFragementAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.OnActvitResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivity implements
        XListView.IXListViewListener, ManageFragementAdapter.SetOnListener,
        View.OnClickListener {

    /**
     * Page size sent as pageSize and used by both onLoadMore and setMore for page arithmetic.
     */
    private final int PAGER_SIZE = 4;

    private XListView mListView;
    private EditText mEtContent;
    /**
     * 1-based page to request next. Each new search or refresh resets it to 1, and onLoadMore
     * advances it.
     */
    private int pagerIndex= 1;
    private int totalPagers =0;
    /**
     * Total reported by the server for the current keyword, 0 until the first response arrives. It
     * drives the page count, the empty message and the load-more footer.
     */
    private int totalItems= 0;
    /**
     * Set true by the first pull refresh or load-more and never set back, so every later request
     * passes no LoadingDialog.
     */
    private boolean isSashWindow = false ;
    private LoadingDialog dialog;
    private RelativeLayout mNoConnected;
    private TextView mNoMessage;
    /**
     * 1 means the next response replaces mItems and 0 means it is appended. It is set before each
     * obtainData call.
     */
    private int loadStype = 0;
    private ManageFragementAdapter mAdapter;
    /**
     * Rows shown by the list. They are changed in place and then followed by notifyDataSetChanged,
     * never replaced as a whole.
     */
    private List<ReleaseRecordInfo> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        setListeners();
    }

    /**
     * initView must run first, because mListView and mEtContent are used here.
     */
    private void setListeners() {
        findViewById(R.id.mSeek).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Other actions fall through to return false, so the editor handles them
                // itself.
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    // A blank or whitespace-only keyword is not searched; a prompt toast appears
                    // instead, and the action still counts as handled.
                    if(!mEtContent.getText().toString().trim().equals("")){
                        loadStype = 1 ;
                        pagerIndex = 1;
                        obtainData();
                    }
                    else
                     ViewUtils.showToast(MessageActivity.this,"请输入文章标题关键字",Toast.LENGTH_SHORT);
                    return true;
                }
                return false;
            }
        });
    }

    private void initView() {
        mEtContent = (EditText) findViewById(R.id.mEtContent);
        mListView = (XListView) findViewById(R.id.mListView);
        dialog = new LoadingDialog(this);
        mNoConnected = (RelativeLayout) findViewById(R.id.tv_no_connected);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            // Same keyword check as the keyboard search action: a non-blank keyword restarts at
            // page 1 in replace mode.
            case R.id.mSeek:
                if(!mEtContent.getText().toString().trim().equals("")){
                    loadStype = 1 ;
                    pagerIndex = 1;
                    obtainData() ;
                }
                else
                    ViewUtils.showToast(this,"请输入文章标题关键字",Toast.LENGTH_SHORT);
                break ;
            default:
                break;
        }
    }


    private void obtainData() {

        // Offline, no request is sent, and both list indicators are stopped so they do not keep
        // spinning.
        if (NetworkUtils.isConnectInternet(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("pageSize", PAGER_SIZE + "");
            map.put("type", "2");
            map.put("pageIndex", pagerIndex + "");
            // The box is read again on every page request, so a load-more sends whatever keyword
            // is in the box at that moment.
            map.put("taskName", mEtContent.getText().toString().trim());
            // A new LoadingDialog is passed only until isSashWindow turns true.
            HttpRequest.request("getTaskPoolHistoryList", 1, map, isSashWindow? null :new LoadingDialog(this), NET_TYPE.GET, this,
                    new MessageDataCallBack());
            mNoConnected.setVisibility(View.GONE);

        } else {
            // The no-connection layout appears only over an empty list, so rows already loaded
            // stay visible while offline.
            if (mItems.size() == 0)
                mNoConnected.setVisibility(View.VISIBLE);

            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(this, "请检查网络设置",Toast.LENGTH_SHORT);
        }


    }



    /**
     * Handles one page of records: it replaces or appends according to loadStype, then updates the
     * list state.
     */
    class MessageDataCallBack extends HttpCallBack<BaseResult<BaseListEntity<ReleaseRecordInfo>>> {

        @Override
        public void onSucceed(BaseResult<BaseListEntity<ReleaseRecordInfo>> data) {
            // In replace mode the previous search's rows are dropped before page 1 is added.
            if(loadStype ==1)
                mItems.clear();

            totalItems = data.data.total;

            for (ReleaseRecordInfo releaseRecordInfo : data.data.list) {
                mItems.add(releaseRecordInfo);

            }

            // The adapter is created lazily on the first successful response; later responses only
            // notify it.
            if (mAdapter == null)
                setAdapter();
            else
                mAdapter.notifyDataSetChanged();
            // Stops both indicators and stamps the refresh time. setMore then updates the empty
            // message and the footer.
            onLoad();
            setMore() ;
        }
    }

    /**
     * Registers this activity for row button callbacks, which arrive in click.
     */
    private void setAdapter() {
        mAdapter = new ManageFragementAdapter(this, mItems, 2);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(this);

    }

    /**
     * button 0 cancels the item, 1 opens the modify screen and 2 opens the item's related link.
     * Other values are ignored.
     */
    @Override
    public void click(int button, final int position, final ImageView switchImage, final TextView state, final TextView editor) {
        switch (button) {
            case ManageFragementAdapter.SWIYCH_BTN:

                // Cancels the row on the server; the passed views change only after the request
                // succeeds.
                soldOut(position, switchImage, state, editor);

                break;
            case ManageFragementAdapter.AMEND_BTN:
                // The modify screen is started without extras, so it receives nothing about the
                // chosen row.
                Intent mIntent = new Intent();
                mIntent.setClass(this, ModifyPublishedActivity.class);
                startActivity(mIntent);

                break;
            case ManageFragementAdapter.DELETE_BTN:
                skipWebActivity(mItems.get(position).getRelatedLink());
                break;
        }
    }

    /**
     * Passes the address to WebActivity as the url extra.
     */
    public void skipWebActivity(String url) {
        Intent mIntent = new Intent();
        mIntent.putExtra("url", url);
        mIntent.setClass(this, WebActivity.class);
        startActivity(mIntent);
    }


    /**
     * Posts cancelTaskPool for the row's task id. On success it gives the row its finished look
     * without reloading the list: the switch image is hidden, the state text shows the finished
     * label in the state colour, and the edit text is enabled at full opacity.
     */
    private void soldOut(final int position, final ImageView imageView, final TextView textView, final TextView textView2) {

        Map<String, String> map = new HashMap<>();
        map.put("taskPoolId", mItems.get(position).getTaskId() + "");
        HttpRequest.request("cancelTaskPool", 1, map, new LoadingDialog(this), NET_TYPE.POST, this, new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData data) {
                ViewUtils.showImageToast(MessageActivity.this, true, R.string.soldOutSuccessful);
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText("已完成");
                textView.setTextColor(getResources().getColor(R.color.colorReleaseRecordState));
                textView2.setEnabled(true);
                textView2.setAlpha(1);
                // Keeps the stored item in step with the views just changed.
                mItems.get(position).setIsPublishNow(0);

            }
        });


    }

    /**
     * With a keyword, refreshes page 1 in replace mode. With a blank box, it empties the list,
     * prompts for a keyword and stops the refresh indicator.
     */
    @Override
    public void onRefresh() {
        if(!mEtContent.getText().toString().trim().equals("")){
            loadStype= 1;
            pagerIndex = 1;
            isSashWindow = true ;
            obtainData();
        }
        else
        {
            // Before the first response there is no adapter, and mItems is still empty, so nothing
            // needs clearing.
            if (mAdapter != null) {
                mItems.clear();
                mAdapter.notifyDataSetChanged();
            }
            ViewUtils.showToast(this,"请输入文章标题关键字",Toast.LENGTH_SHORT);
            onLoad();
        }

    }

    @Override
    public void onLoadMore() {

        if(!mEtContent.getText().toString().trim().equals("")){
            loadStype = 0 ;
            isSashWindow = true ;
            // Until a first response sets totalItems, load-more only stops the footer.
            if(totalItems!=0){
                // Ceiling of totalItems / PAGER_SIZE. For example, 10 items give 10 / 4 = 2, plus
                // 1 for the remainder, so 3 pages; 8 items give exactly 2.
                totalPagers= totalItems% PAGER_SIZE==0 ? (totalItems/PAGER_SIZE) : (totalItems/PAGER_SIZE)+1;
                // On the last page the footer is disabled and no request is sent.
                if(pagerIndex==totalPagers){
                    ViewUtils.showToast(MessageActivity.this,"已经没有数据了..",Toast.LENGTH_SHORT);
                    mListView.setPullLoadEnable(false);
                    return;
                }
                // The page advances only when online, so an offline attempt retries the same page
                // later; obtainData then shows the network toast.
                if (NetworkUtils.isConnectInternet(this))
                    pagerIndex++;
                obtainData();
            }
            else
                mListView.stopLoadMore();
        }
        else {
            ViewUtils.showToast(this,"请输入文章标题关键字",Toast.LENGTH_SHORT);
            mListView.stopLoadMore();
        }
    }

    /**
     * Stops both list indicators and sets the header's refresh time to the current time, formatted
     * by TimeUtil.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        String mCurTimeStr = TimeUtil
                .getFormated2DateTime(new Date().getTime());
        mListView.setRefreshTime(mCurTimeStr);
    }


    /**
     * Works from the server total, not from mItems. A total of 0 shows the empty message. A total
     * of at most 4 disables load-more, since everything fits on page 1.
     */
    private void setMore() {

        if (totalItems == 0){
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("无发布记录");
        }
        else {
            mNoMessage.setVisibility(View.GONE);
        }

        if (totalItems <= PAGER_SIZE)
            mListView.setPullLoadEnable(false);

        else
            mListView.setPullLoadEnable(true);
    }

    /**
     * Results from started activities are handed to OnActvitResult together with this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActvitResult.onResult(this, requestCode, resultCode);
    }


}
