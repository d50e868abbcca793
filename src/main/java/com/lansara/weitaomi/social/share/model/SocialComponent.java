/*
 * Base for the platform components: keeps one pending login or share in the static sData and ends
 * it with a single callback. Callers fill sData with initLogin or initShare, then create the
 * subclass with the host activity; its constructor calls init, which starts the login or share.
 * Results end in onComplete, which hands the callback its result once and finishes the activity,
 * and reset clears the shared request. Static helpers turn expiry offsets into timestamps, save a
 * bitmap as a JPEG and check whether an app is installed.
 */
package com.lansara.weitaomi.social.share.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.social.share.base.SocialCallback;
import com.lansara.weitaomi.social.share.base.SocialContext;
import com.lansara.weitaomi.social.share.bean.SLoginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public abstract class SocialComponent {

    /**
     * Step markers stored in mRequestCode; REQUEST_CLOSE marks that the host has already resumed
     * once since the last request.
     */
    protected static final int REQUEST_LOGIN = 0x100;
    protected static final int REQUEST_UINFO = 0x101;
    protected static final int REQUEST_SHARE = 0x102;
    protected static final int REQUEST_CLOSE = 0x103;

    protected Activity mActivity;
    protected SLoginInfo mLoginInfo;
    protected int mRequestCode;

    /**
     * Static, so only one request is pending at a time; new data replaces the old callback without
     * calling it.
     */
    public static SocialData sData;

    /**
     * 初始化登录数据
     *
     * @param platform 登陆的社交平台
     * @param callback 回调
     */
    public static void initLogin(int platform, SocialCallback callback) {
        // Releases the content of a previous share before it is replaced; initShare does not do
        // this.
        if (sData != null && sData.content != null) {
            sData.content.reset();
        }
        sData = new SocialData(platform, callback);
    }

    /**
     * 初始化分享数据
     *
     * @param shareTo  分享的平台
     * @param content  封装的分享内容
     * @param callback 回调
     */
    public static void initShare(int shareTo, ShareContent content, SocialCallback callback) {
        sData = new SocialData(shareTo, content, callback);
    }

    /**
     * 构造分享
     */
    public SocialComponent(Activity activity) {
        // Without prepared data the activity is closed at once, init is not called and mActivity
        // stays null. When init does run, it runs before any subclass constructor body.
        if (sData == null) {
            activity.finish();
        } else {
            this.mActivity = activity;
            init();
        }
    }

    /**
     * 初始化 登陆/分享
     */
    protected abstract void init();

    public void onResume() {

    }

    /**
     * 处理分享活动
     *
     * @param intent 意图
     */
    public void handleIntent(Intent intent) {

    }

    /**
     * notification
     *
     * @param result 结果
     * @param code   状态码 0:执行成功
     */
    public void onNotification(Object result, int code) {
        if (sData != null && sData.callback != null) {
            SocialCallback callback = sData.callback;
            // Cleared before the call so a later completion cannot reach the same callback; unlike
            // onComplete, the activity stays open.
            sData.callback = null;
            callback.onCompleted(result, code);
        }
    }

    protected void onComplete(Object result, boolean success) {
        onComplete(result, success ? SocialContext.ERROR_SUCCESS : SocialContext.ERROR_FAILURE);
    }

    protected void onComplete(Object result, int code) {
        // The callback is taken and cleared first, so only the first completion reaches it; the
        // activity is finished either way.
        if (sData != null && sData.callback != null) {
            SocialCallback callback = sData.callback;
            sData.callback = null;
            callback.onCompleted(result, code);
        }
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    /**
     * QQ/WX结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Releases the share content and drops the shared data, so a component created afterwards
     * without new init data closes its activity.
     */
    public void reset() {
        if (sData != null && sData.content != null) {
            sData.content.reset();
        }
        sData = null;
    }


    public static class SocialData {
        public int shareTo;         // 分享至的平台
        public int platform;        // 登陆的社交平台类型
        public ShareContent content;     // 封装的分享内容
        public SocialCallback callback;   //回调接口
        /**
         * 登陆数据构造
         *
         * @param platform 社交平台
         * @param callback 回调接口
         */
        public SocialData(int platform, SocialCallback callback) {
            this.platform = platform;
            this.callback = callback;
        }

        /**
         * 分享数据构造
         *
         * @param shareTo  分享的平台
         * @param content  封装的内容
         * @param callback 回调接口
         */
        public SocialData(int shareTo, ShareContent content, SocialCallback callback) {
            this.shareTo = shareTo;
            this.content = content;
            this.callback = callback;
        }
    }

    public static long toTimestamp(long offset) {
        // Turns a lifetime in seconds into an absolute time in milliseconds, one minute early: an
        // offset of 7200 gives now + 7,200,000 − 60,000 = now + 7,140,000 ms.
        return System.currentTimeMillis() + offset * 1000L - 60000L;
    }

    public static long toTimestamp(String offset) {
        // Long.parseLong throws NumberFormatException on a non-numeric value.
        return toTimestamp(Long.parseLong(offset));
    }

    public static String writeBitmapToFile(Bitmap bitmap) {
        try {
            // Writes under the external storage root; any exception in this method returns null.
            String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/weitaomi/cache/";
            File file = new File(cachePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is the current time in milliseconds written in lowercase hex, so two
            // writes in the same millisecond use the same file.
            String filePath = String.format(Locale.ROOT, "%s%x.jpeg", cachePath, System.currentTimeMillis());
            FileOutputStream fOut = new FileOutputStream(new File(filePath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
            return filePath;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context mContext, String packageName) {
        try {
            // getApplicationInfo throws when the package is absent, which gives false.
            mContext.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;

        }
    }

}
