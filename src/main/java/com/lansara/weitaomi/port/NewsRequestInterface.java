/*
 * Callback that delivers a requested news summary object to its listener.
 */
package com.lansara.weitaomi.port;

import com.lansara.weitaomi.bean.NewSummaryInfo;

/**
 * 查询咨询标签个总览 请求 回调
 */
public interface NewsRequestInterface {
    void offerData(NewSummaryInfo newSummaryInfo);
}
