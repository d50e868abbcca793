/*
 * Reads the status bar height in pixels from the platform's own status_bar_height dimension, or
 * returns 0 when the platform does not define it.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.content.Context;

/**
 * 状态栏高度
 */
public class BarHeightUtil {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
