/*
 * Process-wide registry of Activity classes: each static field holds a Class object that other
 * code can read to build a navigation target. This file's only compile-time dependency is
 * android.app.Activity, not the concrete screens. Nothing here assigns these fields, so each one
 * is null until it is set from outside. Because they are static, every reader in the process sees
 * the same value.
 */
package com.lansara.weitaomi.bean.message;

import android.app.Activity;

public class AppInfo {
    /**
     * Starts at 0 and is shared by the whole process; nothing in this class changes it.
     */
    public static int sActivityCreated = 0; // 以下Activity类的路由器

    /**
     * Has no initializer, so reading it before assignment yields null; the bounded wildcard
     * accepts only Activity subclasses.
     */
    public static Class<? extends Activity> ACT_MAIN_VIEW;
    public static Class<? extends Activity> ACT_MAIN_CONNECTION;
    public static Class<? extends Activity> ACT_MAIN_MESSAGE_CENTER;
    public static Class<? extends Activity> ACT_MESSAGE_ACTIVITY;
    public static Class<? extends Activity> ACT_MESSAGE_INFORM;
    public static Class<? extends Activity> ACT_DETAIL_MESSAGE_ACTIVE;
    public static Class<? extends Activity> ACT_DETAIL_MESSAGE_INFORM;
    public static Class<? extends Activity> ACT_BANNER_WEBVIEW;
    public static Class<? extends Activity> ACT_APP_COMMENT_LIST;
    public static Class<? extends Activity> ACT_APP_HOT_COMMENT_LIST;
    public static Class<? extends Activity> ACT_APP_HOT_WINNER;
    public static Class<? extends Activity> ACT_APP_COOLECT;
    public static Class<? extends Activity> ACT_APP_FAQ;
    public static Class<? extends Activity> ACT_APP_ADDRESS_MANAGE;
    public static Class<? extends Activity> ACT_MAIN_HOT;
    public static Class<? extends Activity> ACT_MAIN_GAME;
    public static Class<? extends Activity> ACT_APP_STEP;
    public static Class<? extends Activity> ACT_APP_TRACK;
    public static Class<? extends Activity> ACT_NEWS_FEED_DETAIL;
    public static Class<? extends Activity> ACT_NEWS_ADMOB_FEED_DETAIL;
    public static Class<? extends Activity> ACT_CENTER_HONOR;
    public static Class<? extends Activity> ACT_APP_DEBUG;
    public static Class<? extends Activity> ACT_GAME_DETAIL;
    public static Class<? extends Activity> ACT_RECHARGE;
    public static Class<? extends Activity> ACT_SHOP;
    public static Class<? extends Activity> ACT_FIRST_LEVEL;
    public static Class<? extends Activity> ACT_FIND_GOODS;
    public static Class<? extends Activity> ACT_PUBLISH_TASK;
    public static Class<? extends Activity> ACT_ACCOUNT_ARTICLE;
    public static Class<? extends Activity> ACT_SUBSCRIBE_ACCOUNT;
    public static Class<? extends Activity> ACT_CHNAGE_USER_RECIVE_ADDRESS;
    public static Class<? extends Activity> ACT_FEED_VIDEO_DETAIL;
    public static Class<? extends Activity> ACT_SECOND_LEVEL;
    public static Class<? extends Activity> ACT_TOWARDS_LOWER_LEVEL;
    public static Class<? extends Activity> ACT_WHY_LOWER_LEVEL;
    public static Class<? extends Activity> ACT_LOWER_LEVEL_EXPLAIN;
    public static Class<? extends Activity> ACT_ADVERTISEMENT;
    /**
     * Declared like the others: null until assigned, and limited to Activity subclasses.
     */
    public static Class<? extends Activity>ACT_GOODS_DETAILS;

}
