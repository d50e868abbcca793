/*
 * Holds the request parameters of one feed channel. One constructor fills page, id, name and
 * flags; the other fills stId, sort, category, name, rank and flags. Fields the chosen constructor
 * does not set keep their defaults.
 */
package com.lansara.weitaomi.ui.feed.params;

public class FeedParams {
    public static final int PAGE_COLLECT = 0x80000012;
    public static final int PAGE_TRACK = 0x80000011;
    /**
     * Each flag value is a distinct power of two, meant to be combined with | and tested with &.
     */
    public static final int FLAG_BANNER = 8;
    public static final int FLAG_COLLECT = 64;
    public static final int FLAG_DELETE = 128;
    public static final int FLAG_FOOTER = 2;
    public static final int FLAG_HEADER = 1;
    public static final int FLAG_LOADER = 4;
    public static final int FLAG_NO_MORE = 16;
    public static final int FLAG_TRACT = 32;
    /**
     * Equals FLAG_HEADER | FLAG_FOOTER | FLAG_LOADER, that is 1 + 2 + 4.
     */
    public static final int FLAGS_NEWS = 7;
    /**
     * 渠道ID
     */
    public int id;
    /**
     * 分页:就是第N页
     */
    public int page;
    public int category;
    public int sort;
    public String stId;
    /**
     * 渠道名
     */
    public String name;
    /**
     * 数据属性；是否有Header、Footer等
     */
    public int flags;

    public int rank;

    public FeedParams(int page, int id, String name, int flags) {
        this.page = page;
        this.id = id;
        this.name = name;
        this.flags = flags;
    }

    public FeedParams(String stId, int sort, int category, String name, int rank, int flags) {
        this.category = category;
        this.sort = sort;
        this.stId = stId;
        this.name = name;
        this.flags = flags;
        this.rank = rank;
    }
}
