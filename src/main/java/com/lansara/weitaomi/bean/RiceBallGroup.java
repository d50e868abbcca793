/*
 * Category-style record like RiceBallCategory's, but without an icon and with a long creator id.
 */
package com.lansara.weitaomi.bean;

public class RiceBallGroup {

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
}
