/*
 * Turns one jump record into an Intent, taking the record as raw JSON, as a parsed Base05Result or
 * as separate fields; ActionOperateFactory picks the implementation by action type.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil;

import android.content.Intent;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.Base05Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description  ActionOperate
 */

public interface ActionOperate {
   Intent getIntentWithAction(JSONObject recordObject) throws JSONException;

   Intent getIntentWithAction(Base05Result base05Result);

   Intent getIntentWithAction(String itemCode, String relatedUrl, int isNeedMemberInfo, String tips);
}
