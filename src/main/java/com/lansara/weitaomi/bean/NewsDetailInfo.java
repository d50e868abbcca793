/*
 * Holds a single source link string for a news detail.
 */
package com.lansara.weitaomi.bean;

public class NewsDetailInfo {
    public String srcLink;
}
