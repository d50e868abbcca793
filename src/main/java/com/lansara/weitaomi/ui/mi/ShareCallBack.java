/*
 * Routes an action picked in a share dialog to QQ, WeChat, Weibo, the system share sheet, a
 * browser or the clipboard, or hands the item position to listeners for delete, report, shield and
 * collect. handleAction sends IMAGE dialogs to handleBitmapAction and every other dialog type to
 * handleImageAction. handleBitmapAction passes actions it does not list on to handleImageAction,
 * so both paths share the item actions. WeChat results are routed through static fields on
 * WXEntryActivity that are written just before each request. When a network image is needed, Glide
 * fetches it while a LoadingDialog shows, and the request is sent from either the ready or the
 * failed callback.
 */
package com.lansara.weitaomi.ui.mi;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.bean.ShareHandleInfo;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.home.QQUtil;
import com.lansara.weitaomi.ui.home.WXUtil;
import com.lansara.weitaomi.ui.mi.fragment.ShareDialogFragment;
import com.lansara.weitaomi.utils.ShareUtil;
import com.lansara.weitaomi.utils.SystemShare;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 根据分享项对不同的数据进行操作
 */

public class ShareCallBack implements ShareDialogFragment.Share {
    /**
     * Context for every SDK call, toast, clipboard lookup, Glide load and permission request made
     * here.
     */
    private Activity activity;
    private CollectCallBack collectCallBack;
    private WxCallBack wxCallBack;
    private DeleteCallBack deleteCallBack;
    private ReportCommentCallBack reportCommentCallBack;
    private DeletePostCallBack deletePostCallBack;
    private ReportPostCallBack reportCallBack;
    private QqCallBack qqCallBack;
    private ShieldListener shieldListener;
    /**
     * Taken from the application once, in the constructor, and used for every WeChat sendReq.
     */
    private final IWXAPI api;

    public ShareCallBack(Activity activity) {
        this.activity = activity;
        api = TaoMeeApplication.getWXApi();
    }

    /**
     * Each setter replaces the previous listener. A listener left null turns its item action into
     * a no-op, and QQ shares then pass no IUiListener.
     */
    public void setCollectCallBack(CollectCallBack collectCallBack) {
        this.collectCallBack = collectCallBack;
    }

    public void setReportCallBack(ReportPostCallBack reportCallBack) {
        this.reportCallBack = reportCallBack;
    }

    public void setWxCallBack(WxCallBack wxCallBack) {
        this.wxCallBack = wxCallBack;
    }

    public void setDeleteCallBack(DeleteCallBack deleteCallBack) {
        this.deleteCallBack = deleteCallBack;
    }

    public void setDeletePostCallBack(DeletePostCallBack deletePostCallBack) {
        this.deletePostCallBack = deletePostCallBack;
    }

    public void setReportCommentCallBack(ReportCommentCallBack callBack) {
        this.reportCommentCallBack = callBack;
    }

    public void setQqCallBack(QqCallBack qqCallBack) {
        this.qqCallBack = qqCallBack;
    }

    public void setShieldListener(ShieldListener shieldListener) {
        this.shieldListener = shieldListener;
    }

    @Override
    public void handleAction(final ShareHandleInfo info) {
        // Only IMAGE selects the bitmap path. info.shareDialogType must be non-null, because a
        // switch on a null enum throws NullPointerException.
        switch (info.shareDialogType) {
            case IMAGE:
                handleBitmapAction(info);
                break;
            default:
                handleImageAction(info);
                break;
        }
    }


