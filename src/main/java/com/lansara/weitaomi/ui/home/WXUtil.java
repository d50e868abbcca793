/*
 * Sends content to WeChat, either through the system share sheet or by building WeChat OpenSDK
 * request objects. startWxInfo checks install and network state, finds every activity that accepts
 * a shared image, keeps those that match the chosen ShareType, and opens a chooser over them. Each
 * other public builder wraps one payload (image, web page, emoji, file or mini program) in a
 * WXMediaMessage with a thumbnail. It then tags the message with a timestamped transaction and
 * returns a SendMessageToWX.Req for the caller to send. All builders except wxMiniProgram pick the
 * target scene through setScene.
 */
package com.lansara.weitaomi.ui.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.remote.net.NetworkMonitor;
import com.lansara.weitaomi.social.share.model.WXComponent;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class WXUtil {

    public static void startWxInfo(Context context, Uri uri, ShareType shareType) throws FileNotFoundException {

        if (!WXComponent.isWXInstalled(context)) {
            ViewUtils.showToast(context, "分享失败,未安装微信客户端", Toast.LENGTH_LONG);
            return;
        }
        if (!NetworkMonitor.isAvilable()) {
            ViewUtils.showToast(context, R.string.network_error_msg, Toast.LENGTH_LONG);
            return;
        }
        Intent targetIntent = new Intent(Intent.ACTION_SEND);
        targetIntent.setType("image/*");
        PackageManager pManager = context.getPackageManager();
        List<ResolveInfo> resInfo = pManager.queryIntentActivities(targetIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!resInfo.isEmpty()) {
            List<Intent> targetIntents = new ArrayList<>();
            // Each matching activity gets its own explicit intent, carrying the same uri as
            // EXTRA_STREAM. That way the chooser lists individual components rather than resolving
            // the implicit intent again.
            for (ResolveInfo resolveInfo : resInfo) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                ActivityInfo info = resolveInfo.activityInfo;
                PackageManager packageManager = context.getPackageManager();
                Log.e("logcat", "packageName=" + info.packageName + "Name=" + info.name + "Label=" + resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString());

                intent.putExtra(Intent.EXTRA_STREAM, uri); // 分享的内容
                intent.setPackage(info.packageName);

                intent.putExtra("Kdescription", "呵呵呵");
                intent.setClassName(info.packageName, resolveInfo.activityInfo.name);

                // Matching uses the label text the package manager returns, so it depends on those
                // labels exactly. A null shareType throws here, and there is no default branch.
                switch (shareType) {
                    case QQ:
                        //QQ分享
                        if (resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString().equals("QQ")) {
                            targetIntents.add(intent);
                        }
                        break;
                    case WX_SHARE_AND_WX_FRIENDS_CIRCLE:
                        //微信分享
                        if (resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString().equals("微信")) {
                            // Within the app labelled "微信", activities whose own label contains
                            // either excluded phrase are dropped, which keeps only the remaining
                            // share targets of that app.
                            if (!resolveInfo.loadLabel(packageManager).toString().contains("添加到微信收藏") &&
                                    !resolveInfo.loadLabel(packageManager).toString().contains("微信朋友圈")) {
                                targetIntents.add(intent);
                            }
                        }
                        break;
                }
            }
            if (targetIntents.isEmpty()) {
                Toast.makeText(context, "找不到该分享应用组件", Toast.LENGTH_SHORT).show();
                return;
            }
            // The first kept intent becomes the chooser's base intent, and the rest are passed as
            // EXTRA_INITIAL_INTENTS. For example, three matches give one base intent plus a
            // two-element array.
            Intent chooserIntent = Intent.createChooser(
                    targetIntents.remove(0), "选择分享");
            if (chooserIntent == null) {
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[]{}));
            try {
                context.startActivity(chooserIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "找不到该分享应用组件", Toast.LENGTH_SHORT).show();
            }
        }


    }



    /**
     * Builds an image request from the bitmap. The thumbnail bytes are taken before the bitmap
     * goes to FileUtils.recycled, so that order must stay.
     */
    public static SendMessageToWX.Req shareWxWithBitmap(Bitmap bitmap, ShareWxType shareWxType) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        msg.thumbData = FileUtils.getZoomImage(bitmap, 30);
        FileUtils.recycled(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        Log.e("type", "" + msg.getType());
        Log.e("lenth", "" + msg.thumbData.length);

        setScene(shareWxType, req);
        return req;

    }

    /**
     * 分享网页链接
     *
     * @param url          url
     * @param context      context
     * @param shareWxType   shareWxType
     * @param webTitle     webTitle
     * @param bitmapUrlImg bitmapUrlImg
     * @return SendMessageToWX.Req
     */
    public static SendMessageToWX.Req shareWxWithLink(String url, Bitmap bitmapUrlImg, Context context, ShareWxType shareWxType, String webTitle) {

        // Builds a web-page request. The title is clipped to 512 characters by getWxText, and the
        // description is a fixed string.
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = getWxText(webTitle, 512);

        msg.description = "有态度的年轻化社区";

        // With no image supplied, the app icon is decoded and handed to FileUtils.recycled after
        // the thumbnail is built. A supplied bitmap is used for the thumbnail but not passed on,
        // so the caller keeps it.
        if (bitmapUrlImg == null) {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app);
            msg.thumbData = FileUtils.getZoomImage(bmp, 30);
            FileUtils.recycled(bmp);
        } else {
            msg.thumbData = FileUtils.getZoomImage(bitmapUrlImg, 30);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        Log.e("type", "" + msg.getType());
        Log.e("lenth", "" + msg.thumbData.length);

        setScene(shareWxType, req);
        return req;


    }


    /**
     * Returns "" for null, otherwise at most textNumber characters. For example, a 600-character
     * title with limit 512 yields its first 512 characters, while a 20-character title comes back
     * unchanged.
     */
    public static String getWxText(String text, int textNumber) {
        if (text == null) {
            return "";
        }
        if (text.length() > textNumber) {
            return text.substring(0, textNumber);
        }
        return text;

    }


    /**
     * 发送gif表情
     */
    public static SendMessageToWX.Req wXEmoji(byte[] emoji, Bitmap bitmap, ShareWxType shareWxType) {


        // Emoji request built from raw bytes, using the caller's bitmap for the thumbnail. The
        // bitmap goes to FileUtils.recycled once the thumbnail is taken. The transaction prefix is
        // "img", not "emoji".
        WXEmojiObject emojiObject = new WXEmojiObject();
        emojiObject.emojiData = emoji;

        WXMediaMessage msg = new WXMediaMessage(emojiObject);

        msg.description = "有态度的年轻化社区";

        msg.thumbData = FileUtils.getZoomImage(bitmap, 30);
        FileUtils.recycled(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        Log.e("type", "" + msg.getType());
        Log.e("lenth", "" + msg.thumbData.length);
        setScene(shareWxType, req);
        return req;
    }

    /**
     * 发送gif表情
     */
    public static SendMessageToWX.Req wxFile(File file, ShareWxType shareWxType) {


        // Emoji request that points at a file path instead of carrying bytes. The thumbnail is
        // always the app icon, decoded from the application context rather than a caller's
        // context.
        WXEmojiObject emojiObject = new WXEmojiObject();
        String path = file.getPath();
        emojiObject.setEmojiPath(path);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = emojiObject;

        Bitmap bmp = BitmapFactory.decodeResource(TaoMeeApplication.getContext().getResources(), R.mipmap.app);
        msg.thumbData = FileUtils.getZoomImage(bmp, 30);
        FileUtils.recycled(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("file");
        req.message = msg;
        setScene(shareWxType, req);
        return req;
    }

    /**
     * 发送gif表情
     */
    public static SendMessageToWX.Req wxFile(Bitmap bitmap, ShareWxType shareWxType) {


        // Converts the bitmap to bytes with FileUtils.getBitmapByte and sends those bytes as emoji
        // data. The caller's bitmap is not passed to FileUtils.recycled here.
        WXEmojiObject emojiObject = new WXEmojiObject();
        byte[] bitmapByte = FileUtils.getBitmapByte(bitmap);
        Log.e("lenth", "" + bitmapByte.length);
        emojiObject.emojiData = bitmapByte;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = emojiObject;

        Bitmap bmp = BitmapFactory.decodeResource(TaoMeeApplication.getContext().getResources(), R.mipmap.app);
        msg.thumbData = FileUtils.getZoomImage(bmp, 30);
        FileUtils.recycled(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("file");
        req.message = msg;
        setScene(shareWxType, req);
        return req;
    }

    /**
     * 发送gif表情
     */
    public static SendMessageToWX.Req wxFile(byte[] emojiData, ShareWxType shareWxType) {


        // Sends the given bytes unchanged as emoji data, with the app icon as thumbnail, like the
        // other two wxFile overloads.
        WXEmojiObject emojiObject = new WXEmojiObject();
        emojiObject.emojiData = emojiData;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = emojiObject;

        Bitmap bmp = BitmapFactory.decodeResource(TaoMeeApplication.getContext().getResources(), R.mipmap.app);
        msg.thumbData = FileUtils.getZoomImage(bmp, 30);
        FileUtils.recycled(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("file");
        req.message = msg;
        setScene(shareWxType, req);
        return req;
    }


    /**
     * Wx 小程序分享
     *
     * @param bitmap      Bitmap
     * @param webpageUrl  String
     * @param title       String
     * @param description String
     * @return SendMessageToWX.Req
     */
    public static SendMessageToWX.Req wxMiniProgram(Bitmap bitmap, String webpageUrl, String title, String description) {


        // Mini-program request. Unlike the other builders, it skips setScene and always targets
        // the chat session scene.
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();

        miniProgram.webpageUrl = webpageUrl;
        miniProgram.userName = "YOUR_MINI_PROGRAM_ID";

        WXMediaMessage msg = new WXMediaMessage(miniProgram);

        msg.title = title;
        msg.description = description;

        // Falls back to the app icon when bitmap is null, and passes 128 rather than 30 to
        // getZoomImage.
        Bitmap bmp = bitmap == null ? BitmapFactory.decodeResource(TaoMeeApplication.getContext().getResources(), R.mipmap.app) : bitmap;

        byte[] mediaData = FileUtils.getZoomImage(bmp, 128);

        msg.thumbData = mediaData;
        // Bitmap.recycle runs on whichever bitmap was used, including one the caller passed in.
        // The caller must not draw or reuse that bitmap afterwards.
        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return req;
    }


    /**
     * Maps WX to chat session and WX_COLLECT to favorites. Every other value, currently only
     * WX_FRENDS_CIRCLE, falls to timeline. A null type throws when switched on.
     */
    private static void setScene(ShareWxType type, SendMessageToWX.Req req) {


        switch (type) {
            case WX:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case WX_COLLECT:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;

        }
    }


    /**
     * Prefixes the current time in milliseconds with the type. For example, "img" at 123456 ms
     * gives "img123456", and a null type gives just "123456".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 分享微信还是qq
     */
    public enum ShareType {
        /**
         * Chooses which installed app's activities startWxInfo keeps for the chooser.
         */
        WX_SHARE_AND_WX_FRIENDS_CIRCLE,
        QQ
    }


    /**
     * 微信分享场景
     */
    public enum ShareWxType {
        /**
         * Selects the WeChat scene that setScene writes into the request.
         */
        WX,
        WX_FRENDS_CIRCLE,
        WX_COLLECT
    }


    public enum ImageType {
        GIF_TYPE,
        OTHER_IMAGE_TYPE
    }



}
