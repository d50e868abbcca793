/*
 * Posts a check-in income notification when the com.weitaomee.timing broadcast arrives, unless the
 * static isSignInInterface flag is set. Tapping the notification opens HomeCardActivity directly
 * when MainActivity exists. Otherwise it cold-launches the app with a sign-in marker in a bundle.
 * The flag is read on every broadcast, so whatever code sets it decides whether the notification
 * appears.
 */
package com.lansara.weitaomi.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.model.SystemUtils;
import com.lansara.weitaomi.ui.center.activity.punchcard.HomeCardActivity;
import com.lansara.weitaomi.ui.home.activity.MainActivity;

public class TimingReceiver extends BroadcastReceiver {
    //是否在签到页面，在时不发通知
    public static boolean isSignInInterface = false;

    /**
     * On a cold-launch intent, KEY_SIGN_IN maps to SIGN_IN inside the bundle stored under
     * SIGN_IN_EXTRA_BUNDLE.
     */
    public static final String KEY_SIGN_IN = "key_sign_in";
    public static final String SIGN_IN = "sign_in";
    public static final String SIGN_IN_EXTRA_BUNDLE = "sign_in_extra_bundle";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        Context packageContext = null;
        try {
            // If creating the package context fails, the error is only logged and the broadcast is
            // still handled.
            packageContext = context.createPackageContext("com.lansara.weitaomi", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageContext != null) {
            context.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        }
        // Matches the literal action string, so any other action posts nothing.
        if (action.equals("com.weitaomee.timing")) {
            if (!isSignInInterface) {//不在签到详情页面，用户闹钟点击后通知
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent openIntent = openActivity(context);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras with the latest launch intent each time.
                PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = null;
                Notification.Builder builder = new Notification.Builder(context);
                builder.setSmallIcon(R.mipmap.activity_icon);
                builder.setContentTitle("天天打卡");
                String mTextTicker = "你的今日早起打卡收入已到账，赶紧来看看吧！";
                builder.setContentText(mTextTicker);
                builder.setTicker(mTextTicker);
                builder.setContentIntent(mPendingIntent);
                notification = builder.build();
                notification.when = System.currentTimeMillis();
                // Auto-cancel removes the notification once it is tapped. DEFAULT_ALL applies the
                // default sound, vibration and lights.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults = Notification.DEFAULT_ALL;
                // Fixed id 0 makes each new check-in notification replace the previous one instead
                // of stacking.
                mNotificationManager.notify(0, notification);
            }
        }
    }

    private Intent openActivity(Context context) {
        // The branch depends on whether MainActivity exists, not on whether the process is
        // running.
        boolean isExsitMianActivity = SystemUtils.isExsitMianActivity(MainActivity.class, context);
        if (isExsitMianActivity) {//如果app存活，跳到详情就好
            Intent intentSignIn = new Intent(context, HomeCardActivity.class);
            intentSignIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intentSignIn;
        } else {
            //如果app退出，先到MainActivity，这里需要传一个类似isPush（以便在Mainactivity处理跳转详情），
            Intent intentSignIn = context.getPackageManager().getLaunchIntentForPackage("com.lansara.weitaomi");
            // Same launcher-style flags as a normal app start, so an existing task is brought
            // forward.
            intentSignIn.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_SIGN_IN, SIGN_IN);
            intentSignIn.putExtra(SIGN_IN_EXTRA_BUNDLE, bundle);
            return intentSignIn;
        }
    }
}
