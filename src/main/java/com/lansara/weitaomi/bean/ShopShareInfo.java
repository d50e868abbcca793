/*
 * Serializable share data for a shop item. Score values are kept as strings, not numbers,
 * alongside an isHome flag.
 */
package com.lansara.weitaomi.bean;

import java.io.Serializable;

public class ShopShareInfo implements Serializable {

    public String title;
    public String imgUrl;
    public String score;
    public String earningScore;
    public String shareUrl;
    public boolean isHome;
}
