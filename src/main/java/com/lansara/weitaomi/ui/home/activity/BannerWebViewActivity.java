/*
 * Hosts a web page in a NormalWebView and answers the page's requests to open other screens, pay,
 * share, show toasts or dialogs, pick an address and receive user info. onCreate reads the page
 * address and two optional style extras from the starting Intent, writes a memberId cookie for
 * that address, registers this activity as both web view listeners and only then loads the page.
 * Web view callbacks are moved onto the UI thread with runOnUiThread, or through the handler for
 * title changes, before they touch views or start activities. Sharing keeps the pending content in
 * the shareContent field so the share dialog's callback can read it later. The address picker's
 * result is passed back to the page as a JavaScript call.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.feed.extra.IntentExtra;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.UserGoodsAddress;
import com.lansara.weitaomi.bean.WebSharePicInfo;
import com.lansara.weitaomi.bean.WebStartInfo;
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
import com.lansara.weitaomi.ui.home.QQUtil;
import com.lansara.weitaomi.ui.home.WXUtil;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.NewsUtil;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.WebViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.widget.NormalWebView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;
import java.util.ArrayList;

public class BannerWebViewActivity extends BaseActivity implements NormalWebView.OnWebViewEventListener, NormalWebView.OnOtherEventListener {
    /**
     * Intent extra key; when its value equals PARAM_GAIN_TITLE the screen uses the punch-card
     * style, and the web page title no longer replaces the header text.
     */
    public static final String KEY_GAIN_TITLE = "key_gain_title";
    /**
     * Request code that links the startActivityForResult call in onMyAddress to the check in
     * onActivityResult.
     */
    private static final int REQUEST_SELECT_ADDRESS = 10001;
    /**
     * Intent extra key; when its value equals PARAM_NAVIGATION the screen draws under a
     * translucent status bar, with no header background and no progress bar.
     */
    public static final String KEY_NAVIGATION_CANCLELLED = "key_navigation_state";
    public static final String PARAM_GAIN_TITLE = "style";
    public static final String PARAM_NAVIGATION = "navigation_state";
    private NormalWebView mWebview;
    private TextView mTitle;
    private TextView mAllTsutomu;
    private ProgressBar mLoadingProgress;
    private ShareContent shareContent;
    private boolean isShowNavigation;
    /**
     * onCreate appends the start address here once; no other line in this class adds to the list.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();
    /**
     * Set in onCreate for the punch-card style; together with isShowNavigation it decides whether
     * the long-click listener consumes long presses.
     */
    private boolean isPunchCardActivity = false;
    /**
     * Click handler for the punch-card header button labelled "全勤示例": it opens a new instance of
     * this activity on the common page tagged "quanqin".
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(BannerWebViewActivity.this, BannerWebViewActivity.class);
            intent.putExtra("messageShowUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("quanqin"));
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView so the translucent status flag is in place before the layout
        // is inflated.
        isShowNavigation = isShowNavigation();
        if (isShowNavigation) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView1 = ((ViewGroup) findViewById(android.R.id.content));
            // The content frame may still be empty at this point, so the first child is
            // null-checked before it is told not to fit system windows.
            View rootView1 = contentView1.getChildAt(0);
            if (rootView1 != null) {
                ViewCompat.setFitsSystemWindows(rootView1, false);
            }
        }
        setContentView(R.layout.activity_banner_webview);
        // "messageShowUrl" is the main address extra, and every launch of this activity from
        // inside this class uses it.
        String webShowUrl = getIntent().getStringExtra("messageShowUrl");
        // game, rule and help pages are opened with their address under "gameUrl"
        if (webShowUrl == null) webShowUrl = getIntent().getStringExtra(IntentExtra.KEY_GAME_URL);
        mWebview = ((NormalWebView) findViewById(R.id.webview));
        mTitle = ((TextView) findViewById(R.id.message_title));
        mLoadingProgress = ((ProgressBar) findViewById(R.id.loading_progress));
        // In navigation mode the progress bar stays hidden; otherwise it shows until the page
        // finishes or fails.
        mLoadingProgress.setVisibility(isShowNavigation ? View.GONE : View.VISIBLE);

        // getStringExtra returns null when the extra is absent, so equals throws a
        // NullPointerException; the RuntimeException catch treats that as the plain style and
        // keeps the divider visible.
        try {
            String gainTitle = getIntent().getStringExtra(KEY_GAIN_TITLE);
            if (gainTitle.equals(PARAM_GAIN_TITLE)) {
                isPunchCardActivity = true;
                findViewById(R.id.divier).setVisibility(View.GONE);
                mLoadingProgress.setVisibility(View.GONE);
                mAllTsutomu = ((TextView) findViewById(R.id.message_feedback));
                mAllTsutomu.setText("全勤示例");
                mAllTsutomu.setTextColor(Color.parseColor("#FF994E31"));
                mAllTsutomu.setOnClickListener(mListener);
            }
        } catch (RuntimeException e) {
            findViewById(R.id.divier).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.rl_bg).setVisibility(isShowNavigation ? View.GONE : View.VISIBLE);
        // Returning true consumes the long press, so in full-screen or punch-card mode the
        // WebView's default long-press handling does not run; otherwise false lets it run.
        mWebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return isShowNavigation || isPunchCardActivity;
            }
        });
        // The cookie is written before the page loads, so the first request for webShowUrl already
        // carries memberId.
        syncCookie(webShowUrl);
        Log.e("webShowUrl", webShowUrl);
        // Both listeners are registered before initNewsInfo, so events raised by the first load
        // reach this activity.
        mWebview.setOnWebViewEventListener(this);
        mWebview.setOnOtherWebViewEventListener(this);
        mWebview.initNewsInfo(webShowUrl);
        loadHistoryUrls.add(webShowUrl);
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Uses the same pattern of treating a missing extra as false: the value "navigation_state"
     * gives true, while any other value or a missing extra (NullPointerException caught) gives
     * false.
     */
    private boolean isShowNavigation() {
        try {
            String navigationState = getIntent().getStringExtra(KEY_NAVIGATION_CANCLELLED);
            if (navigationState.equals(PARAM_NAVIGATION)) {
                return true;
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Turns cookies on, drops session cookies, then sets "memberId=" plus UserModel.NEW_ID for the
     * given address and flushes. createInstance must run first, because
     * CookieSyncManager.getInstance() throws if no instance has been created.
     */
    public void syncCookie(String url) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        String cookie = "memberId=" + UserModel.NEW_ID;
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onWebViewPageFinished(final WebView view, String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingProgress.setVisibility(View.GONE);
                if (view.getTitle() != null) {
                    try {
                        String gainTitle = getIntent().getStringExtra(KEY_GAIN_TITLE);
                        if (!gainTitle.equals(PARAM_GAIN_TITLE)) mTitle.setText(view.getTitle());
                    } catch (RuntimeException e) {
                        mTitle.setText(view.getTitle());
                    }
                }
            }
        });
    }

    @Override
    public void onReceivedError(WebView view, WebResourceError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingProgress.setVisibility(View.GONE);
            }
        });
    }

    //修改标题
    @Override
    public void modifyTitleBlock(String nickName) {
        // The new title travels to the handler with what = 1 under the key "argument", so the
        // TextView is changed on the handler's thread and not on the caller's thread.
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("argument", nickName);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * 展示红包
     */
    @Override
    public void showRedPacket(double bonusAmount) {
        // The amount becomes text by string concatenation, for example 1.5 becomes "1.5".
        DialogUtils.showRedPacket(bonusAmount + "").show(getSupportFragmentManager(), "dialogFragment");
    }

    @Override
    public void onSubScribe(String id, String name, String imageUrl, String desc, String status) {
    }

    /**
     * Created while the activity is constructed, so it is bound to the main looper; messages whose
     * what is not 1 are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                mTitle.setText(message.getData().getString("argument"));
            }
        }
    };

    @Override
    public void onSendUserInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewUtils.sendUserInfo(mWebview, BannerWebViewActivity.this);
            }
        });
    }

    @Override
    public void onSendShowUrl(final String url, final int flag) {
        Log.e("onUserInfo", "----" + flag);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // flag 1 opens the shop screen with the address, flag 2 hands it to the system
                // VIEW action, and any other value opens a new instance of this activity on it.
                if (flag == 1) {
                    startActivity(new Intent(BannerWebViewActivity.this, AppInfo.ACT_SHOP).putExtra("url", url));
                } else if (flag == 2) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(BannerWebViewActivity.this, BannerWebViewActivity.this.getClass()).putExtra("messageShowUrl", url));
                }
            }
        });
    }

    @Override
    public void onPay(final String prices, final String payType, final String payFor, final String detailId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("onSendUserInfo", "onPay=" + prices);
                LiftPayment.pay(prices, payType, payFor, detailId, BannerWebViewActivity.this);
            }
        });
    }

    @Override
    public void onShare(final String url, final String icon, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareWeb(url, icon, text);
            }
        });
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        // Unlike most callbacks here, this one sets the progress directly without posting to the
        // UI thread.
        mLoadingProgress.setProgress(newProgress);
    }

    @Override
    public void onBox(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showToast(BannerWebViewActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public String appQuest(String phoneVersion) {
        // The same literal response is returned for every phoneVersion; the argument is not read.
        return "{errorCode:0,message:执行成功!,data:{todayScore:0,memberScore:115.26,availableScore:115.26,isShowTreasureBoxNew:false,isShowTitle:false,shopDesc:米币兑换商品比例返还}}";
    }

    @Override
    public void onAddress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens address management with isCredit = 1 but without asking for a result,
                // unlike onMyAddress.
                startActivity(new Intent(BannerWebViewActivity.this, AppInfo.ACT_APP_ADDRESS_MANAGE).putExtra("isCredit", 1));
            }
        });
    }


    @Override
    public void onShowDialog(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showHDialog(BannerWebViewActivity.this, title, message, "朕知道了");
            }
        });
    }

    @Override
    public void onShareUrl(String url) {

    }

    @Override
    public void onSendShowUrlAndroid(final WebStartInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same flag routing as onSendShowUrl but with string flags; flags 1 and 2
                // pass through pingUrl, while the default branch opens info.url unchanged.
                if ("1".equals(info.flag)) {
                    startActivity(new Intent(BannerWebViewActivity.this, AppInfo.ACT_SHOP).putExtra("url", pingUrl(info.isNeedMemberInfo, info.url)));
                } else if ("2".equals(info.flag)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(pingUrl(info.isNeedMemberInfo, info.url)));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(BannerWebViewActivity.this, BannerWebViewActivity.this.getClass()).putExtra("messageShowUrl", info.url));
                }
            }
        });
    }

    private String pingUrl(boolean needMemberInfo, String url) {
        if (needMemberInfo && WebUrlUtils.getInstances().isAppUrl(url)) {
            if (url.contains("?")) {
                url = url + "&userInfo=" + WebViewUtils.sendUserInfoNative();
            } else {
                url = url + "?userInfo=" + WebViewUtils.sendUserInfoNative();
            }
        }
        return url;
    }

    @Override
    public void onPayInfo(final WebMessages.WEB_PAY payInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request's itemCode is passed in the position where onPay passes detailId.
                LiftPayment.pay(payInfo.requestParams.price, payInfo.requestParams.payType, payInfo.requestParams.payFor, payInfo.requestParams.itemCode, BannerWebViewActivity.this);
            }
        });
    }

    @Override
    public void onShareInfo(final WebMessages.WEB_SHARE_INFO info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareWeb(info.requestParams.url, info.requestParams.imageUrl, info.requestParams.title);
            }
        });
    }

    @Override
    public void onToastInfo(final WebMessages.WEB_TOAST info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showToast(BannerWebViewActivity.this, info.requestParams, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onDialogInfo(final WebMessages.WEB_DIALOG dialogInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showHDialog(BannerWebViewActivity.this, dialogInfo.requestParams.title, dialogInfo.requestParams.desc, "朕知道了");
            }
        });
    }

    @Override
    public void onUserInfo(final WebMessages.WEB_USER_INFO userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The unsigned user info is sent only when requestParams exists and isNeedSign is
                // false; a null requestParams falls through to the signed version.
                if (userInfo.requestParams != null && !userInfo.requestParams.isNeedSign) {
                    WebViewUtils.sendNoSecretUserInfo(mWebview, BannerWebViewActivity.this);
                } else {
                    WebViewUtils.sendUserInfo(mWebview, BannerWebViewActivity.this);
                }
            }
        });
    }

    @Override
    public void onSharePic(WebMessages.WEB_SHARE_PIC pic) {
        // Style 1 opens ShopShareActivity. The image files go through the static
        // GlobalValues.WEB_SHARE_PIC_STREAM and not through the Intent, so that value must be set
        // before startActivity. Any other style treats imageFiles as one encoded image string and
        // shares it through shareWebBitmap.
        if(pic.requestParams.style == 1) {
            final WebSharePicInfo picInfo = new WebSharePicInfo();
            picInfo.qrCodeUrl = pic.requestParams.qrCodeUrl;
            GlobalValues.WEB_SHARE_PIC_STREAM = pic.requestParams.imageFiles;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(BannerWebViewActivity.this, ShopShareActivity.class).putExtra("shopShareInfo", picInfo));
                    overridePendingTransition(R.anim.activity_open, 0);
                }
            });
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareWebBitmap(pic.requestParams.imageFiles, pic.requestParams.qrCodeUrl);
                }
            });
        }
    }

    @Override
    public void onStart(final WebMessages.WEB_START info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same flag routing as onSendShowUrlAndroid, except that the default branch
                // also passes the address through pingUrl.
                if ("1".equals(info.requestParams.flag)) {
                    startActivity(new Intent(BannerWebViewActivity.this, AppInfo.ACT_SHOP).putExtra("url", pingUrl(info.requestParams.isNeedMemberInfo, info.requestParams.url)));
                } else if ("2".equals(info.requestParams.flag)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(pingUrl(info.requestParams.isNeedMemberInfo, info.requestParams.url)));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(BannerWebViewActivity.this, BannerWebViewActivity.this.getClass()).putExtra("messageShowUrl", pingUrl(info.requestParams.isNeedMemberInfo, info.requestParams.url)));
                }
            }
        });
    }

    @Override
    public void onLogin() {
        // Runs on the calling thread and opens the login screen only while the user is not logged
        // in.
        if (!UserModel.IS_LOGIN)
            startActivity(new Intent(BannerWebViewActivity.this, LoginActivity.class));
    }

    @Override
    public void onMyAddress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The chosen address comes back to onActivityResult under REQUEST_SELECT_ADDRESS.
                startActivityForResult(new Intent(BannerWebViewActivity.this, AppInfo.ACT_APP_ADDRESS_MANAGE).putExtra("isCredit", 1), REQUEST_SELECT_ADDRESS);
            }
        });
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onStartOtherActivity(String pages, String value) {
        Log.e("onPayInfo", value);
        // value is parsed as WEB_START_NEWS JSON only for the pages that need its openFlag; a page
        // name that matches no case does nothing.
        switch (pages) {
            case "main_sutoutiao":
                WebMessages.WEB_START_NEWS news = JsonUtils.fromJson(value, WebMessages.WEB_START_NEWS.class);
                // NewsUtil.validateVideo picks the target: false opens news detail with
                // "key_itemId", true opens video detail with "id".
                if (!NewsUtil.validateVideo(news.requestParams.openFlag))
                    startActivity(new Intent(this, AppInfo.ACT_NEWS_FEED_DETAIL).putExtra("key_itemId", news.requestParams.openFlag));
                else
                    startActivity(new Intent(this, AppInfo.ACT_FEED_VIDEO_DETAIL).putExtra("id", news.requestParams.openFlag));
                break;
            //推荐公众号
            case "main_article":
                startActivity(new Intent(this, AppInfo.ACT_SUBSCRIBE_ACCOUNT));
                break;
            //我的公众号
            case "main_subscribe":
                startActivity(new Intent(this, AppInfo.ACT_ACCOUNT_ARTICLE));
                break;
            //火爆游戏
            case "main_game":
                startActivity(new Intent(this, AppInfo.ACT_MAIN_GAME).putExtra("id", 4));
                break;
            case "walk_earn":
                startActivity(new Intent(BannerWebViewActivity.this, AppInfo.ACT_APP_STEP));
                break;
            case "wealth_center":
                startActivity(new Intent(BannerWebViewActivity.this, AppInfo.ACT_MAIN_HOT));
                break;
            case "morning_sign":
                startActivity(new Intent(BannerWebViewActivity.this, HomeCardActivity.class));
                break;
            case "main_taobaoke":
                WebMessages.WEB_START_NEWS newsInfo = JsonUtils.fromJson(value, WebMessages.WEB_START_NEWS.class);
                startActivity(new Intent(BannerWebViewActivity.this, AppInfo.ACT_GOODS_DETAILS).putExtra("id", newsInfo.requestParams.openFlag));
                break;
            //我的活动
            case "ActivityMessage":
                WebMessages.WEB_START_NEWS s = JsonUtils.fromJson(value, WebMessages.WEB_START_NEWS.class);
                startActivity(new Intent(BannerWebViewActivity.this, AppInfo.ACT_DETAIL_MESSAGE_ACTIVE).putExtra("id", s.requestParams.openFlag));
                break;
            //我的消息
            case "NotificationMessage":
                WebMessages.WEB_START_NEWS accordInfo = JsonUtils.fromJson(value, WebMessages.WEB_START_NEWS.class);
                startActivity(new Intent(BannerWebViewActivity.this, AppInfo.ACT_DETAIL_MESSAGE_INFORM).putExtra("id", accordInfo.requestParams.openFlag));
                break;
        }
    }

    /**
     * Stores the content in shareContent, then builds the options dialog with a copy-link entry.
     * shareTo 0 shares to QQ and 1 to Qzone; any other value shares to WeChat, with 3 going to
     * moments and the rest to chat. The QQ listeners ignore every outcome.
     */
    public void shareWeb(String shareurl, String shareimg, String sharetitle) {
        shareContent = new ShareContent(shareurl, sharetitle, null, shareimg, null);
        new OptionsDailog.Builder(this, new OptionCallback() {
            @Override
            public void onOptionShare(final int shareTo) {
                switch (shareTo) {
                    case 0:
                        TaoMeeApplication.getQqApi().shareToQQ(BannerWebViewActivity.this, QQUtil.qqWithLink(shareContent.shareUrl, shareContent.imageUrl, QQUtil.QQType.QQ, shareContent.title, BannerWebViewActivity.this), new IUiListener() {
                            @Override
                            public void onComplete(Object o) {

                            }

                            @Override
                            public void onError(UiError uiError) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                    case 1:
                        TaoMeeApplication.getQqApi().shareToQzone(BannerWebViewActivity.this, QQUtil.qqWithLink(shareContent.shareUrl, shareContent.imageUrl, QQUtil.QQType.QQ_SAPCE, shareContent.title, BannerWebViewActivity.this), new IUiListener() {
                            @Override
                            public void onComplete(Object o) {

                            }

                            @Override
                            public void onError(UiError uiError) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        break;
                    default:
                        // Memory and disk caches are skipped, so each WeChat share downloads the
                        // image again. If the load fails, the request is still sent with a null
                        // bitmap and this activity as context.
                        Glide.with(BannerWebViewActivity.this).load(shareContent.imageUrl).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                TaoMeeApplication.getWXApi().sendReq(WXUtil.shareWxWithLink(shareContent.shareUrl, resource, null, shareTo == 3 ? WXUtil.ShareWxType.WX_FRENDS_CIRCLE : WXUtil.ShareWxType.WX, shareContent.title));
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                TaoMeeApplication.getWXApi().sendReq(WXUtil.shareWxWithLink(shareContent.shareUrl, null, BannerWebViewActivity.this, shareTo == 3 ? WXUtil.ShareWxType.WX_FRENDS_CIRCLE : WXUtil.ShareWxType.WX, shareContent.title));
                            }
                        });


                }

            }

            @Override
            public void onCopyLink(String copylink) {
                // Copies the shareurl given to shareWeb and ignores the copylink argument.
                OptionsHandler.copyLink(BannerWebViewActivity.this, shareurl);
            }
        }).addOption(OptionsDailog.OPTION_COPY_LINK).create();
    }

    public void shareWebBitmap(String shareurl, String qrcodeUrl) {
        // Only a decoded bitmap and the fixed title "HOT" are shared; the address and image URL
        // are null.
        shareContent = new ShareContent(null, "HOT", null, null, string2Bitmap(shareurl));
        new OptionsDailog.Builder(this, new OptionCallback() {
            @Override
            public void onOptionShare(int shareTo) {
                OptionsHandler.shareOption(BannerWebViewActivity.this, shareTo, shareContent);
            }

            @Override
            public void onCopyLink(String copylink) {
                // Copies the QR code address, not the copylink argument.
                OptionsHandler.copyLink(BannerWebViewActivity.this, qrcodeUrl);
            }
        }).addOption(OptionsDailog.OPTION_COPY_LINK).create();
    }

    /**
     * Expects text shaped like "prefix,base64data", for example a data URI, and decodes only the
     * part after the first comma. A string with no comma (index out of bounds), a null string, or
     * bad Base64 is caught and gives null; bytes that are not an image make BitmapFactory return
     * null.
     */
    public Bitmap string2Bitmap(String sharedata) {
        Bitmap bitmap = null;
        try {
            byte[] bt = Base64.decode(sharedata.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void signUpState() {
        Log.e("signUpState", "报名成功");
        // Result code 2 tells the caller that sign-up succeeded; the activity keeps running.
        setResult(2);
    }

    /**
     * Encrypts a prefixed member id with AES, then URL-encodes it as UTF-8 so it fits inside the
     * single-quoted argument of the page's logintophp call. Any exception skips the call silently.
     */
    private void requestShopLogin() {
        try {
            AES aes = new AES(0);
            final String json = aes.encrypt("WTM@102410241024_" + UserModel.NEW_ID);
            final String ID = URLEncoder.encode(json, "UTF-8");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebview.loadUrl("javascript:logintophp('" + ID + "')");
                }
            });

        } catch (Exception e) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the address request is handled; the chosen UserGoodsAddress from
        // the "isChange" extra is turned into JSON and passed to the page's accept_address
        // function.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_ADDRESS) {
            final UserGoodsAddress address = (UserGoodsAddress) data.getSerializableExtra("isChange");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebview.loadUrl("javascript:accept_address('" + JsonUtils.toJson(address) + "')");
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy so it releases its resources along with
        // the activity.
        mWebview.destroy();
    }
}
