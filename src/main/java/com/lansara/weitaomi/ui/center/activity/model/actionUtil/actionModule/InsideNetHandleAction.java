/*
 * Builds an Intent that opens a web page inside the app. Each overload sets the custom action
 * weitaomi.intent.actions.web and stores the result of HandleActionUtil.formatUrl under the extra
 * key url. The JSON overload takes the address from HandleActionUtil.getWebUrl and the
 * isNeedMemberInfo integer from the object. The Base05Result overload reads relatedUrl and
 * isNeedMemberInfo from its fields, and the four-argument overload ignores actionPath and
 * actionTitle.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule;

import android.content.Intent;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.Base05Result;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.ActionOperate;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InsideNetHandleAction implements ActionOperate {
    @Override
    public Intent getIntentWithAction(JSONObject jsonObject) {
        // This stays null if getWebUrl or the isNeedMemberInfo lookup throws, so this overload can
        // return null instead of raising the exception.
        Intent intent = null;
        try {
            //p域内拼接网址域名
            intent = insideNetHandle(jsonObject,new Intent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intent;
    }

    @Override
    public Intent getIntentWithAction(Base05Result base05Result) {
        Intent intent=new Intent();
        intent.setAction("weitaomi.intent.actions.web");
        intent.putExtra("url", HandleActionUtil.formatUrl(base05Result.relatedUrl, base05Result.isNeedMemberInfo));
        return intent;
    }

    /**
     * This mutates and returns the Intent it is given, and it lets JSONException reach the public
     * wrapper.
     */
    private Intent insideNetHandle(JSONObject jsonObject,Intent intent) throws JSONException {
        intent.setAction("weitaomi.intent.actions.web");
        intent.putExtra("url", HandleActionUtil.formatUrl(HandleActionUtil.getWebUrl(jsonObject), jsonObject.getInt("isNeedMemberInfo")));
        return intent;
    }

    @Override
    public Intent getIntentWithAction(String actionPath, String actionTitle, int isNeedMemberInfo, String url) {
        Intent intent=new Intent();
        intent.setAction("weitaomi.intent.actions.web");
        intent.putExtra("url", HandleActionUtil.formatUrl(url, isNeedMemberInfo));
        return intent;
    }
}
