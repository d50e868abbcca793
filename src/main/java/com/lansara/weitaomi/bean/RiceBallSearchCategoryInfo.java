/*
 * Category record for search, with the usual category fields plus a selection flag that starts
 * false on each new instance.
 */
package com.lansara.weitaomi.bean;

public class RiceBallSearchCategoryInfo {

    public int cateRank;
    public int cateStatus;
    public long createAccountId;
    public String createAccountName;
    public long createTime;
    public long id;
    public long lastModifyId;
    public String lastModifyName;
    public long lastModifyTime;
    public String topicCateName;
    public boolean isSele = false;//是否被选中
}
