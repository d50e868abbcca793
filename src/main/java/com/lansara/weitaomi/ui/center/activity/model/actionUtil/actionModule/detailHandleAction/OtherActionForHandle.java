/*
 * Fills an Intent that only names a native screen, with no extras. The action is
 * weitaomi.intent.actions. followed by the flag: nativeFlag in the JSON and Base05Result
 * overloads, and actionPath in the string overload, which ignores actionTitle. A missing
 * nativeFlag key in the JSON overload raises JSONException to the caller.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.detailHandleAction;

import android.content.Intent;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.Base05Result;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.DetailActionOperate;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherActionForHandle implements DetailActionOperate {
    @Override
    public Intent detailHandleForIntent(JSONObject jsonObject,Intent intent) throws JSONException {
        //其它 只需要逻辑线 如入门秘籍
        intent.setAction("weitaomi.intent.actions."+jsonObject.getString("nativeFlag"));
        return intent;
    }

    @Override
    public Intent detailHandleForIntent(Base05Result base05Result,Intent intent) {
        intent.setAction("weitaomi.intent.actions."+base05Result.nativeFlag);
        return intent;
    }

    @Override
    public Intent detailHandleForIntent(String actionPath, String actionTitle, Intent intent) {
        intent.setAction("weitaomi.intent.actions."+actionPath);
        return intent;
    }
}
