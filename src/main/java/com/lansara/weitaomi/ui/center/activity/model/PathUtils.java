/*
 * Builds the external-storage path where the downloaded update APK is saved.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.os.Environment;

public class PathUtils {
    public static String createPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/weitaomi.apk";
    }
}
