/*
 * Shows a web page in a WebView under a fixed title, with a back arrow that finishes the screen;
 * the URL comes from WebUrlUtils under the tag "shoutu_why".
 */
package com.lansara.weitaomi.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.base.GestureActivity;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;

/**
 * 为什么收徒的Web页面
 *
 */
public class WhyLowerLevelActivity extends GestureActivity {
    private WebView mWhyWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_why_lower_level);
        // The layout must provide why_webview, message_back_pre and message_title for these
        // lookups.
        mWhyWebView=(WebView)findViewById(R.id.why_webview);
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title=(TextView)findViewById(R.id.message_title);
        title.setText("为什么收徒");
        mWhyWebView.loadUrl(WebUrlUtils.getInstances().getCommonWebUrlWithTag("shoutu_why"));
    }


}
