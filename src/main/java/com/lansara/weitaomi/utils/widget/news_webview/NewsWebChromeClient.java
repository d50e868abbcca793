/*
 * Forwards WebView load progress and page titles to a single NewsWebChromeClientListener given at
 * construction. When that listener is null, both callbacks only run the default WebChromeClient
 * behavior.
 */
package com.lansara.weitaomi.utils.widget.news_webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class NewsWebChromeClient extends WebChromeClient {
    private NewsWebView.NewsWebChromeClientListener newsWebChromeClientListener;

    public NewsWebChromeClient(NewsWebView.NewsWebChromeClientListener newsWebChromeClientListener) {
        this.newsWebChromeClientListener = newsWebChromeClientListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newsWebChromeClientListener != null) {
            // newProgress is the WebView's 0–100 load percentage, passed on unchanged before the
            // default handling runs.
            newsWebChromeClientListener.onWebDownLoadProgress(view, newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Titles are forwarded after the default handling, each time the page reports one.
        if (newsWebChromeClientListener != null) {
            newsWebChromeClientListener.onWebTitle(title);
        }
    }


}
