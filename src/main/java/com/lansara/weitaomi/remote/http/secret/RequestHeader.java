/*
 * Builds the signed header map sent with each request through a single shared instance. getHeader
 * calls getAuthentication, which sets the timestamp, then a random key that embeds it, then an
 * HMAC digest over both and the body. The instance fields carry these values between steps and
 * into the map, so getHeader is synchronized to keep concurrent callers from mixing them.
 */
package com.lansara.weitaomi.remote.http.secret;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.model.VersionUtils;

import java.util.Date;
import java.util.HashMap;

public class RequestHeader {

    private String mtime;
    private String randomkey;

    public static RequestHeader getInstance() {
        return SingleInstanceHolder.sInstance;
    }

    /**
     * Defaults interfaceVersion to "1" and omits requestId.
     */
    public HashMap<String, String> setHeaders(String requestBody) {
        return getHeader(requestBody, "1", null);
    }

    public HashMap<String, String> setHeaders(String requestBody, String interfaceVersion) {
        return getHeader(requestBody, interfaceVersion, null);
    }

    public HashMap<String, String> setHeaders(String requestBody, String interfaceVersion, String md5Value) {
        return getHeader(requestBody, interfaceVersion, md5Value);
    }

    @NonNull
    private synchronized HashMap<String, String> getHeader(String requestBody, String interfaceVersion, String md5Value) {
        HashMap<String, String> headers = new HashMap<>();
        UserModel.resetKey();
        String authentication = getAuthentication(requestBody);
        String uuid = SingTAG.getM_szDevIDShort();
        headers.put("authentication", authentication);
        // The same timestamp that went into the random key and the digest, set by
        // getAuthentication just above.
        headers.put("time", mtime);
        headers.put("memberId", UserModel.NEW_ID);
        if (!TextUtils.isEmpty(md5Value)) {
            headers.put("requestId", md5Value);
        }
        headers.put("from", "4");
        headers.put("wtmVersion", VersionUtils.getVersion(TaoMeeApplication.getContext(), UserModel.CURRENT_VERSION));
        headers.put("version", Build.MODEL + ":Android " + Build.VERSION.RELEASE);
        headers.put("uuid", uuid);
        headers.put("interfaceVersion", interfaceVersion);
        Log.e("header",headers.toString());

        return headers;
    }

    private String getAuthentication(String requestBody) {
        mtime = getTime();
        randomkey = getRandomkey();
        String digest = getDigest(requestBody);

        return randomkey + ":" + digest;
    }

    private String getTime() {
        // Epoch milliseconds divided by 1000, truncated to whole seconds.
        return String.valueOf(new Date().getTime() / 1000);
    }

    private String getRandomkey() {

        // Math.random() is below 1, so after truncation each number lies in 1000-9999; e.g. 4821,
        // the timestamp and 1737 are joined into the key.
        int Min = 1000;
        int Max = 9000;

        int randomNum = (int) (Math.random() * Max + Min);

        int randomNumOne = (int) (Math.random() * Max + Min);

        return randomNum + mtime + randomNumOne;
    }

    /**
     * Keyed with UserModel.KEY, which is read after getHeader has already called
     * UserModel.resetKey.
     */
    private String getDigest(String requestBody) {
        return HMAC.digest(UserModel.KEY, mtime + randomkey + requestBody);
    }

    private static class SingleInstanceHolder {
        private static RequestHeader sInstance = new RequestHeader();

    }

}
