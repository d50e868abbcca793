// Stand-in for the QQ SDK's UserInfo (not served): the profile of a signed-in QQ user. Answers onComplete with
// sUserInfoResponse (nickname, figureurl_qq_2) when a test sets it and the token has an access token, else onError.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
    public static volatile JSONObject sUserInfoResponse;
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject response = sUserInfoResponse;
        final boolean ok = response != null && mToken != null && mToken.getAccessToken() != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onComplete(response);
                } else {
                    listener.onError(new UiError(-1, "not signed in", null));
                }
            }
        });
    }
}
