/*
 * Holds one managed official account as parsed from the server; isOpen and userName are the only
 * fields with setters.
 */
package com.lansara.weitaomi.bean;

/**
 * One official account the member manages.
 */
public class ManagementPublishInfo {
    private long id;
    /** 1 listed (上架中), 0 withdrawn. */
    private int isOpen;
    /** Account name. */
    private String userName;
    private String imageUrl;
    /** In seconds. */
    private long createTime;

    public long getId() {
        return id;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * createTime is in seconds; multiply it by 1000 before passing it to java.util.Date.
     */
    public long getCreateTime() {
        return createTime;
    }
}
