/*
 * Hosts a shop web page in a WebView and bridges it to native screens, login, address picking,
 * sharing and payment. onCreate loads either the "url" extra or, when it is absent, the shop
 * address built by Login() with user info appended, and sends a "sysType" header. Every instance
 * pushes itself onto one static stack shared by all instances: in-app links open further instances
 * of the same class, the home button finishes the whole stack, and a login refresh flags every
 * stacked instance so each one reloads in onResume. The page calls native code through
 * JavaScriptClient, registered as "jsImageInterface", either through single methods or through the
 * JSON dispatch in getAppMethod. Native code answers by loading javascript: urls such as
 * logintophp, accept_address and payType, and receives login and payment events over EventBus
 * between onCreate and onDestroy.
 */
package com.lansara.weitaomi.ui.center.activity.mibisnatch;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.MessageEvent;
import com.lansara.weitaomi.bean.ShopShareInfo;
import com.lansara.weitaomi.bean.UserGoodsAddress;
import com.lansara.weitaomi.bean.WebSharePicInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.WebMessages;
import com.lansara.weitaomi.social.OptionCallback;
import com.lansara.weitaomi.social.OptionsDailog;
import com.lansara.weitaomi.social.OptionsHandler;
import com.lansara.weitaomi.social.ShopShareActivity;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.LiftPayment;
import com.lansara.weitaomi.ui.center.activity.model.aes.AES;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.center.activity.punchcard.HomeCardActivity;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.WebViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.config.NewsConfig;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener so the back, refresh and home buttons share one onClick, which
 * switches on the view id.
 */
