/*
 * Shop description plus a boxed Boolean flag that is null until set.
 */
package com.lansara.weitaomi.bean;

public class ShopTipInfo {

    public String shopDesc;
    public Boolean isMasterEarnHidden;
}
