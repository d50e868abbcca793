/*
 * Callback reporting the bottom navigation item's index and view on a switch.
 */
package com.lansara.weitaomi.port;

import android.view.View;

/**
 * 底部Navi切换Fragment接口回调
 */
public interface SearchNaviCallback {
    void onNaviItem(int index,View view);
}
