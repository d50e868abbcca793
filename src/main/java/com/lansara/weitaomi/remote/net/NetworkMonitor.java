/*
 * Tracks the connection type (none, Wi-Fi or mobile) in sType. init records the type and registers
 * a receiver for CONNECTIVITY_ACTION; each broadcast recomputes the type, maps old and new to a
 * NetworkState and, if the type changed, calls every registered listener. isAvilable and
 * isWifiEnable ask ConnectivityManager directly and do not read sType.
 */
package com.lansara.weitaomi.remote.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lansara.weitaomi.app.TaoMeeApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络监听: init(Context) 注册网络变化广播, 网络类型变化时按 NetworkState 通知监听者.
 */
public class NetworkMonitor {

    private static final int TYPE_NONE = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;

    private static Context sContext;
    private static int sType = TYPE_NONE;
    /**
     * Copy-on-write, so a listener may unregister itself inside onNetworkChange while the loop
     * keeps iterating its snapshot.
     */
    private static final List<Listener> sListeners = new CopyOnWriteArrayList<>();

    /**
     * Called once by the Application.
     */
    public static void init(Context context) {
        // A second init returns early, so the receiver is registered only once.
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext();
        // The type is recorded before registering, so a first broadcast that reports the same
        // state maps to null and notifies no one.
        sType = currentType();
        sContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onConnectivityChanged();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static boolean isAvilable() {
        NetworkInfo info = getActiveInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiEnable() {
        NetworkInfo info = getActiveInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void registerListener(Listener listener) {
        // Null and duplicates are ignored, so each listener is called at most once per change.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unRegisterListener(Listener listener) {
        sListeners.remove(listener);
    }

    private static NetworkInfo getActiveInfo() {
        // Falls back to the application context when init has not run yet.
        Context context = sContext != null ? sContext : TaoMeeApplication.getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private static int currentType() {
        NetworkInfo info = getActiveInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected type other than Wi-Fi, such as ethernet, counts as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    private static void onConnectivityChanged() {
        int type = currentType();
        NetworkState state = toState(sType, type);
        // sType is updated before the null check, so a broadcast with no change still keeps it
        // current.
        sType = type;
        if (state == null) {
            return;
        }
        for (Listener listener : sListeners) {
            listener.onNetworkChange(state);
        }
    }

    /**
     * An unchanged type maps to null. Example: from TYPE_WIFI to TYPE_MOBILE gives WIFI_MOBILE;
     * the default branch handles TYPE_MOBILE as the old type.
     */
    private static NetworkState toState(int from, int to) {
        switch (from) {
            case TYPE_NONE:
                return to == TYPE_WIFI ? NetworkState.NONE_WIFI : to == TYPE_MOBILE ? NetworkState.NONE_MOBILE : null;
            case TYPE_WIFI:
                return to == TYPE_NONE ? NetworkState.WIFI_NONE : to == TYPE_MOBILE ? NetworkState.WIFI_MOBILE : null;
            default:
                return to == TYPE_NONE ? NetworkState.MOBILE_NONE : to == TYPE_WIFI ? NetworkState.MOBILE_WIFI : null;
        }
    }

    public interface Listener {
        void onNetworkChange(NetworkState state);
    }
}
