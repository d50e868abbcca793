/*
 * Static helpers that read jump fields from JSON records, append user info to web URLs and set
 * Intent actions for article details. Each getter tries a primary key, then a fallback key, and
 * returns an empty string when both are missing. setArguments routes an item to the video detail
 * action or to speedHeadlines, using the two characters at indexes 14 and 15 of a code that is at
 * least 24 long.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil;

import android.content.Intent;

import com.lansara.weitaomi.utils.WebViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description  HandleActionUtil
 */
public class HandleActionUtil {
    /**
     * Appends only when isNeedMemberInfo is exactly 1. It uses "&" when a query already exists, so
     * "a?x=1" becomes "a?x=1&userInfo=…" and "a" becomes "a?userInfo=…".
     */
    public static String formatUrl(String url, int isNeedMemberInfo) {
        if (isNeedMemberInfo == 1) {
            if (url.contains("?")) {
                url += ("&userInfo=" + WebViewUtils.sendUserInfoNative());
            }else {
                url += ("?userInfo=" + WebViewUtils.sendUserInfoNative());
            }
        }
        return url;
    }
    public static String getWebUrl(JSONObject recordObject) {
        String relatedUrl = "";
        try {
            // webShowUrl wins over relatedUrl; both failing returns "".
            relatedUrl = recordObject.getString("webShowUrl");
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                relatedUrl = recordObject.getString("relatedUrl");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return relatedUrl;
    }

    public static String getOpenFlagWithStr(JSONObject recordObject) {
        String openFlag = "";
        try {
            // openFlag wins over itemCode, the same pairing as Base05Result's alternate names.
            openFlag = recordObject.getString("openFlag");
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                openFlag = recordObject.getString("itemCode");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return openFlag;
    }

    public static String getActionType(JSONObject recordObject) {
        String status = "";
        try {
            status = recordObject.getString("actionType");
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                status = recordObject.getString("status");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return status;
    }

    /**
     * 根据是否为视频文章设置跳转参数
     */
    public static Intent setArguments(Intent intent, String value, String action) {
        // The video branch ignores the action argument and uses a fixed action with an "id" extra;
        // other items get "key_itemId".
        if (isVideo(value)) {
            intent.putExtra("id", value);
            intent.setAction("weitaomi.intent.actions.NewsDetailsVideo");
        } else {
            intent = HandleActionUtil.speedHeadlines(intent, value, action);
        }
        return intent;
    }

    /**
     * 跳转速头条
     */
    public static Intent speedHeadlines(Intent intent, String value, String action) {
        intent.setAction("weitaomi.intent.actions." + action);
        intent.putExtra("key_itemId", value);
        return intent;
    }

    /**
     * 判断openFlag是否合法
     */
    public static boolean isOpenFlag(String openFlag) {
        // Codes under 24 characters are rejected, which also keeps substring(14, 16) in
        // handleGroupId within range.
        if (openFlag.length() < 24) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否为视频文章
     */
    public static boolean isVideo(String openFlag) {
        if (!isOpenFlag(openFlag)) {
            return false;
        }
        return handleGroupId(openFlag);
    }


    /**
     * 处理下标14-15位的groupId,10至19为视频
     */
    public static boolean handleGroupId(String openFlag) {
        // Only 10 to 19 counts as video: "12" at indexes 14–15 gives 12 and true, "07" gives 7 and
        // false. Non-digits there throw NumberFormatException.
        int groupId = Integer.parseInt(openFlag.substring(14, 16));
        if (groupId < 10) {
            return false;
        }
        if (groupId >= 20) {
            return false;
        }
        return true;
    }
}
