/*
 * Container for three lists from one response: banners, goods and channels. Each element is a
 * static nested class with public fields, so it can be created without an outer instance.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

public class TaobaoMessageInfo {

    public List<BannerInfo> tbkIndexBannerDtoList;

    public List<GoodsInfo> tbkIndexGoodsDtoList;

    public List<ChannelInfo> tbkItemsCateDtoList;

    /**
     * Banner entry. Price and coupon are strings, and layoutType reuses NewSummaryInfo.LayoutType.
     */
    public static class BannerInfo {
        public int isWebShow;
        public String itemId;
        public long createTime;
        public NewSummaryInfo.LayoutType layoutType;
        public String coupon;
        public String itemsTrumbnail;
        public String title;
        public String price;
        public String platName;
        public String webShowUrl;
    }

    /**
     * Goods entry with the same display fields as BannerInfo, minus its web-show flag and URL.
     */
    public static class GoodsInfo {
        public NewSummaryInfo.LayoutType layoutType;
        public String coupon;
        public String price;
        public long createTime;
        public String itemsTrumbnail;
        public String platName;
        public String title;
        public String itemId;
    }

    /**
     * Channel entry with a name, an id, an int isNewFlag and an int sort value.
     */
    public static class ChannelInfo {
        public String name;
        public long id;
        public int isNewFlag;
        public int sort;

    }
}
