package com.lansara.weitaomi.utils;

import android.util.Log;

/**
 * Log wrapper filtered by sLogLevel (set from the debug screen and TestConfig). The levels are the
 * entry positions 0..5 of that screen: a message is written when its level is at least sLogLevel,
 * so 0 (the default, as in TestConfig) writes everything and 5 silences d and e.
 */
public class LogCat {
    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;
    public static final int ASSERT = 5;

    public static int sLogLevel = VERBOSE;

    public static void d(Class<?> clazz, String msg) {
        if (sLogLevel <= DEBUG) {
            Log.d(clazz.getSimpleName().isEmpty() ? clazz.getName() : clazz.getSimpleName(), msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLogLevel <= ERROR) {
            Log.e(tag, msg);
        }
    }
}
