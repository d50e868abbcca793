/*
 * Holds one withdrawal record as read from the server; every field has only a getter.
 */
package com.lansara.weitaomi.bean;

/**
 * One withdrawal record.
 */
public class WithdrawDetailInfo {
    /** Times in seconds. */
    private long createTime;
    /**
     * Multiply approveTime or createTime by 1000 before passing it to java.util.Date.
     */
    private long approveTime;
    /** 0 to 3, shown by WithdrawDetailAdapter.setState. */
    private int payStatus;
    /** In 元. */
    private double amount;
    private String remark;

    public long getCreateTime() {
        return createTime;
    }

    public long getApproveTime() {
        return approveTime;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public double getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }
}
