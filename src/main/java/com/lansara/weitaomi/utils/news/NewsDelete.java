/*
 * Deletes a comment or a reply. The item is removed from the adapter's list and its row is
 * animated out at once, and only then is the delete request sent; its success callback does
 * nothing.
 */
package com.lansara.weitaomi.utils.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDelete {
    public static void delete(final Context context, final List list, int type, String fid, String did, final int position, final RecyclerView.Adapter adapter) {
        Map<String, String> params = new HashMap<>();
        // Type 1 sends fid alone as firstId; any other type sends did as firstId and fid as
        // secondId.
        if (type == 1) {
            params.put("firstId", fid);
        } else {
            params.put("firstId", did);
            params.put("secondId", fid);
        }
        // position is an int, so this removes by index; it must lie within the list, or an
        // IndexOutOfBoundsException is thrown before any request is sent.
        list.remove(position);
        adapter.notifyItemRemoved(position);
        HttpRequest.request("deleteComment", 1, params, NET_TYPE.POST, context, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> result) {

            }
        });
    }
}
