/*
 * Shows a news-feed ad detail page in a WebView, with a loading placeholder until the page
 * finishes or fails, a share menu, and a one-time reward request. Intent extras build the page
 * link, which the web view loads and which the share and copy-link options reuse. Web view events
 * drive the flow: page finish records the load time and reveals the page, and a later request
 * event schedules the reward runnable on the handler. The reward callback checks the destroyed
 * flag, and onDestroy sets it and removes any pending runnable.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.NewsDetailInfo;
import com.lansara.weitaomi.bean.WebStartInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.social.OptionCallback;
import com.lansara.weitaomi.social.OptionsDailog;
import com.lansara.weitaomi.social.OptionsHandler;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.ui.base.GestureActivity;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.WebViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.widget.NewsDetailWebview;
import com.lansara.weitaomi.utils.widget.NewsLoadingLayout;

import java.util.HashMap;

/**
 * 信息流广告详情
 */

public class NewsAdMobActivity extends GestureActivity implements View.OnClickListener, NewsDetailWebview.OnWebViewEventListener {
    private String groupId;
    private String mTag;
    private String mImageUrl;
    private String mTitle;
    private NewsLoadingLayout mLoadingLayout;
    private FrameLayout mFlAdmob;
    private LayoutInflater mInflater;
    private NewsDetailWebview mAdmobWebView;
    /**
     * Single-slot holder for the handle of the latest reward request; showReward overwrites it on
     * each call.
     */
    private HttpMessage[] mMessage = new HttpMessage[1];
    /**
     * Its srcLink is used to load the page, to build the share content and for copy-link.
     */
    private NewsDetailInfo mNewsDetailInfo = new NewsDetailInfo();
    private Handler handler = new Handler();
    /**
     * Last isOpen value passed to onStartRequest; it is stored even when no reward is scheduled.
     */
    private boolean mIsRequest;
    private int mIsRead;
    /**
     * Both are in milliseconds; loadingTime stays 0 until a page finishes loading.
     */
    private long scrollTime, loadingTime;
    /**
     * Scheduled only from onStartRequest and removed again in onDestroy.
     */
    Runnable requestRewardRunable = new Runnable() {
        @Override
        public void run() {
            showReward();
        }
    };
    /**
     * Cleared once a reward is scheduled, so each activity instance schedules at most one reward.
     */
    private boolean mIsFirst = true;
    /**
     * Set in onDestroy and checked by the reward callback so no dialog is shown for a destroyed
     * activity.
     */
    private boolean mDestroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_admob_detail);
        StatusBarUtil.setColor(this, Color.WHITE, 50);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("id");
        mImageUrl = intent.getStringExtra("imageurl");
        mTitle = intent.getStringExtra("name");
        mTag = intent.getStringExtra("tag");
        // Defaults to 0 when the extra is absent; any other value stops onStartRequest from
        // scheduling a reward.
        mIsRead = intent.getIntExtra("isRead", 0);
        // With id "123" and tag "abc" this gives the base URL followed by "id/123/wtmNumber/", the
        // user number, then "/tag/abc"; a missing extra is concatenated as the text "null".
        mNewsDetailInfo.srcLink = WebUrlUtils.getInstances().getNewsBaseUrl() + "id/" + groupId + "/wtmNumber/" + UserModel.NEW_WTMNUMBER + "/tag/" + mTag;
        Log.e("srcLink-admob", mNewsDetailInfo.srcLink);
        mInflater = LayoutInflater.from(this);
        initView();
    }

    private void initView() {
        TextView shareTv = (TextView) findViewById(R.id.message_feedback);
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        shareTv.setText("分享");
        shareTv.setTextColor(getResources().getColor(R.color.share_color));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.share_news_selector);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.x45), getResources().getDimensionPixelSize(R.dimen.y45));
        shareTv.setCompoundDrawables(drawable, null, null, null);
        shareTv.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.x15));
        shareTv.setOnClickListener(this);

        mFlAdmob = (FrameLayout) findViewById(R.id.fl_admob);
        // Inflated without a parent, so its size is set explicitly from the x1080 and y1836
        // dimension resources before it is added to the frame.
        mLoadingLayout = (NewsLoadingLayout) mInflater.inflate(R.layout.news_loading_layout, null);
        mLoadingLayout.setLayoutParams(new AbsListView.LayoutParams((int) getResources().getDimension(R.dimen.x1080),
                (int) getResources().getDimension(R.dimen.y1836)));
        mFlAdmob.addView(mLoadingLayout);
        mLoadingLayout.startLoading();
        mAdmobWebView = (NewsDetailWebview) findViewById(R.id.admob_webview);
        mAdmobWebView.SetOnWebViewEventListener(this);
        // Stays hidden behind the loading layout until addDetailView reveals it.
        mAdmobWebView.setVisibility(View.GONE);
        prepareAndLoadUrl(groupId, mTag, mNewsDetailInfo);
    }

    private void prepareAndLoadUrl(String groupId, String mTag, NewsDetailInfo mNewsDetailInfo) {
        mAdmobWebView.initNewsInfo(groupId, mTag, mNewsDetailInfo);
    }

    public void showReward() {
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        // The request carries only group_id; the callback reads a numeric amount from the returned
        // data.
        mMessage[0] = HttpCreater.requestNewsNativeAdmobReward(params, new HttpCallback<Messages.GAME_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.GAME_INFO gameData, Messages.REQUEST_ERROR_MESSGAE errorData, Messages.REQUEST_ERROR_FOUR_MESSGAE error04Data, HttpError error) {
                if (!mDestroyed && gameData != null && gameData.data != null) {
                    double info = gameData.data.doubleValue();
                    if (info != 0 || info != 0 || info != 0) {
                        // Long amounts are cut to four characters, so 0.123456 becomes "0.12 米币",
                        // while 1.5 stays "1.5 米币".
                        String money = String.valueOf(info);
                        DialogUtils.showRewardDialog(NewsAdMobActivity.this, money.length() > 4 ? money.substring(0, 4) + " 米币" : money + " 米币", getString(R.string.read_native_admob));
                    }
                }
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
                // The share uses the page link, the title and the image URL from the intent, with
                // no description.
                final ShareContent content = new ShareContent(mNewsDetailInfo.srcLink,
                        mTitle,
                        null, mImageUrl);
                new OptionsDailog.Builder(this, new OptionCallback() {
                    @Override
                    public void onOptionShare(int type) {
                        OptionsHandler.shareOption(NewsAdMobActivity.this, type, content);
                    }

                    @Override
                    public void onCopyLink(String address) {
                        // The address argument is not used; the copied link is always the page's
                        // srcLink.
                        OptionsHandler.copyBaseLink(NewsAdMobActivity.this, mNewsDetailInfo.srcLink);
                    }
                })
                        .addOption(OptionsDailog.OPTION_COPY_LINK)
                        .create();
                break;
        }
    }

    private void addDetailView() {
        // The visibility check makes this run once, even though both page finish and load errors
        // call it.
        if (mAdmobWebView != null && mAdmobWebView.getVisibility() != View.VISIBLE) {
            mAdmobWebView.setVisibility(View.VISIBLE);
            mFlAdmob.removeView(mLoadingLayout);
        }
    }

    @Override
    public void onWebViewPageFinished(WebView view, String url) {
        mLoadingLayout.onSuccess();
        // A later page finish overwrites this time, which moves the reward window.
        loadingTime = System.currentTimeMillis();
        addDetailView();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceError error) {
        // The error path does not set loadingTime, so if only an error occurs a reward can never
        // be scheduled.
        mLoadingLayout.onSuccess();
        addDetailView();
    }

    @Override
    public void onWebShowNewsAdmob() {

    }

    @Override
    public void onWebTxtClick() {

    }

    @Override
    public void onStartRequest(boolean isOpen) {
        mIsRequest = isOpen;
        if (mIsRequest && mIsFirst) {
            // Example: a load finishing at time t and a request at t+4000 give time 4000 and a
            // delay of 6000, so the reward fires at t+10000. A request at t+12000 posts at once. A
            // request at t+2000 schedules nothing and leaves mIsFirst set.
            if (mIsRead == 0 && loadingTime != 0) {
                scrollTime = System.currentTimeMillis();
                // loadingTime stays 0 until onWebViewPageFinished runs, so a request before that
                // schedules nothing and leaves mIsFirst set for a later call.
                long time = scrollTime - loadingTime;
                // reward only after at least 3s on the page, paid out once 10s have passed since loading
                if (time >= 3000) {
                    // Dropping any pending runnable first keeps at most one reward request queued.
                    handler.removeCallbacks(requestRewardRunable);
                    if (time > 10000) {
                        handler.post(requestRewardRunable);
                    } else {
                        handler.postDelayed(requestRewardRunable, 10000 - time);
                    }
                    mIsFirst = false;
                }
            }
        }
    }

    @Override
    public void onAddress() {

    }

    @Override
    public void onShowDialog(String btnText, String onceId) {

    }

    @Override
    public void onSendShowUrlAndroid(WebStartInfo runInfo) {

    }

    @Override
    public void onShareImg(String url) {

    }

    @Override
    public void onBox(String info) {

    }

    @Override
    public void onSendUserInfo() {
        // The user info is sent to the web view on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewUtils.sendUserInfo(mAdmobWebView, NewsAdMobActivity.this);
            }
        });
    }

    @Override
    public void onPay(String appId, String uid, String token, String tid) {

    }

    @Override
    public void onSendShowUrl(String url, int position) {

    }

    @Override
    protected void onDestroy() {
        // Removing callbacks only stops a runnable that has not run yet. A request already sent
        // can still call back after destruction, which is why the callback checks this flag.
        mDestroyed = true;
        super.onDestroy();
        handler.removeCallbacks(requestRewardRunable);
    }
}
