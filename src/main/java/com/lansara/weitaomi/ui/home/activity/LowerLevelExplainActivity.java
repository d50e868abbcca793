/*
 * Shows a page with a fixed title that loads a web document into a WebView, plus a back button
 * that finishes the activity.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.base.GestureActivity;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;

public class LowerLevelExplainActivity extends GestureActivity {

    private WebView mExplainWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lower_level_explain);

        mExplainWebView = (WebView) findViewById(R.id.explain_webview);

        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.message_title)).setText("收徒宝典");
        // The URL is built by WebUrlUtils from the tag "baodian", and the page content comes
        // entirely from that address.
        mExplainWebView.loadUrl(WebUrlUtils.getInstances().getCommonWebUrlWithTag("baodian"));
    }
}
