package com.lansara.weitaomi.utils;

import android.content.Context;

import com.lansara.weitaomi.utils.config.NewsConfig;

/**
 * Whether the news-detail comment tip has been shown once, kept under NewsConfig's
 * KEY_START_NEWS_DETAIL in its preference file.
 */
public class DataCaching {

    public static boolean getNewsCommentTipState(Context context) {
        return context.getSharedPreferences(NewsConfig.PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(NewsConfig.KEY_START_NEWS_DETAIL, false);
    }

    public static void setNewsCommentTipState(Context context, boolean shown) {
        context.getSharedPreferences(NewsConfig.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(NewsConfig.KEY_START_NEWS_DETAIL, shown).apply();
    }
}
