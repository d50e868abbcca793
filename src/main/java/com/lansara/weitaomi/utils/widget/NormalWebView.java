/*
 * A WebView subclass that sets up JavaScript, storage, zoom and a custom user agent when built,
 * loads a page with an extra sysType header, and passes page events and JavaScript calls on to two
 * optional listener interfaces. Every constructor runs initWebView, which installs the view and
 * chrome clients and registers JsWebInterface as newsListener and JsOtherInterface as
 * publicAttention on the page's window. The clients forward page-finished, progress and error
 * events to OnWebViewEventListener, and after each finished page the view runs a script that calls
 * back into newsListener.shareImgUrl. Each bridge call is sent to whichever listener is set at
 * that moment and is dropped if it is null, so listeners should be set before initNewsInfo loads
 * the page. getAppMethod parses a JSON message and, by its methodType and appMethod fields, either
 * calls a typed callback or asks the listener to open another screen.
 */
package com.lansara.weitaomi.utils.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.WebStartInfo;
import com.lansara.weitaomi.bean.message.WebMessages;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Both listeners start null and may be set or replaced at any time, because every callback site
 * checks for null at the moment it fires.
 */
public class NormalWebView extends WebView {
    private OnWebViewEventListener mOnWebViewEventListener;
    private OnOtherEventListener mOnOtherEventListener;

    private Context mContext;
    private String mUrl;

    /**
     * Extra HTTP request headers sent with every loadUrl from prepareAndLoadUrl; putting the same
     * key again only overwrites it, so repeated loads keep one sysType entry.
     */
    final Map<String, String> MAP = new HashMap<>();
    private static final String TAG = "NormalWebView";

    /**
     * Values that getAppMethod compares against the appMethod field of a JSON message; nine of
     * them have switch cases there.
     */
    public static final String WEB_ACTIVE_MSG = "ActivityMessage";
    public static final String WEB_ADDRESS = "myAddress";
    public static final String WEB_ARTICLE = "main_article";
    public static final String WEB_DIALOG = "showDialog";
    public static final String WEB_GAME = "main_game";
    public static final String WEB_LOGIN = "login";
    public static final String WEB_NATIVE_QQ = "im_qq";
    public static final String WEB_NATIVE_TITLE = "nativeTitle";
    public static final String WEB_NEWS_DETAIL = "main_sutoutiao";
    public static final String WEB_NOTICE_MSG = "NotificationMessage";
    public static final String WEB_PAY = "pay";
    public static final String WEB_SHARE = "sharePromoteUrl";
    public static final String WEB_SHARE_PIC = "sharePromoteImg";
    public static final String WEB_SIGNIN = "morning_sign";
    public static final String WEB_START_URL = "getShowUrl";
    public static final String WEB_SUBSCRIBE = "main_subscribe";
    public static final String WEB_SUCCESS_LOGIN = "isSuccessLogin";
    public static final String WEB_TAOBAO = "main_taobaoke";
    public static final String WEB_TOAST = "box";
    public static final String WEB_USER_INFO = "getUserInfo";
    public static final String WEB_USER_STEP = "walk_earn";
    public static final String WEB_USER_WEALTH = "wealth_center";

    // 在代码里设置的时候用的构造方法
    public NormalWebView(Context context) {
        // Passing null attrs makes this the plain code-built path; like the other constructors it
        // stores the context and then configures the view.
        super(context, null);
        mContext = context;
        initWebView();
    }

