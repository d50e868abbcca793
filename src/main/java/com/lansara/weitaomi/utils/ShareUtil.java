package com.lansara.weitaomi.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ShareUtil {
    /**
     * True when the package is installed (share targets such as
     * "com.tencent.mm" are only offered then).
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
