/*
 * Plain holder for one topic category: name, icon, rank, status, and who created and last modified
 * it and when.
 */
package com.lansara.weitaomi.bean;

public class RiceBallCategory {

    public int cateRank;
    public int cateStatus;
    public int createAccountId;
    public String createAccountName;
    public long createTime;
    public String icon;
    public long id;
    public long lastModifyId;
    public String lastModifyName;
    public long lastModifyTime;
    public String topicCateName;
}
