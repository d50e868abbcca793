/*
 * Holds a share's title, link URL and image URL, all as strings.
 */
package com.lansara.weitaomi.bean;

public class WebShareInfo  {
    public String title;
    public String url;
    public String imageUrl;
}
