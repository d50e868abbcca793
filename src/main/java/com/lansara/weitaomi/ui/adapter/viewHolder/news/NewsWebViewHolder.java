/*
 * Hosts a NewsWebView inside a list row of a post-detail screen and handles the events that the
 * web page raises through it. The constructor finds the web view, registers this holder as its
 * event listener, then initialises it, and setLayout starts loading the page URL only on the first
 * bind. Most callbacks post their work through the Activity's runOnUiThread before opening share
 * dialogs, starting activities, paying, showing toasts or dialogs, or sending user info back into
 * the page. Some events go on to the adapter's listener. All of this shares one item-view context,
 * which is cast to Activity throughout.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.HtmlInfo;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.bean.WebSharePicInfo;
import com.lansara.weitaomi.bean.WebStartInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.WebMessages;
import com.lansara.weitaomi.social.OptionCallback;
import com.lansara.weitaomi.social.OptionsDailog;
import com.lansara.weitaomi.social.OptionsHandler;
import com.lansara.weitaomi.social.ShopShareActivity;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.ui.adapter.NewsCommentsAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.center.activity.model.LiftPayment;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.center.activity.punchcard.HomeCardActivity;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.NewsUtil;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.WebViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.widget.news_webview.NewsWebView;

public class NewsWebViewHolder extends BaseViewHolder<PostDetailInfo.TopicDetail> implements NewsWebView.OnWebEventListener {

    private NewsWebView mWebview;
    /**
     * Set on the first setLayout call and never reset, so rebinding this holder to another item
     * does not reload the page.
     */
    private boolean isDownLoad = false;
    private boolean mFirstDownLoadFinish = false;
    /**
     * Adapter callback, left null by the one-argument constructor; onWebPagerFinish and onShareUrl
     * call it without a check, so those events need the two-argument constructor.
     */
    private NewsCommentsAdapter.OnNewsCommentListener listener;
    /**
     * The item view's context; most callbacks cast it to Activity, so the row must be inflated
     * with an Activity context or those casts throw ClassCastException.
     */
    private Context context;

    /**
     * initView must run before setting, because setting uses the web view that initView looks up.
     */
    public NewsWebViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        initView();
        setting();
    }

    public NewsWebViewHolder(View itemView, NewsCommentsAdapter.OnNewsCommentListener listener) {
        this(itemView);
        this.listener = listener;
    }

    /**
     * Every page event reaches this holder through the listener registered here, before
     * initWebView prepares the view.
     */
    private void setting() {
        mWebview.setOnWebViewEventListener(this);
        mWebview.initWebView();
    }

    private void initView() {
        mWebview = itemView.findViewById(R.id.webView);
    }

    /**
     * The bound item must be a MiPostDetailsInfo.NewsWebViewInfo, or the cast throws
     * ClassCastException; its webUrl is loaded only once per holder.
     */
    @Override
    public void setLayout(PostDetailInfo.TopicDetail webDetail) {
        if (!isDownLoad) {
            mWebview.startLoadUrl(((MiPostDetailsInfo.NewsWebViewInfo) webDetail).webUrl);
            isDownLoad = true;
        }
    }

    /**
     * Builds share content from the link, title and picture, then opens the options dialog with a
     * copy-link entry. The copy action ignores the link it is handed and copies shareUrl.
     */
    public void shareWeb(final String shareUrl, final String picUrl, final String title) {
        final ShareContent shareContent = new ShareContent(shareUrl, title, null, picUrl, null);
        new OptionsDailog.Builder((Activity) context,
                new OptionCallback() {
                    @Override
                    public void onOptionShare(int position) {
                        OptionsHandler.shareOption((Activity) context, position, shareContent);
                    }

                    @Override
                    public void onCopyLink(String link) {
                        OptionsHandler.copyLink(context, shareUrl);
                    }
                })
                .addOption(OptionsDailog.OPTION_COPY_LINK)
                .create();
    }

    /**
     * Appends the user-info value only when the caller asks for it and WebUrlUtils treats the URL
     * as an app URL. For example "/page" becomes "/page?userInfo=..." and "/page?a=1" becomes
     * "/page?a=1&userInfo=..."; any other URL comes back unchanged. The appended value is not
     * encoded here.
     */
    private String pingUrl(boolean isNeedMemberInfo, String url) {
        if (isNeedMemberInfo && WebUrlUtils.getInstances().isAppUrl(url)) {
            if (url.contains("?")) {
                url += "&userInfo=" + WebViewUtils.sendUserInfoNative();
            } else {
                url += "?userInfo=" + WebViewUtils.sendUserInfoNative();
            }
        }
        return url;
    }

    /**
     * Expects a "header,base64data" string and decodes only the segment after the first comma. A
     * string with no comma, or a null string, throws inside the try block and yields null, and
     * bytes that BitmapFactory cannot decode also give null.
     */
    public Bitmap string2Bitmap(String st) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(st.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Shares a picture decoded from the page's image string under the fixed title "HOT", with no
     * link or picture URL; the copy-link action copies codeUrl. The bitmap may be null when
     * decoding failed.
     */
    public void shareWebBitmap(final String st, final String codeUrl) {
        final ShareContent shareContent = new ShareContent(null, "HOT", null, null, string2Bitmap(st));
        new OptionsDailog.Builder((Activity) context,
                new OptionCallback() {
                    @Override
                    public void onOptionShare(int position) {
                        OptionsHandler.shareOption((Activity) context, position, shareContent);
                    }

                    @Override
                    public void onCopyLink(String link) {
                        OptionsHandler.copyLink(context, codeUrl);
                    }
                })
                .addOption(OptionsDailog.OPTION_COPY_LINK)
                .create();
    }

    @Override
    public void onWebViewPageFinished(WebView view, String url) {

    }

    @Override
    public void onReceivedError(WebView view, WebResourceError webResourceError) {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    /**
     * WebView calls must run on the UI thread, so the user info is sent back into the page from a
     * posted Runnable.
     */
    @Override
    public void onSendUserInfo() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewUtils.sendUserInfo((mWebview), (Activity) context);
            }
        });
    }

    /**
     * Reports the finished page to the adapter with this row's adapter position and the page
     * title.
     */
    @Override
    public void onWebPagerFinish() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onWebFinishLoad(mWebview, getAdapterPosition(), mWebview.getTitle());
            }
        });
    }

    /**
     * aimType 1 opens the in-app shop page with extra "url", 2 hands the URL to the system
     * ACTION_VIEW handler, and any other value opens BannerWebViewActivity with "messageShowUrl".
     * No user info is appended on this path.
     */
    @Override
    public void onSendShowUrl(final String url, final int aimType) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (aimType == 1) {
                    context.startActivity(new Intent(context, AppInfo.ACT_SHOP).putExtra(
                            "url", url));
                } else if (aimType == 2) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, BannerWebViewActivity.class).putExtra(
                            "messageShowUrl", url));
                }
            }
        });
    }

    /**
     * Logs the price, then passes the four payment values to LiftPayment on the UI thread.
     */
    @Override
    public void onPay(final String price, final String payType, final String itemTitle, final String itemCode) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("onSendUserInfo", "onPay=" + price);
                LiftPayment.pay(price, payType, itemTitle, itemCode, context);
            }
        });
    }

    @Override
    public void onSubScribe(String userName, String hotUrl, String imgUrl, String userIcon, String userId) {

    }


    /**
     * The share dialog is built on the UI thread, since this event may arrive from the page off
     * it.
     */
    @Override
    public void onShare(final String shareUrl, final String picUrl, final String title) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareWeb(shareUrl, picUrl, title);
            }
        });
    }

    /**
     * Forwarded straight to the adapter listener without posting to the UI thread; it is skipped
     * when no listener was given.
     */
    @Override
    public void onShareData(HtmlInfo shareInfo) {
        if (listener != null) {
            listener.onShareData(shareInfo);
        }
    }

    @Override
    public void onBox(final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showToast(context, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onMyAddress() {

    }

    /**
     * Shows a dialog with the page's title and text and a fixed confirm label.
     */
    @Override
    public void onShowDialog(final String title, final String text) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showHDialog((Activity) context, title, text, "朕知道了");
            }
        });
    }

    /**
     * Opens address management with isCredit set to 1.
     */
    @Override
    public void onAddress() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(context, AppInfo.ACT_APP_ADDRESS_MANAGE).putExtra("isCredit", 1));
            }
        });
    }

    /**
     * Follows the same three-way routing as onSendShowUrl, but keyed by the string flag.
     * "1".equals keeps a null flag from throwing and sends it to the fallback. pingUrl decorates
     * the URL only for flags "1" and "2", so the BannerWebViewActivity fallback gets the raw URL.
     */
    @Override
    public void onSendShowUrlAndroid(final WebStartInfo info) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(info.flag)) {//app内跳转
                    context.startActivity(new Intent(context, AppInfo.ACT_SHOP).putExtra(
                            "url", pingUrl(info.isNeedMemberInfo, info.url)));
                } else if ("2".equals(info.flag)) {//外网跳转
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(pingUrl(info.isNeedMemberInfo, info.url));
                    intent.setData(content_url);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, BannerWebViewActivity.class).putExtra(
                            "messageShowUrl", info.url));
                }
            }
        });
    }

    /**
     * Forwards the URL to the adapter listener's onShareImg on the UI thread.
     */
    @Override
    public void onShareUrl(final String shareUrl) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onShareImg(shareUrl);
            }
        });
    }

    /**
     * Unpacks the request parameters into LiftPayment.pay, with payFor used as the item title.
     */
    @Override
    public void onPayInfo(final WebMessages.WEB_PAY pay) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiftPayment.pay(pay.requestParams.price, pay.requestParams.payType,
                        pay.requestParams.payFor, pay.requestParams.itemCode, context);
            }
        });
    }

    /**
     * Reuses shareWeb with the URL, image URL and title from the request parameters.
     */
    @Override
    public void onShareInfo(final WebMessages.WEB_SHARE_INFO info) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareWeb(info.requestParams.url, info.requestParams.imageUrl,
                        info.requestParams.title);
            }
        });
    }

    /**
     * Shows the request parameters themselves as the toast text.
     */
    @Override
    public void onToastInfo(final WebMessages.WEB_TOAST info) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showToast(context, info.requestParams, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onDialogInfo(final WebMessages.WEB_DIALOG dialogInfo) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showHDialog((Activity) context, dialogInfo.requestParams.title, dialogInfo.requestParams.desc, "朕知道了");
            }
        });
    }

    /**
     * The no-secret variant is sent only when parameters are present and isNeedSign is false;
     * missing parameters fall back to the signed sendUserInfo.
     */
    @Override
    public void onUserInfo(final WebMessages.WEB_USER_INFO userInfo) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userInfo.requestParams != null && !userInfo.requestParams.isNeedSign) {
                    WebViewUtils.sendNoSecretUserInfo((mWebview), (Activity) context);
                } else {
                    WebViewUtils.sendUserInfo((mWebview), (Activity) context);
                }
            }
        });
    }

    /**
     * Style 1 opens ShopShareActivity. Any other style, 0 included, decodes imageFiles into a
     * bitmap and opens the share dialog.
     */
    @Override
    public void onSharePic(WebMessages.WEB_SHARE_PIC info) {
        if (info.requestParams.style == 1) {
            final WebSharePicInfo picInfo = new WebSharePicInfo();
            // Only the QR-code URL goes into the Intent extra; the image payload is left in a
            // static field instead.
            picInfo.qrCodeUrl = info.requestParams.qrCodeUrl;

            // This static field is written on the calling thread before the Runnable is posted, so
            // it is set by the time ShopShareActivity is started.
            GlobalValues.WEB_SHARE_PIC_STREAM = info.requestParams.imageFiles;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(new Intent(context, ShopShareActivity.class)
                            .putExtra("shopShareInfo", picInfo));
                    ((Activity) context).overridePendingTransition(R.anim.activity_open, 0);
                }
            });
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareWebBitmap(info.requestParams.imageFiles,
                            info.requestParams.qrCodeUrl);
                }
            });
        }
    }

    /**
     * Same routing as onSendShowUrlAndroid, except that the BannerWebViewActivity fallback here
     * also passes through pingUrl.
     */
    @Override
    public void onStart(final WebMessages.WEB_START info) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(info.requestParams.flag)) {//app内跳转
                    context.startActivity(new Intent(context, AppInfo.ACT_SHOP).putExtra(
                            "url", pingUrl(info.requestParams.isNeedMemberInfo, info.requestParams.url)));
                } else if ("2".equals(info.requestParams.flag)) {//外网跳转
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(pingUrl(info.requestParams.isNeedMemberInfo, info.requestParams.url));
                    intent.setData(content_url);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, BannerWebViewActivity.class)
                            .putExtra("messageShowUrl", pingUrl(info.requestParams.isNeedMemberInfo, info.requestParams.url)));
                }
            }
        });
    }

    /**
     * Runs on the calling thread and does nothing when UserModel.IS_LOGIN is already true.
     */
    @Override
    public void onLogin() {
        if (!UserModel.IS_LOGIN) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Maps an action name from the page to a screen. Unknown actions start nothing, and a null
     * action throws NullPointerException in the String switch. Cases that read data parse it as
     * WEB_START_NEWS and forward requestParams.openFlag; the rest ignore data.
     */
    @Override
    public void onStartOtherActivity(String action, String data) {
        switch (action) {
            case "ActivityMessage":
                WebMessages.WEB_START_NEWS info_ = JsonUtils.fromJson(data, WebMessages.WEB_START_NEWS.class);
                context.startActivity(new Intent(context, AppInfo.ACT_DETAIL_MESSAGE_ACTIVE).putExtra("id", info_.requestParams.openFlag));
                break;
            case "NotificationMessage":
                WebMessages.WEB_START_NEWS info = JsonUtils.fromJson(data, WebMessages.WEB_START_NEWS.class);
                context.startActivity(new Intent(context, AppInfo.ACT_DETAIL_MESSAGE_INFORM).putExtra("id", info.requestParams.openFlag));
                break;
            case "main_taobaoke":
                WebMessages.WEB_START_NEWS goodsInfos = JsonUtils.fromJson(data, WebMessages.WEB_START_NEWS.class);
                context.startActivity(new Intent(context, AppInfo.ACT_GOODS_DETAILS).putExtra("id", goodsInfos.requestParams.openFlag));
                break;
            case "main_game":
                // The game screen is always opened with id 4, whatever data holds.
                context.startActivity(new Intent(context, AppInfo.ACT_MAIN_GAME).putExtra("id", 4));
                break;
            case "wealth_center":
                context.startActivity(new Intent(context, AppInfo.ACT_MAIN_HOT));
                break;
            case "walk_earn":
                context.startActivity(new Intent(context, AppInfo.ACT_APP_STEP));
                break;
            case "main_sutoutiao":
                WebMessages.WEB_START_NEWS newsInfos = JsonUtils.fromJson(data, WebMessages.WEB_START_NEWS.class);
                // NewsUtil decides from openFlag whether the item is a video. Non-video items open
                // the feed detail under "key_itemId", and videos open the video detail under "id".
                if (!NewsUtil.validateVideo(newsInfos.requestParams.openFlag)) {
                    context.startActivity(new Intent(context, AppInfo.ACT_NEWS_FEED_DETAIL)
                            .putExtra("key_itemId", newsInfos.requestParams.openFlag));
                } else {
                    context.startActivity(new Intent(context, AppInfo.ACT_FEED_VIDEO_DETAIL)
                            .putExtra("id", newsInfos.requestParams.openFlag));
                }
                break;
            case "main_subscribe":
                context.startActivity(new Intent(context, AppInfo.ACT_ACCOUNT_ARTICLE));
                break;
            case "main_article":
                context.startActivity(new Intent(context, AppInfo.ACT_SUBSCRIBE_ACCOUNT));
                break;
            case "morning_sign":
                context.startActivity(new Intent(context, HomeCardActivity.class));
                break;
        }
    }
}
