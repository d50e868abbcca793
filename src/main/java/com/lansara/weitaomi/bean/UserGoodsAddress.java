/*
 * Serializable delivery address: province, city and area codes with names, detailed and formatted
 * text, contact name and mobile, and an isDefault int flag.
 */
package com.lansara.weitaomi.bean;

import java.io.Serializable;

public class UserGoodsAddress implements Serializable {

    public int areaCode;
    public String areaName;
    public int cityCode;
    public String cityName;
    public String detailAddress;
    public String formatAddress;
    public long id;
    public int isDefault;
    public String memberMobile;
    public String memberName;
    public int provinceCode;
    public String provinceName;
}
