/*
 * Envelope types for messages sent from a web page to native code. Each one names its action
 * through appMethod and methodType, and each typed subclass of RespInfo fixes requestParams to
 * that action's payload class.
 */
package com.lansara.weitaomi.bean.message;

import com.lansara.weitaomi.bean.DialogInfo;
import com.lansara.weitaomi.bean.PayInfo;
import com.lansara.weitaomi.bean.WebNativeTitle;
import com.lansara.weitaomi.bean.WebRefreshFlagInfo;
import com.lansara.weitaomi.bean.WebShareInfo;
import com.lansara.weitaomi.bean.WebSharePicInfo;
import com.lansara.weitaomi.bean.WebStartInfo;
import com.lansara.weitaomi.bean.WebUserSecretInfo;

public class WebMessages {
    // 基本的信息
    public static class RespBaseInfo {
        /**
         * RespBaseInfo holds only the two method fields, with no payload.
         */
        public String appMethod;
        public String methodType;
    }

    /**
     * Repeats RespBaseInfo's fields instead of extending it, so the two are unrelated types.
     */
    public static class RespInfo<D> {
        public String appMethod;
        public String methodType;
        /**
         * Null when the message has no parameters.
         */
        public D requestParams;
    }

    //跳转到对应的路径的 url
    public static class WEB_START extends RespInfo<WebStartInfo> {
    }

    //弹出提示
    public static class WEB_TOAST extends RespInfo<String> {
    }

    // 原生标题栏是否显示
    public static class WEB_NATIVE_TITLE extends RespInfo<WebNativeTitle> {
    }

    //分享到微信的请求 获取到某个 URL分享到
    public static class WEB_SHARE_INFO extends RespInfo<WebShareInfo> {
    }

    //刷新指定的webview页面
    public static class WEB_REFRESH_FLAG extends RespInfo<WebRefreshFlagInfo> {
    }

    //获取到用户信息
    public static class WEB_USER_INFO extends RespInfo<WebUserSecretInfo> {
    }

    public static class WEB_DIALOG extends RespInfo<DialogInfo> {
    }

    public static class WEB_PAY extends RespInfo<PayInfo> {
    }

    public static class WEB_SHARE_PIC extends RespInfo<WebSharePicInfo> {
    }

    /**
     * WebNewsInfo lives in this package, so unlike the other payloads it needs no import.
     */
    public static class WEB_START_NEWS extends RespInfo<WebNewsInfo> {
    }
}
