/*
 * Shows a pull-to-refresh list of subscription articles and lets the user submit article reads,
 * one at a time or as a batch, before opening WeChat. A refresh runs requestSubscribe, which tags
 * each returned item, collects the ids of items with articleStatus 1 into jsonAllArray and hands
 * the list to the adapter. Tapping the article row passes login and WeChat-binding checks, then
 * requestReadSum fetches a count and, once the user confirms, requestResponseArticle submits
 * jsonAllArray; adapter callbacks through responseView submit a single id instead. The three
 * request handles are kept in mMessage so onDestroy can cancel them along with the pending refresh
 * runnable.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.message.SubscribeAdapter;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PullToRefreshBase;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.NewsConfig;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 订阅公众号
 */
public class SubscribeAccountActivity extends BaseActivity implements View.OnClickListener, SubscribeAdapter.IDCalback, ResultInterface {
    /**
     * Taken from the application in onCreate; used here to open WeChat and to send the auth
     * request.
     */
    private IWXAPI mWXapi;//微信API
    private PtrRecyclerView mPtrListView;
    private TextView mNoMessage;
    private SubscribeAdapter mAdapter;
    /**
     * Holds the last non-empty list accepted from the server; while it is null or empty, the list
     * background shows a placeholder image.
     */
    private List<SubscribeInfo> mSubscribeInfos;
    private View mRlArticle;
    /**
     * One slot per request kind: 0 for the list load, 1 for article submission, 2 for the read
     * count. A new call replaces its slot's handle, and onDestroy cancels whatever each slot still
     * holds.
     */
    private HttpMessage[] mMessage = new HttpMessage[3];
    /**
     * Created with the activity, so posted runnables run on the thread that built it, which is the
     * UI thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Ids of items whose articleStatus is 1, rebuilt on each successful non-empty list load and
     * null before that. It is both the batch payload and the object that requestResponseArticle
     * compares by identity to tell a batch from a single submission.
     */
    private JSONArray jsonAllArray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_account);
        // Paired with the unregister call in onDestroy; both must stay so the activity is not left
        // registered after it is gone.
        EventBus.getDefault().register(this);
        mWXapi = TaoMeeApplication.getWXApi();
        TextView tv_title = (TextView) findViewById(R.id.message_title);
        TextView tv_feedback = (TextView) findViewById(R.id.message_feedback);
        mPtrListView = (PtrRecyclerView) findViewById(R.id.ptr_list);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
        mRlArticle = findViewById(R.id.rl_article);
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        tv_feedback.setText(getString(R.string.read_about));
        tv_feedback.setTextColor(0xff994e31);
        tv_title.setText(getString(R.string.publicArticleNumber));
        mRlArticle.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        mPtrListView.setNeedSearchBar(false);
        mPtrListView.setScrollingWhileRefreshingEnabled(true);
        // Only pulling down is enabled; the pull-up callback below is left empty.
        mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (mPtrListView == null) return;
                requestSubscribe();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        RecyclerView mRecycleView = mPtrListView.getRefreshableView();
        // With no item animator, resetList replaces rows without change animations.
        mRecycleView.setItemAnimator(null);
        if (mAdapter == null) {
            // Starts with a null list; rows arrive later through resetList in requestSubscribe.
            mAdapter = new SubscribeAdapter(this, null);
        }
        if (mSubscribeInfos == null || mSubscribeInfos.size() == 0) {
            // Placeholder background until the first response clears it in requestSubscribe.
            mRecycleView.setBackgroundResource(R.mipmap.feed_default_image);
        }
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Schedules the automatic refresh 500 ms later. onResume posts the same runnable, so on
        // first launch it is posted twice; the second run sees the refresh already in progress and
        // returns.
        mHandler.postDelayed(mPtrSetRefreshRunnable, 500);
    }

    /**
     * Shared by onCreate, onResume and the empty-message tap. It returns early when the view is
     * gone or already refreshing, so overlapping posts start only one refresh; otherwise it jumps
     * to the top and puts the widget into refreshing state, and the refresh listener then calls
     * requestSubscribe.
     */
    Runnable mPtrSetRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPtrListView == null || mPtrListView.isRefreshing()) {
                return;
            }
            RecyclerView mRecycleView = mPtrListView.getRefreshableView();
            mRecycleView.scrollToPosition(0);
            mPtrListView.setRefreshing();
        }
    };

    /**
     * Loads the subscription article list and decides between showing rows, a "no info" message or
     * a network-error message.
     */
    public void requestSubscribe() {
        mMessage[0] = HttpCreater.requestSubscribeArticleList(new HttpCallback<Messages.SUBSCRIBE_OR_ARTICLE_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.SUBSCRIBE_OR_ARTICLE_INFO result, Messages.REQUEST_ERROR_MESSGAE error, Messages.REQUEST_ERROR_FOUR_MESSGAE error04, HttpError err) {
                // The placeholder is cleared on the first response whatever its outcome, since a
                // message or rows will replace it.
                if (mSubscribeInfos == null || mSubscribeInfos.size() == 0) {
                    RecyclerView mRecycleView = mPtrListView.getRefreshableView();
                    mRecycleView.setBackgroundResource(0);
                }
                if (result != null) {
                    // Only errorCode "0" with a non-empty data list shows rows; any other result
                    // shows the no-info message, and a null result shows the network error. On the
                    // message paths the adapter keeps whatever rows it already had.
                    if (result.errorCode.equals("0")) {
                        if (result.data != null) {
                            if (result.data.size() > 0) {
                                showMessageListNoDataView(0);
                                // For example, three items with statuses 1, 0 and 1 give an array
                                // of two ids; status 0 items are shown but never batch-submitted.
                                jsonAllArray = new JSONArray();
                                for (int i = 0; i < result.data.size(); i++) {
                                    SubscribeInfo mSubscribeInfo = result.data.get(i);
                                    // Every item is tagged "subscribe" before it reaches the
                                    // adapter.
                                    mSubscribeInfo.type = "subscribe";
                                    if (mSubscribeInfo.articleStatus == 1) {
                                        jsonAllArray.put(mSubscribeInfo.articleId);
                                    }
                                }
                                mSubscribeInfos = result.data;
                                mAdapter.resetList(mSubscribeInfos);
                            } else {
                                showMessageListNoDataView(R.string.subscribe_message_no_info);
                            }
                        } else {
                            showMessageListNoDataView(R.string.subscribe_message_no_info);
                        }
                    } else {
                        showMessageListNoDataView(R.string.subscribe_message_no_info);
                    }
                } else {
                    showMessageListNoDataView(R.string.news_detail_network_error);
                }
                // Code "04" is only shown as a toast here; code "05" hands its data, serialized to
                // JSON, and message to SkipWithActionUtils.getRemind.
                if (error04 != null && "04".equals(error04.errorCode)) {
                    ViewUtils.showToast(SubscribeAccountActivity.this, error04.message, Toast.LENGTH_SHORT);
                }
                if (error != null) {
                    if (error.errorCode.equals("05")) {
                        SkipWithActionUtils.getRemind(JsonUtils.toJson(error.data), SubscribeAccountActivity.this, error.message);
                    }
                }
                // Ends the refresh state on every path so the pull indicator does not stay
                // visible.
                mPtrListView.onRefreshComplete();
            }
        });
    }

    /**
     * Submits the given article ids. The parameter is final because the callback reads it to
     * choose between the single-item dialog and opening WeChat directly.
     */
    public void requestResponseArticle(final JSONArray jsonArray) {
        mMessage[1] = HttpCreater.requestArticle(jsonArray, new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.REQUEST_JUDGE result, Messages.REQUEST_ERROR_MESSGAE error, Messages.REQUEST_ERROR_FOUR_MESSGAE error04, HttpError err) {
                if (result != null) {
                    if (result.errorCode.equals("0")) {
                        Log.e("success---", "请求成功" + result.data);
                        // A one-item array other than jsonAllArray is a single item submitted from
                        // responseView. The list is reloaded so that item's status updates, and the
                        // user is asked before WeChat opens. A batch submission opens WeChat directly.
                        if (jsonArray.length() == 1 && jsonArray != jsonAllArray) {
                            requestSubscribe();
                            DialogUtils.showBaseDialog(SubscribeAccountActivity.this, "温馨提示", getString(R.string.subscribe_single, NewsConfig.getAccountName(SubscribeAccountActivity.this)), "去完成", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // BUTTON_NEGATIVE is the "取消" button. Any
                                    // other button opens WeChat.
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
                }
                // A "05" error with data shows a dialog whose title, message and button labels all
                // come from the server; the non-negative button opens WeChat.
                if (error != null) {
                    if (error.errorCode.equals("05")) {
                        if (error.data != null) {
                            DialogUtils.showBaseDialog(SubscribeAccountActivity.this, error.data.tips, error.message, error.data.confirmButton, error.data.cancelButton, new DialogInterface.OnClickListener() {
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
                    }
                }
                // "04" shows a dialog with only a cancel label; "01" shows the network-error
                // toast; other codes are ignored.
                if (error04 != null) {
                    if (error04.errorCode.equals("04")) {
                        DialogUtils.show04Dialog(SubscribeAccountActivity.this, error04.message, "取消");
                    } else if (error04.errorCode.equals("01")) {
                        ViewUtils.showToast(SubscribeAccountActivity.this, getString(R.string.news_detail_network_error), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Fetches how many articles count toward the reward and, if that is non-zero, asks the user to
     * confirm a batch submission of jsonAllArray.
     */
    public void requestReadSum() {
        mMessage[2] = HttpCreater.requestReadArticleMessages(new HttpCallback<Messages.READ_ARTICLE_SUM, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.READ_ARTICLE_SUM result, Messages.REQUEST_ERROR_MESSGAE error, Messages.REQUEST_ERROR_FOUR_MESSGAE error04, HttpError err) {
                if (result != null && result.data != null && result.data != 0) {
                    String comisson = "";
                    // The number shown is the smaller of the server count and the batch size: a
                    // server count of 5 with 3 ids shows "3", and a count of 2 with 3 ids shows
                    // "2".
                    if (result.data <= jsonAllArray.length()) {
                        comisson = comisson + String.valueOf(result.data);
                    } else {
                        comisson = comisson + jsonAllArray.length();
                    }
                    DialogUtils.showBaseDialog(SubscribeAccountActivity.this, "温馨提示", getString(R.string.article_prompt, comisson, NewsConfig.getAccountName(SubscribeAccountActivity.this)), "去完成", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            } else {
                                // Passing jsonAllArray itself makes the identity check in
                                // requestResponseArticle take the batch path, which opens WeChat
                                // directly without another dialog.
                                requestResponseArticle(jsonAllArray);
                            }
                        }
                    });
                }
                if (error04 != null && error04.errorCode.equals("04")) {
                    ViewUtils.showToast(SubscribeAccountActivity.this, error04.message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onSetSex() {
    }

    /**
     * A resId of 0 means data is present: the message hides and the article row shows. Any other
     * resId shows that string and hides the row, so batch reading cannot be started from an empty
     * screen.
     */
    private void showMessageListNoDataView(int resId) {
        mNoMessage.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
        mRlArticle.setVisibility(resId == 0 ? View.VISIBLE : View.GONE);
        if (mNoMessage.getVisibility() == View.VISIBLE) {
            mNoMessage.setText(getResources().getString(resId));
            // Tapping the message retries by posting the same delayed refresh used at startup.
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
                Intent feedback = new Intent(this, AppInfo.ACT_APP_FAQ);
                feedback.putExtra("gameUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("yuedu"));
                startActivity(feedback);
                break;
            case R.id.rl_article:
                // The checks run in order: not logged in opens LoginActivity, not bound asks to
                // bind WeChat, and only then is the batch size checked before the read count is
                // requested.
                if (!UserModel.IS_LOGIN) {
                    startActivity(new Intent(SubscribeAccountActivity.this, LoginActivity.class));
                } else if (!UserModel.NEWEST_ISBINGING_WECHAT) {
                    DialogUtils.showBaseDialog(SubscribeAccountActivity.this, "温馨提示", getString(R.string.entry_wechat_id), "去绑定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            } else {
                                // These static fields tell WXEntryActivity which action to perform
                                // and which class to return to; they must be set before liftWeChat
                                // starts the flow.
                                WXEntryActivity.mTargetClassAction = AppVariable.ACTION_BOUND_WX;
                                WXEntryActivity.mTargetClassName = SubscribeAccountActivity.class.getCanonicalName();
                                WXUtils.liftWeChat();
                            }
                        }
                    });
                } else {
                    if (jsonAllArray.length() > 0) {
                        requestReadSum();
                    } else {
                        DialogUtils.show04Dialog(SubscribeAccountActivity.this, "没有可阅读的文章", "取消");
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes each time the screen comes back to the foreground, such as after returning
        // from WeChat or login.
        mHandler.postDelayed(mPtrSetRefreshRunnable, 500);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending refresh so it cannot run after destruction, then cancels each stored
        // request and clears its slot before unregistering from the event bus.
        mHandler.removeCallbacks(mPtrSetRefreshRunnable);
        for (int i = 0; i < mMessage.length; i++) {
            if (mMessage[i] != null) {
                mMessage[i].cancle();
                mMessage[i] = null;
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void responseView(final SubscribeInfo mSubscribeInfo) {
        // Binding is judged here by a non-empty NEW_WXUNIONID, while the article-row click checks
        // NEWEST_ISBINGING_WECHAT instead.
        if (!UserModel.NEW_WXUNIONID.equals("")) {
            // Status 0 offers to open WeChat for an already-handled article, status 1 submits this
            // one article, and any other status does nothing.
            if (mSubscribeInfo.articleStatus == 0) {
                DialogUtils.showBaseDialog(this, "温馨提示", getResources().getString(R.string.already_article),
                        "去阅读", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    dialog.dismiss();
                                } else {
                                    mWXapi.openWXApp();
                                }
                            }
                        });
            } else if (mSubscribeInfo.articleStatus == 1) {
                // A fresh one-element array never matches jsonAllArray by identity, so the
                // callback treats it as a single submission, reloads the list and asks before
                // opening WeChat.
                JSONArray jArray = new JSONArray();
                jArray.put(mSubscribeInfo.articleId);
                requestResponseArticle(jArray);
            }
        } else {
            DialogUtils.showBaseDialog(this, "温馨提示", getResources().getString(R.string.no_wechat_id),
                    "去绑定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            } else {
                                WXEntryActivity.mTargetClassAction = AppVariable.ACTION_BOUND_WX;
                                WXEntryActivity.mTargetClassName = SubscribeAccountActivity.class.getCanonicalName();
                                WXUtils.liftWeChat();
                            }
                        }
                    });
        }
    }

    //发起登陆微信请求
    public void requestWechat() {
        // WX_EVENT is set before the request is sent; the scope asks for user info in the SDK auth
        // request.
        UserModel.WX_EVENT = 4;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mWXapi.sendReq(req);
    }

    @Override
    public void onActivityReturn(int requestCode, int resultCode, Intent data) {
        // A missing extra defaults to false, so only an explicit true counts as a successful
        // binding.
        if (data.getBooleanExtra("bound_wx_result", false)) {
            ViewUtils.showToast(this, "绑定成功", Toast.LENGTH_SHORT);
            // The WX_* values gathered during binding are copied into the NEW_* fields that
            // responseView and the row click check, then written through SharedPreferencesUtil.
            UserModel.NEWEST_ISBINGING_WECHAT = true;
            UserModel.NEW_WX_NICKNAME = UserModel.WX_NICENAME;
            UserModel.NEW_WXUNIONID = UserModel.WX_UNIONID;
            SharedPreferencesUtil.singleSave(this, new String[]{"news_wxNickName",
                    "news_wxUnionId", "news_isBindingWeChat"}, new String[]{UserModel.NEW_WX_NICKNAME, UserModel.NEW_WXUNIONID});
        }
    }
}
