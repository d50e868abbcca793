/*
 * Event value posted on the EventBus by NetReceiver, holding whether the network is currently
 * connected.
 */
package com.lansara.weitaomi.ui.center.activity.model.network;

/**
 * 前台界面网络变化
 */

public class NetEve {
    public boolean isNet;

    public NetEve(boolean isNet) {
        this.isNet = isNet;
    }

    public boolean isNet() {
        return isNet;
    }
}
