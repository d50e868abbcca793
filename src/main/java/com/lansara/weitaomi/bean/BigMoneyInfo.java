package com.lansara.weitaomi.bean;

/**
 * One headline-coin (头条币) chest entry of the treasure-chest list.
 */
public class BigMoneyInfo {
    private int id;
    /** Coins in the entry; coinCount * rate is its value in 米币. */
    private int coinCount;
    private double rate;
    /** 0 exchangeable, 1 exchanged, 2 expired. */
    private int status;
    /** 1 when the entry is from today and can only be exchanged from tomorrow. */
    private int isCurrDay;
    /** Days until it expires. */
    private int leftDays;
    /** When it was exchanged, in seconds. */
    private long exchangeTime;

    public int getId() {
        return id;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public double getRate() {
        return rate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsCurrDay() {
        return isCurrDay;
    }

    public int getLeftDays() {
        return leftDays;
    }

    public long getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(long exchangeTime) {
        this.exchangeTime = exchangeTime;
    }
}