    //处理图片
    public void handleBitmapAction(final ShareHandleInfo info) {
        // Shares info.bitmap directly. info.action must be non-null, since a switch on a null
        // String throws NullPointerException.
        Log.e("action", "BitmapAction");
        switch (info.action) {
            case "QQ":
                if (ShareUtil.isInstalled(activity, "com.tencent.mobileqq")) {

                    // The share runs inside the Runnable that PermissionManager gets for
                    // WRITE_EXTERNAL_STORAGE with request code 1010, not inline.
                    PermissionManager.getInstances().requestPermission(1010, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                        @Override
                        public void run() {
                            // setPosition stores the position on the single shared qqCallBack and
                            // returns it, so onComplete later reports this item. A second share
                            // begun before the first finishes overwrites the stored position.
                            TaoMeeApplication.getQqApi().shareToQQ(activity, QQUtil.qqWithBitmap(info.bitmap, QQUtil.QQType.QQ, activity), qqCallBack != null ? qqCallBack.setPosition(info.position) : null);

                        }
                    }, null, activity);


                } else {
                    Toast.makeText(activity, "未安装QQ", Toast.LENGTH_LONG).show();
                }
                break;
            case "QQ空间":
                if (ShareUtil.isInstalled(activity, "com.tencent.mobileqq")) {

                    PermissionManager.getInstances().requestPermission(1010, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                        @Override
                        public void run() {
                            TaoMeeApplication.getQqApi().shareToQQ(activity, QQUtil.qqWithBitmap(info.bitmap, QQUtil.QQType.QQ_SAPCE, activity), qqCallBack != null ? qqCallBack.setPosition(info.position) : null);

                        }
                    }, null, activity);

                } else {
                    Toast.makeText(activity, "未安装QQ", Toast.LENGTH_SHORT).show();
                }

                break;

            case "微信":
                if (ShareUtil.isInstalled(activity, "com.tencent.mm")) {
                    // WXEntryActivity, the class the WeChat SDK replies through, reads these
                    // statics. They are set before sendReq so they are in place when the reply
                    // arrives. Because they are static, the most recent share wins.
                    WXEntryActivity.wxCallBack = wxCallBack;
                    WXEntryActivity.sharePosition = info.position;
                    api.sendReq(WXUtil.shareWxWithBitmap(info.bitmap, WXUtil.ShareWxType.WX));
                } else {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                }

                break;
            case "朋友圈":
                if (ShareUtil.isInstalled(activity, "com.tencent.mm")) {
                    WXEntryActivity.wxCallBack = wxCallBack;
                    WXEntryActivity.sharePosition = info.position;
                    api.sendReq(WXUtil.shareWxWithBitmap(info.bitmap, WXUtil.ShareWxType.WX_FRENDS_CIRCLE));

                } else {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case "微信收藏":
                if (ShareUtil.isInstalled(activity, "com.tencent.mm")) {
                    WXEntryActivity.wxCallBack = wxCallBack;
                    WXEntryActivity.sharePosition = info.position;
                    api.sendReq(WXUtil.shareWxWithBitmap(info.bitmap, WXUtil.ShareWxType.WX_COLLECT));
                } else {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;

            case "系统分享":
                // Needs storage permission because shareSystem writes the bitmap to a file before
                // sharing it. This branch has no installed-app check.
                PermissionManager.getInstances().requestPermission(1010, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        shareSystem(info.bitmap);
                    }
                }, null, activity);
                break;
            case "新浪微博":
                if (ShareUtil.isInstalled(activity, "com.sina.weibo")) {
                    // shareWeiBo uses info.bitmap only when info.isSwithImage is true. Otherwise
                    // it downloads info.imageUrl, or sends text only when that is empty.
                    shareWeiBo(info);
                } else {
                    Toast.makeText(activity, "未安装微博", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Copy, delete, report, shield, collect and browser actions go through the link
                // path's handling.
                handleImageAction(info);
                break;
        }
    }


