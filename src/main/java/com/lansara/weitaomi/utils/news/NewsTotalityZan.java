/*
 * Records a vote on a news comment through the read-history endpoint with operation type 0. The
 * comment's local counters change and its row is redrawn only after the server answers with
 * success. The comment object is changed in place, so the adapter's list sees the new values.
 */
package com.lansara.weitaomi.utils.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.lansara.weitaomi.bean.NewsComment;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;

import java.util.HashMap;
import java.util.Map;

/**
 * @function:点赞操作
 */
public class NewsTotalityZan {
    public static void totalityZan(final int position, Context context, final NewsComment info, final int action, String id, final RecyclerView.Adapter adapter) {
        Map<String, String> params = new HashMap<>();
        params.put("operateStatus", action+"");
        params.put("operateType", "0");
        params.put("group_id", id);
        HttpRequest.request("updateReadHistoryData", 1, params, NET_TYPE.POST, context, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> result) {
                info.agreeOrDisagree = action;
                // Action 1 counts an agree, 2 counts a disagree, and every other value, such as 0
                // or 3, falls to the middle count; the stored choice is set to the action in every
                // case.
                switch (action){
                    case 1:
                        info.agreeNumber++;
                        break;
                    case 2:
                        info.disagreeNumber++;
                        break;
                    default:
                        info.middleIdeaNumber++;
                        break;
                }
                // Rebinds only the row at position so the new counts show.
                adapter.notifyItemChanged(position);
            }
        });
    }
}
