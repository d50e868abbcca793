/*
 * Tells whether an app, or a given screen of this app, is alive. For this app it uses the app's
 * own activity tracker; for other packages it uses the system's running process list.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.app.ActivityManager;
import android.content.Context;

import com.lansara.weitaomi.app.TaoMeeApplication;

import java.util.List;

/**
 * 应用/页面存活判断
 */
public class SystemUtils {

    /**
     * 应用是否存活: 本应用看是否有打开的页面, 其他应用看进程是否在运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        if (packageName.equals(context.getPackageName())) {
            // For this app, alive means the activity tracker still has a top activity, not merely
            // that the process is running.
            return TaoMeeApplication.mActivityManage.getTopActivity() != null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only a process named exactly after the package matches; a separate process whose
                // name has a colon suffix does not.
                if (packageName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 该页面是否已打开 (未销毁)
     */
    public static boolean isExsitMianActivity(Class<?> cls, Context context) {
        return TaoMeeApplication.mActivityManage.findActivity(cls) != null;
    }
}
