/*
 * Reports whether a network is available by delegating to NetUtils.isNetworkConnected, so both
 * give the same answer for a context.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest;

import android.content.Context;

import com.lansara.weitaomi.ui.center.activity.model.network.NetUtils;

/**
 * 请求前的网络检查
 */
public class NetworkUtils {

    /**
     * 是否有可用网络
     */
    public static boolean isConnectInternet(Context context) {
        return NetUtils.isNetworkConnected(context);
    }
}
