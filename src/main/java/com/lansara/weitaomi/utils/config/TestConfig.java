/*
 * Keeps test switches in the pref_test file through ConfigEditor: a user-switch index, API and web
 * domain indexes, a debug-mode flag, a log level and a user-change index. Each key has a getter
 * and a setter. Unset int keys read 0 and debug mode reads false, so a fresh install sees index 0
 * with debug off. What each index selects is decided by the code that reads it.
 */
package com.lansara.weitaomi.utils.config;

import android.content.Context;

/**
 * 测试变量Util类.
 */

public class TestConfig {

    public static final String PREF_NAME = "pref_test";

    /**
     * 账号切换
     */
    public static final String KEY_USER_SWITCH = "userSwitchIndex";

    /**
     * 接口切换
     */
    public static final String KEY_DOMAIN_INDEX = "domainIndex";

    /**
     * 网址切换
     */
    public static final String KEY_DOMAIN_WEB_INDEX = "domainWebIndex";
    /**
     * 测试模式
     */
    public static final String KEY_DEBUG_MODE = "debugMode";

    /**
     * 日志等级
     */
    public static final String KEY_LOG_LEVEL = "logLevel";
    /**
     * 切换用户状态
     */
    public static final String KEY_DEBUG_USER_CHANGE = "userchangeIndex";

    public static int getUserSwitchState(Context context) {
        // Returns 0 both before any write and after the key is removed.
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_USER_SWITCH, 0);
    }

    public static void setUserSwitchState(Context context, int state) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_USER_SWITCH, state);
    }

    public static int getDomainIndex(Context context) {
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_DOMAIN_INDEX, 0);
    }

    public static void setDomainIndex(Context context, int state) {
        // Any int is accepted; no range check is made against the available domains.
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_DOMAIN_INDEX, state);
    }

    public static int getDomainWebIndex(Context context) {
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_DOMAIN_WEB_INDEX, 0);
    }

    public static void setDomainWebIndex(Context context, int state) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_DOMAIN_WEB_INDEX, state);
    }

    public static boolean isDebugMode(Context context) {
        // Reads false until setDebugMode(true) is stored. The Boolean from readBooleanPref is
        // unboxed here and cannot be null, because getBoolean returns a primitive.
        return ConfigEditor.readBooleanPref(context, PREF_NAME, KEY_DEBUG_MODE, false);
    }

    public static void setDebugMode(Context context, boolean isDebug) {
        ConfigEditor.writeBooleanPref(context, PREF_NAME, KEY_DEBUG_MODE, isDebug);
    }

    /**
     * Returns 0 until setLogLevel stores a value. How a level maps to logging is decided by the
     * caller.
     */
    public static int getLogLevel(Context context) { return ConfigEditor.readIntPref(context, PREF_NAME, KEY_LOG_LEVEL, 0); }

    public static void setLogLevel(Context context, int level) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_LOG_LEVEL, level);
    }

    /**
     * 切换用户状态
     */
    public static int getUserChangedex(Context context) {
        // The key must stay int-typed, since a value of another type stored under
        // "userchangeIndex" would make this getInt throw ClassCastException.
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_DEBUG_USER_CHANGE, 0);
    }

    public static void setUserChangedex(Context context, int state) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_DEBUG_USER_CHANGE, state);
    }
}
