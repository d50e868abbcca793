/*
 * One recommend-page row. The same class stands for banners, tasks, news and goods, with nested
 * RecommendInfo lists for grouped children and a layoutType that picks the row style. Most flags
 * are plain strings as received, so checks must compare text. isAndroid, isIos, isOnline and
 * isWebShow are booleans, and isReadToday is an int.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

/**
 推荐页,显示数据 ItemType 此处为公共的 返回类
 */
public class RecommendInfo{

    /**
     * Self-typed lists let one response nest rows to any depth; each child has its own lists,
     * which are null when absent.
     */
    public List<RecommendInfo> bannerList;

    public String chinese_tag;

    /**
     * 跳转h5地址item webShowUrl
     */
    public String webShowUrl;

    /**
     * 优惠券地址
     */
    public String coupon;

    public String group_id;

    public long html_time;

    public String id;

    public List<String> image_list;

    public String image_url;

    public String itemId;

    public String officialTaskFinishType;

    public String officialType;

    public String source;

    public String tag;

    public List<String> tag2;

    public String title;

    public String status;

    public List<RecommendInfo> officialTaskList;

    public List<RecommendInfo> newsList;

    public List<RecommendInfo> taskCategoryList;

    public String isAppRecommend;

    public String isCategoryTop;

    public String isExpireTime;

    public int isReadToday;

    public String isTop;

    public String isPublishNow;

    public boolean isAndroid;

    public boolean isIos;

    public boolean isOnline;

    public boolean isWebShow;

    public String nativeFlag;

    public String headImageUrl;

    public String price;

    public long createTime;

    public String platName;

    public String itemsTrumbnail;

    public List<RecommendInfo> tbkIndexGoodsDtoList;

    public String itemFlag;

    public String relatedUrl;

    public String needNumber;

    public String remainNumber;

    public String taskDesc;

    public String taskFlag;


    /**
     * Non-static inner class, so instances need an enclosing RecommendInfo object.
     */
    public class NewsDetailData{
        public int agreeNumber; //点赞数量
        public int collectNumber; //收藏数量
        public int commentNumber; //评论数量
        public String groupId; //资讯唯一id
        public int hotCommentNumber;
        public int notAgreeNumber; //否定量
    }

    public NewsDetailData newsData;

    /**
     * Null until assigned; no default row style is set here.
     */
    public LayoutType layoutType;

    public enum  LayoutType{
        RECOMMEND_HEADER,///头部轮询  业务类型暂定
        RECOMMEND_BANNER, //轮询类型
        RECOMMEND_TASK,//任务类型
        RECOMMEND_NEWS,//资讯 类型
        RECOMMEND_GOODS,//商品 类型
        RECOMMEND, //常规 资讯
        RECOMMEND_THREE,///三图资讯
        RECOMMEND_NULL, //空数据优化 类型
        RECOMMEND_PLACE_NATIVE //用于表示 native端定义的默认样式 与平台无关
    }
}
