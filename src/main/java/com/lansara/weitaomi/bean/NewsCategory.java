/*
 * Plain category record; a same-named NewSummaryInfo.NewsCategory adds isFixed, refreshTime and
 * isCurrentItem.
 */
package com.lansara.weitaomi.bean;

public class NewsCategory {
    public String tag;
    public int rank;
    public String _id;
    public int flag;
    public int category;
    public int max_time;
    public int sort;
    public int isNewFlag; //是否为新版，0老版资讯，1新版资讯
    public String tagDesc;
}
