/*
 * Serializable record for one listed item, extending TaobaoMessageInfo, whose many optional fields
 * cover text, images, video, comment counts, product links and credentials. An item can nest more
 * items of the same type in newsList, list and cateTopList, with total, pageSize and pageIndex
 * beside them, and layoutType holds one LayoutType constant per item. Nested classes group
 * banners, categories and detail counts.
 */
package com.lansara.weitaomi.bean;

import java.io.Serializable;
import java.util.List;

public class NewSummaryInfo extends  TaobaoMessageInfo implements Serializable{
    public int id;
    public String chinese_tag;
    public String imageUrl;
    public String videoId;
    public String tagImageUrl;
    public List<String> urlList;
    public long tagId;
    public String tag;
    public String source;
    public String origin;
    public String comment;
    public String title;
    public boolean isSelect;
    public String group_id;
    public int rankFirst;
    public List<String> tag2;
    public List<String> image_list;
    public String newsTitle;
    public String newsImage;
    public int newsType;
    public int replyNumber;
    public int commentType;
    public int agreeOrDisagree;
    public int agreeNumber;
    public int disAgreeNumber;
    public double commentReward;
    public long commentFirstId;
    public long createTime;
    public long html_time;
    public String content;
    public long memberId;
    public CommentItemInfo.UserInfo memberNewsInfoDto;
    public long collectionTime;
    public String image_url;
    public String picUrl;
    public int rating;
    public String memberAddress;

    public long duration;

    public String webShowUrl;
    public String shareUrl;
    public String landingUrl;
    public String itemId;
    public String price;
    public String platName;
    public String groupId;
    public int commentLevel;
    /**
     * Lists of this same type let one instance carry a batch of items, and each element may in
     * turn hold lists of its own.
     */
    public List<NewSummaryInfo> newsList;
    public NativeSummaryInfo nativeInfo;
    public List<NewSummaryInfo> list;
    public int total;
    public int pageSize;
    public int pageIndex;
    public int isTop;
    public int isReadToday;
    public List<NewSummaryInfo> cateTopList;


    /**
     * Java serialization stores enum constants by name, so renaming a constant breaks reading
     * previously serialized data, while reordering changes ordinal() values.
     */
    public enum LayoutType {
        TOPIC_THREE_IAMGE, TOPIC_ONE_IAMGE, TEXT, VP_GROUP, NEWS_BANNER,
        NEWS_TOP, NEWS_TOP_THREE, THREE_TEXT, TEXT_PICTURE, PLACE_IMMOBI,
        PLACE_NATIVE,THREE_TEXT_DELETED,TEXT_PICTURE_DELETED,TRACK_TEXT_PICTURE_DELETED,NEWS_RECOMMEND ,
        FEED_USER_RANK,FEED_USER_RANK_VIDEO,VIDEO_SINGLE_SMALL,VIDEO_SINGLE_SMALL_DELETE,VIDEO_SINGLE_SMALL_TOP,VIDEO,VIDEO_TOP
    }

    public LayoutType layoutType;

    public static class BannerInfo {
        public long createTime;
        public String taskDesc;
        public String headImageUrl;
        public int id;
        public int isNeedMemberInfo;
        public boolean isOnline;
        public boolean isAndroid;
        public boolean isIos;
        public boolean isWebShow;
        public String webShowUrl;
        public String itemFlag;
        public String nativeFlag;
        public String title;
        public int isReadToday;
    }

    /**
     * Groups banner, category and task lists; inside this class the bare name BannerInfo means
     * NewSummaryInfo.BannerInfo.
     */
    public static class NativeSummaryInfo {
        public List<BannerInfo> bannerList;
        public List<NewsCategory> newsCategoryList;
        public List<BannerInfo> taskCategoryList;
    }

    /**
     * Differs from the top-level bean NewsCategory by isFixed, refreshTime, isCurrentItem and by
     * implementing Serializable, so the two types are not interchangeable.
     */
    public static class NewsCategory implements Serializable {
        public String tag;
        public int rank;
        public String _id;
        public int flag;
        public int category;
        public int isFixed; //是否为固定的
        public int max_time;
        public int isNewFlag; //是否为新版，0老版资讯，1新版资讯
        public String tagDesc;
        public int sort; //排序字段
        public long refreshTime; //刷新时间
        public boolean isCurrentItem = false;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing NewSummaryInfo.
     */
    public class NewsDetailData {
        public int collectNumber;
        public int agreeNumber;
        public int notAgreeNumber;
        public int commentNumber;
        public int hotCommentNumber;
        public String groupId;

    }

    public NewsDetailData newsData;

    public String category;
    public String commonSum;
    /**阅读 */
    public int freshNumber;
    public String coupon;
    public String itemsTrumbnail;//商品详情页地址
    public String accessKeyId;//淘宝授权id
    public String accessKeySecret;//淘宝授权密钥
    public String securityToken;//淘宝安全验证密钥
    public String requestId;//淘宝请求id
    public String cta; //淘宝返回字段--0兑换 1立即购买 3去提现 4.SOS发送革命上报5.淘宝授权6.地址管理

    public int isWebShow;

    /**
     * Typed with TaobaoMessageInfo.BannerInfo explicitly, a different class from the BannerInfo
     * nested here, which the bare name would resolve to in this class.
     */
    public List<TaobaoMessageInfo.BannerInfo> bannerList;



}
