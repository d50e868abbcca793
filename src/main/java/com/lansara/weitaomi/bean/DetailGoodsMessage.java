/*
 * Goods detail holder. Price and coupon are strings, alongside the coupon and item links, the amoy
 * password strings, the title, creation time and detail image list.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

public class DetailGoodsMessage {

    public String itemsTrumbnail;
    public String amoyCouponPassword;
    public String couponUrl;
    public String price;
    public String coupon;
    public String amoyPassword;
    public String tbkItemsUrl;
    public String goodsDetail;
    public String title;
    public long createTime;
    public List<String> imageDetailList;
}
