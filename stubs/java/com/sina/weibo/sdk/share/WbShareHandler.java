// Stand-in for the old (4.x) Weibo SDK's WbShareHandler (not served). shareMessage keeps the message (sLastMessage)
// and leaves its result pending; the app collects results with doResultIntent (from onActivityResult), which
// reports the result carried by the intent's EXTRA_RESULT (RESULT_*), or else the pending share's result,
// sShareResult (success unless a test sets another).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public static final String EXTRA_RESULT = "_weibo_resp_errcode";
    public static final int RESULT_SUCCESS = 0, RESULT_CANCEL = 1, RESULT_FAIL = 2;
    public static volatile WeiboMultiMessage sLastMessage;
    public static volatile int sShareResult = RESULT_SUCCESS;
    private static boolean sPending;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        sLastMessage = message;
        synchronized (WbShareHandler.class) {
            sPending = true;
        }
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        int result;
        synchronized (WbShareHandler.class) {
            if (data != null && data.hasExtra(EXTRA_RESULT)) {
                result = data.getIntExtra(EXTRA_RESULT, RESULT_FAIL);
            } else if (sPending) {
                result = sShareResult;
            } else {
                return;
            }
            sPending = false;
        }
        if (callback == null) return;
        if (result == RESULT_SUCCESS) {
            callback.onWbShareSuccess();
        } else if (result == RESULT_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
