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
        return ActionOperateFactory.getActionOperate(HandleActionUtil.getActionType(recordObject)).getIntentWithAction(recordObject);
    }

    public static Intent skipWithMessage(Base05Result base05Result) {
        return ActionOperateFactory.getActionOperate(base05Result.actionType).getIntentWithAction(base05Result);
    }

    public static Intent skipWithMessage(String actionType, String itemCode, String relatedUrl, int isNeedMemberInfo, String tips) {
        return ActionOperateFactory.getActionOperate(actionType).getIntentWithAction(itemCode, relatedUrl, isNeedMemberInfo, tips);
    }

    public static void getRemind(String tips, Activity mActivity, String confirmButton) {
        try {
            new Reminder05Dialog(tips, mActivity, confirmButton).DialogShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startActivity(Context context, Intent intent) {
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
