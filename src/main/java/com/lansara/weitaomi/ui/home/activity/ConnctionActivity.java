/*
 * Hosts a WebView that loads the page configured under the tag "shimenzhuan3", with extra query
 * text from NetEncryptCharacter, and lets that page drive native screens through a JavaScript
 * bridge named "newsListener". Page scripts call jump, base2Img or getAppMethod on the WebView's
 * background bridge thread, and each handler hands UI work to runOnUiThread. getAppMethod parses a
 * JSON request, checks the page host, and dispatches by appMethod to helpers that show toasts or
 * dialogs, start payment or sharing, or open other activities. The pageUrl recorded by the
 * WebViewClient and the shareContent field are the state shared between WebView callbacks, the
 * bridge and the share dialogs.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.WebSharePicInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.WebMessages;
import com.lansara.weitaomi.social.OptionCallback;
import com.lansara.weitaomi.social.OptionsDailog;
import com.lansara.weitaomi.social.OptionsHandler;
import com.lansara.weitaomi.social.ShopShareActivity;
import com.lansara.weitaomi.social.share.WxOptionsDailog;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.ui.base.MSwipeBackActivity;
import com.lansara.weitaomi.ui.center.activity.model.LiftPayment;
import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.model.webTool.NetEncryptCharacter;
import com.lansara.weitaomi.ui.center.activity.punchcard.HomeCardActivity;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.WebViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.dialog.DialogUtils;

import java.util.HashMap;

/**
 * Implements View.OnClickListener, but onClick has an empty body, so clicks routed here do
 * nothing.
 */
public class ConnctionActivity  extends MSwipeBackActivity implements View.OnClickListener {
    private WebView webView;
    private ShareContent shareContent;
    /**
     * Built once when the class is initialised, so it keeps the invitor URL plus whatever
     * UserModel.NEW_WTMNUMBER held at that moment.
     */
    private static final String SHARE_URL =  WebUrlUtils.getInstances().getCommonWebUrlWithTag("invitor")+UserModel.NEW_WTMNUMBER;
    /**
     * Extra HTTP headers sent only with the first page load; the single entry is sysType=Android.
     */
    private HashMap<String,String> map=new HashMap<>();
    private   View mView;
    /**
     * Written by the WebViewClient on the UI thread and read by bridge methods on another thread,
     * so it is volatile to keep that read current.
     */
    private volatile String pageUrl;

