/*
 * Receives system connectivity broadcasts, asks NetUtils for the connection state, prints that
 * state and the connection details to standard output, and posts a NetEve with the connected flag
 * on the default EventBus for subscribers.
 */
package com.lansara.weitaomi.ui.center.activity.model.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听网络变化情况,通知前台界面
 */

public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action is ignored and posts nothing.
        if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean netWorkState = NetUtils.isNetworkConnected(context); //判断网络是否已连接

            System.out.println("网络状态：" + netWorkState);
            System.out.println("wifi状态：" + NetUtils.isWifiConnected(context));
            System.out.println("移动网络状态：" + NetUtils.isMobileConnected(context));
            System.out.println("网络连接类型：" + NetUtils.getConnectedType(context));

            // Both branches post, so subscribers get an event on every connectivity broadcast, not
            // only when the state changes.
            if (netWorkState) {
                EventBus.getDefault().post(new NetEve(true));
            } else {
                EventBus.getDefault().post(new NetEve(false));
            }

        }
    }

}
