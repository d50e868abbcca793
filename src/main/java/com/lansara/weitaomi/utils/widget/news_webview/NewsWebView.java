/*
 * Configures a WebView for in-app news pages and wires three channels back to the host: load
 * progress and titles through NewsWebChromeClient, page-finish and error events through
 * NewsWebViewClient and this view's onDraw, and page-script calls through two JavaScript bridges
 * named newsListener and imageListener. Callers set the listeners first, then call initWebView,
 * then startLoadUrl. The clients and the newsListener bridge keep the listener values current at
 * initWebView time, so listeners set afterwards do not reach them. The first draw with nonzero
 * content height reports the page as finished, once per view.
 */
package com.lansara.weitaomi.utils.widget.news_webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.HtmlInfo;
import com.lansara.weitaomi.bean.WebStartInfo;
import com.lansara.weitaomi.bean.message.WebMessages;
import com.lansara.weitaomi.ui.home.ImageHandleInterface;
import com.lansara.weitaomi.utils.widget.news_webview.javascriptInterface.NewsJsWebInterface;

import java.util.HashMap;
import java.util.Map;

public class NewsWebView extends WebView {


    /**
     * Both client listeners are read when initWebView builds the clients; the view-client listener
     * is also read by onDraw on every draw.
     */
    private NewsWebChromeClientListener newsWebChromeClientListener;
    private NewsWebViewClientListener newsWebViewClientListener;

    /**
     * Set when the first page-finished report is sent and never cleared, so onDraw reports at most
     * once per view instance, even across later loads.
     */
    private boolean isRendered = false;


    public NewsWebView(Context context) {
        super(context);
    }

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Must run after the chrome-client, view-client and web-event listener setters, because it
     * passes their current values into new client and bridge objects.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings webSettings = getSettings();
        // Replaces the default user agent entirely with a fixed app marker plus
        // UserModel.CURRENT_VERSION.
        webSettings.
                setUserAgentString("-WTM-APP- : " +
                        "SYS/Android ver/" +
                        UserModel.CURRENT_VERSION);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // so that full width fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);

        // LOAD_NO_CACHE fetches every resource from the network, even though app cache, database
        // and DOM storage are enabled below.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportMultipleWindows(true);

        // Fixed at 100 percent so the system font-size setting does not rescale page text.
        webSettings.setTextZoom(100);
        setLongClickable(true);

        setScrollbarFadingEnabled(true);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setDrawingCacheEnabled(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);


        // Allow mixed http/https content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        setWebChromeClient(new NewsWebChromeClient(newsWebChromeClientListener));
        setWebViewClient(new NewsWebViewClient(newsWebViewClientListener));

        // Page scripts reach NewsJsWebInterface as window.newsListener, and the script that
        // NewsWebViewClient injects depends on this exact name.
        addJavascriptInterface(new NewsJsWebInterface(mOnWebViewEventListener), "newsListener");
        addJavascriptInterface(new ImageHandleInterface(getContext()), "imageListener");

        requestFocus();
        setFocusable(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A content height above zero means the page has laid out some content, so the finish
        // signal is tied to actual rendering rather than to the view client's callback.
        if (!isRendered && newsWebViewClientListener != null && getContentHeight() > 0) {
            isRendered = true;
            newsWebViewClientListener.onWebViewPageFinished(this);
        }


    }

    public void startLoadUrl(String url) {
        // Null or empty URLs are ignored and nothing loads; otherwise an extra sysType: Android
        // header is sent with this request.
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> map = new HashMap<>();
            map.put("sysType", "Android");
            loadUrl(url, map);
        }
    }

    /**
     * Set through setOnWebViewEventListener and copied into the newsListener bridge by
     * initWebView.
     */
    private OnWebEventListener mOnWebViewEventListener;

    public void setOnWebViewEventListener(
            OnWebEventListener onWebViewEventListener) {
        mOnWebViewEventListener = onWebViewEventListener;
    }

    public void setWebDownLoadProgressListener(NewsWebChromeClientListener newsWebChromeClientListener) {
        this.newsWebChromeClientListener = newsWebChromeClientListener;
    }

    public void setNewsWebViewClientListener(NewsWebViewClientListener newsWebViewClientListener) {
        this.newsWebViewClientListener = newsWebViewClientListener;
    }

    /**
     * Host-side callbacks. NewsJsWebInterface calls all of them except onProgressChanged,
     * onWebViewPageFinished and onReceivedError, in response to page-script calls.
     */
    public interface OnWebEventListener {
        void onProgressChanged(WebView view, int progress);

        void onWebViewPageFinished(WebView view, String url);

        void onStartOtherActivity(String appMethod, String json);

        void onReceivedError(WebView view, WebResourceError error);

        void onShowDialog(String title, String content);

        void onBox(String msg);

        void onSendUserInfo();

        void onWebPagerFinish();

        void onShare(String url, String title, String info);

        void onPayInfo(WebMessages.WEB_PAY info);

        void onPay(String partener, String seller_id, String private_key, String order_info);

        void onSharePic(WebMessages.WEB_SHARE_PIC info);

        void onDialogInfo(WebMessages.WEB_DIALOG info);

        void onToastInfo(WebMessages.WEB_TOAST info);

        void onUserInfo(WebMessages.WEB_USER_INFO info);

        void onStart(WebMessages.WEB_START info);

        void onLogin();

        void onMyAddress();

        void onSendShowUrl(String url, int type);

        void onSendShowUrlAndroid(WebStartInfo info);

        void onShareInfo(WebMessages.WEB_SHARE_INFO info);

        void onSubScribe(String msg, String appid, String url, String sign, String noncestr);

        void onAddress();

        void onShareUrl(String url);

        void onShareData(HtmlInfo info);

    }

    /**
     * Implemented by the host and delivered through NewsWebChromeClient.
     */
    public interface NewsWebChromeClientListener {
        void onWebDownLoadProgress(View webView, int newProgress);

        void onWebTitle(String title);
    }

    /**
     * onWebViewPageFinished comes from NewsWebView.onDraw, not from the view client;
     * onReceivedError comes from NewsWebViewClient.
     */
    public interface NewsWebViewClientListener {

        void onWebViewPageFinished(View view);

        void onReceivedError(View view, WebResourceError error);

    }

}
