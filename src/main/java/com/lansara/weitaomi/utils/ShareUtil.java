package com.lansara.weitaomi.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ShareUtil {
    /**
     * Despite the name, true when the package IS installed (share targets such as
     * "com.tencent.mm" are only offered then).
     */
    public static boolean uninstallSoftware(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
