/*
 * Tears down a WebView by blanking its content, clearing its history, detaching it from its parent
 * and destroying it. Null input is ignored.
 */
package com.lansara.weitaomi.ui.center.activity.model.webTool;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 操作WebView
 */

public class WebViewOperate {

    /**
     * 销毁WebView
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            //1.释放webView内容
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            //2.清空历史记录
            webView.clearHistory();
            //3.移除webView
            ((ViewGroup) webView.getParent()).removeView(webView);
            //4.销毁webView
            webView.destroy();
        }
    }
}
