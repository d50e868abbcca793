/*
 * Fills an Intent passed in for one native page, chosen by native flag in
 * DetailActionOperateFactory, from JSON, a Base05Result or an explicit action type and item code.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil;

import android.content.Intent;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.Base05Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description  DetailActionOperate  详情跳转
 */
public interface DetailActionOperate {
    Intent detailHandleForIntent(JSONObject subObject, Intent intent) throws JSONException;

    Intent detailHandleForIntent(Base05Result base05Result, Intent intent);

    Intent detailHandleForIntent(String actionType, String itemCode, Intent intent);
}
