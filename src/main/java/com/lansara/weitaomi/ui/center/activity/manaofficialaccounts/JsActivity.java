/*
 * Hosts a web login page in a WebView for adding an account and sends the authorization result to
 * a server. onCreate reads the "remark" and "url" extras from the launching Intent, then
 * setWebView loads the login page and installs a WebViewClient. When a finished page's URL carries
 * auth_code, the client parses auth_code and expires_in, builds a JSON body with a percent-encoded
 * home-page URL derived from user_url, and sendToLaoSong posts it. A success code stores a flag in
 * shared preferences. The screenshot button asks for storage permissions, and onDestroy cancels
 * the tagged request and tears down the WebView.
 */
package com.lansara.weitaomi.ui.center.activity.manaofficialaccounts;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.ImageManager;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.ErrorRequest;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.dialog.MyDialog;
import com.lansara.weitaomi.utils.permission.PermissionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsActivity extends BaseActivity implements View.OnClickListener {

    private WebView web_official_accounts_list;
    private TextView mScreenShot;
    private String remark;
    /**
     * Template for an account home page: "%@" is replaced with the biz value cut from user_url,
     * and the filled template is then URL-encoded into addUrl.
     */
    private String local_url = "https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=%@==&scene=110#wechat_redirect";
    /**
     * Page URL passed in as the "url" extra. onPageFinished reads it, so it must be set before the
     * authorization callback page finishes loading.
     */
    private String user_url;
    /**
     * Kept so onDestroy can dismiss a dialog opened by createDialog.
     */
    private MyDialog dialog;

    private void setWebView() {
        WebSettings mWebSettings = web_official_accounts_list.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setTextZoom(100);
        mWebSettings.setDisplayZoomControls(false);
        web_official_accounts_list.loadUrl("https://www.app.example/index.php/kfz/index/login");

        web_official_accounts_list.getSettings().setLoadWithOverviewMode(true);
        web_official_accounts_list.getSettings().setUseWideViewPort(true);
        web_official_accounts_list.setWebViewClient(new WebViewClient() {
            // Lives on the client across callbacks. If encoding throws, the value from an earlier
            // callback is sent, which is null on the first pass.
            String addUrl;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 授权回调地址带有 auth_code 和 expires_in
                if (!url.contains("pre_auth_code") && url.contains("auth_code")) {
                    // Example: "...?auth_code=AB12&expires_in=7200" gives auth_code "AB12" and
                    // expires_in "7200". Any text after the expires_in value stays attached to it.
                    // A URL without "&expires_in=" yields a one-element array, so the [1] index on
                    // the next line throws ArrayIndexOutOfBoundsException.
                    String auth_code = url.split("auth_code=")[1].split("&expires_in=")[0];
                    String expires_in = url.split("auth_code=")[1].split("&expires_in=")[1];
                    // When user_url is 48 or 49 characters long, no home-page URL is built and
                    // addUrl is sent empty. Every other length goes through biz extraction.
                    if (user_url.length() == 48 || user_url.length() == 49) {
                        addUrl = "";
                    } else {
                        // biz is the text between "biz=" and the first "==&". For example,
                        // "...biz=XYZ==&mid=1" gives "XYZ", which replaces "%@" in local_url
                        // before the whole URL is percent-encoded as UTF-8.
                        try {
                            // 截取url里的biz
                            String message_biz1 = user_url.split("biz=")[1].split("==&")[0];
                            // 填入公众号主页地址
                            String homeUrl = local_url.replace("%@", message_biz1);
                            // 编码
                            addUrl = URLEncoder.encode(homeUrl, "utf8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // The body carries expires and auth_code from the callback URL, addUrl, the
                    // remark (possibly empty), the percent-encoded user_url and a fixed device
                    // value.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("expires", expires_in);
                        jsonObject.put("auth_code", auth_code);
                        jsonObject.put("addUrl", addUrl);
                        jsonObject.put("remark", JsActivity.this.remark);
                        jsonObject.put("articleUrl", URLEncoder.encode(user_url, "utf8"));
                        jsonObject.put("device", "Android");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The post still goes out if a put above threw; only the fields added before
                    // the exception are in the body.
                    sendToLaoSong(jsonObject);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_);
        initView();
        setListeners();
        // The Intent extras are read after initView and setListeners but before setWebView, so
        // both fields are set before any page can finish.
        Intent intent = getIntent();
        // A "remark" extra of "1" becomes an empty string. Any other value, including null when
        // the extra is absent, is kept as it is.
        if ("1".equals(intent.getStringExtra("remark"))) {
            remark = "";
        } else {
            remark = intent.getStringExtra("remark");
        }
        user_url = intent.getStringExtra("url");
        setWebView();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so restored values replace the Intent ones only for later
        // onPageFinished calls, not for the load already started.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            remark = savedInstanceState.getString("remark");
            user_url = savedInstanceState.getString("user_url");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        /**
         * 在用户改变设置时(活动模式)，一般是旋转屏幕，系统会销毁前一个activity,
         * 这里执行的即为保存上一个屏幕时activity的属性，来为下一个屏幕的activity使用。
         */
        outState.putString("remark", remark);
        outState.putString("user_url", user_url);
        super.onSaveInstanceState(outState);
    }

    private void setListeners() {
        web_official_accounts_list.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mScreenShot.setOnClickListener(this);
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.centerTitle);
        title.setText("添加公众号");
        mScreenShot = (TextView) findViewById(R.id.tv_summit);
        mScreenShot.setText("截屏");
        mScreenShot.setVisibility(View.VISIBLE);
        web_official_accounts_list = (WebView) findViewById(R.id.web_official_accounts_list);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_summit:
                // Request code 1 must match the case handled in onRequestPermissionsResult.
                PermissionUtils.verifyStoragePermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only the first entry of grantResults is checked. An empty array, as when the
                // request is interrupted, counts as denied and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ImageManager();
                } else {
                    ViewUtils.showToast(this, "请去手机设置里面打开下载权限", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    private void sendToLaoSong(JSONObject jsonObject) {
        // The tag "JsActivity" is what onDestroy passes to AndroidNetworking.cancel to drop this
        // request.
        AndroidNetworking.post("https://www.app.example/index.php/Kfz/index/js_code2")
                .addJSONObjectBody(jsonObject)
                .setTag("JsActivity")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String mes = null;
                        String code = null;
                        // If a key is missing, the exception leaves code null (and mes null if it
                        // failed first), so the else branch shows a toast with whatever mes holds.
                        try {
                            mes = response.getString("mes");
                            code = response.getString("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Code "0" means success and stores "isDredgeManage" = "yes". Nothing is
                        // shown to the user in that case.
                        if ("0".equals(code)) {
                            SharedPreferencesUtil.singleSave(getApplicationContext(), new String[]{"isDredgeManage"}, new String[]{"yes"});
                        } else {
                            ViewUtils.showToast(getApplicationContext(), mes, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        ErrorRequest.showError(anError, getApplicationContext());
                    }
                });
    }

    private void createDialog(String content, String name, String articleUrl, int i) {
        MyDialog.Builder builder = new MyDialog.Builder(this);
        builder.setMessage(content);
        builder.setTitle("公众号");
        builder.setTitleTextSize(16);
        builder.setButtonTextColor(Color.parseColor("#62A4FA"));
        builder.setTitleTextColor(Color.parseColor("#E25C2F"));
        builder.setPositiveButton(name,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (i) {
                            case 2:
                                toWeChatScan();
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests carrying the tag used in sendToLaoSong, then closes any open
        // dialog.
        AndroidNetworking.cancel("JsActivity");
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // The WebView is paused and destroyed before the reference is dropped, so it is released
        // with the activity.
        web_official_accounts_list.onPause();
        web_official_accounts_list.destroy();
        web_official_accounts_list = null;
    }

    //调转到微信
    private void toWeChatScan() {
        try {
            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            ViewUtils.showToast(getApplicationContext(), "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT);
        }
    }

}
