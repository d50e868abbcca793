/*
 * Every overload delegates to HandleActionUtil.setArguments with the Intent, an item identifier
 * and the flag, in that order, and returns its result. The identifier is getOpenFlagWithStr of the
 * JSON, itemCode of Base05Result, or actionTitle. The flag is nativeFlag or actionPath.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.detailHandleAction;

import android.content.Intent;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.Base05Result;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.DetailActionOperate;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SuTouTiaoActionForHandle implements DetailActionOperate {
    @Override
    public Intent detailHandleForIntent(JSONObject jsonObject,Intent intent) throws JSONException {
        return HandleActionUtil.setArguments(intent, HandleActionUtil.getOpenFlagWithStr(jsonObject), jsonObject.getString("nativeFlag"));
    }

    @Override
    public Intent detailHandleForIntent(Base05Result base05Result,Intent intent) {
        return HandleActionUtil.setArguments(intent, base05Result.itemCode, base05Result.nativeFlag);
    }

    @Override
    public Intent detailHandleForIntent(String actionPath, String actionTitle, Intent intent) {
        // The order here is actionTitle before actionPath, the reverse of this method's own
        // parameters, so the title fills the identifier slot.
        return HandleActionUtil.setArguments(intent, actionTitle, actionPath);
    }
}
