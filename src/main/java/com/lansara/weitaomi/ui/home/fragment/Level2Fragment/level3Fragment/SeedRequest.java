/*
 * Sends one page request to "getWonderCommentList" and, on success, hands the response's data
 * payload to the given interface.
 */
package com.lansara.weitaomi.ui.home.fragment.Level2Fragment.level3Fragment;

import android.content.Context;

import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.port.NewsRequestInterface;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;

import java.util.HashMap;

public class SeedRequest {

    public static void getSeedData(int pageIndex, Context context, final NewsRequestInterface newsRequestInterface) {
        HashMap<String, String> map = new HashMap<>();
        // The page number is sent as a decimal string parameter.
        map.put("pageIndex", String.valueOf(pageIndex));
        HttpRequest.request("getWonderCommentList", 2, map, NET_TYPE.POST, context, new HttpCallBack<BaseResult<NewSummaryInfo>>() {
            @Override
            public void onSucceed(BaseResult<NewSummaryInfo> data) {
                // Only the inner data object is passed on, not the BaseResult wrapper.
                newsRequestInterface.offerData(data.data);
            }
        });
    }
}
