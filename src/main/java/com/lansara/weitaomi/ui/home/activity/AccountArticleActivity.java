/*
 * Shows a pull-to-refresh list of official accounts fetched from the server and lets the user
 * follow or claim them through WeChat. Each time the activity is created or resumed, a delayed
 * runnable puts the list into its refreshing state, and the pull-down listener calls
 * requestArticle. requestArticle fills the adapter and collects the ids of status-1 accounts into
 * jsonAllArray. The article header sends that whole array to requestAccountList, and a tapped list
 * item (responseView) sends a one-element array. Both requests are kept in mMessage so onDestroy
 * can cancel them, and login and binding state come from static UserModel fields.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.ErrorMessage;
import com.lansara.weitaomi.bean.SubscribeInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.port.ResultInterface;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.WXUtils;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.message.SubscribeAdapter;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PullToRefreshBase;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.NewsConfig;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 文章页
 */

public class AccountArticleActivity extends BaseActivity implements View.OnClickListener, SubscribeAdapter.IDCalback, ResultInterface {

    private TextView mNoMessage;

    private List<SubscribeInfo> mSubscribeInfos;

    /**
     * Slot 0 holds the list request and slot 1 the account request; a new request overwrites its
     * slot, so onDestroy cancels only the latest of each kind.
     */
    private HttpMessage[] mMessage = new HttpMessage[2];

    private PtrRecyclerView mPtrListView;

    private SubscribeAdapter mAdapter;

    /**
     * Header row that starts the bulk claim; it is shown only while the list has data.
     */
    private View mArticle;

    private IWXAPI mWXapi;

