/*
 * Static helpers for the display width in pixels and for holding or releasing a wake lock.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.os.PowerManager;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与常亮
 */
public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 持有或释放唤醒锁
     */
    public static void setWakeLock(boolean on, PowerManager.WakeLock wakeLock) {
        if (on) {
            // Wake locks are reference-counted by default, so the isHeld checks stop repeated
            // calls from stacking acquires or releasing an unheld lock, which throws.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * 持有唤醒锁最多 timeout 毫秒, 或释放
     */
    public static void setWakeLock(boolean on, PowerManager.WakeLock wakeLock, long timeout) {
        if (on) {
            // Acquires on every call; the system releases the lock once the timeout passes.
            wakeLock.acquire(timeout);
        } else if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
