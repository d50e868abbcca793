// Stand-in for Alibaba Baichuan's AlibcShowParams (not served): how a page is opened.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public final OpenType openType;
    public final boolean isClose;
    public String clientType;

    public AlibcShowParams(OpenType openType, boolean isClose) {
        this.openType = openType;
        this.isClose = isClose;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
