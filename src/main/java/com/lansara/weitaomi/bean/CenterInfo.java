/*
 * Member-center counters for comment, agree and medal dots and today's score; commentRedPoint
 * starts false.
 */
package com.lansara.weitaomi.bean;

public class CenterInfo {

    public boolean commentRedPoint  =false;

    public int commentSize;// 被评论的红点

    public int recommendAgree;// 被赞同的红点

    public double todayScore;// 今日微淘币

    public int medalDot;// 新的徽章
}
