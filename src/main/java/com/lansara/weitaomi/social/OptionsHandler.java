/*
 * Static helpers behind the share and copy actions. shareOption checks network availability, then
 * hands the content to SocialContext.share. Its shorter overloads supply a callback that toasts
 * success or failure. The copy methods put the text on the clipboard as plain text and show a
 * confirmation toast; they differ only in the message. goMainView starts the main activity
 * depending on an AppInfo field.
 */
package com.lansara.weitaomi.social;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.remote.net.NetworkMonitor;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.social.share.base.SocialCallback;
import com.lansara.weitaomi.social.share.base.SocialContext;
import com.lansara.weitaomi.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * 分享及复制等处理对应的Handler
 */
public abstract class OptionsHandler {
    /**
     * 分享到对应的社会化图片New
     *
     * @param activity              对应的Activity
     * @param dest                  分享目标
     * @param trueContent           带网页的
     * @param socialCallback        分享回调
     * @param interactEvetLogParams 附加参数
     */
    public static void shareOption(Activity activity, int dest,
                                   ShareContent trueContent,
                                   SocialCallback socialCallback,
                                   Object... interactEvetLogParams) {
        // When offline, it shows a toast and returns without sharing, so socialCallback is never
        // invoked.
        if (!NetworkMonitor.isAvilable()) {
            ViewUtils.showToast(activity, R.string.network_error_msg, Toast.LENGTH_LONG);
            return;
        }
        SocialContext.share(activity, dest, trueContent, socialCallback);
    }

    /**
     * 分享到对应的社会化图片New
     *
     * @param activity              对应的Activity
     * @param dest                  分享目标
     * @param trueContent           带网页的
     * @param interactEvetLogParams 附加参数
     */
    public static void shareOption(Activity activity, int dest,
                                   ShareContent trueContent,
                                   Object... interactEvetLogParams) {
        // The callback holds the activity weakly so it does not keep a finished activity alive; if
        // the activity has been collected, no toast is shown.
        final WeakReference<Activity> ref = new WeakReference<Activity>(activity);
        // The anonymous SocialCallback matches the callback parameter, so this resolves to the
        // overload above rather than recursing.
        shareOption(activity, dest, trueContent, new SocialCallback() {
            @Override
            public void onCompleted(Object object, int status) {
                Activity reference = ref.get();
                if (reference != null) {
                    // Only ERROR_SUCCESS and ERROR_FAILURE show a toast; other statuses are
                    // ignored.
                    switch (status) {
                        case SocialContext.ERROR_SUCCESS:
                            ViewUtils.showToast(reference, R.string.share_success, Toast.LENGTH_LONG);
                            break;

                        case SocialContext.ERROR_FAILURE:
                            ViewUtils.showToast(reference, R.string.share_failure, Toast.LENGTH_LONG);
                            break;
                    }
                }
            }
        }, interactEvetLogParams);
    }

    /**
     * 分享的重载 只有分享点击事件
     */
    public static void shareOption(Activity activity, int dest, ShareContent trueContent) {
        // The int 0 cannot match the SocialCallback parameter, so it is boxed into the varargs and
        // this call goes to the overload that supplies the toast callback.
        shareOption(activity, dest, trueContent, 0);
    }

    /**
     * 复制
     */
    public static void copyBaseLink(Context activity, String link) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the text is used.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, link));
        ViewUtils.showToast(activity, R.string.prompt_copy_success, Toast.LENGTH_SHORT);
    }

    /**
     * 复制
     *
     * @param link 复制到剪贴板的链接
     */
    public static void copyLink(Context activity, String link) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, link));
        // Same clipboard steps as copyBaseLink, but with a link-specific success message.
        ViewUtils.showToast(activity, R.string.prompt_copy_link_success, Toast.LENGTH_SHORT);
    }

    /**
     * 复制淘口令
     *
     * @param link 复制到剪贴板的淘口令
     */
    public static void copyTaobaoLink(Context activity, String link) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, link));
        // Shows the taopassword confirmation message instead of the link message.
        ViewUtils.showToast(activity, R.string.prompt_copy_taopassword_success, Toast.LENGTH_SHORT);
    }

    /**
     * 复制米贝号
     */
    public static void copyUserNumber(Context activity, String link) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, link));
        ViewUtils.showToast(activity, R.string.prompt_copy_success, Toast.LENGTH_SHORT);
    }

    /**
     * 主页未创建时跳转到首页
     *
     * @return 始终返回false
     */
    public static boolean goMainView(Activity context) {
        // Starts AppInfo.ACT_MAIN_VIEW only when AppInfo.sActivityCreated is below 2; otherwise
        // nothing is started.
        if (AppInfo.sActivityCreated < 2) {
            Intent intent = new Intent(context, AppInfo.ACT_MAIN_VIEW);
            context.startActivity(intent);
        }
        return false;
    }

}
