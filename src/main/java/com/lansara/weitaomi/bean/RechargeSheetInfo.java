package com.lansara.weitaomi.bean;

/**
 * One recharge record.
 */
public class RechargeSheetInfo {
    /** In seconds. */
    private long createTime;
    /** 0 WeChat Pay, otherwise Alipay. */
    private int payType;
    /** In 元. */
    private double totalAmount;

    public long getCreateTime() {
        return createTime;
    }

    public int getPayType() {
        return payType;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
