/*
 * Toggles a news item's favourite state. It sends the status and item id to the read-history
 * endpoint with operation type 1. On success it shows a toast and flips the view's selected flag.
 */
package com.lansara.weitaomi.utils.news;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class NewsCollect {
    public static void collect(final Context context, int type, String id, final View view) {
        Map<String, String> map = new HashMap<>();
        map.put("operateStatus", type + "");
        map.put("operateType", "1");
        map.put("group_id", id);
        Log.e("params", map.toString());
        HttpRequest.request("updateReadHistoryData", 1, map, NET_TYPE.POST, context, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> result) {
                // The message is picked from the selection state before that state is flipped
                // below, so a view that was selected reports a cancelled favourite.
                ViewUtils.showToast(context,view.isSelected() ? "取消收藏成功" : "收藏成功",Toast.LENGTH_SHORT);
                view.setSelected(!view.isSelected());
            }
        });
    }
}