    /**
     * Compares the host of the current page with the host of the configured base URL. For example,
     * a page and a base URL on the same host give true, and a page on any other host gives false.
     * It is also false before any page has started loading, or when either URL yields no host.
     */
    private boolean isTrustedPage() {
        String trustedHost = Uri.parse(WebUrlUtils.getInstances().getCommonWebUrlWithTag("shimenzhuan3")).getHost();
        return pageUrl != null && trustedHost != null && trustedHost.equals(Uri.parse(pageUrl).getHost());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connetion);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on both for the bridge object and for the getWtmNumber call injected
        // after each load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        webSettings.setSupportMultipleWindows(true);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        // App cache, database and DOM storage let the page keep its own state between loads.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.requestFocus();
        // The page reaches the methods of JavaScriptClient as newsListener.jump,
        // newsListener.base2Img and newsListener.getAppMethod.
        webView.addJavascriptInterface(new JavaScriptClient(), "newsListener");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded at the start of every navigation, so the host check in getAppMethod
                // applies to the page now loading rather than only to the first URL.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished is already called on the UI thread, so runOnUiThread runs this
                // block at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       // Passes the user number as a single-quoted string argument; nothing
                       // happens unless the loaded page defines a global getWtmNumber function.
                       webView.loadUrl("javascript:getWtmNumber('"+UserModel.NEW_WTMNUMBER+"')");
                    }
                });
                super.onPageFinished(view, url);
            }
        });
        map.put("sysType","Android");
        // The URL is the configured base plus NetEncryptCharacter.getUrl(), and the headers from
        // map go with this request only.
        webView.loadUrl(WebUrlUtils.getInstances().getCommonWebUrlWithTag("shimenzhuan3")+ NetEncryptCharacter.getUrl(),map);
    }

    public class JavaScriptClient {
        // 此处的 name 要和 html 中的方法名字对应
        @JavascriptInterface
        public void jump(String name){
            Log.e("name", name);
            // Each known key opens a fixed AppInfo screen. Keys that match none of the five
            // branches are ignored.
            if (name.equals("tudiList")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ConnctionActivity.this, AppInfo.ACT_FIRST_LEVEL));
                    }
                });
            }else if (name.equals("tusunList")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ConnctionActivity.this, AppInfo.ACT_SECOND_LEVEL));
                    }
                });
            }else if (name.equals("why_shoutu")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ConnctionActivity.this, AppInfo.ACT_WHY_LOWER_LEVEL));
                    }
                });
            }else if (name.equals("baodian")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ConnctionActivity.this, AppInfo.ACT_LOWER_LEVEL_EXPLAIN));
                    }
                });
            }else if (name.equals("face")){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ConnctionActivity.this, AppInfo.ACT_TOWARDS_LOWER_LEVEL));
                    }
                });
            }
        }
        // 此处的 分享
        @JavascriptInterface
        public void base2Img(String baseStr){
            Log.e("baseStr", baseStr);
            // string2Bitmap returns null when decoding fails, and the ShareContent is still built
            // with that null bitmap.
            Bitmap bitmap = string2Bitmap(baseStr);
            // Replaces the shared shareContent field, which openShareDialog reads when the user
            // picks a share target.
            shareContent = new ShareContent(null, "HOT", null, null, bitmap);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openShareDialog();
                }
            });

        }
        @JavascriptInterface
        public void getAppMethod(String requestBody ) {
            // Parses the body once as RespBaseInfo to read appMethod and methodType, and each case
            // then parses the same body again into its own message type.
            WebMessages.RespBaseInfo apiBaseVo = JsonUtils.fromJson(requestBody, WebMessages.RespBaseInfo.class);
            // Any request is dropped unless it parsed, names a method, and comes from a page on
            // the same host as the configured base URL.
            if(apiBaseVo != null && apiBaseVo.appMethod != null && isTrustedPage()){
                if("invoke".equals(apiBaseVo.methodType)){
                    switch (apiBaseVo.appMethod) {
                        case "getUserInfo":
                            WebMessages.WEB_USER_INFO web_user_info = JsonUtils.fromJson(requestBody, WebMessages.WEB_USER_INFO.class);
                            onUser(web_user_info);
                            break;
                        case "box":
                            WebMessages.WEB_TOAST web_toast = JsonUtils.fromJson(requestBody, WebMessages.WEB_TOAST.class);
                            onShowToast(web_toast);
                            break;
                        case "showDialog":
                            WebMessages.WEB_DIALOG web_dialog = JsonUtils.fromJson(requestBody, WebMessages.WEB_DIALOG.class);
                            onShowDialog(web_dialog);
                            break;
                        case "nativeTitle":
                            WebMessages.WEB_NATIVE_TITLE web_title = JsonUtils.fromJson(requestBody, WebMessages.WEB_NATIVE_TITLE.class);
                            onShowTitle(web_title);
                            break;
                        case "getShowUrl":
                            WebMessages.WEB_START web_start = JsonUtils.fromJson(requestBody, WebMessages.WEB_START.class);
                            onStartActivity(web_start);
                            break;
                        case "pay":
                            WebMessages.WEB_PAY web_pay = JsonUtils.fromJson(requestBody, WebMessages.WEB_PAY.class);
                            onPay(web_pay);
                            break;
                        case "sharePromoteUrl":
                            WebMessages.WEB_SHARE_INFO web_share_info = JsonUtils.fromJson(requestBody, WebMessages.WEB_SHARE_INFO.class);
                            onShareInfo(web_share_info);
                            break;
                        case "sharePromoteImg":
                            WebMessages.WEB_SHARE_PIC web_share_pic = JsonUtils.fromJson(requestBody, WebMessages.WEB_SHARE_PIC.class);
                            onSharePic(web_share_pic);
                            break;
                    }
                }if(apiBaseVo.methodType.equals("jump")){
                    onStartOtherActivity(apiBaseVo.appMethod,requestBody);
                }
            }
        }
    }
    /**
     * Closes this activity whatever the payload holds.
     */
    private void onShowTitle(WebMessages.WEB_NATIVE_TITLE webNativeTitl){
        finish();
    }

    /**
     * 把base64格式的图片转换成bitmap格式
     * @param string
     * @return
     */
    public Bitmap string2Bitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            String array[] = string.split(",");
            bitmapArray = Base64.decode(array[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Maps appMethod keys to activities. The cases that need a target id parse the body as
     * WEB_START_NEWS and pass requestParams.openFlag under the extra name that screen reads.
     * Unknown keys start nothing. Unlike the invoke helpers, these startActivity calls are made
     * directly on the calling thread.
     */
    private void onStartOtherActivity(String appMethod,String requestBody){
        switch (appMethod) {
            case "morning_sign":
                //早起签
                startActivity(new Intent(this,HomeCardActivity.class));
                break;
            case "wealth_center":
                //财富中心
                startActivity(new Intent(this, AppInfo.ACT_MAIN_HOT));
                break;
            case "main_article":
                startActivity(new Intent(this, AppInfo.ACT_SUBSCRIBE_ACCOUNT));
                break;
            case "main_sutoutiao":
                //速头条
                WebMessages.WEB_START_NEWS web_start_news = JsonUtils.fromJson(requestBody, WebMessages.WEB_START_NEWS.class);
                startActivity(new Intent(this, AppInfo.ACT_NEWS_FEED_DETAIL).putExtra("key_itemId", web_start_news.requestParams.openFlag));
                break;
            case "main_taobaoke":
                //淘客
                WebMessages.WEB_START_NEWS web_start_news1 = JsonUtils.fromJson(requestBody, WebMessages.WEB_START_NEWS.class);
                startActivity(new Intent(this, AppInfo.ACT_GOODS_DETAILS).putExtra("id", web_start_news1.requestParams.openFlag));
                break;
            case "main_subscribe":
                startActivity(new Intent(this, AppInfo.ACT_ACCOUNT_ARTICLE));
                break;
            case "main_game":
                //首页游戏
                startActivity(new Intent(this, AppInfo.ACT_MAIN_GAME).putExtra("id", 4));
                break;
            case "walk_earn":
                //计步赚
                startActivity(new Intent(this,AppInfo.ACT_APP_STEP));
                break;
            case "NotificationMessage":
                //通知详情
                WebMessages.WEB_START_NEWS web_start_newss2=JsonUtils.fromJson(requestBody, WebMessages.WEB_START_NEWS.class);
                startActivity(new Intent(this, AppInfo.ACT_DETAIL_MESSAGE_INFORM).putExtra("id", web_start_newss2.requestParams.openFlag));
                break;
            case "ActivityMessage":
                //活动详情
                WebMessages.WEB_START_NEWS web_start_newss3=JsonUtils.fromJson(requestBody, WebMessages.WEB_START_NEWS.class);
                startActivity(new Intent(this, AppInfo.ACT_DETAIL_MESSAGE_ACTIVE).putExtra("id", web_start_newss3.requestParams.openFlag));
                break;
        }

    }
    /**
     * 同步本地登录态
     * @param webUserInfo
     */
    private void onUser(final WebMessages.WEB_USER_INFO webUserInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calls sendUserInfo when requestParams is missing or isNeedSign is true, and
                // sendNoSecretUserInfo only when the page explicitly sends isNeedSign false.
                if(webUserInfo.requestParams == null ||webUserInfo.requestParams.isNeedSign) {
                    WebViewUtils.sendUserInfo(webView, ConnctionActivity.this);
                    return;
                }
                WebViewUtils.sendNoSecretUserInfo(webView, ConnctionActivity.this);

            }
        });
    }

    /**
     * 显示弹出框
     * @param type
     */
    private void onShowDialog( final WebMessages.WEB_DIALOG type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the page's title and desc with a fixed confirm button label.
                DialogUtils.showHDialog(ConnctionActivity.this,type.requestParams.title,type.requestParams.desc,"朕知道了");
            }
        });
    }
    /**
     * 显示toast
     * @param text
     */
    private void onShowToast(WebMessages.WEB_TOAST text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // requestParams itself is the toast text.
                ViewUtils.showToast(ConnctionActivity.this,text.requestParams,Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * When style is 1, the QR code URL travels in the Intent extra while the image data is put in
     * the static GlobalValues.WEB_SHARE_PIC_STREAM for ShopShareActivity to pick up. Any other
     * style decodes the image here and shows the share dialog instead.
     */
    private void onSharePic(WebMessages.WEB_SHARE_PIC webS){
        Log.e("onSharePic",webS.toString());

        if(webS.requestParams.style==1){
            final WebSharePicInfo mPicInfo =new WebSharePicInfo();
            mPicInfo.qrCodeUrl=webS.requestParams.qrCodeUrl;
            GlobalValues.WEB_SHARE_PIC_STREAM=webS.requestParams.imageFiles;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(ConnctionActivity.this, ShopShareActivity.class).putExtra("shopShareInfo",mPicInfo));
                    overridePendingTransition(R.anim.activity_open, 0);
                }
            });
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareWebBitmap(webS.requestParams.imageFiles, webS.requestParams.qrCodeUrl);
                }
            });
        }

    }
    /**
     * qrCodeUrl is accepted but not used; only the decoded image goes into shareContent.
     */
    private void shareWebBitmap(String imageStream,String qrCodeUrl){
        Bitmap bitmap = string2Bitmap(imageStream);
        shareContent = new ShareContent(null, "HOT", null, null, bitmap);
        new WxOptionsDailog.Builder(this,new OptionCallback() {
            @Override
            public void onOptionShare(final int shareTo) {
                // Asks for storage read and write permissions with request code 20. The Runnable
                // runs once PermissionManager reports them granted, and that report arrives
                // through onRequestPermissionsResult below.
                PermissionManager.getInstances().requestPermission(20,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        Log.e("shareTo", "" + shareTo);
                        // The log lines before the share print only the ShareContent fields that
                        // are set; the bitmap is reported as present, not printed.
                        if (shareContent.imageUrl != null) {
                            Log.e("imageUrl", "" + shareContent.imageUrl);
                        }
                        if (shareContent.shareUrl != null) {
                            Log.e("shareUrl", "" + shareContent.shareUrl);
                        }
                        if (shareContent.summary != null) {
                            Log.e("summary", "" + shareContent.summary);
                        }
                        if (shareContent.title != null) {
                            Log.e("title", "" + shareContent.title);
                        }
                        if (shareContent.type != null) {
                            Log.e("type", "" + shareContent.type);
                        }
                        if (shareContent.bitmap != null) {
                            Log.e("bitmap", "有值");
                        }
                        OptionsHandler.shareOption(ConnctionActivity.this, shareTo, shareContent);
                    }
                }, null, ConnctionActivity.this);

            }
        }).create();
    }


    /**
     * Empty, so sharePromoteUrl requests are parsed and then ignored.
     */
    private void onShareInfo(WebMessages.WEB_SHARE_INFO web){}

    private void onPay(final WebMessages.WEB_PAY webPa){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forwards price, payType, payFor and itemCode unchanged to LiftPayment.
                LiftPayment.pay(webPa.requestParams.price,webPa.requestParams.payType,webPa.requestParams.payFor,webPa.requestParams.itemCode,ConnctionActivity.this);
            }
        });
    }



    private void onStartActivity(final WebMessages.WEB_START info){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag "1" opens the shop screen and "2" hands the URL to an external app
                // through ACTION_VIEW. Any other value, including a missing one, opens
                // BannerWebViewActivity. Writing the literal first keeps a null flag out of the
                // equals call.
                if("1".equals(info.requestParams.flag)){
                    //跳转商城页面

                    startActivity(new Intent(ConnctionActivity.this, AppInfo.ACT_SHOP)
                            .putExtra("url", pingUrl(info.requestParams.isNeedMemberInfo,info.requestParams.url)));

                }else if("2".equals(info.requestParams.flag)){
                    //跳转到浏览器打开

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(pingUrl(info.requestParams.isNeedMemberInfo,info.requestParams.url));
                    intent.setData(content_url);
                    startActivity(intent);

                }else{
                    //跳转到本地webViewActivity

                    startActivity(new Intent(ConnctionActivity.this, BannerWebViewActivity.class)
                            .putExtra("messageShowUrl", pingUrl(info.requestParams.isNeedMemberInfo,info.requestParams.url)));
                }
            }
        });
    }

    /**
     * 按需在URL后拼接用户信息参数
     */
    private String pingUrl(boolean isNeedMemberInfo, String url) {
        // Picks the separator by whether the URL already has a query. For example, page becomes
        // page?userInfo=X, and page?a=1 becomes page?a=1&userInfo=X. The value is appended as
        // sendUserInfoNative returns it, with no encoding done here.
        if (isNeedMemberInfo) {
            if (url.contains("?")) {
                url += "&userInfo=" + WebViewUtils.sendUserInfoNative();
            } else {
                url += "?userInfo=" + WebViewUtils.sendUserInfoNative();
            }
        }
        return url;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the Runnable queued in shareWebBitmap would never run after the
        // user answers the permission prompt.
        PermissionManager.getInstances().onRequestPermissionsResult(requestCode, grantResults);
    }



    @Override
    protected void onDestroy() {
        // Lets PermissionManager drop its pending request state for this activity before the
        // activity is torn down.
        PermissionManager.getInstances().onDestroy();
        super.onDestroy();
    }

    /**
     * 使用WTM分享
     */
    private void openShareDialog(){

        // Shares whatever shareContent holds, normally the bitmap set by base2Img. The added
        // copy-link option always copies SHARE_URL and ignores the link argument it receives.
        new OptionsDailog.Builder(this, new OptionCallback() {
            @Override
            public void onOptionShare(int shareTo) {
                OptionsHandler.shareOption(ConnctionActivity.this,shareTo,shareContent);
            }

            @Override
            public void onCopyLink(String link) {
                OptionsHandler.copyBaseLink(ConnctionActivity.this,SHARE_URL);
            }
        }).addOption(OptionsDailog.OPTION_COPY_LINK).create();


    }

    @Override
    public void onClick(View v) {
    }
}
