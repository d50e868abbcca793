/*
 * Reads the login flag kept in UserModel.IS_LOGIN and opens LoginActivity from the given activity;
 * neither method changes that flag.
 */
package com.lansara.weitaomi.utils;

import android.app.Activity;
import android.content.Intent;

import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;

public class LoginState {

    public static boolean getLoginState() {
        return UserModel.IS_LOGIN;
    }

    public static void toLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
