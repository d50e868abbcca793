package com.lansara.weitaomi.utils;

import android.app.Activity;

import com.lansara.weitaomi.enumclass.ClickLike;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsUtils {

    /**
     * Votes on a news comment, with the same body as CommentZan. Without a vote yet
     * (agreeOrDisagree 0 or -1) AGREE sends 1 and POINT_ON 2; with one, 0 withdraws it. The
     * caller updates its own counts in the callback.
     */
    public static void agreeOrDisagree(ClickLike style, String fatherId, String id, int commentLevel,
                                       int agreeOrDisagree, Activity activity,
                                       HttpCallBack<BaseResult<String>> callBack) {
        JSONObject json = new JSONObject();
        try {
            if (agreeOrDisagree == 0 || agreeOrDisagree == -1) {
                json.put("agreeOrDisagree", style == ClickLike.AGREE ? 1 : 2);
            } else {
                json.put("agreeOrDisagree", 0);
            }
            if (commentLevel == 2) {
                json.put("commentFirstId", fatherId);
                json.put("commentSecondId", id);
            } else {
                json.put("commentFirstId", id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.request("ordinary_agreeOrDisagree", 1, json, NET_TYPE.POST, activity, callBack);
    }
}
