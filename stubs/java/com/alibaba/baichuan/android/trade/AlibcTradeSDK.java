// Stand-in for Alibaba Baichuan's AlibcTradeSDK (not served): only the tear-down the app calls.
package com.alibaba.baichuan.android.trade;

public class AlibcTradeSDK {
    public static volatile boolean sDestroyed;

    public static void destory() {
        sDestroyed = true;
    }
}