    // 布局文件当中使用的构造方法
    public NormalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWebView();
    }

    // 设置了style的时候使用的构造方法
    public NormalWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initWebView();
    }

    /**
     * 设置监听
     *
     * @param mOnWebViewEventListener
     */
    public void setOnWebViewEventListener(OnWebViewEventListener mOnWebViewEventListener) {
        this.mOnWebViewEventListener = mOnWebViewEventListener;
    }

    public void setOnOtherWebViewEventListener(OnOtherEventListener mOnOtherEventListener) {
        this.mOnOtherEventListener = mOnOtherEventListener;
    }

    /**
     * 设置新闻详情或者资讯详情的时候调用的方法，传入url
     *
     * @param url
     */
    public void initNewsInfo(String url) {
        // The URL is kept in mUrl so prepareAndLoadUrl can read it; a null or empty URL is stored
        // but nothing is loaded.
        this.mUrl = url;
        prepareAndLoadUrl();
    }

    private void prepareAndLoadUrl() {
        // TextUtils.isEmpty treats null and "" alike, so either value skips the load instead of
        // reaching loadUrl.
        if (!TextUtils.isEmpty(mUrl)) {
            MAP.put("sysType", "Android");
            loadUrl(mUrl, MAP);
        }
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings webSettings = getSettings();
        // Replaces the whole default user agent, so the server sees only this app marker, the
        // platform and the app version string.
        webSettings.setUserAgentString("-WTM-APP- : SYS/Android ver/" + UserModel.CURRENT_VERSION);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);// 设置自动加载图片
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);  // setUseWideViewPort(true)和setLoadWithOverviewMode(true)一起解决网页自适应问题
        webSettings.setSupportZoom(true);// 支持缩放
        // LOAD_NO_CACHE makes every load go to the network, so pages always reflect the server's
        // current state but cannot be shown offline.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
        webSettings.setSupportMultipleWindows(true);

        // A fixed 100 percent text zoom stops the system font-size setting from scaling page text
        // and breaking the page layout.
        webSettings.setTextZoom(100);
        // 支持长按
        setLongClickable(true);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setDrawingCacheEnabled(true);

        //启用数据库
        webSettings.setAppCacheEnabled(true);
        // DOM storage and the web database must be on for pages that keep state in localStorage or
        // Web SQL; without them those scripts fail.
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Both clients are inner classes, so they read the current listener fields of this view
        // each time an event fires.
        setWebChromeClient(new MyWebChromeClient());
        setWebViewClient(new MyWebViewClient());
        // setMixedContentMode exists only from Lollipop (API 21), so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //适配部分机型：https和http混合加载
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The second argument is the global name pages use, for example
        // window.newsListener.getAppMethod(json); the injected script in onPageFinished depends on
        // this exact name.
        JsWebInterface webInterface = new JsWebInterface();
        addJavascriptInterface(webInterface, "newsListener");

        JsOtherInterface state = new JsOtherInterface();
        addJavascriptInterface(state, "publicAttention");
    }

    /**
     * Handles navigation and page lifecycle; pageLoadTime is written in onPageStarted and read in
     * onPageFinished to log load time.
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Stays 0 until the first onPageStarted, so a finish that arrives without a start logs the
         * full current timestamp as the time used.
         */
        long pageLoadTime = 0;

        /**
         * 其他网站的链接用浏览器打开，app方法只给本应用的页面
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only http and https links that WebUrlUtils does not treat as app pages are sent to
            // an external viewer through ACTION_VIEW and reported as handled.
            if ((url.startsWith("http://") || url.startsWith("https://")) && !WebUrlUtils.getInstances().isAppUrl(url)) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Returning false lets the WebView load app pages and every URL with any other scheme
            // itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            long finishTime = System.currentTimeMillis();
            // Example: a start at 1000 ms and a finish at 1350 ms gives a logged time of 350 ms.
            long differTime = finishTime - pageLoadTime;
            Log.e(TAG, "*************onPageFinished " + finishTime + ", used time: " + differTime);
            // Re-enables network images for this view's settings once the page is finished.
            view.getSettings().setBlockNetworkImage(false);
            // Reads the text of the first element with class wtm_app_headImage and hands it to
            // shareImgUrl; if no such element exists the script throws and shareImgUrl is not
            // called.
            view.loadUrl("javascript:window.newsListener.shareImgUrl(document.getElementsByClassName(\"wtm_app_headImage\")[0].innerText)");
            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onWebViewPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Saves the start time that onPageFinished subtracts from its finish time.
            pageLoadTime = System.currentTimeMillis();
            Log.e(TAG, "*************onPageStarted: " + pageLoadTime);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload only exists from API 23, so older devices never send load errors to
            // the listener through this path.
            super.onReceivedError(view, request, error);
            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onReceivedError(view, error);
            }
        }

        /**
         * The base WebViewClient cancels the request, so pages with certificate errors do not
         * load.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            super.onReceivedSslError(view, handler, error);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        /**
         * 进度改变监听
         *
         * @param view
         * @param newProgress
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The listener is told first, then the base class handles the same progress value from
            // 0 to 100.
            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onProgressChanged(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Methods here are called from page JavaScript on the WebView's bridge thread, not the main
     * thread, so listeners that touch views must switch threads themselves.
     */
    public class JsOtherInterface {
        @JavascriptInterface
        public String Appquest(String params) {
            String str;
            // With no listener the page gets an empty string rather than null back from this call.
            if (mOnOtherEventListener != null) {
                str = mOnOtherEventListener.appQuest(params);
            } else {
                str = "";
            }
            return str;
        }

        @JavascriptInterface
        public void exitSetup() {
            // Lets the page ask the host screen to close; nothing happens if no listener is set.
            if (mOnOtherEventListener != null) {
                mOnOtherEventListener.onFinish();
            }
        }

        @JavascriptInterface
        public void checkEnrollmentStatus() {
            Log.e("打卡状态", "打卡成功");
            // Called by the page after a check-in succeeds, as the log text says, so the host can
            // refresh its state.
            if (mOnOtherEventListener != null) {
                mOnOtherEventListener.signUpState();
            }
        }

        @JavascriptInterface
        public void modifyTitle(String title) {
            Log.e("打卡title", "打卡title");
            if (mOnOtherEventListener != null) {
                mOnOtherEventListener.modifyTitleBlock(title);
            }
        }

        @JavascriptInterface
        public void signAlert(double money) {
            // The amount arrives as a JavaScript number mapped to a double and is passed on
            // unchanged.
            if (mOnOtherEventListener != null) {
                mOnOtherEventListener.showRedPacket(money);
            }
        }
    }

    /**
     * 向WEB端提供方法的类。
     */
    public class JsWebInterface {
        /**
         * Like JsOtherInterface, these methods run on the bridge thread and quietly do nothing
         * when no OnWebViewEventListener is set.
         */
        @JavascriptInterface
        public void sharePromote(String web_share_url, String pictureUrl, String content) {
            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onShare(web_share_url, pictureUrl, content);
            }
        }

        @JavascriptInterface
        public void getUserInfo() {
            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onSendUserInfo();
            }
        }

        @JavascriptInterface
        public void getShowUrl(String url, int showType) {
            // The raw url and showType are logged before being forwarded unchanged.
            Log.e("url", url + "---=-" + showType);

            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onSendShowUrl(url, showType);
            }
        }

        @JavascriptInterface
        public void pay(String fee, String goodsName, String goodsDesc, String payCode) {
            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onPay(fee, goodsName, goodsDesc, payCode);
            }
        }

        @JavascriptInterface
        public void box(String toast) {
            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onBox(toast);
            }
        }

        @JavascriptInterface
        public void showDialog(String title, String content) {
            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onShowDialog(title, content);
            }
        }

        @JavascriptInterface
        public void getOfficialAccountsEvent(String account, String qq, String type, String data, String status) {
            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onSubScribe(account, qq, type, data, status);
            }
        }

        @JavascriptInterface
        public void myAddress(String status) {
            if (mOnWebViewEventListener != null) {
                // The status argument is not passed on; the listener only learns that the page
                // asked for the address.
                mOnWebViewEventListener.onAddress();
            }
        }

        @JavascriptInterface//-----------安卓--------
        public void onSendShowUrlAndroid(String params) {
            if (mOnWebViewEventListener != null) {
                // The JSON text is turned into a WebStartInfo before forwarding, so the listener
                // gets whatever object JsonUtils produces for this input.
                mOnWebViewEventListener.onSendShowUrlAndroid(JsonUtils.fromJson(params, WebStartInfo.class));
            }
        }

        /**
         * With no argument this only writes a log line; the one-argument overload below does the
         * real dispatch.
         */
        @JavascriptInterface//-----------安卓--------
        public void getAppMethod() {
            Log.e("啥都发撒发撒发撒", "sdsafsafasfsafsa");
        }

        @JavascriptInterface//-----------安卓--------
        public void getAppMethod(String params) {
            Log.e("webMessages", params);
            //step 1 转为 bean对象
            WebMessages.RespBaseInfo webMessages = JsonUtils.fromJson(params, WebMessages.RespBaseInfo.class);
            // The whole message is parsed into the base type first to read methodType and
            // appMethod, then parsed again into a typed class in the chosen case.
            Log.e("webMessages", webMessages == null ? "null" : String.valueOf(webMessages.appMethod));
            Log.e("getAppMethod", new Gson().toJson(webMessages));

            // A null appMethod must stop here, because a switch on a null String throws; when
            // methodType is not invoke the listener gets appMethod as a screen id along with the
            // raw JSON.
            if (mOnWebViewEventListener == null || null == webMessages || null == webMessages.appMethod)
                return;

            //step2 判断是请求 还是 通知 来区别判断
            if ("invoke".equals(webMessages.methodType)) {
                //请求 : new相应的bean对象
                //step3 区别导航进入详情页面 还是 请求处理完后的信息提示
                switch (webMessages.appMethod) {
                    // Each data case parses the same params string again into the class that
                    // matches appMethod; an invoke message whose appMethod has no case is ignored.
                    case WEB_USER_INFO:
                        mOnWebViewEventListener.onUserInfo(JsonUtils.fromJson(params, WebMessages.WEB_USER_INFO.class));
                        break;
                    case WEB_PAY:
                        mOnWebViewEventListener.onPayInfo(JsonUtils.fromJson(params, WebMessages.WEB_PAY.class));
                        break;
                    case WEB_SHARE:
                        mOnWebViewEventListener.onShareInfo(JsonUtils.fromJson(params, WebMessages.WEB_SHARE_INFO.class));
                        break;
                    case WEB_SHARE_PIC:
                        mOnWebViewEventListener.onSharePic(JsonUtils.fromJson(params, WebMessages.WEB_SHARE_PIC.class));
                        break;
                    case WEB_TOAST:
                        mOnWebViewEventListener.onToastInfo(JsonUtils.fromJson(params, WebMessages.WEB_TOAST.class));
                        break;
                    case WEB_DIALOG:
                        mOnWebViewEventListener.onDialogInfo(JsonUtils.fromJson(params, WebMessages.WEB_DIALOG.class));
                        break;
                    case WEB_START_URL:
                        mOnWebViewEventListener.onStart(JsonUtils.fromJson(params, WebMessages.WEB_START.class));
                        break;

                    // 不需要数据的 方法的接口
                    case WEB_LOGIN:
                        // Login and address requests carry no data, so no parsing is done for
                        // them.
                        mOnWebViewEventListener.onLogin();
                        break;
                    case WEB_ADDRESS:
                        mOnWebViewEventListener.onMyAddress();
                        break;
                }
            } else {
                //通知：跳转到 appMethod 这个字段定义的页面
                mOnWebViewEventListener.onStartOtherActivity(webMessages.appMethod, params);
            }

        }

        /**
         * Target of the script injected in onPageFinished; it receives the text of the first
         * wtm_app_headImage element.
         */
        @JavascriptInterface
        public void shareImgUrl(String innerText) {
            Log.e(TAG, innerText);
            if (mOnWebViewEventListener != null) {
                mOnWebViewEventListener.onShareUrl(innerText);
            }
        }
    }

    /**
     * 各种事件的监听，WebViewClient，WebChromeClient，以及获取推广的JS接口
     */
    public interface OnWebViewEventListener {
        /**
         * The first three callbacks come from the two clients; the others are driven by JavaScript
         * calls through JsWebInterface.
         */
        void onWebViewPageFinished(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedError(WebView view, WebResourceError error);

        void onLogin();//登录

        void onStartOtherActivity(String id, String params);//根据id 跳转相应的界面

        void onStart(WebMessages.WEB_START web_start);//获取启动app相应页面的数据

        void onUserInfo(WebMessages.WEB_USER_INFO webUserInfo);//获取用户信息

        void onPayInfo(WebMessages.WEB_PAY webPay);//支付的信息

        void onMyAddress();//地址信息

        void onBox(String toast);//弹出toast提示

        void onShareInfo(WebMessages.WEB_SHARE_INFO webShareInfo);//分享内容

        void onSharePic(WebMessages.WEB_SHARE_PIC webSharePic);//分享图片

        void onToastInfo(WebMessages.WEB_TOAST webToast);//在webview中弹出的原生toast信息

        void onDialogInfo(WebMessages.WEB_DIALOG webDialog);//在webview中弹出的原生dialog信息

        /**
         * 分享好友
         */
        void onShare(String web_share_url, String pictureUrl, String content);

        void onSendUserInfo();

        void onSendShowUrl(String url, int showType);

        /**
         * 支付
         */
        void onPay(String fee, String goodsName, String goodsDesc, String payCode);

        /**
         * Dialog
         */
        void onShowDialog(String title, String content);

        /**
         * 关注公众号
         */
        void onSubScribe(String account, String qq, String type, String data, String status);

        void onAddress();

        //ANDROID
        void onSendShowUrlAndroid(WebStartInfo web_start);

        void onShareUrl(String url);
    }

    public interface OnOtherEventListener {
        /**
         * Filled by JsOtherInterface, the object exposed to pages as publicAttention; appQuest is
         * the only method whose result goes back to the page.
         */
        void onFinish();

        String appQuest(String url);

        void modifyTitleBlock(String title);

        void signUpState();

        //打卡成功后弹出红包
        void showRedPacket(double money);
    }
}
