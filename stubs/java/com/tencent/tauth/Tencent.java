// Stand-in for the QQ SDK's Tencent class (not served). Shares keep the params they are handed (sLastShare,
// sLastShareTarget) and answer through the listener on the main thread: onComplete by default, or onCancel when a
// test sets sShareCancels. Login answers onCancel unless a test sets sLoginResponse (the reply QQ would give:
// access_token, expires_in, openid), which makes it succeed. Results are given at once, so no activity result
// follows and onActivityResultData/handleResultData find nothing to deliver.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
    public static volatile Bundle sLastShare;
    /** "qq" or "qzone". */
    public static volatile String sLastShareTarget;
    public static volatile boolean sShareCancels;
    public static volatile JSONObject sLoginResponse;
    public static volatile int sLoginRequests;

    private final QQToken mToken = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        sLoginRequests++;
        final JSONObject response = sLoginResponse;
        answer(listener, response, response == null);
    }

    public int shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
        return 0;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    private static void share(String target, Bundle params, IUiListener listener) {
        sLastShare = params;
        sLastShareTarget = target;
        answer(listener, new JSONObject(), sShareCancels);
    }

    static void answer(final IUiListener listener, final Object response, final boolean cancel) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancel) {
                    listener.onCancel();
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
