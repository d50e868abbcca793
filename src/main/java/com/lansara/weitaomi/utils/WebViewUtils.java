/*
 * Packs the logged-in user's details from UserModel into a WebViewInfo and serializes it to JSON
 * for web content. sendUserInfo and sendUserInfoNative add login and device fields, prefix the
 * JSON with a fixed string and encrypt it with AES. sendUserInfo passes the result to the page's
 * getParams function on the UI thread, while sendUserInfoNative returns it URL-encoded.
 * sendNoSecretUserInfo sends a reduced set of fields as escaped, unencrypted JSON to the same page
 * function. Any exception is logged; the two senders then skip the page call, and the native
 * variant returns an empty string.
 */
package com.lansara.weitaomi.utils;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.WebViewInfo;
import com.lansara.weitaomi.remote.http.secret.SingTAG;
import com.lansara.weitaomi.ui.center.activity.model.aes.AES;

import java.net.URLEncoder;

public abstract class WebViewUtils {
    
    /**
     * Does nothing for a null WebView. The payload is built on the calling thread, and only
     * loadUrl is posted to the activity's UI thread, where WebView calls must run.
     */
    public static void sendUserInfo(final WebView webView, Activity activity){
        if (webView!=null){
            try {
                WebViewInfo webViewInfo=new WebViewInfo();
                AES aes = new AES(0);
                webViewInfo.memberId= UserModel.NEW_ID;
                webViewInfo.password=UserModel.NEW_PASSWORD;
                webViewInfo.telephone=UserModel.NEW_TELEPHONE;
                webViewInfo.deviceId= SingTAG.getM_szDevIDShort();
                webViewInfo.wtmVersion= UserModel.CURRENT_VERSION;
                webViewInfo.wtmNumber= UserModel.NEW_WTMNUMBER;
                webViewInfo.memberName=UserModel.NEW_MEMBERNAME;
                // The single-argument encode uses the platform default charset.
                webViewInfo.imageUrl= URLEncoder.encode(UserModel.NEW_IMAGEURL);
                webViewInfo.from="4";
                String encrypt = aes.encrypt("WTM@102410241024_" + JsonUtils.toJson(webViewInfo));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:getParams('"+encrypt+"')");
                    }
                });
            } catch (Exception e) {
                Log.e("WebViewUtils", "sendUserInfo failed", e);
            }
        }
    }
    
    
    /**
     * Sends only the member id, number, name and image URL, with no login or device fields and no
     * AES step.
     */
    public static void sendNoSecretUserInfo(final WebView webView, Activity activity){
        if (webView!=null){
            try {
                WebViewInfo webViewInfo=new WebViewInfo();
                webViewInfo.memberId= UserModel.NEW_ID;
                webViewInfo.wtmNumber= UserModel.NEW_WTMNUMBER;
                webViewInfo.memberName=UserModel.NEW_MEMBERNAME;
                webViewInfo.imageUrl= URLEncoder.encode(UserModel.NEW_IMAGEURL);
                // 转义反斜杠和单引号，使 JSON 能安全放入 JS 单引号字符串
                String json = JsonUtils.toJson(webViewInfo).replace("\\", "\\\\").replace("'", "\\'");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:getParams('"+json+"')");
                    }
                });
            } catch (Exception e) {
                Log.e("WebViewUtils", "sendNoSecretUserInfo failed", e);
            }
        }
    }

    /**
     * Builds the same encrypted payload as sendUserInfo but returns it instead of posting it. The
     * result is URL-encoded as UTF-8 so it can be carried in a URL, and an empty string signals
     * failure.
     */
    public static String sendUserInfoNative(){
        try {
            WebViewInfo webViewInfo=new WebViewInfo();
            AES aes = new AES(0);
            webViewInfo.memberId= UserModel.NEW_ID;
            webViewInfo.password=UserModel.NEW_PASSWORD;
            webViewInfo.telephone=UserModel.NEW_TELEPHONE;
            webViewInfo.deviceId= SingTAG.getM_szDevIDShort();
            webViewInfo.wtmVersion=UserModel.CURRENT_VERSION;
            webViewInfo.wtmNumber=UserModel.NEW_WTMNUMBER;
            webViewInfo.memberName=UserModel.NEW_MEMBERNAME;
            webViewInfo.imageUrl= URLEncoder.encode(UserModel.NEW_IMAGEURL);
            webViewInfo.from="4";
            String encrypt = aes.encrypt("WTM@102410241024_" + JsonUtils.toJson(webViewInfo));
            return URLEncoder.encode(encrypt,"UTF-8");
        } catch (Exception e) {
            Log.e("WebViewUtils", "sendUserInfoNative failed", e);
            return "";
        }
    }
    
    
}
