// Stand-in for Alibaba Baichuan's AlibcTaokeParams (not served): the affiliate ids of a trade.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
    public final String pid;
    public final String subPid;
    public final String unionId;

    public AlibcTaokeParams(String pid, String subPid, String unionId) {
        this.pid = pid;
        this.subPid = subPid;
        this.unionId = unionId;
    }
}
