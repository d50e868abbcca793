/*
 * Pages report their per-status counts to the host or signal one completed exchange.
 */
package com.lansara.weitaomi.ui.center.activity.mstamps;

import com.lansara.weitaomi.bean.MStampsData;

import java.util.List;

/**
 * 米券刷新数量接口
 */
public interface MStampsRefreshCount {
    void onMStampsRefreshCount(List<MStampsData.Statuscount> datas);

    void onMStampsUpDate();
}
