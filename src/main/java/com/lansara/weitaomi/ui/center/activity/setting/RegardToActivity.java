/*
 * Shows the app's about page in a WebView and hides a debug-mode unlock behind taps on the title.
 * initView sets up the title tap handler, a JavaScript-enabled WebView, a progress bar fed by the
 * chrome client and a JavaScript bridge named JsGetVersion that returns the app version. It then
 * loads the common web URL tagged index. The back icon and the back key both go through goBack,
 * which steps back through the WebView history before it closes the activity. The debug flag is
 * read from TestConfig after initView runs, and the tap handler reads it at click time.
 */
package com.lansara.weitaomi.ui.center.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.VersionUtils;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.model.webTool.WebViewOperate;
import com.lansara.weitaomi.utils.config.TestConfig;

import java.util.HashMap;
import java.util.Map;

public class RegardToActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private ProgressBar mProgressBar;

    /**
     * Set in onCreate from TestConfig and set to true once the key dialog accepts a key; while it
     * is true, a single title tap opens the debug screen directly.
     */
    private boolean mIsDebugMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regard_to);
        initView();

        mIsDebugMode = TestConfig.isDebugMode(this);
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    private void initView() {

        final TextView title = (TextView) findViewById(R.id.centerTitle);
        title.setOnClickListener(new View.OnClickListener() {

            // Tap state kept by this listener: the number of taps in the current window, the
            // window's start time in milliseconds, and the open key dialog, or null when none is
            // shown.
            int count = 0;

            long startTime = 0;

            AlertDialog alertDialog;

            @Override
            public void onClick(View v) {

                if (mIsDebugMode) {
                    startActivity(new Intent(RegardToActivity.this, AppInfo.ACT_APP_DEBUG));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {

                    // A window starts at the first tap and lasts one second, and a tap more than
                    // 1000 ms after its start resets the count. For example, taps at 0, 200, 400,
                    // 600 and 800 ms reach five and open the dialog, while a pause past 1000 ms
                    // starts again at one.
                    long temp = System.currentTimeMillis();
                    if (temp - startTime > 1000) {
                        count = 0;
                        startTime = temp;
                    }
                    count++;
                    // The null check stops a second dialog from stacking on one that is still
                    // open, and the count reset means five new taps are needed after it closes.
                    if (count >= 5 && alertDialog == null) {
                        count = 0;
                        View view = LayoutInflater.from(RegardToActivity.this).inflate(R.layout.debug_key_query, null);
                        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
                        alertDialog = new AlertDialog.Builder(RegardToActivity.this)
                                .setIcon(R.mipmap.iv_main)
                                .setView(view)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only a matching key turns debug mode on, stores it
                                        // through TestConfig (which onCreate reads back) and opens
                                        // the debug activity; any other input only shows an error
                                        // toast.
                                        if ("125125".equals(editText.getEditableText().toString())) {
                                            //设置app   设置debug模式
                                            mIsDebugMode = true;
                                            TestConfig.setDebugMode(RegardToActivity.this, true);
                                            startActivity(new Intent(RegardToActivity.this, AppInfo.ACT_APP_DEBUG));
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        } else {
                                            Toast.makeText(RegardToActivity.this, "密钥错误", Toast.LENGTH_SHORT).show();
                                        }
                                        alertDialog = null;
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog = null;
                                    }
                                }).setTitle("您发现了一张藏宝图").create();
                        // Confirm, cancel and any other dismissal, such as back or a touch
                        // outside, all clear the reference so the tap handler can build a fresh
                        // dialog.
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                alertDialog = null;
                            }
                        });
                        alertDialog.show();

                    }
                }
            }
        });

        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setTextZoom(100);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The header shows the loaded page's own title in place of the text the layout
                // set.
                title.setText(view.getTitle());
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and reappears with the current value for any lower
                // progress, so each new navigation shows it again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        // Pages call JsGetVersion.wtmapp_v() from JavaScript to read the app version string.
        mWebView.addJavascriptInterface(new JsImageInterface(), "JsGetVersion");
        // The sysType=Android header goes only with this first request; pages reached later by
        // links do not carry it.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("sysType", "Android");
        mWebView.loadUrl(WebUrlUtils.getInstances().getCommonWebUrlWithTag("index"), hashMap);
    }

    public class JsImageInterface {

        /**
         * Called from page JavaScript on a WebView thread, so it reads the version through the
         * application context rather than the activity.
         */
        @JavascriptInterface
        public String wtmapp_v() {
            return VersionUtils.getVersion(TaoMeeApplication.getContext(), UserModel.CURRENT_VERSION);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the WebView to WebViewOperate for teardown after the activity's own destroy work.
        WebViewOperate.destroyWebView(mWebView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns true when the WebView stepped back in its history; otherwise the activity is
            // finished and false is returned.
            return goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean goBack() {
        if (mWebView.canGoBack()) {
            // From here on the WebView loads from the network instead of its cache, both for the
            // previous page and for any later loads.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.goBack();
            return true;
        } else {
            finish();
        }
        return false;
    }
}
