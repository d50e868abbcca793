/*
 * Shows the original web page of a published article. onCreate reads the link from the relatedLink
 * extra, configures the WebView, then loads the page, in that order. Links with http or https
 * schemes stay in the same WebView, and other schemes go to the system. A progress bar tracks
 * loading until it reaches 100.
 */
package com.lansara.weitaomi.ui.center.activity.managepublish;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.base.BaseActivity;

/**
 * 管理发布界面查看原文的网页
 */
public class ManagePublishWebActivity extends BaseActivity implements View.OnClickListener {


    private WebView mWebView;
    private String url;
    private boolean mLoading = false;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_publish_web);
        // handleIntent must fill url before loadUrl runs, and initView must run before setWebView,
        // which needs mWebView and mProgressBar.
        handleIntent();
        initView();
        setListeners();
        setWebView();
        loadUrl();
    }

    private void loadUrl() {
        mWebView.loadUrl(url);
    }




    private void setWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置支持JS
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Pages are always fetched from the network rather than the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setUseWideViewPort(true);// 支持屏幕缩放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop on, so it needs the version check; it
            // lets http resources load inside https pages.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-web schemes are handed to any app that can view them; if none can, the error
                // is logged and the URL is still reported as handled.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("ManagePublishWeb", "No activity for " + url, e);
                    }
                    return true;
                } else {
                    // Web links load in this same WebView instead of an external browser.
                    view.loadUrl(url);
                    return true;
                }
            }

        });

        // This client replaces the one set above and drives the progress bar.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.e("newProgress", newProgress + "");
                // At 100 the bar hides; any lower value shows it filled to that percentage.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);//显示进度条
                    mProgressBar.setProgress(newProgress);//更新进度
                }
            }
        });
    }


    private void handleIntent() {
        // Null if the caller put no relatedLink extra; ListDetailsActivity sends the row's link
        // under this key.
        url = getIntent().getStringExtra("relatedLink");
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.mWebView);
        ((TextView) findViewById(R.id.centerTitle)).setText("原文");
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }
}
