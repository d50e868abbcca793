/*
 * Holds the Chinese display labels for share and post-menu actions, such as WeChat, Moments,
 * Weibo, QQ, copy link and report.
 */
package com.lansara.weitaomi.app;

public class ShareAction {
    public static final String SHARE_WX = "微信";
    public static final String SHARE_WX_FRENDS_CIRCLE = "朋友圈";
    public static final String SHARE_WEIBO = "新浪微博";
    public static final String SHARE_QQ = "QQ";
    public static final String SHARE_QQ_SPACE = "QQ空间";
    public static final String SHARE_WX_COLLECT = "微信收藏";
    public static final String SHARE_COLLECT = "收藏";
    /**
     * This label means copy link and differs from the copy-text label at the end.
     */
    public static final String SHARE_COPY_LINK = "复制链接";
    public static final String SHARE_SYSTEM = "系统分享";
    public static final String SHARE_BROWSER = "浏览器";
    public static final String SHARE_REPORT = "举报";
    public static final String SHARE_REPORT_POST = "举报该帖";
    public static final String SHARE_DELETE = "删除";
    public static final String SHARE_DELETE_Post = "删除帖子";
    /**
     * SHARE_BLOCK_TOPIC and SHARE_SHIELD_TOPIC hold the same text, as do the two cancel constants
     * below, so matching on the string cannot tell either pair apart.
     */
    public static final String SHARE_BLOCK_TOPIC = "屏蔽话题";
    public static final String SHARE_SHIELD_TOPIC = "屏蔽话题";
    public static final String SHARE_CANCLE_BLOCK = "取消屏蔽";
    public static final String SHARE_CANCLE_SHIELD = "取消屏蔽";
    public static final String SHARE_COPY_WORDS = "复制文字";
}
