/*
 * Fills an Intent for a native screen. The action is weitaomi.intent.actions. followed by the
 * flag, and an item identifier goes under the extra key id. From JSON the flag is nativeFlag and
 * the id comes from HandleActionUtil.getOpenFlagWithStr. From Base05Result they are nativeFlag and
 * itemCode, and the string overload uses actionPath and actionTitle. Each method mutates and
 * returns the Intent it is given.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.detailHandleAction;

import android.content.Intent;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.Base05Result;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.DetailActionOperate;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMessageActionHander implements DetailActionOperate {
    @Override
    public Intent detailHandleForIntent(JSONObject jsonObject,Intent intent) throws JSONException {
        intent.setAction("weitaomi.intent.actions."+jsonObject.getString("nativeFlag"));
        intent.putExtra("id", HandleActionUtil.getOpenFlagWithStr(jsonObject));
        return intent;
    }

    @Override
    public Intent detailHandleForIntent(Base05Result base05Result,Intent intent) {
        intent.setAction("weitaomi.intent.actions."+base05Result.nativeFlag);
        intent.putExtra("id", base05Result.itemCode);
        return intent;
    }

    @Override
    public Intent detailHandleForIntent(String actionPath, String actionTitle, Intent intent) {
        intent.setAction("weitaomi.intent.actions."+actionPath);
        intent.putExtra("id", actionTitle);
        return intent;
    }
}
