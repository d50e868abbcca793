/*
 * Shows one notice in full, fetched by id through HttpCreater.requestMessageDetail. The notice's
 * isWebShow flag decides whether it appears as a web page or as native title, content and time
 * views. The activity also listens for events from its NormalWebView, where the page can ask for
 * user info, navigation, payment, sharing, toasts and dialogs. Each handled request is posted with
 * runOnUiThread before it touches views or starts activities. Page navigation follows one flag
 * rule in both onSendShowUrl and onStart, and shareWeb builds the share dialog for both share
 * events. Handlers with empty bodies make the screen ignore those requests.
 */
package com.lansara.weitaomi.ui.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NoticeDetail;
import com.lansara.weitaomi.bean.WebStartInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.bean.message.WebMessages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.social.OptionCallback;
import com.lansara.weitaomi.social.OptionsDailog;
import com.lansara.weitaomi.social.OptionsHandler;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.ui.base.GestureActivity;
import com.lansara.weitaomi.ui.center.activity.model.LiftPayment;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.message.adapter.NoticeAdapter;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.WebViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.widget.NormalWebView;

import java.util.HashMap;

public class DetailMessageInformActivity extends GestureActivity implements NormalWebView.OnWebViewEventListener {
    private TextView mTvTitle;
    private TextView mTvTime;
    private NormalWebView mWebView;
    private TextView mTextTitle;
    private TextView mTextContent;
    /**
     * Content of the latest share request. The share callback reads this field when an option is
     * picked, so a later shareWeb call replaces what an earlier dialog would share.
     */
    private ShareContent shareContent;
    private View mMessageNoWeb;

