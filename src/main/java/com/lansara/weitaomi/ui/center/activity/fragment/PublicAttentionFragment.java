/*
 * Hosts the "publish" web page in a WebView, writes a cookie for it and links page script to the
 * host activity. getData loads the page until one load completes; it first syncs a fixed cookie
 * for the URL, then loads it with the NetEncryptCharacter query and a sysType header. The
 * WebViewClient starts the activity's loading indicator on a page start and stops it on a finish
 * only while the fragment is visible. NetCommonPort is exposed as publicAttention. Sending user
 * info and opening links work only for pages on the configured host. The activity must implement
 * NetEvent and be a PublishTaskActivity when contract links are followed.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.center.activity.BasisFragment;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.model.webTool.NetEncryptCharacter;
import com.lansara.weitaomi.ui.center.activity.model.webTool.WebCookie;
import com.lansara.weitaomi.ui.center.activity.publishtask.NetEvent;
import com.lansara.weitaomi.ui.center.activity.publishtask.PublishTaskActivity;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.WebViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class PublicAttentionFragment extends BasisFragment {
    private WebView mWebView;

    private String mCurrentProviceName; // 当前的省名称
    private String mCurrentCityName; // 当前的城市名称
    private String mCurrentDistrictName = "";// 当前的街道名称
    private String mCurrentZipCode = ""; // 当前邮件的邮政编码

    private String[] mProvinceDatas; // 所有省
    private Map<String, String[]> mCitisDatasMap; // key - 省 values - 市
    private Map<String, String[]> mDistrictDatasMap; // key - 市 values -
                                                     // 区，街道

    private Map<String, String> mZipcodeDatasMap; // key - 区或者街道 values -
                                                  // 邮编
    private double mibiSum = 1000.0;

    private boolean mLoaded = false;
    private boolean mLoading = false;
    /**
     * Checked in onPageStarted; while it is false, each new loading spell can show the indicator.
     */
    private boolean isFristShow = false;

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_information, container, false);
    }

    @Override
    protected void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.mWebView);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(true);
        settings.setTextZoom(100);

        // Cookies must be accepted for the cookie written in getData to reach the page.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        settings.setSupportMultipleWindows(true);
        mWebView.setLongClickable(true);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setDrawingCacheEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // DOM storage lets page scripts use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        mWebView.requestFocus();
        // Page scripts reach NetCommonPort as window.publicAttention.
        mWebView.addJavascriptInterface(new NetCommonPort(), "publicAttention");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Appends "?status=app" to the intercepted URL before handing it to the activity;
                // returning true stops the WebView from loading it itself.
                if (url.contains("/seller/agent/apply/hetong.html")) {
                    ((PublishTaskActivity) activity).skipWebView(url+"?status=app");
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the indicator on the first start of a loading spell whether or not the
                // fragment is visible.
                if (!mLoading && !isFristShow) {
                    mLoading = true;
                    ((NetEvent) activity).showLoading(1);
                }
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If the page finishes while the fragment is hidden, mLoading stays true and
                // mLoaded stays false; the next getData then loads again without a second
                // indicator, and a later finish while visible stops it.
                if (mLoading && isVisible) {
                    mLoading = false;
                    mLoaded = true;
                    ((NetEvent) activity).stopLoading();
                }
            }
        });
    }

    @Override
    protected void getData() {
        if (!mLoaded) {
            try {
                String url = WebUrlUtils.getInstances().getCommonWebUrlWithTag("publish") + "?" + NetEncryptCharacter.getUrl();  // getting url
                // The cookie is written before loadUrl so the first request already carries it.
                WebCookie.synCookies(getActivity(), url, new String[]{"weitaomi=hello"});
                Log.e("url", url);
                Map<String, String> params = new HashMap<>();
                params.put("sysType", "Android");
                mWebView.loadUrl(url, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void cancelRequest() {
    }

    /**
     * Compares hosts without regard to case; a null configured host, a null current URL or any
     * other exception gives false.
     */
    private boolean isTrustedUrl(String url) {
        try {
            String host = Uri.parse(WebUrlUtils.getInstances().getCommonWebUrlWithTag("publish")).getHost();
            return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
        } catch (Exception e) {
            return false;
        }
    }

    public class NetCommonPort {
        /**
         * Page script calls this off the UI thread; it logs each argument and passes all five
         * unchanged to the activity's showTip.
         */
        @android.webkit.JavascriptInterface
        public void netPortEvent(String type, String content, String title, String err,
                String confirm) {
            Log.e("type", type);
            Log.e("content", content);
            Log.e("title", title);
            Log.e("err", err);
            Log.e("confirm", confirm);
            ((NetEvent) activity).showTip(type, content, title, err, confirm);
        }

        @android.webkit.JavascriptInterface
        public void getUserInfo() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // User info goes only to pages whose host matches the configured publish host;
                    // any other page gets no reply.
                    if (!isTrustedUrl(mWebView.getUrl())) {
                        return;
                    }
                    WebViewUtils.sendUserInfo(mWebView, getActivity());
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void box(final String msg) {
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    ViewUtils.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void showDialog(final String title, final String content) {
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    DialogUtils.showHDialog(getActivity(), title, content, "朕知道了");
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void getShowUrl(final String url, final int flag) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedUrl(mWebView.getUrl())) {
                        return;
                    }
                    // Flag 1 opens the shop screen with the link as "url"; any other value opens
                    // the banner web screen with it as "messageShowUrl".
                    if (flag == 1) {
                        startActivity(new Intent(getActivity(), AppInfo.ACT_SHOP).putExtra("url",
                                url));
                    } else {
                        startActivity(new Intent(getActivity(), AppInfo.ACT_BANNER_WEBVIEW)
                                .putExtra("messageShowUrl", url));
                    }
                }
            });
        }

    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void refreshWebMibi(String mibi) {
        // Calls the page's getmibi function with the value as a single-quoted string argument; the
        // returned value is ignored.
        mWebView.evaluateJavascript("getmibi('" + mibi + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    @Override
    public void refreshNetWindow() {
        Log.e("ssafsa1", isVisible + "");
        // Posting runs the reload on the UI thread; a loading spell that has ended shows the
        // indicator again on the next page start.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }
}