    /**
     * Ids of the accounts whose status is 1, rebuilt on each successful non-empty list response;
     * other responses leave the earlier value in place.
     */
    private JSONArray jsonAllArray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_article);
        mWXapi = TaoMeeApplication.getWXApi();
        //注册订阅事件
        EventBus.getDefault().register(this);
        TextView messageTitle = (TextView) findViewById(R.id.message_title);//标头
        mPtrListView = (PtrRecyclerView) findViewById(R.id.ptr_list);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
        TextView feedback = (TextView) findViewById(R.id.message_feedback);//反馈
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        mArticle = findViewById(R.id.rl_article);
        messageTitle.setText(getString(R.string.publicAttention));
        feedback.setText(getString(R.string.account_about));
        feedback.setTextColor(0xFF994E31);
        mArticle.setOnClickListener(this);
        feedback.setOnClickListener(this);
        mPtrListView.setNeedSearchBar(false);
        mPtrListView.setScrollingWhileRefreshingEnabled(true);
        mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (mPtrListView != null) {
                    requestArticle();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }

        });
        // Item animations are turned off, and the recycler gets a vertical, non-reversed layout.
        RecyclerView mRV = mPtrListView.getRefreshableView();
        mRV.setItemAnimator(null);
        if (mAdapter == null) {
            mAdapter = new SubscribeAdapter(this, null);
        }
        // A placeholder image is shown as background until the first requestArticle callback
        // clears it.
        if (mSubscribeInfos == null || mSubscribeInfos.size() == 0) {
            mRV.setBackgroundResource(R.mipmap.feed_default_image);
        }
        mRV.setAdapter(mAdapter);
        mRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRV.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A first refresh is scheduled here and onResume schedules another; the runnable skips the
        // second while the first is still refreshing.
        mHandler.postDelayed(mPtrSetRefreshRunnable, 500);
    }

    /**
     * Fetches the account list and updates the view; each outcome ends by calling
     * onRefreshComplete so the pull indicator stops.
     */
    public void requestArticle() {
        mMessage[0] = HttpCreater.requestAccoutList(new HttpCallback<Messages.SUBSCRIBE_OR_ARTICLE_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {

            @Override
            public void onCompleted(Messages.SUBSCRIBE_OR_ARTICLE_INFO returnValue, Messages.REQUEST_ERROR_MESSGAE error, Messages.REQUEST_ERROR_FOUR_MESSGAE verifyError, HttpError fromErrorBody) {
                // The background is cleared only when no list has been loaded yet, so later
                // refreshes leave it alone.
                if (mSubscribeInfos == null || mSubscribeInfos.size() == 0) {
                    mPtrListView.getRefreshableView().setBackgroundResource(0);
                }
                if (returnValue != null) {
                    // Only errorCode "0" with non-null data counts as success; a null response
                    // shows the network-error text instead of the no-info text.
                    if (returnValue.errorCode.equals("0") && returnValue.data != null) {
                        if (returnValue.data.size() > 0) {
                            // Passing 0 hides the empty-state text and shows the header.
                            showMessageListNoDataView(0);
                            jsonAllArray = new JSONArray();
                            // For example, items with statuses 1, 0 and 1 give an array of two
                            // ids, and the bulk dialog then reports 2.
                            for (int i = 0; i < returnValue.data.size(); i++) {
                                SubscribeInfo info = returnValue.data.get(i);
                                // Each item is tagged with this type before the list reaches the
                                // adapter.
                                info.type = "ariticle";
                                if (info.status == 1) {
                                    jsonAllArray.put(info.officialAccountId);
                                }
                            }
                            // The response list becomes the adapter's list; the previous one is
                            // dropped.
                            mSubscribeInfos = returnValue.data;
                            mAdapter.resetList(mSubscribeInfos);
                        } else {
                            showMessageListNoDataView(R.string.account_message_no_info);
                        }
                    } else {
                        showMessageListNoDataView(R.string.account_message_no_info);
                    }
                } else {
                    showMessageListNoDataView(R.string.news_detail_network_error);
                }
                // A "04" verify error is also shown as a toast, even when data loaded.
                if (verifyError != null && "04".equals(verifyError.errorCode)) {
                    ViewUtils.showToast(AccountArticleActivity.this, verifyError.message, Toast.LENGTH_SHORT);
                }
                mPtrListView.onRefreshComplete();
            }
        });
    }

    /**
     * Submits the given account ids for claiming, then uses the server's reply to choose between a
     * dialog and opening WeChat.
     */
    public void requestAccountList(final JSONArray array) {
        mMessage[1] = HttpCreater.requestAccount(array, new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.REQUEST_JUDGE returnValue, Messages.REQUEST_ERROR_MESSGAE error, Messages.REQUEST_ERROR_FOUR_MESSGAE verifyError, HttpError fromErrorBody) {
                if (returnValue != null && returnValue.errorCode.equals("0") && returnValue.data != null) {
                    // A single id, from a tapped item or a one-element bulk array, reloads the
                    // list and asks before opening WeChat; more ids open WeChat at once.
                    if (array.length() == 1) {
                        requestArticle();
                        DialogUtils.showBaseDialog(AccountArticleActivity.this, "温馨提示", getString(R.string.account_single, NewsConfig.getAccountName(AccountArticleActivity.this)), "去完成", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    dialog.dismiss();
                                } else {
                                    mWXapi.openWXApp();
                                }
                            }
                        });
                    } else {
                        mWXapi.openWXApp();
                    }
                }
                // An "05" error with data fills a dialog with the server's title, message and
                // button labels; its positive button opens WeChat.
                if (error != null && error.errorCode.equals("05") && error.data != null) {
                    DialogUtils.showBaseDialog(AccountArticleActivity.this, error.data.tips, error.message, error.data.confirmButton, error.data.cancelButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            } else {
                                mWXapi.openWXApp();
                            }
                        }
                    });
                }
                // Verify error "04" shows a dialog with a single cancel button, "01" shows a
                // toast, and other codes are ignored.
                if (verifyError != null) {
                    if (verifyError.errorCode.equals("04")) {
                        DialogUtils.show04Dialog(AccountArticleActivity.this, verifyError.message, "取消");
                    } else if (verifyError.errorCode.equals("01")) {
                        ViewUtils.showToast(AccountArticleActivity.this, verifyError.message, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * An id of 0 means data is present; any other value is a string resource shown as the
     * empty-state text.
     */
    private void showMessageListNoDataView(int id) {
        mNoMessage.setVisibility(id == 0 ? View.GONE : View.VISIBLE);
        mArticle.setVisibility(id == 0 ? View.VISIBLE : View.GONE);
        if (mNoMessage.getVisibility() == View.VISIBLE) {
            mNoMessage.setText(getResources().getString(id));
            // A tap on the empty-state text schedules the same delayed refresh used at start-up.
            mNoMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.postDelayed(mPtrSetRefreshRunnable, 500);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.message_feedback:
                // Opens the FAQ screen with the web URL for the "guanzhu" tag.
                startActivity(new Intent(this, AppInfo.ACT_APP_FAQ).putExtra("gameUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("guanzhu")));
                break;
            case R.id.rl_article:
                // The checks run in order: login first, then WeChat binding, and only then the
                // bulk claim.
                if (!UserModel.IS_LOGIN) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (!UserModel.NEWEST_ISBINGING_WECHAT) {
                        DialogUtils.showBaseDialog(this, "温馨提示", getString(R.string.entry_wechat_id), "去绑定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    dialog.dismiss();
                                } else {
                                    // The bind action and this class's canonical name are written
                                    // into WXEntryActivity's static fields before WeChat is
                                    // launched.
                                    WXEntryActivity.mTargetClassAction = AppVariable.ACTION_BOUND_WX;
                                    WXEntryActivity.mTargetClassName = AccountArticleActivity.class.getCanonicalName();
                                    WXUtils.liftWeChat();
                                }
                            }
                        });
                    } else {
                        // The dialog text includes the number of ids to claim and the account name
                        // from NewsConfig; the positive button sends all of them.
                        if (jsonAllArray.length() > 0) {
                            DialogUtils.showBaseDialog(this, "温馨提示", getString(R.string.subscribe_prompt, jsonAllArray.length() + "", NewsConfig.getAccountName(AccountArticleActivity.this)), "去完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        dialog.dismiss();
                                    } else {
                                        requestAccountList(jsonAllArray);
                                    }
                                }
                            });
                        } else {
                            // With no status-1 accounts there is nothing to claim, so only an
                            // informational dialog appears.
                            DialogUtils.show04Dialog(this, "没有可领取的公众号", "取消");
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the list after a short delay, so changes made in WeChat or another
        // screen show up on return.
        mHandler.postDelayed(mPtrSetRefreshRunnable, 500);
    }

    @Override
    protected void onDestroy() {
        // The pending refresh is removed before teardown so it cannot fire on a destroyed
        // activity.
        mHandler.removeCallbacks(mPtrSetRefreshRunnable);
        for (int i = 0; i < mMessage.length; i++) {
            if (mMessage[i] != null) {
                // Every request still held is cancelled and its slot cleared before the EventBus
                // registration is dropped.
                mMessage[i].cancle();
                mMessage[i] = null;
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void responseView(SubscribeInfo data) {
        if (!UserModel.NEW_WXUNIONID.equals("")) {
            // Status 0 gives a dialog offering to open WeChat, status 1 claims this single
            // account, and 2 or 3 opens the item's addUrl in a web view; other statuses do
            // nothing.
            if (data.status == 0) {
                DialogUtils.showBaseDialog(this, "温馨提示", getResources().getString(R.string
                        .already_account), "去关注", "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dialog.dismiss();
                        } else {
                            mWXapi.openWXApp();
                        }
                    }
                });
            } else {
                if (data.status == 1) {
                    // A one-element array makes requestAccountList take its single-account branch.
                    JSONArray array = new JSONArray();
                    array.put(data.officialAccountId);
                    requestAccountList(array);
                } else if (data.status == 2 || data.status == 3) {
                    startActivity(new Intent(this, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", data.addUrl));
                }
            }
        } else {
            DialogUtils.showBaseDialog(this, "温馨提示", getResources().getString(R.string
                    .no_wechat_id), "去绑定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog.dismiss();
                    } else {
                        // Same binding launch as the header path: the target action and class are
                        // set before WeChat is lifted.
                        WXEntryActivity.mTargetClassAction = AppVariable.ACTION_BOUND_WX;
                        WXEntryActivity.mTargetClassName = AccountArticleActivity.class.getCanonicalName();
                        WXUtils.liftWeChat();
                    }
                }
            });
        }
    }

    @Override
    public void onSetSex() {

    }

    /**
     * Built as a field, so it posts to the looper of the thread that constructs the activity.
     */
    private final Handler mHandler = new Handler();

    /**
     * Scrolls to the top and starts a refresh; skipping while a refresh is running keeps repeated
     * posts from stacking requests.
     */
    Runnable mPtrSetRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPtrListView != null && !mPtrListView.isRefreshing()) {
                mPtrListView.getRefreshableView().scrollToPosition(0);
                mPtrListView.setRefreshing();
            }
        }
    };

    @Override
    public void onActivityReturn(int requestCode, int resultCode, Intent data) {
        // A successful bind copies the WX nickname and union id into the newest-binding fields,
        // marks WeChat as bound and saves the values to preferences.
        if (data.getBooleanExtra("bound_wx_result", false)) {
            ViewUtils.showToast(this, "绑定成功", Toast.LENGTH_SHORT);
            UserModel.NEWEST_ISBINGING_WECHAT = true;
            UserModel.NEW_WX_NICKNAME = UserModel.WX_NICENAME;
            UserModel.NEW_WXUNIONID = UserModel.WX_UNIONID;
            SharedPreferencesUtil.singleSave(this, new String[]{"news_wxNickName", "news_wxUnionId",
                    "news_isBindingWeChat"}, new String[]{UserModel.NEW_WX_NICKNAME, UserModel.NEW_WXUNIONID});
        }
    }
}
