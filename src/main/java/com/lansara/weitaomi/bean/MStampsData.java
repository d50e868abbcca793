/*
 * Wraps stamp records in a BaseListEntity together with a list of Statuscount entries, each
 * pairing a status value with its count.
 */
package com.lansara.weitaomi.bean;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;

import java.util.List;

public class MStampsData {

    public List<Statuscount> statuscount;
    public BaseListEntity<MStampsInfo> list;

    public static class Statuscount {
        public int statuscount;
        public int status;
    }

    /**
     * Flat record whose commentId is numeric, unlike the string one in LotteryTicketInfo; isTopic
     * is an int flag rather than a boolean.
     */
    public static class MStampsInfo {
        public double coinCount;
        public int typeId;
        public long id;
        public long memberId;
        public int status;
        public int leftDays;
        public long commentId;
        public String topicUuid;
        public int isTopic;
        public int expiryDate;
        public String commentLevel;
        public long createTime;
        public long exchangeTime;
        public long treasureboxId;
        public long updateTime;
    }
}
