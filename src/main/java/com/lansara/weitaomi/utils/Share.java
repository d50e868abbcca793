/*
 * Holds the state for one share of a post and carries it out through other apps, the clipboard or
 * the browser. A caller sets the link, title, content and listeners, then calls share to record
 * the collected flag, list position and image URL. handleShareDialogCallback reads those fields,
 * dispatches on the action label, runs the share and reports to the matching listener with the
 * stored position. Image shares first turn imageUrl into a local file through Glide and FileUtils,
 * and fall back to the bundled app icon when no image is available. All fields are mutable and
 * shared, so each share reads whatever was set last.
 */
package com.lansara.weitaomi.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallPostShareInfo;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.ui.home.QQUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class Share {
    /**
     * Serves as the Context for toasts, the clipboard, Glide loads, file saves and each
     * startActivity call in this class.
     */
    private Activity activity;
    private String[] oneTierContent;
    private String[] twoTierContent;
    private DeleteListener deleteListener;
    /**
     * Handed to QQUtil.shareQQ for the friend share; shareQQspace passes its own listener instead
     * of this one.
     */
    private IUiListener listeners;
    private String imageUrl;
    private String imageName;
    private String forwardLink;
    private WxListener wxListener;
    private FriendsCircleListener friendsCircleListener;
    private BrowserListener browserListener;
    private CollectListener collectListener;
    private ReportListener reportListener;
    private CopylinkListener copylinkListener;
    private QqListener qqListener;
    private CopyWordsListener copyWordsListener;
    private String title;
    /**
     * Sent back to nearly every listener so the caller can tell which list item the action
     * belonged to; only share sets it.
     */
    private int position;
    private FragmentManager fragmentManager;
    private String content;
    /**
     * Copied into the 收藏 entry that getShareList builds, so share must run before that list is
     * built.
     */
    private boolean isCollected;

    public Share(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * 删除样式回调接口
     */
    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    public String[] getOneTierContent() {
        return oneTierContent;
    }

    public void setOneTierContent(String[] oneTierContent) {
        this.oneTierContent = oneTierContent;
    }

    public String[] getTwoTierContent() {
        return twoTierContent;
    }

    public void setTwoTierContent(String[] twoTierContent) {
        this.twoTierContent = twoTierContent;
    }

    public String getForwardLink() {
        return forwardLink;
    }

    /**
     * 转发链接
     *
     * @param forwardLink
     */
    public void setForwardLink(String forwardLink) {
        this.forwardLink = forwardLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 分享标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 复制文字回调接口
     *
     * @param copyWordsListener
     */
    public void setCopyWordsListener(CopyWordsListener copyWordsListener) {
        this.copyWordsListener = copyWordsListener;
    }

    /**
     * 微信回调接口
     *
     * @param wxListener
     */
    public void setWxListener(WxListener wxListener) {
        this.wxListener = wxListener;
    }

    /**
     * 朋友圈回调接口
     *
     * @param friendsCircleListener
     */
    public void setFriendsCircleListener(FriendsCircleListener friendsCircleListener) {
        this.friendsCircleListener = friendsCircleListener;
    }

    /**
     * 浏览器回调
     *
     * @param browserListener
     */
    public void setBrowserListener(BrowserListener browserListener) {
        this.browserListener = browserListener;
    }

    /**
     * 收藏回调接口
     *
     * @param collectListener
     */
    public void setCollectListener(CollectListener collectListener) {
        this.collectListener = collectListener;
    }

    /**
     * 举报回调接口
     *
     * @param reportListener
     */
    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    /**
     * 复制链接回调接口
     *
     * @param copylinkListener
     */
    public void setCopylinkListener(CopylinkListener copylinkListener) {
        this.copylinkListener = copylinkListener;
    }

    /**
     * qq回调接口
     *
     * @param qqListener
     */
    public void setQqListener(QqListener qqListener) {
        this.qqListener = qqListener;
    }

    public String getContent() {
        return content;
    }

    /**
     * 分享内容
     *
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param isCollected 是否已收藏
     */
    public void share(boolean isCollected, int position, String imageUrl) {
        // Stores the per-item values that handleShareDialogCallback and the image helpers read
        // later; nothing is shared here, so this must run before the action is dispatched or the
        // previous item's values are used.
        this.imageUrl = imageUrl;
        this.isCollected = isCollected;
        this.position = position;
    }

    /**
     * Dispatches a share action by its label. A null or empty forwardLink stops every action with
     * a toast, including 取消, 收藏 and 删除, which do not use the link. A label that no case matches
     * does nothing.
     */
    private void handleShareDialogCallback(String action) {
        if (forwardLink == null || forwardLink.equals("")) {
            ViewUtils.showToast(activity, "分享的链接格式不正确", Toast.LENGTH_SHORT);
            return;
        }
        if (title == null || title.equals("")) {
            // The default title is written into the field, so it stays in place for later shares
            // from this instance.
            title = "微淘米";
        }
        switch (action) {
            case "复制链接":
                // Copies forwardLink to the clipboard first, so the listener runs after the copy
                // toast has been shown.
                copyText();
                if (copylinkListener != null) {
                    copylinkListener.onCopylink(position);
                }

                break;
            case "复制文字":
                // Only notifies the listener; this class copies no text for this action.
                if (copyWordsListener != null) {
                    copyWordsListener.onCopyWords(position);
                }

                break;
            case "QQ":
                shareQQ();
                if (qqListener != null) {
                    qqListener.onQq(position);
                }
                break;
            case "微信":
                // Sends the link as plain text; onWxSucceed fires as soon as the share screen has
                // been launched, not when the user finishes sharing.
                shareWxWithText(forwardLink);
                if (wxListener != null) {
                    wxListener.onWxSucceed(position);
                }
                break;
            case "取消":
                //取消分享回调
                if (wxListener != null) {
                    wxListener.onWxCancle(position);
                }
                if (friendsCircleListener != null) {
                    friendsCircleListener.onFriendsCircleCancle(position);
                }
                break;
            case "朋友圈":
                // The image is saved to a file first, so the share runs from the callback,
                // possibly after this method has returned. Both outcomes report
                // onFriendsCircleSucceed; on failure shareWechatMoment receives null and uses the
                // app icon instead.
                netImageUrl(new FileUtils.SaveStateCallBack() {
                    @Override
                    public void onSavedSuccess(File photoFile) {
                        shareWechatMoment(photoFile, forwardLink);

                        if (friendsCircleListener != null) {
                            friendsCircleListener.onFriendsCircleSucceed(position);
                        }
                    }

                    @Override
                    public void onSavedFailed() {
                        shareWechatMoment(null, forwardLink);
                        if (friendsCircleListener != null) {
                            friendsCircleListener.onFriendsCircleSucceed(position);
                        }
                    }
                });
                break;
            case "QQ空间":
                // QQ空间 reports through the same onQq callback as QQ, so the listener cannot tell
                // the two apart.
                shareQQspace();
                if (qqListener != null) {
                    qqListener.onQq(position);
                }
                break;
            case "收藏":
                if (collectListener != null) {
                    collectListener.onCollect(position);
                }

                break;
            case "举报该帖":
                if (reportListener != null) {
                    reportListener.onReport(position);
                }

                break;
            case "删除":
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }

                break;
            case "浏览器":
                // Opens forwardLink with ACTION_VIEW; startActivity throws
                // ActivityNotFoundException if no installed app can handle the parsed URI.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(forwardLink);
                intent.setData(content_url);
                activity.startActivity(intent);
                if (browserListener != null) {
                    browserListener.onBrowser();
                }

                break;
        }

    }

    /**
     * @Title: shareQQspace
     * @Description: 分享到QQ空间
     */
    private void shareQQspace() {
        // With no image URL, the bundled app icon is saved as image.png and imageUrl is rebuilt
        // from its canonical path. This overwrites the field, so later shares from this instance
        // reuse that local path. If the save throws IOException, imageUrl keeps its null or empty
        // value.
        if (imageUrl == null || imageUrl.equals("")) {
            try {
                imageUrl = Locale.ROOT + FileUtils.saveDrawable(R.mipmap.app, "image.png", activity).getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        QQUtil.shareToQzone(activity, content, title, forwardLink, imageUrl, new IUiListener() {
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
    }

    public void setListeners(IUiListener listeners) {
        this.listeners = listeners;
    }

    /**
     * @Title: shareQQ
     * @Description: 分享到QQ好友
     */
    private void shareQQ() {
        // Applies the same icon fallback as shareQQspace, then hands the share and its result to
        // the listener set through setListeners.
        if (imageUrl == null || imageUrl.equals("")) {
            try {
                imageUrl = Locale.ROOT + FileUtils.saveDrawable(R.mipmap.app, "image.png", activity).getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        QQUtil.shareQQ(activity, content, title, forwardLink, imageUrl, listeners);
    }

    /**
     * @Title: copyText
     * @Description: 复制链接到剪贴板
     */
    public void copyText() {
        // Replaces the system's primary clip with forwardLink as plain text under the label Label,
        // then confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", forwardLink);
        clipboard.setPrimaryClip(clip);
        ViewUtils.showToast(activity, "复制成功", Toast.LENGTH_SHORT);
    }

    /**
     * @Title: shareWxWithText
     * @Description: 分享文本到微信好友
     */
    public void shareWxWithText(String text) {

        // Targets one explicit activity in the com.tencent.mm package with ACTION_SEND and
        // text/plain, so no chooser appears. If that package is not installed, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setClassName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }

    public void netImageUrl(FileUtils.SaveStateCallBack saveStateCallBack) {
        // An empty URL reports failure synchronously, before this method returns. Otherwise the
        // callback runs later from Glide. A failed load reports failure through onSavedFailed.
        if (imageUrl == null || imageUrl.equals("")) {
            // Reports failure synchronously, before this method returns.
            saveStateCallBack.onSavedFailed();
        } else {

            if (PostImageHandleUtil.isGitImage(imageUrl)) {
                // gif 图片按 gif 加载并保存原始数据
                Glide.with(activity)
                        .load(imageUrl)
                        .asGif()
                        .into(new SimpleTarget<GifDrawable>() {
                            @Override
                            public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                                byte[] data;
                                data = resource.getData();
                                // The GIF is written under the fixed name image.gif, so each save
                                // reuses the same name. The saved file or the failure goes
                                // straight to the caller's callback.
                                FileUtils.saveDrawable(activity, data, "image.gif", saveStateCallBack, FileUtils.StorageState.STORAGE);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                saveStateCallBack.onSavedFailed();
                            }
                        });
            } else {
                // Every URL that fails the GIF test takes this branch: the image is decoded to a
                // Bitmap, turned into bytes by FileUtils.getBitmapByte and saved as image.png.
                Glide.with(activity)
                        .load(imageUrl)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                byte[] data;
                                data = FileUtils.getBitmapByte(resource);
                                FileUtils.saveDrawable(activity, data, "image.png", saveStateCallBack, FileUtils.StorageState.STORAGE);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                saveStateCallBack.onSavedFailed();
                            }
                        });
            }
        }
    }

    /**
     * @Title: shareWechatMoment
     * @Description: 分享到朋友圈
     */
    public void shareWechatMoment(File imagePath, String forwardLink) {
        // A null file is replaced by the bundled app icon saved as image.png. If that save throws,
        // imagePath stays null and the intent is sent without an image.
        if (imagePath == null) {
            try {
                imagePath = new File(FileUtils.saveDrawable(R.mipmap.app, "image.png", activity).getCanonicalPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        if (imagePath != null && imagePath.isFile() && imagePath.exists()) {
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(imagePath);
            } else {
                uri = FileProvider.getUriForFile(activity, "com.lansara.weitaomi.fileProvider", imagePath);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        // The link is sent in the Kdescription extra alongside the image, whether or not an image
        // was attached.
        intent.putExtra("Kdescription", forwardLink);
        // setFlags replaces any flags already on the intent, leaving only FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * @param shareStr
     * @return
     * @Title: getShareList
     * @Description: 设置分享文字和图标
     */
    private ArrayList<RiceBallPostShareInfo> getShareList(String[] shareStr) {
        // Builds one entry per label in input order. The icon is chosen by label, and the label
        // itself becomes both title and action, so a tapped entry carries the same string that
        // handleShareDialogCallback switches on. Labels with no case get the link icon. shareStr
        // must be non-null.
        ArrayList<RiceBallPostShareInfo> shareInfos = new ArrayList<>();
        for (int i = 0; i < shareStr.length; i++) {
            RiceBallPostShareInfo shareInfo = new RiceBallPostShareInfo();
            switch (shareStr[i]) {
                case "浏览器":
                    shareInfo.resId = R.mipmap.ic_browser;
                    break;
                case "复制文字":
                    shareInfo.resId = R.mipmap.ic_post_text;
                    break;
                case "QQ":
                    shareInfo.resId = R.mipmap.ic_post_qq;
                    break;
                case "QQ空间":
                    shareInfo.resId = R.mipmap.ic_post_qzone;
                    break;
                case "微信":
                    shareInfo.resId = R.mipmap.ic_post_wchat;
                    break;
                case "朋友圈":
                    shareInfo.resId = R.mipmap.ic_post_fri;
                    break;
                case "收藏":
                    shareInfo.resId = 2130837953L;
                    // Only the 收藏 entry carries the collected flag recorded by share; every other
                    // entry keeps the bean's default.
                    shareInfo.isCollect = isCollected;
                    break;
                case "举报该帖":
                    shareInfo.resId = R.mipmap.ic_report;
                    break;
                case "删除":
                    shareInfo.resId = R.mipmap.ic_del;
                    break;
                default:
                    shareInfo.resId = R.mipmap.ic_post_link;
                    break;

            }
            shareInfo.title = shareStr[i];
            shareInfo.action = shareStr[i];
            shareInfos.add(shareInfo);
        }
        return shareInfos;
    }






    /**
     * Saves the image that Glide is currently showing in an ImageView. A null view reports
     * onSavedFailed, but a view with no drawable returns with no callback at all. A GIF keeps its
     * raw data and gets .gif appended to imageTitle. Any other drawable must be a
     * GlideBitmapDrawable or the cast throws ClassCastException; it is saved as PNG bytes with
     * .png appended.
     */
    private void savePhotoToLocal(final FileUtils.SaveStateCallBack saveStateCallBack, final String imageTitle, ImageView imageView, FileUtils.StorageState state) {
        if (imageView == null) {
            saveStateCallBack.onSavedFailed();
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) return;
        byte[] data;
        String imageName;
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            data = gifDrawable.getData();
            imageName = imageTitle + ".gif";
        } else {
            GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable) drawable;
            data = FileUtils.getBitmapByte(bitmapDrawable.getBitmap());
            imageName = imageTitle + ".png";
        }
        FileUtils.saveDrawable(activity, data, imageName, saveStateCallBack, state);
    }

    /**
     * 删除
     */
    public interface DeleteListener {
        void onDelete(int position);
    }

    /**
     * 复制文字
     */
    interface CopyWordsListener {
        void onCopyWords(int position);
    }

    /**
     * 微信分享
     */
    public interface WxListener {
        /**
         * Called for 取消 with the stored position.
         */
        void onWxCancle(int position);

        /**
         * Called right after the plain-text share screen is launched.
         */
        void onWxSucceed(int position);
    }

    /**
     * qq分享
     */
    public interface QqListener {
        /**
         * Called for both QQ and QQ空间 shares.
         */
        void onQq(int position);
    }

    /**
     * 朋友圈分享回调接口
     */
    public interface FriendsCircleListener {
        /**
         * Called for 取消, alongside onWxCancle.
         */
        void onFriendsCircleCancle(int position);

        /**
         * Called after the 朋友圈 share is launched, whether or not the image could be saved.
         */
        void onFriendsCircleSucceed(int position);
    }

    /**
     * 浏览器回调
     */
    interface BrowserListener {
        /**
         * Takes no position, unlike the other callbacks, so the listener cannot tell which item
         * was opened.
         */
        void onBrowser();
    }

    /**
     * 收藏回调
     */
    public interface CollectListener {
        void onCollect(int position);
    }

    /**
     * 举报回调接口
     */
    public interface ReportListener {
        void onReport(int position);
    }

    /**
     * 复制链接回调接口
     */
    interface CopylinkListener {
        void onCopylink(int position);
    }
}
