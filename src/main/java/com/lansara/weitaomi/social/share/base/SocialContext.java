/*
 * Static entry point for third-party login and sharing. Each call first checks that the target
 * client is installed, showing a toast and returning if not; otherwise it registers the request
 * with SocialComponent and starts the ACT_SOCIAL activity. WeChat chat and Moments shares are also
 * sent through LocalShare intents, for Moments possibly after an image download finishes.
 */
package com.lansara.weitaomi.social.share.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lansara.weitaomi.social.local.LocalShare;
import com.lansara.weitaomi.social.share.model.QQComponent;
import com.lansara.weitaomi.social.share.model.SocialComponent;
import com.lansara.weitaomi.social.share.model.WXComponent;
import com.lansara.weitaomi.social.share.ui.SocialActivity;
import com.lansara.weitaomi.utils.ViewUtils;

/**
 * QQ+微信SDK调用入口
 */
public abstract class SocialContext {
    /**
     * Non-final, so another activity class can be put in; both login and share start whatever it
     * holds.
     */
    public static Class<? extends Activity> ACT_SOCIAL = SocialActivity.class;
    public static String WX_APPID = "";
    public static String WX_SECRET = "";
    public static String QQ_APPID = "";
    /**
     * Share target codes, also passed on to LocalShare as its shareType.
     */
    public static final int SHARE_TO_QQ = 0;
    public static final int SHARE_TO_QZONE = 1;
    public static final int SHARE_TO_WEIXIN = 2;
    public static final int SHARE_TO_WXLINE = 3;
    private static final String SHARE_WITHOUT_QQ = "分享失败,未安装QQ客户端";
    private static final String LOGIN_WITHOUT_QQ = "登录失败,未安装QQ客户端";
    private static final String SHARE_WITHOUT_WX = "分享失败,未安装微信客户端";
    private static final String LOGIN_WITHOUT_WX = "登录失败,未安装微信客户端";
    public static final String OPEN_WITHOUT_WX = "打开失败,未安装微信客户端";
    public static final int PLATFORM_QQ = 0;
    public static final int PLATFORM_WX = 1;
    public static final int PLATFORM_NO = 2;

    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_FAILURE = -1001;
    public static final int ERROR_ABORTED = -1002;
    public static SocialComponent mComponent;

    //三方登录
    public static void login(Activity activity, int platformId /*0 = qq 1 = 微信*/, SocialCallback callback) {
        if (platformId < PLATFORM_QQ && platformId > PLATFORM_WX)
            return;
        // Unknown platform ids fall to default and return with no toast and no callback.
        switch (platformId) {
            case PLATFORM_QQ:
                if (!QQComponent.isQQInstalled(activity)) {
                    ViewUtils.showToast(activity, LOGIN_WITHOUT_QQ, Toast.LENGTH_LONG);
                    return;
                }
                break;
            case PLATFORM_WX:
                if (!WXComponent.isWXInstalled(activity)) {
                    ViewUtils.showToast(activity, LOGIN_WITHOUT_WX, Toast.LENGTH_LONG);
                    return;
                }
                break;
            default:
                return;
        }
        // The request is registered before the activity starts; the transition override asks for
        // no animation.
        SocialComponent.initLogin(platformId, callback);
        activity.overridePendingTransition(0, 0);
        activity.startActivity(new Intent(activity, ACT_SOCIAL));
    }

    //三方分享
    public static void share(final Activity activity, int shareFlag, final ShareContent shareContent, final SocialCallback callback) {
        // Unknown flags return without reaching SocialComponent or the callback.
        switch (shareFlag) {
            case SHARE_TO_QQ:
            case SHARE_TO_QZONE:
                if (!QQComponent.isQQInstalled(activity)) {
                    ViewUtils.showToast(activity, SHARE_WITHOUT_QQ, Toast.LENGTH_LONG);
                    // Only this QQ branch frees the bitmap on failure; the WeChat branches return
                    // with it intact.
                    shareContent.reset();
                    return;
                }
                break;
            case SHARE_TO_WEIXIN:
                if (WXComponent.isWXInstalled(activity)) {
                    // The WeChat intent starts here, and the method then still goes on to
                    // initShare and ACT_SOCIAL.
                    LocalShare.shareTOWEIXIN(activity, shareContent, SHARE_TO_WEIXIN);
                } else {
                    ViewUtils.showToast(activity, SHARE_WITHOUT_WX, Toast.LENGTH_SHORT);
                    return;
                }
                break;
            case SHARE_TO_WXLINE:
                if (!WXComponent.isWXInstalled(activity)) {
                    ViewUtils.showToast(activity, SHARE_WITHOUT_WX, Toast.LENGTH_LONG);
                    return;
                } else {
                    if (shareContent.bitmap != null) {
                        LocalShare.shareTOWEIXIN(activity, shareContent, SHARE_TO_WXLINE);
                    } else {
                        // With no bitmap, Glide loads imageUrl and the share runs when it arrives,
                        // possibly after this method has started ACT_SOCIAL; a null result shares
                        // nothing.
                        Glide.with(activity).load(shareContent.imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (resource != null) {
                                    // The loaded bitmap is stored on shareContent so LocalShare
                                    // can attach it.
                                    shareContent.bitmap = resource;
                                    LocalShare.shareTOWEIXIN(activity, shareContent, SHARE_TO_WXLINE);
                                }
                            }
                        });
                    }
                }
                break;
            default:
                return;
        }
        SocialComponent.initShare(shareFlag, shareContent, callback);
        activity.overridePendingTransition(0, 0);
        activity.startActivity(new Intent(activity, ACT_SOCIAL));
    }
}
