/*
 * Handles JPush broadcasts by their action. Custom messages set a red dot on MainActivity, keyed
 * by the payload's scene field. A received notification is handed to MainActivity as a dialog
 * bundle, but only when the screen is unlocked and the app is in the foreground. An opened
 * notification launches a target screen. MainActivity is looked up in the application's activity
 * manager and cast to JpushListener or JpushDialog, so it has to implement both interfaces or the
 * cast throws. When a notification is opened, a live app gets MainActivity stacked under a detail
 * screen. Otherwise the app is cold-launched with the raw extras string packed into a bundle.
 */
package com.lansara.weitaomi.receiver;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.ui.center.activity.model.SystemUtils;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.home.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    //接收到自定义消息
    public static final String MESSAGE_RECEIVED="information";
    //接收到通知消息
    public static final String NOTIFICATION_RECEIVED="notification";
    //通知 咨询 点击通知跳转到首页详情页的 标签.
    public static final String KEY_EXTRA = "object_str";
    /**
     * Extra holding a nested bundle. On a cold launch, its KEY_EXTRA entry carries the unparsed
     * JSON extras string.
     */
    public static final String EXTRA_BUNDLE = "launchBundle";
    /**
     * Key handed to MainActivity's setBundle along with the received notification's extras bundle.
     */
    public static final String DIALOG_EXTRA_BUNDLE = "dialogReminder";
    /**
     * 消息中心 标签返回 参数 标识position 将消息中新的标签转移
     * */
    public interface JpushListener {
        /**
         * position receives the message's scene string, and this receiver always passes true for
         * isShow.
         */
        void setRedPosition(String position,boolean isShow);
    }
    /**
     * 弹窗监听
     */
    public interface JpushDialog{
        void setBundle(String key,Bundle bundle);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
            //注册广播不做处理
        }else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String messge = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e("log", "收到了自定义消息@@消息内容是:" + messge);
            Log.e("log", "收到了自定义消息@@消息extra是:" + extras);
            Log.e("log", "收到了自定义消息@@消息bundle是:" + bundle.toString());
            try {
                // A malformed extras string, or a payload without a scene field, throws
                // JSONException here. The exception is only logged, so no red dot is set.
                JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                //传入消息中心改变首页消息布局
                if (jsonObject != null) {
                    // If MainActivity is not found, the message is dropped and no red dot is set.
                    Activity activity = TaoMeeApplication.mActivityManage.findActivity(MainActivity.class);
                    if (activity != null) {
                        //消息精准推送信息的 标识是 scene
                        ((JpushListener)activity).setRedPosition(jsonObject.getString("scene"),true);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) { //收到通知
            System.out.println("收到了通知" + "alert:" + bundle.getString(JPushInterface.EXTRA_ALERT));
            System.out.println("收到了通知" +"title1是:"+ bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
            System.out.println("收到了通知" + "title2是:"+ bundle.getString(JPushInterface.EXTRA_NOTI_TYPE));
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            pm.isScreenOn();
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            boolean inKeyguardRestrictedInputMode = keyguardManager.inKeyguardRestrictedInputMode();
            // The in-app dialog is raised only when the screen is unlocked and the app is in the
            // foreground: a stopped MainActivity cannot show a dialog fragment.
            if (!inKeyguardRestrictedInputMode && !TaoMeeApplication.isBackground()) {
                //未锁屏时交给MainActivity弹窗提醒
                Activity activity = TaoMeeApplication.mActivityManage.findActivity(MainActivity.class);
                if (activity != null) {
                    ((JpushDialog) activity).setBundle(DIALOG_EXTRA_BUNDLE,bundle);
                }
            }
        }else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //用户点击打开了通知
            try {
                // Only the branch for a live app parses the extras, so only that branch can throw
                // here. A failure is logged and nothing opens.
                openActivity(bundle.getString(JPushInterface.EXTRA_EXTRA), context);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
            // Runs for every action, registration included.
            Log.e("通知", bundle.toString());
    }
    private void openActivity(String message, Context context) throws JSONException {
        // The package name is written out here and again in the launch intent below, so both must
        // match the app's package.
        boolean isAlive = SystemUtils.isAppAlive(context, "com.lansara.weitaomi");
        if (isAlive) {//如果app存活，跳到详情就好
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK is needed because a receiver starts activities from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // If the JSON maps to no detail intent (null), neither activity is started.
            Intent detailIntent = SkipWithActionUtils.skipWithMessage(new JSONObject(message));
            if (detailIntent != null) {
                // startActivities builds a back stack with the detail screen on top of
                // MainActivity, so pressing back from the detail screen lands on MainActivity.
                context.startActivities(new Intent[]{intent,detailIntent});
            }
        } else {
            //如果app退出，先到MainActivity，这里需要传一个类似isPush（以便在Mainactivity处理跳转详情），
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.lansara.weitaomi");
            // These flags start the app the way a launcher does, bringing an existing task forward
            // rather than creating a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            //携带了自定义的 数据 用于跳转详情页面 非根目录 ...
            Bundle bundle = new Bundle();
            // The message is stored unparsed, so any JSON error surfaces only where it is later
            // read.
            bundle.putString(KEY_EXTRA,message);
            intent.putExtra(EXTRA_BUNDLE, bundle);
            context.startActivity(intent);
        }
    }
}
