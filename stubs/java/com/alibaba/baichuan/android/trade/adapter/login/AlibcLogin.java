// Stand-in for Alibaba Baichuan's AlibcLogin (not served): Taobao sign-in fails unless a test sets sLoginSucceeds.
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    public static volatile boolean sLoginSucceeds;
    public static volatile int sLoginRequests;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /**
     * No sign-in screen opens and the activity is ignored, unlike Baichuan, which shows Taobao
     * sign-in.
     */
    public void showLogin(Activity activity, final AlibcLoginCallback callback) {
        sLoginRequests++;
        final boolean ok = sLoginSucceeds;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(-1, "login not available");
                }
            }
        });
    }
}
