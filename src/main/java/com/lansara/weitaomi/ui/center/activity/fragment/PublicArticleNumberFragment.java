/*
 * Hosts the "publicarticle" web page in a WebView and links it to the host activity. getData loads
 * the page until one load completes, with NetEncryptCharacter.getUrl() as the query and a sysType
 * header. The WebViewClient shows the activity's loading indicator on a page start while the
 * fragment is visible, and stops it when the page finishes. Page script reaches NetCommonPort
 * under the name publicAttention. The activity must implement NetEvent and must be a
 * PublishTaskActivity when contract links are followed. refreshWebMibi and refreshNetWindow let
 * the activity push a value into the page or reload it.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.center.activity.BasisFragment;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.model.webTool.NetEncryptCharacter;
import com.lansara.weitaomi.ui.center.activity.publishtask.NetEvent;
import com.lansara.weitaomi.ui.center.activity.publishtask.PublishTaskActivity;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.WebViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class PublicArticleNumberFragment extends BasisFragment {

    private WebView mWebView;

    /**
     * Set once a finished page ends a loading spell; getData then skips loading, so returning to
     * this tab keeps the current page.
     */
    private boolean mLoaded = false;
    /**
     * Keeps several page starts before one finish, such as redirects, from showing the indicator
     * again, and tells onPageFinished whether there is an indicator to stop.
     */
    private boolean mLoading = false;

    public PublicArticleNumberFragment() {
    }


    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_information, container, false);
    }

    @Override
    protected void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);//解决图片不显示
        settings.setLoadsImagesAutomatically(true);
        settings.setTextZoom(100);
        settings.setLoadWithOverviewMode(true);
        // Page scripts reach NetCommonPort as window.publicAttention.
        mWebView.addJavascriptInterface(new NetCommonPort(), "publicAttention");

        // With LOAD_NO_CACHE every load, including reload in refreshNetWindow, goes to the
        // network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {

        });
        settings.setSupportMultipleWindows(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Contract pages are handed to the activity, and returning true cancels the
                // WebView's own navigation; the cast requires the host to be PublishTaskActivity.
                if (url.contains("/seller/agent/apply/hetong.html")) {
                    ((PublishTaskActivity) activity).skipWebView(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.e("2isVisible", isVisible + "");
                // The indicator appears only while the fragment is visible, so a tab loaded in the
                // background does not cover the screen.
                if (!mLoading && isVisible) {
                    mLoading = true;
                    ((NetEvent) activity).showLoading(1);
                }

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Only a load that showed the indicator sets mLoaded; a load that finishes without
                // one leaves getData free to load again.
                if (mLoading) {
                    mLoading = false;
                    mLoaded = true;
                    ((NetEvent) activity).stopLoading();
                }
            }
        });

    }


    @Override
    protected void setListeners() {
        Log.e("tag2", "setListeners");
    }

    @Override
    protected void getData() {
        if (!mLoaded) {
            try {
                Map<String, String> maps = new HashMap<>();
                maps.put("sysType", "Android");
                // An exception while building the URL is printed, and the WebView is left without
                // a page.
                String url = WebUrlUtils.getInstances().getCommonWebUrlWithTag(
                        "publicarticle") + "?" + NetEncryptCharacter.getUrl();
                mWebView.loadUrl(url, maps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Page script calls these methods off the UI thread, so work on views or activities is posted
     * to the WebView; netPortEvent calls the activity directly.
     */
    public class NetCommonPort {

        @android.webkit.JavascriptInterface
        public void netPortEvent(String type, final String content, String title,
                                 final String err, String confirm) {
            ((NetEvent) activity).showTip(type, content, title, err, confirm);
        }

        @android.webkit.JavascriptInterface
        public void getUserInfo() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // User info is sent only when the current page's host matches the configured
                    // publicarticle host; any other page gets no reply.
                    if (!isTrustedUrl(mWebView.getUrl())) {
                        return;
                    }
                    WebViewUtils.sendUserInfo(mWebView, getActivity());
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void box(final String msg) {
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    ViewUtils.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void showDialog(final String title, final String content) {
            mWebView.post(new Runnable() {

                @Override
                public void run() {
                    DialogUtils.showHDialog(getActivity(), title, content, "朕知道了");
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void getShowUrl(final String url, final int flag) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedUrl(mWebView.getUrl())) {
                        return;
                    }
                    // Flag 1 opens the shop screen with the link as "url"; any other value opens
                    // the banner web screen with it as "messageShowUrl".
                    if (flag == 1) {
                        startActivity(new Intent(getActivity(), AppInfo.ACT_SHOP)
                                .putExtra("url", url));
                    } else {
                        startActivity(new Intent(getActivity(),
                                AppInfo.ACT_BANNER_WEBVIEW).putExtra(
                                "messageShowUrl", url));
                    }
                }
            });
        }

    }

    /**
     * Compares hosts without regard to case; a null configured host gives false, and so does any
     * exception, for example a null current URL from getUrl.
     */
    private boolean isTrustedUrl(String url) {
        try {
            String trusted = Uri.parse(WebUrlUtils.getInstances()
                    .getCommonWebUrlWithTag("publicarticle")).getHost();
            return trusted != null && trusted.equalsIgnoreCase(Uri.parse(url).getHost());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void cancelRequest() {

    }

    @Override
    public void refreshWebMibi(String mibi) {

        // Calls the page's getmibi function with the value as a single-quoted string argument; the
        // returned value is ignored.
        mWebView.evaluateJavascript("getmibi('" + mibi + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    @Override
    public void refreshNetWindow() {
        // Posting runs the reload on the UI thread whichever thread calls this; after a finished
        // load mLoading is false, so the reload shows the indicator again while the fragment is
        // visible.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
