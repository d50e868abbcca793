// Stand-in for Alibaba Baichuan's AlibcPage (not served): a Taobao page by URL.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage {
    public final String url;

    public AlibcPage(String url) {
        this.url = url;
    }
}
