package com.lansara.weitaomi.bean;

/**
 * One row of the punch-card rankings (early riser, lucky and persistence lists).
 */
public class RankingInfo {
    private String memberName;
    /** 1-based place, set by the list from the page and row. */
    private int ranking;
    /** Avatar URL. */
    private String icon;
    /** Punch time in seconds. */
    private long createTime;
    /** Text appended to the punch time, e.g. ".123". */
    private String msecString;
    private double bonus;
    private int continuousDays;

    public String getMemberName() {
        return memberName;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getIcon() {
        return icon;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMsecString() {
        return msecString;
    }

    public double getBonus() {
        return bonus;
    }

    public int getContinuousDays() {
        return continuousDays;
    }
}
