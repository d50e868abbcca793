/*
 * Writes name=value cookies for a URL into the WebView CookieManager and persists them. Below
 * Lollipop it goes through CookieSyncManager, which is created before the manager is used. From
 * Lollipop on it uses CookieManager.flush.
 */
package com.lansara.weitaomi.ui.center.activity.model.webTool;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * WebView cookie 同步
 */
public class WebCookie {

    /**
     * 把 cookies ("name=value") 写给 url, 在 loadUrl 之前调用
     */
    public static void synCookies(Context context, String url, String[] cookies) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each string becomes one cookie for url; when two entries share a name, the later one
        // wins.
        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }
}
