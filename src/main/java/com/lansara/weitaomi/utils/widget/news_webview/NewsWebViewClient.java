/*
 * Reacts to page-load events of a NewsWebView. When a page finishes, it re-enables network images
 * and runs a script that reads the first element of class wtm_app_headImage and passes its text to
 * the newsListener bridge's shareImgUrl. Load errors go to the listener given at construction, and
 * SSL errors get the default handling.
 */
package com.lansara.weitaomi.utils.widget.news_webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NewsWebViewClient extends WebViewClient {


    private NewsWebView.NewsWebViewClientListener newsWebViewClientListener;

    public NewsWebViewClient(NewsWebView.NewsWebViewClientListener newsWebViewClientListener) {
        this.newsWebViewClientListener = newsWebViewClientListener;

    }

    /**
     * Holds the start time recorded in onPageStarted for the current page.
     */
    long pageLoadTime = 0L;

    @Override
    public void onPageFinished(WebView webView, String s) {
        long finishTime = System.currentTimeMillis();
        Log.e("NewsWebViewClient", "onPageFinished");

        // Clears any network-image block so images load now. The script queued after this reaches
        // shareImgUrl only if such an element exists, because reading innerText from the undefined
        // [0] of an empty collection throws in the page.
        webView.getSettings().setBlockNetworkImage(false);
        //广播立即加载图片


        webView.loadUrl("javascript:window.newsListener.shareImgUrl(document.getElementsByClassName(\"wtm_app_headImage\")[0].innerText)");
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        pageLoadTime = System.currentTimeMillis();
    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        super.onReceivedError(view, request, error);

        // With a null listener, only the default error handling runs.
        if (newsWebViewClientListener != null) {
            newsWebViewClientListener.onReceivedError(view, error);
        }
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        // Default handling cancels the load on certificate errors
        super.onReceivedSslError(view, handler, error);

    }
}
