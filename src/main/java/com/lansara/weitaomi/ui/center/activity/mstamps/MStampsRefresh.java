/*
 * Lets the host activity reload a page with a given status filter.
 */
package com.lansara.weitaomi.ui.center.activity.mstamps;

/**
 * 米券刷新列表接口
 */
public interface MStampsRefresh {
    void onMStampsRefresh(int typeStatus);
}
