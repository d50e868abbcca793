package com.lansara.weitaomi.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;

import com.lansara.weitaomi.bean.BannedTypeInfo;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.mi.fragment.ReportPostDetailsDialogFragment;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Report flow shared by posts and comments: load the reasons (getForbiddenType), show them in
 * ReportPostDetailsDialogFragment, then post the choice under the caller's key (saveOrUpdate for a
 * post, reportComment for a comment).
 */
public class ReportUtils {
    /** The dialog's closing entry; ReportPostDetailsDialogFragment only dismisses on it. */
    private static final String CANCEL = "取消";

    public static void collectOrReportPost(Context context, String tag, JSONObject params,
                                           HttpCallBack<BaseResult<Integer>> callBack) {
        HttpRequest.request(tag, 1, params, NET_TYPE.POST, context, callBack);
    }

    public static void getPostReportInfo(Context context, final ReportInfoInteface<ArrayList<BannedTypeInfo>> inteface) {
        HttpRequest.request("getForbiddenType", 1, NET_TYPE.GET, context,
                new HttpCallBack<BaseResult<ArrayList<BannedTypeInfo>>>() {
                    @Override
                    public void onSucceed(BaseResult<ArrayList<BannedTypeInfo>> result) {
                        inteface.onShowData(result.data != null ? result.data : new ArrayList<BannedTypeInfo>());
                    }
                });
    }

    /**
     * Shows the reasons with a grey "取消" entry after them; name (may be null) is the reported
     * member shown in the title.
     */
    public static void reportPostDialog(ArrayList<BannedTypeInfo> reasons, String name,
                                        ReportPostDetailsDialogFragment.ReportPostDetailsDialogListener listener,
                                        FragmentManager manager) {
        ArrayList<BannedTypeInfo> items = new ArrayList<>(reasons);
        BannedTypeInfo cancel = new BannedTypeInfo();
        cancel.forbiddenType = CANCEL;
        cancel.textColor = Color.parseColor("#999999");
        items.add(cancel);
        ReportPostDetailsDialogFragment fragment = ReportPostDetailsDialogFragment.newInstance(items, name);
        fragment.setOnReportPostDetailsDialogListener(listener);
        fragment.show(manager, "reportPostDialog");
    }

    public interface ReportInfoInteface<T> {
        void onShowData(T data);
    }
}
