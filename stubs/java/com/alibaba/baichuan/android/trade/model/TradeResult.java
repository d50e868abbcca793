// Stand-in for Alibaba Baichuan's TradeResult (not served): the result of a finished trade (the app reads nothing of it).
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
