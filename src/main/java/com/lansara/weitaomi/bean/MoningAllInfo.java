/*
 * Plain holders for one day's check-in status (sign codes DK and SA per the field comment),
 * success and fail counts, and participant and point totals; the three inner classes are
 * non-static, so each needs an enclosing MoningAllInfo.
 */
package com.lansara.weitaomi.bean;

public class MoningAllInfo {
    public InfoSpecifyDay infoSpecifyDay;
    public RankSuccFail rankSuccFail;
    public PartInfo partInfo;

    public class InfoSpecifyDay{
        public long dateTimestamp;
        public String moningSign;/// DK 代表 打卡  SA 代表 未参加
        public int todayCouldInjoin;
    }

    public class RankSuccFail{
        public int succ;
        public int fail;
    }

    public class PartInfo{
        public int totalNumber;// 早起者按钮  参加人数



        public int totalScore; // 蜜币

    }
}
