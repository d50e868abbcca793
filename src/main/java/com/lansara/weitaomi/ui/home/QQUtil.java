/*
 * Builds and sends QQ and Qzone share requests through the Tencent SDK, plus one path that uses a
 * system send intent aimed at QQ. startQQ and shareQQ first check that QQ is installed and the
 * network is available; if not, they show a toast and stop, otherwise they create a Tencent
 * instance with the app's id and share at once. The qqWithLink and qqWithBitmap methods only
 * return parameter Bundles for a caller to share, and use a saved app icon when no image URL is
 * given.
 */
package com.lansara.weitaomi.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.remote.net.NetworkMonitor;
import com.lansara.weitaomi.social.share.base.SocialContext;
import com.lansara.weitaomi.social.share.model.QQComponent;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class QQUtil {
    /**
     * Shares a local image file, and its listener ignores every outcome.
     */
    public static void startQQ(Context ctx, String saveDrawable) {
        if(!QQComponent.isQQInstalled(ctx)){
            Toast.makeText(ctx, "分享失败,未安装QQ客户端", Toast.LENGTH_LONG).show();
            return;
        }else if(!NetworkMonitor.isAvilable()){
            Toast.makeText(ctx, R.string.network_error_msg, Toast.LENGTH_LONG).show();
            return;
        }
        Tencent mTencent = Tencent.createInstance(SocialContext.QQ_APPID, ctx);
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("title", "HOT");
        params.putString("imageLocalUrl", saveDrawable);
        // ctx must be an Activity or this cast throws ClassCastException; the same holds in
        // shareQQ.
        mTencent.shareToQQ(((Activity) ctx), params, new IUiListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object arg0) {
            }

            @Override
            public void onError(UiError arg0) {
            }});
    }

    /**
     * Same checks as startQQ, but a link share whose outcome goes to the caller's listener.
     */
    public static void shareQQ(Context ctx,String summary, String title, String targetUrl, String imagePath, IUiListener listener) {

        Log.e("locaUrl",imagePath);
        if(!QQComponent.isQQInstalled(ctx)){
            Toast.makeText(ctx, "分享失败,未安装QQ客户端", Toast.LENGTH_LONG).show();
            return;
        }else if(!NetworkMonitor.isAvilable()){
            Toast.makeText(ctx, R.string.network_error_msg, Toast.LENGTH_LONG).show();
            return;
        }

        Tencent mTencent = Tencent.createInstance(SocialContext.QQ_APPID, ctx);

        Bundle params = new Bundle();
        params.putInt("req_type", 1);// 设置分享的内容类型
        params.putString("title", title);// 分享的标题
        params.putString("targetUrl", targetUrl);// 这条分享消息被好友点击后跳转的链接
        params.putString("summary", summary);// 分享的消息摘要
        params.putString("imageLocalUrl", imagePath);// 分享的本地图片
        params.putString("appName", "微淘米");
        params.putInt("cflag", 0);
        params.putString("share_to_qq_ark_info", "");
        mTencent.shareToQQ(((Activity) ctx), params, listener);
    }

    public static void shareToQzone(Activity ctx,String summary, String title, String targetUrl, String PicPath,IUiListener listener) {

        // No install or network check is made here. The single picture path goes into a
        // one-element imageUrl list.
        Tencent mTencent = Tencent.createInstance(SocialContext.QQ_APPID, ctx);
        ArrayList<String> imageUrls = new ArrayList<>();
        Bundle params = new Bundle();

        params.putString("title", title);//分享的标题
        params.putString("summary", summary);//分享的摘要
        params.putString("targetUrl", targetUrl);//需要跳转的链接, URL字符串
        params.putString("targetUrl", targetUrl);//需要跳转的链接, URL字符串
        imageUrls.add(PicPath);
        params.putStringArrayList("imageUrl", imageUrls);//图片链接列表

        mTencent.shareToQzone(ctx, params, listener);
    }

    /**
     * Saves the app icon to image.png on each call and uses its path as imageLocalUrl; if saving
     * throws, null is stored instead. QQ gets req_type 1, while Qzone gets cflag 1 instead.
     */
    public static Bundle qqWithLink(String url, QQType type,String title,Activity context) {
        String imageLocalUrl = null;
        try {
            imageLocalUrl = Locale.ROOT+FileUtils.saveDrawable(R.mipmap.app, "image.png", context)
                    .getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final Bundle params = new Bundle();

        if(type == QQType.QQ){
            params.putInt("req_type", 1);
        }else {
            params.putInt("cflag",1);
        }

        params.putString("title", title);
        params.putString("targetUrl", url);
        params.putString("imageLocalUrl", imageLocalUrl);
        params.putString("summary", "有态度的年轻化社区");
        params.putString("appName", "微淘米");
        return params;
    }

    public enum QQType{
        QQ,
        QQ_SAPCE;
    }
    /**
     * A non-empty shareUrl is used as the remote image; otherwise the saved app icon is used. For
     * Qzone the image is wrapped in a one-element imageUrl list, which stays empty if saving the
     * icon fails.
     */
    public static Bundle qqWithLink(String url, String shareUrl,QQType type,String title,Activity context) {

        final Bundle params = new Bundle();

        if(type == QQType.QQ){
            params.putInt("req_type", 1);
            if(!TextUtils.isEmpty(shareUrl)){
                params.putString("imageUrl",shareUrl);
            }else {
                try {
                    params.putString("imageLocalUrl",Locale.ROOT+FileUtils.saveDrawable(R.mipmap.app, "image.png", context)
                            .getCanonicalPath() );
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }else {
            params.putInt("cflag",1);
            ArrayList<String> imageUrls = new ArrayList<>();
            try {
                imageUrls.add(shareUrl == null || TextUtils.isEmpty(shareUrl)
                        ? FileUtils.saveDrawable(R.mipmap.app, "image.png", context).getCanonicalPath() : shareUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            params.putStringArrayList("imageUrl", imageUrls);
        }
        // Titles over 100 characters are cut to their first 100, so a 150-character title keeps
        // characters 0 to 99; a null or empty title becomes empty.
        if(!TextUtils.isEmpty(title)){
            if(title.length() > 100){
                title = title.substring(0,100);
            }
        }else title = "";
        params.putString("title", title);
        params.putString("targetUrl", url);
        params.putString("summary","有态度的年轻化社区");
        params.putString("appName", "微淘米");
        return params;
    }

    /**
     * Writes the bitmap to a file and then recycles it, so the caller must not draw that bitmap
     * afterwards.
     */
    public static Bundle qqWithBitmap(Bitmap bitmap, QQType type,Activity activity) {
        final Bundle params = new Bundle();
        String localFileName = FileUtils.writeBitmapToFile(bitmap);
        FileUtils.recycled(bitmap);

        params.putInt("req_type", 5);
        params.putString("appName", activity.getString(R.string.app_name));
        params.putString("imageLocalUrl", localFileName);

        return params;
    }

    /**
     * Sends the image through ACTION_SEND straight to QQ's JumpActivity, so startActivity throws
     * ActivityNotFoundException when that component is absent.
     */
    public static void sharedToWx(Context context, Uri shareUri, String shareUrl) {
        //通过系统分享把图片发送到QQ
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        if (shareUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        } else {
            // The stream extra falls back to a Uri parsed from shareUrl when there is no Uri.
            intent.putExtra(Intent.EXTRA_STREAM, shareUrl != null ? Uri.parse(shareUrl) : null);
        }
        intent.setPackage("com.tencent.mobileqq");
        intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        context.startActivity(intent);
    }

}
