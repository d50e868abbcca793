/*
 * Turns a push-notification Bundle into an in-app news dialog. It parses the JSON extras, shows
 * something only when status is "0" or "1", picks a category title from nativeFlag, reuses or
 * recreates the ShowNewsDialogFragment tagged JPushDialogFragment, and on a tap starts the
 * Activity that SkipWithActionUtils builds from the same JSON. Any exception, including a missing
 * status key or a Context that is not a FragmentActivity, is caught and printed, so nothing is
 * shown.
 */
package com.lansara.weitaomi.ui.center.activity.model.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushDialog {

    /**
     * Synchronized on the class, so concurrent calls run one after another.
     */
    public synchronized static void showDialog(Bundle bundle, final Context context) {
        try {
            final JSONObject object = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            String status = object.getString("status");
            String nativeFlag = "";
            try {
                // nativeFlag is optional: when the key is missing getString throws, the exception
                // is ignored, and the empty value falls through to the default category.
                nativeFlag = object.getString("nativeFlag");
            } catch (JSONException e) {
                //返回 error，表示该key不存在。
            }
            String msgTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);//推送消息标题

            if (status.equals("0") || status.equals("1")) {
                String msgType = "";
                if (nativeFlag == null) {
                    msgType = "温馨提示";
                } else if (nativeFlag.equals("main_sutoutiao")) {
                    msgType = "要闻推荐";
                } else if (nativeFlag.equals("NotificationMessage")) { //消息通知
                    msgType = "通知";
                } else if (nativeFlag.equals("ActivityMessage")) { //活动
                    msgType = "活动";
                } else if (nativeFlag.equals("topic")) { //优贴
                    msgType = "优贴推荐";
                } else if (nativeFlag.equals("topicGroup")) { //米团
                    msgType = "米团推荐";
                } else {
                    msgType = "温馨提示";
                }
                ShowNewsDialogFragment showNewsDialogFragment;
                boolean flag;
                showNewsDialogFragment = (ShowNewsDialogFragment) ((FragmentActivity) context).
                        getSupportFragmentManager().findFragmentByTag("JPushDialogFragment");
                // The tag gives reuse. A visible dialog is updated in place rather than shown
                // twice, and a hidden one is replaced with a new one.
                if (showNewsDialogFragment == null) {
                    showNewsDialogFragment = ShowNewsDialogFragment.newInstance(msgTitle, msgType);
                    flag = true;
                } else if (showNewsDialogFragment.isVisible()) {
                    showNewsDialogFragment.setShowNewsDialogData(msgTitle, msgType, null, null);
                    flag = false;
                } else {
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                            .remove(showNewsDialogFragment).commit();
                    showNewsDialogFragment = ShowNewsDialogFragment.newInstance(msgTitle, msgType);
                    flag = true;
                }
                // The listener is set on every path, including the reused visible dialog, so a tap
                // acts on the JSON of the latest push.
                showNewsDialogFragment.setShowNewsDialogListener(new ShowNewsDialogFragment.ShowNewsDialogListener() {
                    @Override
                    public void onShowNewsDialogListener() {
                        try {
                            Intent intent = SkipWithActionUtils.skipWithMessage(object);
                            // A null Intent means no Activity is started.
                            if (intent != null)
                                context.startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Only a newly created fragment is shown; a visible one was already updated in
                // place.
                if (flag)
                    showNewsDialogFragment.show(((FragmentActivity) context).
                            getSupportFragmentManager(), "JPushDialogFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
