/*
 * Exposes methods that page scripts call through the bridge registered as newsListener, turning
 * each call into callbacks on the OnWebEventListener passed to the constructor. Most methods
 * forward their arguments as they are. pushDbToApp and onSendShowUrlAndroid first parse a JSON
 * string into a bean. getAppMethod reads a JSON envelope's methodType and appMethod, then picks a
 * typed callback or hands the raw JSON to onStartOtherActivity. No method makes a callback when
 * the listener is null.
 */
package com.lansara.weitaomi.utils.widget.news_webview.javascriptInterface;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.lansara.weitaomi.bean.HtmlInfo;
import com.lansara.weitaomi.bean.WebStartInfo;
import com.lansara.weitaomi.bean.message.WebMessages;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.widget.news_webview.NewsWebView;

public class NewsJsWebInterface {

    /**
     * These are the appMethod values that getAppMethod compares against. Its switch handles only
     * some of them, and any value it does not list is ignored there.
     */
    public static final String WEB_LOGIN = "login";//登陆
    public static final String WEB_SIGNIN = "morning_sign";//签到
    public static final String WEB_ARTICLE = "main_article";//文章
    public static final String WEB_TAOBAO = "main_taobaoke";//淘宝客
    public static final String WEB_GAME = "main_game";//游戏
    public static final String WEB_SUCCESS_LOGIN = "isSuccessLogin";//登陆到安卓方法
    public static final String WEB_SHARE = "sharePromoteUrl";
    public static final String WEB_START_URL = "getShowUrl";
    public static final String WEB_NOTICE_MSG = "NotificationMessage";
    public static final String WEB_ACTIVE_MSG = "ActivityMessage";
    public static final String WEB_USER_WEALTH = "wealth_center";
    public static final String WEB_NATIVE_TITLE = "nativeTitle";
    public static final String WEB_NATIVE_QQ = "im_qq";
    public static final String WEB_USER_STEP = "walk_earn";
    public static final String WEB_NEWS_DETAIL = "main_sutoutiao";
    public static final String WEB_USER_INFO = "getUserInfo";
    public static final String WEB_DIALOG = "showDialog";
    public static final String WEB_PAY = "pay";
    public static final String WEB_SHARE_PIC = "sharePromoteImg";
    public static final String WEB_TOAST = "box";
    public static final String WEB_SUBSCRIBE = "main_subscribe";
    public static final String WEB_ADDRESS = "myAddress";

    /**
     * Fixed at construction. NewsWebView builds this bridge inside initWebView, so it holds
     * whatever listener was set before that call, possibly null.
     */
    private NewsWebView.OnWebEventListener mOnWebViewEventListener;

    public NewsJsWebInterface(NewsWebView.OnWebEventListener onWebViewEventListener) {
        mOnWebViewEventListener = onWebViewEventListener;
    }


