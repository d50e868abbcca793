/*
 * Reports whether the app may post notifications, and opens the system settings screen. The check
 * reads AppOpsManager's OP_POST_NOTIFICATION constant by reflection and passes it to
 * checkOpNoThrow, also called by reflection, then maps the returned mode to OPEN or NOT_OPEN. Any
 * reflection failure, or a missing class, gives STATE_UNKNOWN.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 判断app是否打开通知
 */
public class NotificationsUtils {

    /**
     * These are the three results of isNotificationEnabled; STATE_UNKNOWN means the check could
     * not be run.
     */
    public final static int STATE_UNKNOWN = 0;
    public final static int NOT_OPEN = 1;
    public final static int OPEN = 2;

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * 判断通知权限
     *
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static int isNotificationEnabled(Context context) {
        int state = STATE_UNKNOWN;
        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW,
                        Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

                // The field is static, so the argument to get is ignored; the int read here is the
                // op code passed to checkOpNoThrow.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as open; every other mode maps to NOT_OPEN.
                state = (int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED ? OPEN : NOT_OPEN;
                return state;

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                state = STATE_UNKNOWN;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                state = STATE_UNKNOWN;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                state = STATE_UNKNOWN;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                state = STATE_UNKNOWN;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                state = STATE_UNKNOWN;
            }
        } catch (NoClassDefFoundError e) {
            state = STATE_UNKNOWN;
        }
        return state;
    }

    public static void requestPermission(int v, Context context) {
        // Opens the general system Settings screen; the int argument v is not read.
        if (android.os.Build.VERSION.SDK_INT >= 1) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }
}
