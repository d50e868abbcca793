/*
 * setMainResult sets the calling activity's result code to the given requestCode, then starts
 * MainActivity with the login_succeed extra set to true; the caller is not finished.
 */
package com.lansara.weitaomi.ui.home;

import android.app.Activity;
import android.content.Intent;

import com.lansara.weitaomi.ui.home.activity.MainActivity;

/**
 * 处理登录返回
 */
public class MainIntentHandler {

    public static final String LOGIN_SUCCEED = "login_succeed";

    public static void setMainResult(int requestCode, Activity mActivity) {
        mActivity.setResult(requestCode);
        Intent intent = new Intent();
        intent.putExtra(LOGIN_SUCCEED, true);
        intent.setClass(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
    }
}