    //不处理图片
    public void handleImageAction(final ShareHandleInfo info) {
        // Link-based sharing plus the item actions. There is no default branch, so an unrecognised
        // action does nothing.
        switch (info.action) {

            case "QQ空间":
                if (ShareUtil.isInstalled(activity, "com.tencent.mobileqq")) {
                    // Builds link parameters from shareLink, imageUrl and shareText, and sends
                    // them through shareToQzone rather than shareToQQ.
                    TaoMeeApplication.getQqApi().shareToQzone(activity, QQUtil.qqWithLink(info.shareLink, info.imageUrl, QQUtil.QQType.QQ_SAPCE, info.shareText, activity), qqCallBack != null ? qqCallBack.setPosition(info.position) : null);
                } else {
                    Toast.makeText(activity, "未安装QQ", Toast.LENGTH_SHORT).show();
                }
                break;
            case "QQ":
                if (ShareUtil.isInstalled(activity, "com.tencent.mobileqq")) {
                    TaoMeeApplication.getQqApi().shareToQQ(activity, QQUtil.qqWithLink(info.shareLink, info.imageUrl, QQUtil.QQType.QQ, info.shareText, activity), qqCallBack != null ? qqCallBack.setPosition(info.position) : null);
                } else {
                    Toast.makeText(activity, "未安装QQ", Toast.LENGTH_SHORT).show();
                }

                break;

            case "微信":
                if (ShareUtil.isInstalled(activity, "com.tencent.mm")) {
                    WXEntryActivity.wxCallBack = wxCallBack;
                    WXEntryActivity.sharePosition = info.position;
                    // shareWx fetches imageUrl as the picture for the link before sending.
                    shareWx(info.imageUrl, WXUtil.ShareWxType.WX, info.shareLink, info.shareText);
                } else {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                }

                break;
            case "朋友圈":
                if (ShareUtil.isInstalled(activity, "com.tencent.mm")) {
                    WXEntryActivity.wxCallBack = wxCallBack;
                    WXEntryActivity.sharePosition = info.position;
                    shareWx(info.imageUrl, WXUtil.ShareWxType.WX_FRENDS_CIRCLE, info.shareLink, info.shareText);
                } else {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case "微信收藏":
                if (ShareUtil.isInstalled(activity, "com.tencent.mm")) {
                    WXEntryActivity.wxCallBack = wxCallBack;
                    WXEntryActivity.sharePosition = info.position;
                    shareWx(info.imageUrl, WXUtil.ShareWxType.WX_COLLECT, info.shareLink, info.shareText);
                } else {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case "新浪微博":
                if (ShareUtil.isInstalled(activity, "com.sina.weibo")) {
                    shareWeiBo(info);
                } else {
                    Toast.makeText(activity, "未安装微博", Toast.LENGTH_SHORT).show();
                }

                break;
            case "系统分享":
                // Shares the link text only; the null argument means no file Uri is attached.
                SystemShare.share(activity, info.shareLink, null);
                break;
            case "浏览器":
                Intent intent = new Intent();
                // This is Intent.ACTION_VIEW. The link opens in whichever app handles its scheme.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(info.shareLink);
                intent.setData(content_url);
                activity.startActivity(intent);

                break;
            case "复制文字":
                // Copying text checks for empty here and shows its own message. Copying a link
                // relies on copyText's check, which shows a different message.
                if (!TextUtils.isEmpty(info.shareContent)) {
                    copyText(info.shareContent);
                } else {
                    ViewUtils.showToast(activity, "没有内容可复制", Toast.LENGTH_SHORT);
                }

                break;
            case "复制链接":
                copyText(info.shareLink);

                break;

            case "删除":
                // The item actions only forward info.position to the matching listener, and each
                // one is skipped when its listener is unset.
                if (deleteCallBack != null) {
                    deleteCallBack.onDeleteCallBack(info.position);
                }
                break;
            case "删除帖子":
                if (deletePostCallBack != null) {
                    deletePostCallBack.onDeletePostCallBack(info.position);
                }
                break;
            case "举报该帖":
                if (reportCallBack != null) {
                    reportCallBack.onReportCallBack(info.position);
                }

                break;
            case "举报":
                if (reportCommentCallBack != null) {
                    reportCommentCallBack.onReportCommentCallBack(info.position);
                }
                break;
            case "屏蔽话题":
                if (shieldListener != null) {
                    // Shielding and unshielding share one listener and differ only in the boolean:
                    // true shields, false unshields.
                    shieldListener.onShieldListener(true, info.position);
                }
                break;
            case "取消屏蔽":
                if (shieldListener != null) {
                    shieldListener.onShieldListener(false, info.position);
                }
                break;
            case "收藏":
                if (collectCallBack != null) {
                    collectCallBack.onCollectCallBack(info.position);
                }
                break;

        }
    }


    /**
     * Names the file from the current time to the second: the yyyyMMddHHmmss pattern gives 14
     * digits plus ".png". Two shares in the same second therefore produce the same file name.
     */
    private void shareSystem(Bitmap bitmap) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String tempImgFileName = simpleDateFormat.format(new Date());
        // The bytes are taken before the bitmap is passed to FileUtils.recycled, so encoding
        // happens first and the bitmap should not be used by callers afterwards.
        byte[] bytes = FileUtils.getBitmapByte(bitmap);
        FileUtils.recycled(bitmap);
        String compressFileName = tempImgFileName + ".png";
        FileUtils.saveDrawable(activity, bytes, compressFileName, new FileUtils.SaveStateCallBack() {
            @Override
            public void onSavedSuccess(File file) {
                // The saved file goes out as a file Uri. A failed save leaves nothing shared and
                // shows nothing.
                SystemShare.share(activity, null, Uri.fromFile(file));
            }

            @Override
            public void onSavedFailed() {

            }
        }, FileUtils.StorageState.STORAGE);
    }

    private void shareWx(final String imageUrl, final WXUtil.ShareWxType type, final String link, final String text) {
        // A null or empty imageUrl sends the link at once, with no picture and no dialog.
        if (imageUrl == null || imageUrl.equals("")) {
            api.sendReq(WXUtil.shareWxWithLink(link, null, activity, type, text));
            return;
        }
        //初始化进度框
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setmMessage("请稍后.......");
        dialog.onDialogShow();
        // Every outcome sends the request and dismisses the dialog: a downloaded bitmap is
        // attached, and a failed download sends the link without a picture.
        downImageFromNet(imageUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                api.sendReq(WXUtil.shareWxWithLink(link, resource, activity, type, text));
                dialog.onDialogDismiss();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                api.sendReq(WXUtil.shareWxWithLink(link, null, activity, type, text));
                dialog.onDialogDismiss();
            }
        });
    }

    private void shareWeiBo(final ShareHandleInfo info) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        WbShareHandler mWbAPI;
        // A new handler is created and registered for each share, before the message is built.
        mWbAPI = new WbShareHandler(activity);
        mWbAPI.registerApp();
        shareWeiBoWithText(info, weiboMessage, mWbAPI);
    }

    private void shareWeiBoWithText(final ShareHandleInfo info, final WeiboMultiMessage weiboMessage, final WbShareHandler mWbAPI) {
        // With no imageUrl the post is text only and sent at once. This happens even if
        // info.bitmap is set and isSwithImage is true.
        if (info.imageUrl == null || info.imageUrl.equals("")) {
            weiboMessage.textObject = getTextObj(getFormatedWeiBoText(info.shareText) + "(分享自@示例应用)，详情点击：" + info.shareLink + "| 下载示例应用APPhttp://app.example/web/chipdownload.html");
            mWbAPI.shareMessage(weiboMessage, false);
            return;
        }
        //初始化进度框
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setmMessage("请稍后....");
        dialog.onDialogShow();
        // The text is at most 500 characters of shareText followed by the fixed suffix with
        // shareLink, and getTextObj then caps the whole at 1024.
        weiboMessage.textObject = getTextObj(getFormatedWeiBoText(info.shareText) + "(分享自@示例应用)，详情点击：" + info.shareLink + "| 下载示例应用APP http://app.example/web/chipdownload.html");
        // isSwithImage true uses the bitmap already in memory, so the share is synchronous and the
        // dialog closes right after it. getImageObj hands that bitmap to FileUtils.recycled.
        if (info.isSwithImage == true) {
            weiboMessage.imageObject = getImageObj(info.bitmap);
            mWbAPI.shareMessage(weiboMessage, false);
            dialog.onDialogDismiss();
        } else {
            downImageFromNet(info.imageUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Glide delivers to this target on the main thread, so the dialog can be
                    // dismissed here directly.
                    weiboMessage.imageObject = getImageObj(resource);
                    mWbAPI.shareMessage(weiboMessage, false);
                    dialog.onDialogDismiss();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Without the picture, the text set above is still posted.
                    mWbAPI.shareMessage(weiboMessage, false);
                    dialog.onDialogDismiss();
                }
            });
        }


    }

    /**
     * Returns "" for null, and otherwise at most the first 500 characters. For example, 620
     * characters become 500, and 120 stay 120.
     */
    private String getFormatedWeiBoText(String text) {
        if (text == null) {
            return "";
        }
        if (text.length() > 500) {
            return text.substring(0, 500);
        }
        return text;
    }

    //从网络下载图片
    private void downImageFromNet(String url, SimpleTarget simpleTarget) {
        // asBitmap makes the target receive a Bitmap. skipMemoryCache stops Glide from serving or
        // keeping this image in its memory cache.
        Glide.with(activity)
                .load(url)
                .asBitmap()
                .skipMemoryCache(true)
                .into(simpleTarget);
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj(String text) {
        // Null or empty text leaves textObject.text unset. Text under 1024 characters is kept
        // whole; 1024 or more is cut to the first 1024, so 1500 characters become 1024.
        TextObject textObject = new TextObject();
        if (!TextUtils.isEmpty(text)) {
            if (text.length() < 1024) {
                textObject.text = text;
            } else {
                textObject.text = text.substring(0, 1024);
            }
        }
        return textObject;
    }

    /**
     * 获取分享的图片
     *
     * @return 分享的Image
     */
    private ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();


        // The bitmap is re-encoded through FileUtils.getZoomImage and decoded back into a new
        // Bitmap. The source bitmap goes to FileUtils.recycled, so it must not be reused
        // afterwards.
        byte[] bytes = FileUtils.getZoomImage(bitmap, 2048.0);
        FileUtils.recycled(bitmap);
        imageObject.setImageObject(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        return imageObject;
    }

    public void copyText(String content) {
        // Null or empty content shows a toast and leaves the clipboard untouched.
        if (TextUtils.isEmpty(content)) {
            ViewUtils.showToast(activity, "链接不存在", Toast.LENGTH_SHORT);
            return;
        }
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", content));
        ViewUtils.showToast(activity, "复制成功", Toast.LENGTH_SHORT);

    }

    /**
     * A ready-made QqCallBack that only shows a toast for success, error or cancel and ignores the
     * position.
     */
    public static class QqSyntony extends QqCallBack {
        private Context context;

        public QqSyntony(Context context) {
            this.context = context;
        }

        @Override
        public void onSucceed(Object response, int position) {
            ViewUtils.showToast(context, "分享成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(UiError uiError) {
            ViewUtils.showToast(context, "分享失败", Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel() {
            ViewUtils.showToast(context, "取消分享", Toast.LENGTH_SHORT);
        }
    }


    /**
     * Adapts IUiListener.onComplete to onSucceed, adding the position stored by setPosition.
     * Subclasses still implement onError and onCancel.
     */
    public abstract static class QqCallBack implements IUiListener {

        /**
         * Stays 0 until setPosition is called. The same instance is reused across shares, so this
         * holds the most recently set position.
         */
        private int position;

        @Override
        public void onComplete(Object response) {
            onSucceed(response, position);
        }

        public QqCallBack setPosition(int position) {
            this.position = position;
            return this;
        }

        public abstract void onSucceed(Object response, int position);
    }


    /**
     * Each listener receives info.position, the item the dialog was opened for.
     */
    public interface DeleteCallBack {
        void onDeleteCallBack(int position);
    }

    public interface DeletePostCallBack {
        void onDeletePostCallBack(int position);
    }

    public interface ReportCommentCallBack {
        void onReportCommentCallBack(int position);
    }

    public interface ReportPostCallBack {
        void onReportCallBack(int position);
    }

    /**
     * Stored in WXEntryActivity's static field before a WeChat request; it is never called from
     * this class.
     */
    public interface WxCallBack {
        void onWxCallBack(int position);
    }

    public interface CollectCallBack {
        void onCollectCallBack(int position);
    }

    public interface ShieldListener {
        void onShieldListener(boolean isShield, int position);
    }
}
