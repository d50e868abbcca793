/*
 * Hands native in-app navigation to a DetailActionOperate that DetailActionOperateFactory picks
 * from a flag string, and returns the Intent that handler fills in on a fresh Intent. The JSON and
 * Base05Result overloads take the flag from nativeFlag. The four-argument overload uses actionPath
 * as the flag, passes actionPath and actionTitle on, and ignores isNeedMemberInfo and url.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule;

import android.content.Intent;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.Base05Result;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.ActionOperate;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionFactory.DetailActionOperateFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeHandleAction implements ActionOperate {
    /**
     * Unlike the web handlers, this overload lets a JSONException for a missing nativeFlag key
     * reach the caller.
     */
    @Override
    public Intent getIntentWithAction(JSONObject jsonObject) throws JSONException {
        //p域内拼接nativeFlag
        Intent intent = DetailActionOperateFactory.getDetailActionOperate(jsonObject.getString("nativeFlag")).detailHandleForIntent(jsonObject,new Intent());
        return intent;
    }

    @Override
    public Intent getIntentWithAction(Base05Result base05Result) {
        //p域内拼接nativeFlag
        Intent intent = DetailActionOperateFactory.getDetailActionOperate(base05Result.nativeFlag).detailHandleForIntent(base05Result,new Intent());
        return intent;
    }

    @Override
    public Intent getIntentWithAction(String actionPath, String actionTitle, int isNeedMemberInfo, String url) {
        Intent intent = DetailActionOperateFactory.getDetailActionOperate(actionPath).detailHandleForIntent(actionPath, actionTitle,new Intent());
        return intent;
    }
}
