/*
 * Entry point that turns a jump record into an Intent and opens it. Each skipWithMessage form
 * reads the action type, asks ActionOperateFactory for a handler and delegates to it. It returns
 * null when the type is null or matches no handler. startActivity then drops a null intent, and
 * getRemind shows a reminder dialog on its own.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.Base05Result;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionFactory.ActionOperateFactory;
import com.lansara.weitaomi.ui.center.activity.model.dialog.Reminder05Dialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description SkipWithActionUtils
 */
public class SkipWithActionUtils {
    public static Intent skipWithMessage(JSONObject recordObject) throws JSONException {
        // From JSON, the type comes from actionType or else status; a record with neither yields
        // no handler and therefore null.
        ActionOperate operate = getActionOperate(HandleActionUtil.getActionType(recordObject));
        return operate == null ? null : operate.getIntentWithAction(recordObject);
    }

    public static Intent skipWithMessage(Base05Result base05Result) {
        ActionOperate operate = getActionOperate(base05Result.actionType);
        return operate == null ? null : operate.getIntentWithAction(base05Result);
    }

    public static Intent skipWithMessage(String actionType, String itemCode, String relatedUrl, int isNeedMemberInfo, String tips) {
        ActionOperate operate = getActionOperate(actionType);
        return operate == null ? null : operate.getIntentWithAction(itemCode, relatedUrl, isNeedMemberInfo, tips);
    }

    /**
     * An absent or unknown action type gives null, and so a null intent: nothing is opened.
     */
    private static ActionOperate getActionOperate(String actionType) {
        // This null check is required because the factory switches on the String, and a switch on
        // null throws NullPointerException.
        return actionType == null ? null : ActionOperateFactory.getActionOperate(actionType);
    }

    public static void getRemind(String tips, Activity mActivity, String confirmButton) {
        try {
            // Any exception while building or showing the dialog is only printed, so a failed
            // reminder never reaches the caller.
            new Reminder05Dialog(tips, mActivity, confirmButton).DialogShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startActivity(Context context, Intent intent) {
        // A null intent from skipWithMessage is silently skipped here rather than passed to the
        // context.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
