/*
 * Reports the state of the device's active network. Each public check fetches the active
 * NetworkInfo afresh through getActiveInfo and requires it to be connected before it looks at the
 * type. A network that is active but still connecting therefore counts as no network.
 */
package com.lansara.weitaomi.ui.center.activity.model.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态查询
 */
public class NetUtils {

    /**
     * Looks the service up through the application context. It returns null when there is no
     * ConnectivityManager or no active network, and every caller treats null as not connected.
     */
    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 是否有已连接的网络
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接是否为 wifi
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前连接是否为移动网络
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 已连接网络的类型 (ConnectivityManager.TYPE_*), 无连接为 -1
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Non-negative results are TYPE_* values such as TYPE_MOBILE or TYPE_WIFI. A result of -1
        // means nothing is connected.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
