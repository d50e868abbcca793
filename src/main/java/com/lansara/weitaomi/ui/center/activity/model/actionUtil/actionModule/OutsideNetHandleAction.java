/*
 * Builds an Intent that sends a web address to whatever app handles Intent.ACTION_VIEW. The URL
 * from HandleActionUtil.formatUrl is parsed into the Intent's data Uri rather than stored as an
 * extra. The three overloads differ only in where the URL and member-info flag come from:
 * getWebUrl plus the isNeedMemberInfo integer for JSON, the relatedUrl and isNeedMemberInfo fields
 * for Base05Result, and the url and isNeedMemberInfo arguments otherwise.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule;

import android.content.Intent;
import android.net.Uri;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.Base05Result;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.ActionOperate;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OutsideNetHandleAction implements ActionOperate {
    @Override
    public Intent getIntentWithAction(JSONObject jsonObject) {
        // This stays null when the JSON lookup throws, because the exception is only printed, so
        // callers of this overload must handle a null result.
        Intent intent = null;
        try {
            //p域外拼接网址域名
            intent = outsideNetHandle(jsonObject,new Intent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intent;
    }

    @Override
    public Intent getIntentWithAction(Base05Result base05Result) {
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(HandleActionUtil.formatUrl(base05Result.relatedUrl, base05Result.isNeedMemberInfo)));
        return intent;
    }

    private Intent outsideNetHandle(JSONObject jsonObject,Intent intent) throws JSONException {
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(HandleActionUtil.formatUrl(HandleActionUtil.getWebUrl(jsonObject), jsonObject.getInt("isNeedMemberInfo"))));
        return intent;
    }

    /**
     * The actionPath and actionTitle parameters play no part in the result here.
     */
    @Override
    public Intent getIntentWithAction(String actionPath, String actionTitle, int isNeedMemberInfo, String url) {
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(HandleActionUtil.formatUrl(url, isNeedMemberInfo)));
        return intent;
    }
}