    private String mID = "0";
    /**
     * Holds the handle returned by the detail request.
     */
    private HttpMessage[] mMessages = new HttpMessage[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_message_inform);
        // Sent as messageId in the detail request.
        mID = getIntent().getStringExtra("id");
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mWebView = findViewById(R.id.webView);
        // Registers this activity for page events before any URL is loaded into the web view.
        mWebView.setOnWebViewEventListener(this);
        mTextTitle = findViewById(R.id.text_title);
        mTextContent = findViewById(R.id.text_content);
        mTvTitle = findViewById(R.id.message_title);
        mTvTime = findViewById(R.id.time);
        mTvTitle.setText("消息详情");
        mMessageNoWeb = findViewById(R.id.message_no_web);
        // Requested at the end of onCreate, after all views are found, because initData writes to
        // them.
        requestMessageInformDetail();
    }

    private void requestMessageInformDetail() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("messageId",mID);
        mMessages[0] = HttpCreater.requestMessageDetail(requestParams, new HttpCallback<Messages.MESSAGE_DETAIL, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.MESSAGE_DETAIL messageDetail, Messages.REQUEST_ERROR_MESSGAE messageError, Messages.REQUEST_ERROR_FOUR_MESSGAE four_error, HttpError error) {
                // Success needs both the wrapper and its data. Only then is INFORM_RESULT reported
                // to the caller and the views filled.
                if (messageDetail!=null&&messageDetail.data!=null) {
                    setResult(NoticeAdapter.INFORM_RESULT);
                    initData(messageDetail.data);
                }
                if (messageError != null) {
                    // Error code 05 passes the error data, serialized to JSON, and the error
                    // message to SkipWithActionUtils.getRemind. Other error codes and transport
                    // errors get no handling here.
                    if (messageError.errorCode.equals("05")) {
                        SkipWithActionUtils.getRemind(JsonUtils.toJson(messageError.data), DetailMessageInformActivity.this, messageError.message);
                    }
                }
            }
        });
    }

    private void initData(NoticeDetail data) {
        // Only the string 1 selects web display; any other value shows the native layout.
        if (data.isWebShow.equals("1")) {
            mWebView.setVisibility(View.VISIBLE);
            mMessageNoWeb.setVisibility(View.GONE);
            mWebView.initNewsInfo(data.messageShowUrl);
        } else {
            mWebView.setVisibility(View.GONE);
            mMessageNoWeb.setVisibility(View.VISIBLE);
            mTextTitle.setText(data.messageTitle);
            mTextContent.setText(data.messageContent);
            // createTime is in seconds
            mTvTime.setText(TimeUtils.getDays(data.createTime * 1000L));
        }
    }



    /**
     * Empty: loading progress is not shown on this screen.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onSendUserInfo() {
        // Posted to the UI thread so the web view is only called from there, whichever thread
        // reports the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewUtils.sendUserInfo(mWebView, DetailMessageInformActivity.this);
            }
        });
    }

    @Override
    public void onWebViewPageFinished(final WebView view, String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once a page finishes, its title, when not null, replaces the fixed header text.
                if (view.getTitle() != null)
                    ((TextView) findViewById(R.id.message_title)).setText(view.getTitle());
            }
        });
    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onReceivedError(WebView view, WebResourceError error) {

    }

    @Override
    public void onSendShowUrl(final String url, final int flag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Flag 1 opens the shop screen with the URL. Flag 2 hands the URL to any app that
                // can VIEW it. Any other value opens the banner web view with the URL under the
                // messageShowUrl extra.
                if (flag == 1) {
                    startActivity(new Intent(DetailMessageInformActivity.this, AppInfo.ACT_SHOP).putExtra("url", url));
                } else if (flag == 2) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(DetailMessageInformActivity.this, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", url));
                }

            }
        });
    }

    @Override
    public void onSendShowUrlAndroid(WebStartInfo url) {

    }

    @Override
    public void onAddress() {

    }

    @Override
    public void onMyAddress() {

    }

    @Override
    public void onPay(final String money, final String payType, final String paidFor, final String orderCode) {
        // Passes the page's payment fields unchanged to LiftPayment.pay on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiftPayment.pay(money, payType, paidFor, orderCode, DetailMessageInformActivity.this);
            }
        });
    }

    @Override
    public void onStartOtherActivity(String activityAndroidName, String data) {

    }

    @Override
    public void onSharePic(WebMessages.WEB_SHARE_PIC pic) {

    }

    @Override
    public void onShareUrl(String url) {

    }

    @Override
    public void onSubScribe(String productId, String platform, String valueUnit, String value, String url) {

    }

    @Override
    public void onShare(final String shareUrl, final String imageUrl, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareWeb(shareUrl, imageUrl, title);
            }
        });
    }

    @Override
    public void onBox(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showToast(DetailMessageInformActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onShowDialog(final String title, final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the page's title and content in a dialog with a fixed confirm label.
                DialogUtils.showHDialog(DetailMessageInformActivity.this, title, content, "朕知道了");
            }
        });
    }

    @Override
    public void onPayInfo(final WebMessages.WEB_PAY info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Maps the page's price, payType, payFor and itemCode onto the money, payType,
                // paidFor and orderCode order used by onPay.
                LiftPayment.pay(info.requestParams.price, info.requestParams.payType, info.requestParams.payFor, info.requestParams.itemCode, DetailMessageInformActivity.this);
            }
        });
    }

    @Override
    public void onShareInfo(final WebMessages.WEB_SHARE_INFO info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareWeb(info.requestParams.url, info.requestParams.imageUrl, info.requestParams.title);
            }
        });
    }

    @Override
    public void onToastInfo(final WebMessages.WEB_TOAST info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showToast(DetailMessageInformActivity.this, info.requestParams, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onDialogInfo(final WebMessages.WEB_DIALOG info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same dialog as onShowDialog, with the title and desc taken from the
                // request params.
                DialogUtils.showHDialog(DetailMessageInformActivity.this, info.requestParams.title, info.requestParams.desc, "朕知道了");
            }
        });
    }

    @Override
    public void onUserInfo(final WebMessages.WEB_USER_INFO userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A request with no params, or one asking for a signature, gets the signed user
                // info. Only an explicit isNeedSign of false gets the variant without a secret.
                if (userInfo.requestParams == null || userInfo.requestParams.isNeedSign) {
                    WebViewUtils.sendUserInfo(mWebView, DetailMessageInformActivity.this);
                } else {
                    WebViewUtils.sendNoSecretUserInfo(mWebView, DetailMessageInformActivity.this);
                }
            }
        });
    }

    @Override
    public void onStart(final WebMessages.WEB_START info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Follows the same three-way rule as onSendShowUrl, but the flag is a string
                // compared from the literal side, so a null flag falls through to the banner web
                // view. Every URL first goes through pingUrl.
                if ("1".equals(info.requestParams.flag)) {
                    startActivity(new Intent(DetailMessageInformActivity.this, AppInfo.ACT_SHOP).putExtra("url", pingUrl(info.requestParams.isNeedMemberInfo, info.requestParams.url)));
                } else if ("2".equals(info.requestParams.flag)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(pingUrl(info.requestParams.isNeedMemberInfo, info.requestParams.url)));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(DetailMessageInformActivity.this, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", pingUrl(info.requestParams.isNeedMemberInfo, info.requestParams.url)));
                }
            }
        });
    }

    // Appends the user info as a query parameter when the page asks for member info
    private String pingUrl(boolean needMemberInfo, String url) {
        // Both conditions must hold: member info is requested and isAppUrl accepts the URL. For
        // example, page becomes page?userInfo=<info>, while page?a=1 becomes
        // page?a=1&userInfo=<info>, keeping the existing query.
        if (needMemberInfo && WebUrlUtils.getInstances().isAppUrl(url)) {
            if (url.contains("?")) {
                url += "&userInfo=" + WebViewUtils.sendUserInfoNative();
            } else {
                url += "?userInfo=" + WebViewUtils.sendUserInfoNative();
            }
        }
        return url;
    }


    /**
     * Builds and stores the ShareContent, then creates the options dialog with a copy-link option
     * and a callback for the chosen action.
     */
    public void shareWeb(final String shareUrl, final String imageUrl, final String title) {

        shareContent = new ShareContent(shareUrl, title, null, imageUrl, null);
        OptionCallback option_callback = new OptionCallback() {
            @Override
            public void onOptionShare(int type) {
                // Reads the shareContent field at click time rather than a value captured when the
                // dialog was built.
                OptionsHandler.shareOption(DetailMessageInformActivity.this, type, shareContent);
            }

            @Override
            public void onCopyLink(String url) {
                // Copies the shareUrl captured when this dialog was built.
                OptionsHandler.copyLink(DetailMessageInformActivity.this, shareUrl);
            }
        };

        new OptionsDailog.Builder(DetailMessageInformActivity.this, option_callback)
                .addOption(OptionsDailog.OPTION_COPY_LINK)
                .create();
    }
}
