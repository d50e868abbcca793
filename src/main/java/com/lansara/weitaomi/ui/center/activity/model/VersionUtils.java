/*
 * Returns the app's version name. A non-empty value from the caller is returned as is; otherwise
 * versionName is read from PackageManager and cached in UserModel.CURRENT_VERSION.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lansara.weitaomi.app.UserModel;

public class VersionUtils {

    public static final String ERRER_VERSION="没有找到当前版本号";

    /**
     * 获取app的版本号，如果app的版本号已经存入，则直接返回已经存在的，不在继续获取，
     * 否则将版本号设置
     * @param context
     * @return
     */
    public static String getVersion(Context context,String version){
        // A null or empty version falls through to the lookup. A non-empty one is returned
        // unchanged and is not written to UserModel.
        if(!TextUtils.isEmpty(version)){
            return version;
        }
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            UserModel.CURRENT_VERSION = packageManager.getPackageInfo(
                    context.getApplicationContext().getPackageName(), 0).versionName;
            return UserModel.CURRENT_VERSION;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On lookup failure, the fixed ERRER_VERSION text is returned and CURRENT_VERSION
            // keeps its earlier value.
            return ERRER_VERSION;
        }
    }

}
