/*
 * Saves and reads one string per type key, such as KEY_USER_QQ or KEY_USER_WX, in the app's
 * private preferences file named PREF_NAME; the private constructor keeps the class from being
 * instantiated.
 */
package com.lansara.weitaomi.social.share.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存本地参数
 */

public abstract class SocialConfig {
    public static final String PREF_NAME = "pref_social";
    public static final String KEY_USER_QQ = "userQQ";
    public static final String KEY_USER_WX = "userWX";

    private SocialConfig() {
    }

    public static void setSocialInfo(Context context, String type, String sLoginInfo) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously before returning, so a read right after sees the new value.
        preferences.edit().putString(type, sLoginInfo).commit();
    }

    public static String getSocialInfo(Context context, String type) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns null when nothing has been saved under the key.
        return preferences.getString(type, null);
    }
}