public class WebMiBiSnatchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rotation animator on the refresh icon, kept so requestAnimation can stop a running spin
     * before it starts a new one.
     */
    private ObjectAnimator mRotateAnim;
    private ProgressBar mProgressBar;
    private TextView mTitle;
    private ImageView mRefresh;
    private ImageView mBackHome;
    /**
     * Page this instance shows; null means the shop entry page from Login(), and the refresh
     * button and the delayed reload repeat that same choice.
     */
    private String url;
    private ShopShareInfo shopShareInfo;

    /**
     * Set on stacked instances by setAllActivityDelayRefresh after a login; onResume reloads the
     * page once and clears it again.
     */
    protected Boolean delayRefresh = false;
    /**
     * Content of the most recent share dialog; shareWeb replaces it on each call and the dialog
     * callback reads it when an option is picked.
     */
    private ShareContent mShareContent;
    private WebView mWebView;
    /**
     * Request code used by both onStartAddress and the myAddress bridge method, and matched in
     * onActivityResult.
     */
    private static final int REQUEST_SELECT_ADDRESS = 10001;
    /**
     * Static, so it is shared by every instance in the process; instances sit in creation order,
     * oldest at the bottom. Entries are removed in onBackPressed, finishActivity,
     * initHomeBtnStatus and onDestroy; removing an entry that is already gone just returns false.
     */
    private static Stack<WebMiBiSnatchActivity> activityStack;
    private AES aes = new AES(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_mi_bi_snatch);
        // Null when the starting intent has no "url" extra, which selects the shop entry page
        // further down.
        url = getIntent().getStringExtra("url");

        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Pushed before the home button is set up, so the size check below already counts this
        // instance.
        activityStack.push(this);

        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        mTitle = (TextView) findViewById(R.id.message_title);
        mRefresh = (ImageView) findViewById(R.id.refrsh);
        mBackHome = (ImageView) findViewById(R.id.back_home);

            mRefresh.setVisibility(View.VISIBLE);
        // Example: the first instance sees size 1 and hides the home button; an instance opened
        // from a link in it sees size 2 and shows it.
        mBackHome.setVisibility(activityStack.size() <= 1 ? View.GONE : View.VISIBLE);

        findViewById(R.id.message_back_pre).setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        mBackHome.setOnClickListener(this);

        // Must run before the next lines, because initWebView is where mWebView gets assigned.
        initWebView();
        // Page scripts reach the JavaScriptClient methods through a global object named
        // jsImageInterface.
        mWebView.addJavascriptInterface(new JavaScriptClient(), "jsImageInterface");
        // Progress goes straight to the bar, and page titles go to the protected onReceivedTitle
        // hook so a subclass can change how titles are shown.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                WebMiBiSnatchActivity.this.onReceivedTitle(view, title);
            }
        });
        // Both overloads route through shouldOverrideUrlByDuiba; only the request-based one can
        // report whether the navigation is a redirect, the string one always passes false.
        mWebView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlByDuiba(view, request.getUrl().toString(), request.isRedirect());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrlByDuiba(view, url, false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar fades out with the animation and is only set to GONE once the
                // animation has ended.
                Animation anim = AnimationUtils.loadAnimation(WebMiBiSnatchActivity.this, R.anim.disappear_alpha_anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mProgressBar.startAnimation(anim);
                super.onPageFinished(view, url);
            }

            /**
             * 加载出错的时候赶紧停止webview进度条
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                mProgressBar.setVisibility(View.INVISIBLE);
                super.onReceivedError(view, request, error);
            }
        });
        // The header is sent only on this first load; the reloads in onResume and onClick call
        // loadUrl without it.
        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("sysType", "Android");
        if (url == null) {
            // Login() returns an empty string if building the shop url throws, and that empty
            // string is what gets loaded.
            mWebView.loadUrl(Login(), extraHeaders);
        } else {
            mWebView.loadUrl(url, extraHeaders);
        }

        // Registered here and unregistered in onDestroy; it delivers both the login MessageEvent
        // and the Integer payment status.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns true when the url is handled natively, false to let the WebView load it. Urls
     * starting with "tel" go to the dialer, redirects load in this view, http(s) urls outside the
     * app go to an external browser, and app urls open a new instance of this class. Example:
     * tapping an app https link pushes a second instance with that url, so going back returns to
     * this page.
     */
    private boolean shouldOverrideUrlByDuiba(WebView view, String url, boolean isRedirect) {
        if (url.startsWith("tel")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse(url);
            intent.setData(data);
            startActivity(intent);
            return true;
        } else {
            // Redirects stay in this WebView, so a redirect chain does not open one new activity
            // per hop.
            if (isRedirect) {
                view.loadUrl(url);
                return true;
            }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // isAppUrl decides whether the page stays inside the app; pages outside it never get
            // this bridge.
            if (!WebUrlUtils.getInstances().isAppUrl(url)) {//其他网站用浏览器打开，不带app方法
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            Intent intent = new Intent();
            // Uses getClass() so that a subclass opens another instance of itself.
            intent.setClass(this, this.getClass());
            intent.putExtra("url", url);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }
        }
        // Any other scheme falls through to the WebView's own handling.
        return false;
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        // Fixes text scaling at 100 percent, so the system font size setting does not rescale the
        // page text.
        settings.setTextZoom(100);

        CookieManager.getInstance().setAcceptCookie(true);
        settings.setSupportMultipleWindows(true);//webview支持重打开window
        mWebView.setLongClickable(true);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setDrawingCacheEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);

        // 设置缓存
        settings.setDomStorageEnabled(true);

        // Mixed content mode exists only from Lollipop on; compatibility mode lets an https page
        // load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Gives the WebView focus so page input fields can take keyboard input.
        mWebView.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // The stack entry is dropped so the home button and login refresh stop counting this
        // instance; onDestroy removes it again harmlessly.
        super.onBackPressed();
        activityStack.remove(this);
    }

    /**
     * Protected so a subclass can show titles differently; by default the page title replaces the
     * header text.
     */
    protected void onReceivedTitle(WebView view, String title) {
        mTitle.setText(title);
    }

    /**
     * 拼接带用户信息的商城url
     *
     * @return url
     */
    public String Login() {
        // Joins the shop url from WebUrlUtils with "?userInfo=" and the user info string from
        // WebViewUtils; any exception gives an empty string instead.
        try {

            // Logs the shop url at error level on every call.
            Log.e("webUrl", WebUrlUtils.getInstances().getWebShopUrl());
            return WebUrlUtils.getInstances().getWebShopUrl() + "?userInfo=" + WebViewUtils.sendUserInfoNative();

        } catch (Exception e) {
            e.getStackTrace();
            return "";
        }
    }

    /**
     * 其他页面-功能
     */
    private void onStartOtherActivity(String action, String appInfo) {
        // Maps the action names of "jump" messages to native screens. The news, activity,
        // notification and goods cases parse appInfo as WEB_START_NEWS and pass
        // requestParams.openFlag on, as "key_itemId" for news and "id" otherwise; main_game always
        // passes id 4. Unknown actions do nothing.
        switch (action) {
            case "main_sutoutiao":
                WebMessages.WEB_START_NEWS web_message = JsonUtils.fromJson(appInfo, WebMessages.WEB_START_NEWS.class);
                this.startActivity(new Intent(this, AppInfo.ACT_NEWS_FEED_DETAIL).putExtra("key_itemId", web_message.requestParams.openFlag));
                break;
            case "main_article":
                this.startActivity(new Intent(this, AppInfo.ACT_SUBSCRIBE_ACCOUNT));
                break;
            case "main_subscribe":
                this.startActivity(new Intent(this, AppInfo.ACT_ACCOUNT_ARTICLE));
                break;
            case "main_game":
                this.startActivity(new Intent(this, AppInfo.ACT_MAIN_GAME).putExtra("id", 4));
                break;
            case "ActivityMessage":
                WebMessages.WEB_START_NEWS activityInfo = JsonUtils.fromJson(appInfo, WebMessages.WEB_START_NEWS.class);
                this.startActivity(new Intent(this, AppInfo.ACT_DETAIL_MESSAGE_ACTIVE).putExtra("id", activityInfo.requestParams.openFlag));
                break;
            case "NotificationMessage":
                WebMessages.WEB_START_NEWS notificationInfo = JsonUtils.fromJson(appInfo, WebMessages.WEB_START_NEWS.class);
                this.startActivity(new Intent(this, AppInfo.ACT_DETAIL_MESSAGE_INFORM).putExtra("id", notificationInfo.requestParams.openFlag));
                break;
            case "morning_sign":
                this.startActivity(new Intent(this, HomeCardActivity.class));
                break;
            case "main_taobaoke":
                WebMessages.WEB_START_NEWS newsFeedInfo = JsonUtils.fromJson(appInfo, WebMessages.WEB_START_NEWS.class);
                this.startActivity(new Intent(this, AppInfo.ACT_GOODS_DETAILS).putExtra("id", newsFeedInfo.requestParams.openFlag));
                break;
            case "walk_earn":
                this.startActivity(new Intent(this, AppInfo.ACT_APP_STEP));
                break;
            case "wealth_center":
                this.startActivity(new Intent(this, AppInfo.ACT_MAIN_HOT));
                break;
            default:
                break;
        }
    }

    /**
     * 开始登录
     */
    private void onStartLogin() {
        // Opens the login screen only while the user is logged out; otherwise the request is
        // ignored.
        if (!UserModel.IS_LOGIN) {
            this.startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * 登录成功后刷新处理
     */
    private void onRefresh(WebMessages.WEB_REFRESH_FLAG flag) {
        // Only flag 1 marks the stacked instances for a reload on their next resume; any other
        // value is ignored.
        if (flag.requestParams.flag == 1) {
            setAllActivityDelayRefresh();
        }
    }

    /**
     * 开始填写地址
     */
    private void onStartAddress() {
        // The chosen address comes back to onActivityResult under REQUEST_SELECT_ADDRESS; the
        // "isCredit" extra is always 1 here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebMiBiSnatchActivity.this.startActivityForResult(new Intent(WebMiBiSnatchActivity.this, AppInfo.ACT_APP_ADDRESS_MANAGE).putExtra("isCredit", 1), REQUEST_SELECT_ADDRESS);
            }
        });
    }

    /**
     * 发送用户信息-wtm,version等
     */
    private void onUser(final WebMessages.WEB_USER_INFO user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The unsigned user info goes out only when requestParams is present and
                // isNeedSign is false; a message without requestParams gets the signed version.
                if (user.requestParams != null && !user.requestParams.isNeedSign) {
                    WebViewUtils.sendNoSecretUserInfo(mWebView, WebMiBiSnatchActivity.this);
                } else {
                    WebViewUtils.sendUserInfo(mWebView, WebMiBiSnatchActivity.this);
                }
            }
        });
    }

    /**
     * app 展示dialog
     */
    private void onShowDialog(final WebMessages.WEB_DIALOG dialogInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the page's title and description with a fixed confirm label.
                DialogUtils.showHDialog(WebMiBiSnatchActivity.this, dialogInfo.requestParams.title, dialogInfo.requestParams.desc, "朕知道了");
            }
        });
    }

    /**
     * 显示吐司
     */
    private void onShowToast(final WebMessages.WEB_TOAST toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // requestParams itself is the toast text for this message type.
                ViewUtils.showToast(WebMiBiSnatchActivity.this, toast.requestParams, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 分享海报回调
     */
    private void onShareInfo(final WebMessages.WEB_SHARE_INFO shareInfo) {
    }

    /**
     * 分享海报图片
     */
    private void onSharePic(final WebMessages.WEB_SHARE_PIC picInfo) {
        // Only style 1 is handled; other styles do nothing. The image data is put in the static
        // GlobalValues field rather than in the intent, which carries only the QR code url.
        if (picInfo.requestParams.style == 1) {
            final WebSharePicInfo shareInfo = new WebSharePicInfo();
            shareInfo.qrCodeUrl = picInfo.requestParams.qrCodeUrl;
            GlobalValues.WEB_SHARE_PIC_STREAM = picInfo.requestParams.imageFiles;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebMiBiSnatchActivity.this.startActivity(new Intent(WebMiBiSnatchActivity.this, ShopShareActivity.class).putExtra("shopShareInfo", shareInfo));
                    WebMiBiSnatchActivity.this.overridePendingTransition(R.anim.activity_open, 0);
                }
            });
        }
    }

    /**
     * 开始支付
     */
    private void onPay(final WebMessages.WEB_PAY pay) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes price, payment type, purpose and item code straight to LiftPayment with
                // this activity.
                LiftPayment.pay(pay.requestParams.price,
                        pay.requestParams.payType,
                        pay.requestParams.payFor,
                        pay.requestParams.itemCode,
                        WebMiBiSnatchActivity.this);
            }
        });
    }

    /**
     * 开始打开截断打开/进入activity-messageButton
     */
    private void onStart(final WebMessages.WEB_START message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Flag "1" opens the shop screen, "2" opens the url in an external viewer, and any
                // other value, null included, opens a new instance of this class; pingUrl shapes
                // the url in all three cases.
                if ("1".equals(message.requestParams.flag)) {
                    WebMiBiSnatchActivity.this.startActivity(new Intent(WebMiBiSnatchActivity.this, AppInfo.ACT_SHOP).putExtra("url", pingUrl(message.requestParams.isNeedMemberInfo, message.requestParams.url)));
                } else if ("2".equals(message.requestParams.flag)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(pingUrl(message.requestParams.isNeedMemberInfo, message.requestParams.url));
                    intent.setData(content_url);
                    WebMiBiSnatchActivity.this.startActivity(intent);
                } else {
                    WebMiBiSnatchActivity.this.startActivity(new Intent(WebMiBiSnatchActivity.this, WebMiBiSnatchActivity.this.getClass()).putExtra("url", pingUrl(message.requestParams.isNeedMemberInfo, message.requestParams.url)));
                }
            }
        });
    }

    /**
     * 工具方法，拼接url
     */
    private String pingUrl(boolean isNeedMemberInfo, String meesageUrl) {
        if (isNeedMemberInfo && WebUrlUtils.getInstances().isAppUrl(meesageUrl)) {
            if (meesageUrl.contains("?")) {
                meesageUrl = meesageUrl + "&userInfo=" + WebViewUtils.sendUserInfoNative();
            } else {
                meesageUrl = meesageUrl + "?userInfo=" + WebViewUtils.sendUserInfoNative();
            }
        }
        return meesageUrl;
    }

    public void shareWeb(final String shareUrl, String imageUrl, String title) {
        // ShareContent gets the share url, title and image url; its other two fields are null.
        mShareContent = new ShareContent(shareUrl, title, null, imageUrl, null);
        // Builds the options dialog with option 32; a share choice goes through OptionsHandler
        // with mShareContent, and copying always copies shareUrl.
        new OptionsDailog.Builder(this, new OptionCallback() {
            @Override
            public void onOptionShare(int which) {
                OptionsHandler.shareOption(WebMiBiSnatchActivity.this, which, mShareContent);
            }

            @Override
            public void onCopyLink(String which) {
                OptionsHandler.copyLink(WebMiBiSnatchActivity.this, shareUrl);
            }
        }).addOption(32).create();
    }

    private void sendInfo() {
        // Sends the signed user info, the same variant onUser picks when a signature is needed.
        WebViewUtils.sendUserInfo(mWebView, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once after a login, with the same null-url rule as onCreate but without the
        // sysType header, then clears the flag so later resumes do not reload again.
        if (delayRefresh) {
            mWebView.loadUrl(url == null ? Login() : url);
            delayRefresh = false;
        }
    }

    /**
     * eventBus注册方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only the "userLogIn" action is handled; because the subscriber already runs on the main
        // thread, runOnUiThread runs the request right away.
        String code = messageEvent.getMessageAction();
        switch (code) {
            case "userLogIn":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestShopLogin();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 通过AES加密传参
     */
    private void requestShopLogin() {
        // Joins a fixed prefix, UserModel.NEW_ID and UserModel.NEW_WTMNUMBER with underscores,
        // encrypts that with a new AES(0), URL-encodes it as UTF-8 and hands it to the page's
        // logintophp function. Any exception ends the method and the page is not called.
        try {
            AES aes = new AES(0);
            String stringIDWTM = aes.encrypt("WTM@102410241024" + "_" + UserModel.NEW_ID + "_" + UserModel.NEW_WTMNUMBER);
            final String ID = URLEncoder.encode(stringIDWTM, "UTF-8");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // URL encoding turns a quote into %27, so the value cannot close the
                    // single-quoted JavaScript string.
                    mWebView.loadUrl("javascript:logintophp('" + ID + "')");//android调js带参数
                }
            });
        } catch (Exception ex) {
        }
    }


    @Override
    public void onClick(View v) {
        // Back runs onBackPressed, home finishes the whole stack, and refresh spins the icon and
        // reloads the current page.
        switch (v.getId()) {
            case R.id.message_back_pre:
                onBackPressed();
                break;
            case R.id.back_home:
                initHomeBtnStatus();
                break;
            case R.id.refrsh:
                requestAnimation();
                Log.e("shouldOverride", url + "----2");
                // Same null-url rule as onCreate, again without the sysType header.
                if (url == null) {
                    mWebView.loadUrl(Login());
                } else {
                    mWebView.loadUrl(url);
                }
                break;
        }
    }

    /**
     * 处理首页按钮状态
     */
    public void initHomeBtnStatus() {
        // Finishes every stacked instance from the oldest to the newest and empties the stack.
        // Only the last one, the top, gets the slide_out_right exit; the others close without
        // animation. Example: with three instances, indexes 0 and 1 close silently and index 2
        // slides out. Entries are removed through the iterator, because changing the stack
        // directly during iteration would throw ConcurrentModificationException.
        if (activityStack != null) {
            Iterator<WebMiBiSnatchActivity> iterator = activityStack.iterator();
            final int totalSize = activityStack.size();
            for (int i = 0; iterator.hasNext(); i++) {
                WebMiBiSnatchActivity activity = iterator.next();
                if (i == totalSize - 1) {
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.slide_out_right);
                    iterator.remove();
                } else {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                    iterator.remove();
                }
            }
        }
    }

    public void requestAnimation() {
        // end() sets the old spin to its final angle and its listeners are cleared before a new 0
        // to 360 degree turn starts, lasting 500 ms at constant speed.
        if (mRotateAnim != null) {
            mRotateAnim.end();
            mRotateAnim.removeAllListeners();
            mRotateAnim = null;
        }
        mRotateAnim = ObjectAnimator.ofFloat(mRefresh, "rotation", new float[]{0, 360});
        mRotateAnim.setDuration(500);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and goes to onBackClick, which closes the activity without
        // stepping back through the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onBackClick() {
        // The caller receives result code 99 with an empty intent.
        setResult(99, new Intent());
        finishActivity(this);
    }

    /**
     * 关闭activityStack的activity
     */
    public void finishActivity(Activity activity) {
        // Null is ignored; the activity leaves the shared stack before it is finished.
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 登录时延迟刷新
     */
    public void setAllActivityDelayRefresh() {
        // Flags every stacked instance, this one included; each one reloads in its own onResume.
        // Example: with A under B, a login flag in B marks both, and A reloads when the user
        // returns to it.
        final int totalSize = activityStack.size();
        for (int i = 0; i < totalSize; i++) {
            activityStack.get(i).delayRefresh = true;
        }
    }

    public class JavaScriptClient {

        // 可以被JS调用的方法
        @JavascriptInterface
        public void box(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the page's text as a short toast.
                    ViewUtils.showToast(WebMiBiSnatchActivity.this, msg, Toast.LENGTH_SHORT);
                }
            });
        }

        // 可以被JS调用的方法
        @JavascriptInterface
        public void myAddress(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same address screen and request code as onStartAddress.
                    WebMiBiSnatchActivity.this.startActivityForResult(new Intent(WebMiBiSnatchActivity.this, AppInfo.ACT_APP_ADDRESS_MANAGE).putExtra("isCredit", 1), REQUEST_SELECT_ADDRESS);
                }
            });
        }

        // 可以被JS调用的方法
        @JavascriptInterface
        public void shopPay(final String price, final String payType, final String payFor, final String atitudeCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Forwards the page's four payment arguments unchanged to LiftPayment.
                    LiftPayment.pay(price, payType, payFor, atitudeCode, WebMiBiSnatchActivity.this);
                }
            });
        }

        // 可以被JS调用的方法
        @JavascriptInterface
        public void login(final String msg) {
            // Same check as onStartLogin: nothing happens while a user is logged in.
            if (!UserModel.IS_LOGIN) {
                WebMiBiSnatchActivity.this.startActivity(new Intent(WebMiBiSnatchActivity.this, LoginActivity.class));
            }
        }

        //登录成功后是否刷新页面，1=刷新，0=不刷新
        @JavascriptInterface
        public void isSuccessLogin(int flag) {
            if (flag == 1) {
                //是否刷新
                setAllActivityDelayRefresh();
            }
        }

        @JavascriptInterface
        public void isFirstSetting() {
            // Works only once per process: the first call asks the page to run shuoming(), records
            // the guide as skipped with value 256 in NewsConfig and sets the static flag so later
            // calls do nothing.
            if (!GlobalValues.isGuideisFirstEntryShop) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:shuoming()");//android调js不带参数
                    }
                });
                NewsConfig.setAppGuideSkipped(WebMiBiSnatchActivity.this, 256);
                GlobalValues.isGuideisFirstEntryShop = true;
            }
        }

        @JavascriptInterface
        public void getUserInfo() {
            // Posted to the WebView so sendInfo runs on its thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    sendInfo();
                }
            });
        }

        @JavascriptInterface
        public void getShowUrl(final String url, final int flag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Flag 1 opens the shop screen with "url", and any other flag opens the banner
                    // WebView with "messageShowUrl"; unlike onStart, the url is passed on without
                    // pingUrl.
                    if (flag == 1) {
                        Log.e("onSendShowUrl", url + "----3");
                        WebMiBiSnatchActivity.this.startActivity(new Intent(WebMiBiSnatchActivity.this, AppInfo.ACT_SHOP).putExtra("url", url));
                    } else {
                        WebMiBiSnatchActivity.this.startActivity(new Intent(WebMiBiSnatchActivity.this, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", url));
                    }
                }
            });
        }

        @JavascriptInterface
        public void showDialog(final String msg, final String content) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same dialog as onShowDialog, but with title and content passed as plain
                    // arguments.
                    DialogUtils.showHDialog(WebMiBiSnatchActivity.this, msg, content, "朕知道了");
                }
            });
        }

        @JavascriptInterface
        public void sharePromote(final String shareUrl, final String pictureUrl, final String content) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Opens the share options dialog on the main thread.
                    shareWeb(shareUrl, pictureUrl, content);
                }
            });
        }

        @JavascriptInterface
        public void sharePromoteImg(final String imageUrl) {
            // The argument is parsed as JSON. The image data moves into the static GlobalValues
            // field and is cleared from the object before that object goes into the intent extra;
            // an empty imageFiles shows a retry toast instead.
            final WebSharePicInfo shopShareInfo = JsonUtils.fromJson(imageUrl, WebSharePicInfo.class);
            if (!TextUtils.isEmpty(shopShareInfo.imageFiles)) {
                GlobalValues.WEB_SHARE_PIC_STREAM = shopShareInfo.imageFiles;
                shopShareInfo.imageFiles = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebMiBiSnatchActivity.this.startActivity(new Intent(WebMiBiSnatchActivity.this, ShopShareActivity.class).putExtra("shopShareInfo", shopShareInfo));
                        WebMiBiSnatchActivity.this.overridePendingTransition(R.anim.activity_open, 0);
                    }
                });
            } else {
                ViewUtils.showToast(WebMiBiSnatchActivity.this, "图片生成失败，请重试~", Toast.LENGTH_SHORT);
            }
        }

        @JavascriptInterface
        public void getAppMethod(String msg) {
            // Parses the message once to read methodType and appMethod. "invoke" parses it again
            // as the type that belongs to appMethod and calls the matching handler, while "jump"
            // hands appMethod and the raw JSON to onStartOtherActivity. Example:
            // {"methodType":"invoke","appMethod":"pay",...} becomes WEB_PAY and goes to onPay.
            // Unknown names, other method types and a missing appMethod do nothing.
            WebMessages.RespBaseInfo info = JsonUtils.fromJson(msg, WebMessages.RespBaseInfo.class);
            if (info != null && info.appMethod != null) {
                if ("invoke".equals(info.methodType)) {
                    switch (info.appMethod) {
                        case "getUserInfo":
                            onUser(JsonUtils.fromJson(msg, WebMessages.WEB_USER_INFO.class));
                            break;
                        case "getShowUrl":
                            onStart(JsonUtils.fromJson(msg, WebMessages.WEB_START.class));
                            break;
                        case "showDialog":
                            onShowDialog(JsonUtils.fromJson(msg, WebMessages.WEB_DIALOG.class));
                            break;
                        case "pay":
                            onPay(JsonUtils.fromJson(msg, WebMessages.WEB_PAY.class));
                            break;
                        case "sharePromoteUrl":
                            onShareInfo(JsonUtils.fromJson(msg, WebMessages.WEB_SHARE_INFO.class));
                            break;
                        case "sharePromoteImg":
                            onSharePic(JsonUtils.fromJson(msg, WebMessages.WEB_SHARE_PIC.class));
                            break;
                        case "box":
                            onShowToast(JsonUtils.fromJson(msg, WebMessages.WEB_TOAST.class));
                            break;
                        case "login":
                            onStartLogin();
                            break;
                        case "isSuccessLogin":
                            onRefresh(JsonUtils.fromJson(msg, WebMessages.WEB_REFRESH_FLAG.class));
                            break;
                        case "myAddress":
                            onStartAddress();
                            break;
                    }
                } else if ("jump".equals(info.methodType)) {
                    onStartOtherActivity(info.appMethod, msg);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, leaves the shared stack and destroys the WebView, in that
        // order.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        activityStack.remove(this);
        mWebView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the address request is used; the address from the "isChange"
        // extra is turned into JSON and passed to the page's accept_address inside single quotes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_ADDRESS) {
                final UserGoodsAddress address = (UserGoodsAddress) data.getSerializableExtra("isChange");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:accept_address('" + JsonUtils.toJson(address) + "')");//android调js带参数
                    }
                });
            }
        }
    }

    /**
     * 支付结果：0=成功，-1=失败，-2=用户取消
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final Integer statusCode) {
        // Treats Integer events as WeChat SDK result codes. ERR_OK tells the page payType('1'),
        // shows a success toast and sets RESULT_USER_CURRENT_SOUCE; ERR_COMM and ERR_USER_CANCEL
        // tell it payType('0') with different messages; any other code is ignored.
        switch (statusCode) {
            case BaseResp.ErrCode.ERR_OK:
                ViewUtils.showImageToast(this, true, "充值成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:payType('1')");
                    }
                });
                // Set as the result so the screen that started this one receives it once this
                // activity finishes.
                setResult(AppVariable.RESULT_USER_CURRENT_SOUCE);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:payType('0')");
                    }
                });
                ViewUtils.showImageToast(this, false, "充值失败");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:payType('0')");
                    }
                });
                ViewUtils.showToast(this, "用户中途取消", Toast.LENGTH_SHORT);
                break;
        }
    }
}
