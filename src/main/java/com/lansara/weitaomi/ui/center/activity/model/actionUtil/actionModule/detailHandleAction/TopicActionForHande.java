/*
 * Fills an Intent for a native screen. The action is weitaomi.intent.actions. plus the flag, and
 * the identifier goes under the extra key key_itemId rather than id. The flag is nativeFlag, or
 * actionPath in the string overload. The identifier is HandleActionUtil.getOpenFlagWithStr of the
 * JSON, itemCode of Base05Result, or actionTitle. Each method mutates and returns the given
 * Intent.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.detailHandleAction;

import android.content.Intent;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.Base05Result;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.DetailActionOperate;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicActionForHande implements DetailActionOperate{
    @Override
    public Intent detailHandleForIntent(JSONObject jsonObject,Intent intent) throws JSONException {
        //细节处理
        intent.setAction("weitaomi.intent.actions."+jsonObject.getString("nativeFlag"));
        intent.putExtra("key_itemId", HandleActionUtil.getOpenFlagWithStr(jsonObject));
        return intent;
    }

    @Override
    public Intent detailHandleForIntent(Base05Result base05Result,Intent intent) {
        intent.setAction("weitaomi.intent.actions."+base05Result.nativeFlag);
        intent.putExtra("key_itemId", base05Result.itemCode);
        return intent;
    }

    @Override
    public Intent detailHandleForIntent(String actionPath, String actionTitle, Intent intent) {
        intent.setAction("weitaomi.intent.actions."+actionPath);
        intent.putExtra("key_itemId", actionTitle);
        return intent;
    }
}
