/*
 * Holds one sign-in record: id, member, an int date, three display colors, creation time, sign
 * state, consecutive days, reward points and a show switch.
 */
package com.lansara.weitaomi.bean;

/**
 *用户签到的
 */
public class UserSignInfo {
    public long id;
    public long memberId;
    public int date;
    public int secretColor;
    public int dateColor;
    public int scoreColor;
    public long createTime;
    public boolean isSign;// 是否签到
    public int constantSignTimes;// 记录整形 连续签到天数
    public double rewardScore ;// 奖励积分
    public boolean isShowSecret;
}
