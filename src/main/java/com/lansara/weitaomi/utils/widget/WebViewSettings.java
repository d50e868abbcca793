/*
 * Applies one fixed set of WebView settings (storage, image loading, a wide viewport fitted to the
 * screen, fixed text size), leaving only JavaScript to the caller.
 */
package com.lansara.weitaomi.utils.widget;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common web view settings (the choices NormalWebView makes for itself); the flag switches
 * JavaScript.
 */
public class WebViewSettings {

    public static void initSettings(WebView webView, boolean javaScriptEnabled) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 100 keeps page text at its own size whatever the system font scale.
        settings.setTextZoom(100);
        // Mixed-content mode exists only from Lollipop; compatibility mode lets an HTTPS page load
        // some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
