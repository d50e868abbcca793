/*
 * Runs one QQ login or share for a host activity, based on the shared SocialComponent.sData
 * prepared beforehand. init starts login when sData has no content and share otherwise, and both
 * pass this object to the Tencent SDK as its listener, so results come back through onComplete,
 * onError or onCancel. mRequestCode tells onComplete which step a response belongs to: login leads
 * to a user-info request and then to the final callback, while a share completes at once. The host
 * activity must forward onActivityResult here so the SDK can deliver its results.
 */
package com.lansara.weitaomi.social.share.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.social.share.base.SocialContext;
import com.lansara.weitaomi.social.share.bean.SLoginInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class QQComponent extends SocialComponent implements IUiListener {

    private Tencent mTencent;
    /**
     * Path of the temporary JPEG written for a bitmap share; reset deletes it.
     */
    private String mFilePath;

    public QQComponent(Activity activity) {
        super(activity);
    }

    @Override
    protected void init() {
        mTencent = Tencent.createInstance(SocialContext.QQ_APPID, mActivity.getApplicationContext());
        if (sData.content == null) {
            login();
        } else {
            share();
        }
    }

    public void login() {
        // Set before the SDK call so the first onComplete is read as the login response.
        mRequestCode = REQUEST_LOGIN;
        mTencent.login(mActivity, "all", this);
    }

    public void share() {
        Log.e("share_bitmap",(sData.content.bitmap == null)+"");
        Log.e("share_imageUrl",(sData.content.imageUrl == null)+"");
        Log.e("share_shareUrl",(sData.content.shareUrl == null)+"");
        Log.e("share_title",(sData.content.title == null)+"");
        Log.e("share_summary",(sData.content.summary == null)+"");
        mRequestCode = REQUEST_SHARE;
        Bundle params = new Bundle();
        // Starts as an image share and is switched to the default type when there is no image,
        // when an image URL comes with a title, or when the non-QZone block below adds a title or
        // summary.
        int shareType = QQShare.SHARE_TO_QQ_TYPE_IMAGE;
        if (sData.content.bitmap != null) {
            // The bitmap is shared from a local JPEG copy; writeBitmapToFile returns null on any
            // write error, and that null goes into the bundle as the path.
            mFilePath = writeBitmapToFile(sData.content.bitmap);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, mFilePath);
            // With a bitmap but no share URL, the image URL is used as the target link.
            if (sData.content.shareUrl == null && sData.content.imageUrl != null) {
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, sData.content.imageUrl);
            }
        } else if (sData.content.imageUrl != null) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, sData.content.imageUrl);
            if (sData.content.shareUrl == null) {
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, sData.content.imageUrl);
            } else {
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, sData.content.shareUrl);
            }
            if (sData.content.title != null) {
                params.putString(QQShare.SHARE_TO_QQ_TITLE, sData.content.title);
                shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
            }
        } else {
            // With no image at all, a title is only added along with a share URL, and a summary
            // only along with a title.
            if (sData.content.shareUrl != null) {
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, sData.content.shareUrl);
                if (sData.content.title != null) {
                    params.putString(QQShare.SHARE_TO_QQ_TITLE, sData.content.title);
                    if (sData.content.summary != null) {
                        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, sData.content.summary);
                    }
                }
            }
            shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
        }

        // For any target other than QZone, a share URL replaces the target set above, and a title
        // or summary switches the type to default. Example: a bitmap only, sent to QQ, skips this
        // block and stays an image share; adding a shareUrl and a title turns it into a default
        // share pointing at shareUrl.
        if (sData.shareTo != SocialContext.SHARE_TO_QZONE) {
            if (sData.content.shareUrl != null) {
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, sData.content.shareUrl);
                if (sData.content.title != null) {
                    params.putString(QQShare.SHARE_TO_QQ_TITLE, sData.content.title);
                    shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
                }
                if (sData.content.summary != null) {
                    params.putString(QQShare.SHARE_TO_QQ_SUMMARY, sData.content.summary);
                    shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
                }
            }
        }

        if (sData.shareTo == SocialContext.SHARE_TO_QZONE) {
            // The extra flag is 1 for QZone and 2 for every other target.
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);
        }
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mActivity.getString(R.string.app_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
        mTencent.shareToQQ(mActivity, params, this);
    }

    @Override
    public void onComplete(Object response) {
        // A response that is not JSON ends the current step as a failure.
        if (!(response instanceof JSONObject)) {
            onComplete(null, SocialContext.ERROR_FAILURE);
            return;
        }
        try {
            JSONObject jsonResponse = (JSONObject) response;
            switch (mRequestCode) {
                case REQUEST_LOGIN:
                    // Switched before the user-info request because that request reports back to
                    // this same method; if parseLoginInfo throws, the catch below reports failure
                    // instead.
                    mRequestCode = REQUEST_UINFO;
                    parseLoginInfo(jsonResponse);
                    new UserInfo(mActivity, mTencent.getQQToken()).getUserInfo(this);
                    break;
                case REQUEST_UINFO:
                    notifySUserInfo(jsonResponse);
                    break;
                case REQUEST_SHARE:
                    onComplete(response, SocialContext.ERROR_SUCCESS);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onComplete(null, SocialContext.ERROR_FAILURE);
        }
    }

    @Override
    public void onError(UiError error) {
        // SDK error codes reach the callback unchanged.
        onComplete(null, error.errorCode);
    }

    @Override
    public void onCancel() {
        onComplete(null, SocialContext.ERROR_ABORTED);
    }

    /**
     * Stores the expiry as an absolute millisecond time but gives the SDK the raw seconds string;
     * e.g. "7200" becomes now plus 7,140,000 ms. getString throws when a key is missing, which
     * onComplete reports as failure.
     */
    public void parseLoginInfo(JSONObject response) throws JSONException {
        mLoginInfo = new SLoginInfo();
        mLoginInfo.access_token = response.getString("access_token");
        String expiresIn = response.getString("expires_in");
        mLoginInfo.expires_in = SocialComponent.toTimestamp(expiresIn);
        mLoginInfo.openid = response.getString("openid");
        mTencent.setOpenId(mLoginInfo.openid);
        mTencent.setAccessToken(mLoginInfo.access_token, expiresIn);
    }

    public void notifySUserInfo(JSONObject response) throws JSONException {
        // Without parsed login info, the callback gets null and ERROR_ABORTED.
        if (mLoginInfo != null) {
            mLoginInfo.nickname = response.getString("nickname");
            mLoginInfo.avatar = response.getString("figureurl_qq_2");
        }
        onComplete(mLoginInfo, mLoginInfo != null ? SocialContext.ERROR_SUCCESS : SocialContext.ERROR_ABORTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login results go through handleResultData as well as the general result handler below.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_API && resultCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
            Tencent.handleResultData(data, this);
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void reset() {
        // Deletes the temporary JPEG before super.reset clears the shared data.
        if (mFilePath != null) {
            new File(mFilePath).delete();
        }
        super.reset();
    }

    public static boolean isQQInstalled(Context context){
        // Uses the package-name lookup in isAppInstalled.
        return isAppInstalled(context,"com.tencent.mobileqq");
    }
}
