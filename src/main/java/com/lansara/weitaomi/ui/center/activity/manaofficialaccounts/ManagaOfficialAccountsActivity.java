/*
 * Lists the user's accounts in a pull-to-refresh XListView and lets the user switch each one on or
 * off, rename it, or add a new one. getData fetches the list when online, and GainDataCallback
 * refills mItems, attaching the adapter on the first load and notifying it afterwards. The adapter
 * calls show() for row buttons. The switch path posts the inverted isOpen value and restyles the
 * row on success. The rename path opens a reused ManaAccountsDialog whose confirm callback posts
 * the new name. Adding starts the login activity for a result and refetches when it returns
 * ADDPUBLICNUMBER_REQUEST.
 */
package com.lansara.weitaomi.ui.center.activity.manaofficialaccounts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.ManagementPublishInfo;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.adapter.MyPublicAccountsAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.ListViewUtils;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.dialog.ManaAccountsDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagaOfficialAccountsActivity extends BaseActivity implements View.OnClickListener, MyPublicAccountsAdapter.ShowData, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private XListView mListView;
    private MyPublicAccountsAdapter mAdapter;
    private TextView append;
    /**
     * Given to the adapter at construction and refilled in place rather than reassigned.
     */
    private List<ManagementPublishInfo> mItems = new ArrayList<>();
    /**
     * Stays true until the first successful fetch. It decides whether GainDataCallback attaches
     * the adapter or only notifies it.
     */
    protected boolean isFirstLoad = true;
    /**
     * Created on the first rename and reused afterwards. The map set before each showing carries
     * the row position and TextView to DialogConfirm.
     */
    private ManaAccountsDialog mDialog;
    private TextView mMoMessage;
    private RelativeLayout mNoConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, 0xffffffff, 30);
        setContentView(R.layout.activity_managa_official_accounts);
        // initView must run before setListeners, because setListeners uses append, mAdapter,
        // mListView and mNoConnected, which are set up there.
        initView();
        setListeners();
        getData();
    }

    private void getData() {
        // Online, the request starts and the no-connection view is hidden at once, before any
        // response arrives.
        if (NetworkUtils.isConnectInternet(ManagaOfficialAccountsActivity.this)) {
            HttpRequest.request("getOfficialAccountList", 1, NET_TYPE.GET, ManagaOfficialAccountsActivity.this, new GainDataCallback());
            mNoConnected.setVisibility(View.GONE);
        } else {
            // Offline, the no-connection view appears only when nothing is listed yet, so a filled
            // list stays visible. Refresh and load-more indicators are stopped either way so the
            // pull gesture ends.
            if (mItems.size() == 0)
                mNoConnected.setVisibility(View.VISIBLE);
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(this, "请检查网络设置", Toast.LENGTH_SHORT);
        }

    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        append.setOnClickListener(this);
        mAdapter.setOnItemEditClickListener(this);
        // Load-more is disabled, which matches the empty onLoadMore. Pull-to-refresh re-runs
        // getData through onRefresh.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        // Tapping the no-connection view retries getData through onClick.
        mNoConnected.setOnClickListener(this);
    }


    private void initView() {
        TextView title = (TextView) findViewById(R.id.centerTitle);
        title.setText(R.string.manage_numbers);
        append = (TextView) findViewById(R.id.tv_summit);
        append.setText(R.string.add);
        append.setVisibility(View.VISIBLE);

        mListView = (XListView) findViewById(R.id.mListView);
        mAdapter = new MyPublicAccountsAdapter(this, mItems);
        mMoMessage = (TextView) findViewById(R.id.tv_no_message);
        mNoConnected = (RelativeLayout) findViewById(R.id.tv_no_connected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_summit:
                Intent intent = new Intent();
                intent.setClass(this, OfficialAccountsLoginActivity.class);
                // 打开公众号登录页并等待结果
                startActivityForResult(intent, ADDPUBLICNUMBER_REQUEST);
                break;
            case R.id.tv_no_connected:
                getData();
                break;

        }
    }

    @Override
    public void show(int position, final TextView textView, int type, final ImageView imageView) {
        switch (type) {
            case MyPublicAccountsAdapter.SWITCH_BTN:
                // position indexes mItems directly, so the adapter must report indices into this
                // same list.
                updateOfficialAccount(mItems.get(position), imageView, textView);
                break;
            case MyPublicAccountsAdapter.REDACT_BTN:
                showDialogs(position, textView, mItems.get(position).getUserName());
                break;
        }

    }


    private void updateOfficialAccount(final ManagementPublishInfo data, final ImageView imageView, final TextView textView) {
        Map<String, String> map = new HashMap<>();
        map.put("id", data.getId() + "");
        // Sends the opposite of the current state: isOpen 1 sends "0", and any other value sends
        // "1".
        map.put("isOpen", data.getIsOpen() == 1 ? "0" + "" : "1" + "");
        HttpRequest.request("updateOfficialAccountList", 1, map, new LoadingDialog(ManagaOfficialAccountsActivity.this), NET_TYPE.POST, ManagaOfficialAccountsActivity.this, new HttpCallBack<BaseResultNoData>() {

            @Override
            public void onSucceed(BaseResultNoData bean) {
                // Example: with isOpen 0 the request sent "1", so isOn is true and the row shows
                // the on image, after which isOpen flips to 1. The row is drawn from the old value
                // before the flip, so swapping these two lines would show the wrong state.
                switch_onOrOff(imageView, data.getIsOpen() == 0, textView);
                data.setIsOpen(data.getIsOpen() == 0 ? 1 : 0);
            }
        });
    }

    /**
     * Only restyles the given row views and shows a toast; the model is changed by the caller.
     */
    private void switch_onOrOff(ImageView imageView, boolean isOn, TextView textView) {
        if (isOn) {
            imageView.setImageResource(R.mipmap.on);
            textView.setText(R.string.hasBeenOn);
            textView.setTextColor(getResources().getColor(R.color.colorPublicAccountsState));
            ViewUtils.showImageToast(getApplicationContext(), true, R.string.putawaySuccessful);
        } else {
            imageView.setImageResource(R.mipmap.off);
            textView.setText(R.string.soldOut);
            textView.setTextColor(getResources().getColor(R.color.colorWithdrawDetailTime));
            ViewUtils.showImageToast(getApplicationContext(), true, R.string.soldOutSuccessful);
        }
    }

    private void showDialogs(int position, TextView textView, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("TextView", textView);
        map.put("name", name);
        if (mDialog == null) {
            mDialog = new ManaAccountsDialog(this);
        }
        // Map and listener are set again on every call because one dialog object serves all rows.
        mDialog.setMap(map);
        mDialog.setListener(dialogListener);
        mDialog.showDialog(name);
    }

    private ManaAccountsDialog.DialogListener dialogListener = new ManaAccountsDialog.DialogListener() {
        @Override
        public void DialogConfirm(String name) {
            // The cast unboxes the Integer stored by showDialogs. Position and TextView come from
            // the most recent showDialogs call.
            int position = (int) mDialog.getMap().get("position");
            TextView textView = (TextView) mDialog.getMap().get("TextView");
            modificationName(position, name, textView);
        }

        @Override
        public void DialogMessage(@StringRes int res) {
            ViewUtils.showToast(getApplicationContext(), res, Toast.LENGTH_SHORT);
        }

        @Override
        public void DialogCancle() {

        }
    };

    private void modificationName(final int position, final String name, final TextView textView) {
        Map<String, String> map = new HashMap<String, String>();
        // The id is read at send time. The row TextView and the mItems entry are updated only
        // after the server reports success.
        map.put("id", mItems.get(position).getId() + "");
        map.put("name", name);
        HttpRequest.request("modifyAccountName", 1, map, new LoadingDialog(ManagaOfficialAccountsActivity.this), NET_TYPE.POST, ManagaOfficialAccountsActivity.this, new HttpCallBack<BaseResultNoData>() {

            @Override
            public void onSucceed(BaseResultNoData bean) {
                textView.setText(name);
                mItems.get(position).setUserName(name);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    class GainDataCallback extends HttpCallBack<BaseResult<List<ManagementPublishInfo>>> {

        @Override
        public void onSucceed(BaseResult<List<ManagementPublishInfo>> bean) {
            // Each success replaces the whole list with the fetched entries.
            mItems.clear();
            for (ManagementPublishInfo data : bean.data) {
                mItems.add(data);
            }
            // The first success sets the adapter on the list view; later successes only notify it,
            // since it is already attached.
            if (isFirstLoad) {
                isFirstLoad = false;
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            ListViewUtils.onLoad(mListView);
            // Shows the no-message view when the fetched list is empty and hides it otherwise.
            isEmpty();
        }
    }

    private void isEmpty() {
        if (mItems.isEmpty()) {
            mMoMessage.setVisibility(View.VISIBLE);
        } else {
            mMoMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Serves both as the request code and as the result code the login activity must return to
     * trigger a refetch.
     */
    public static final int ADDPUBLICNUMBER_REQUEST = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal 3. Any other result, such as RESULT_CANCELED (0) from a back
        // press, leaves the list unchanged.
        if (requestCode == ADDPUBLICNUMBER_REQUEST && resultCode == ADDPUBLICNUMBER_REQUEST) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // The list view's own cleanup runs before the base class's onDestroy.
        mListView.onDestroy();
        super.onDestroy();
    }

}