    @SuppressWarnings("unused")
    @JavascriptInterface
    public void sharePromote(String url, String title, String content) {
        if (mOnWebViewEventListener != null) {
            mOnWebViewEventListener.onShare(url, title, content);
        }

    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void getUserInfo() {
        if (mOnWebViewEventListener != null) {
            mOnWebViewEventListener.onSendUserInfo();
        }

    }

    /**
     * 关闭当前页面
     *
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onWebFinish() {
        if (mOnWebViewEventListener != null) {
            mOnWebViewEventListener.onWebPagerFinish();
        }
    }


    /**
     * 启动链接
     *
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void getShowUrl(String url, int isVideo) {
        // isVideo is forwarded unchanged as the int type argument of onSendShowUrl.
        if (mOnWebViewEventListener != null) {
            mOnWebViewEventListener.onSendShowUrl(url, isVideo);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void pushDbToApp(String data) {

        if (mOnWebViewEventListener != null) {
            // Parsing happens only when a listener exists; on malformed input Gson throws
            // JsonSyntaxException out of this bridge call.
            HtmlInfo info = new Gson().fromJson(data, HtmlInfo.class);
            mOnWebViewEventListener.onShareData(info);
        }

    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void pay(String partener, String seller_id, String private_key, String order_info) {
        if (mOnWebViewEventListener != null) {
            mOnWebViewEventListener.onPay(partener, seller_id, private_key, order_info);
        }

    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void box(String msg) {
        if (mOnWebViewEventListener != null) {
            mOnWebViewEventListener.onBox(msg);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void showDialog(String title, String msg) {
        if (mOnWebViewEventListener != null) {
            mOnWebViewEventListener.onShowDialog(title, msg);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void getOfficialAccountsEvent(String msg, String appid, String url, String sign, String noncestr) {
        if (mOnWebViewEventListener != null) {
            mOnWebViewEventListener.onSubScribe(msg, appid, url, sign, noncestr);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void myAddress(String url) {
        // The url argument is not passed on; only onAddress is signalled.
        if (mOnWebViewEventListener != null) {
            mOnWebViewEventListener.onAddress();
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onSendShowUrlAndroid(String json) {
        if (mOnWebViewEventListener != null) {
            // The JSON is parsed into a WebStartInfo before the callback.
            mOnWebViewEventListener.onSendShowUrlAndroid(JsonUtils.fromJson(json, WebStartInfo.class));
        }
    }


    @SuppressWarnings("unused")
    @JavascriptInterface
    public void getAppMethod(String data) {
        Log.e("webMessages", data);

        // data is parsed twice: here into the common envelope to read methodType and appMethod,
        // and again below into the message class chosen by appMethod.
        WebMessages.RespBaseInfo baseInfo = JsonUtils.fromJson(data, WebMessages.RespBaseInfo.class);

        if (baseInfo != null) {
            Log.e("webMessages", String.valueOf(baseInfo.appMethod));
        }

        Log.e("getAppMethod", new Gson().toJson(baseInfo));

        // The appMethod null check is required, because a switch on a null String throws
        // NullPointerException.
        if (mOnWebViewEventListener == null || baseInfo == null || baseInfo.appMethod == null) {
            return;
        }

        // Only the exact string "invoke" selects native handling, and a missing methodType falls
        // to the else branch. For example, {"methodType":"invoke","appMethod":"box"} reaches
        // onToastInfo, while {"appMethod":"box"} goes to onStartOtherActivity with "box" and the
        // whole JSON.
        if ("invoke".equals(baseInfo.methodType)) {//调起原生页
            switch (baseInfo.appMethod) {
                // nativeTitle and im_qq are accepted but make no callback, the same outcome as an
                // appMethod that is not listed here.
                case WEB_NATIVE_TITLE:
                    break;
                case WEB_NATIVE_QQ:
                    break;
                case WEB_SHARE:
                    mOnWebViewEventListener.onShareInfo(JsonUtils.fromJson(data, WebMessages.WEB_SHARE_INFO.class));
                    break;
                case WEB_DIALOG:
                    mOnWebViewEventListener.onDialogInfo(JsonUtils.fromJson(data, WebMessages.WEB_DIALOG.class));
                    break;
                case WEB_PAY:
                    mOnWebViewEventListener.onPayInfo(JsonUtils.fromJson(data, WebMessages.WEB_PAY.class));
                    break;
                case WEB_SHARE_PIC:
                    mOnWebViewEventListener.onSharePic(JsonUtils.fromJson(data, WebMessages.WEB_SHARE_PIC.class));
                    break;
                case WEB_START_URL:
                    mOnWebViewEventListener.onStart(JsonUtils.fromJson(data, WebMessages.WEB_START.class));
                    break;
                case WEB_USER_INFO:
                    mOnWebViewEventListener.onUserInfo(JsonUtils.fromJson(data, WebMessages.WEB_USER_INFO.class));
                    break;
                case WEB_TOAST:
                    mOnWebViewEventListener.onToastInfo(JsonUtils.fromJson(data, WebMessages.WEB_TOAST.class));
                    break;
                case WEB_ADDRESS:
                    // myAddress and login carry no payload, so no second parse is done for them.
                    mOnWebViewEventListener.onMyAddress();
                    break;
                case WEB_LOGIN:
                    mOnWebViewEventListener.onLogin();
                    break;
            }
        } else {
            // Any other methodType passes appMethod and the untouched raw JSON, leaving parsing to
            // the listener.
            mOnWebViewEventListener.onStartOtherActivity(baseInfo.appMethod, data);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void shareImgUrl(String data) {

        if (mOnWebViewEventListener != null) {
            mOnWebViewEventListener.onShareUrl(data);
        }

    }

}
