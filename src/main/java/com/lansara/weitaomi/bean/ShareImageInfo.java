/*
 * Serializable share payload with text fields, a position, a flag starting false, and two lists of
 * RiceBallPostShareInfo. Every object these fields hold must stay Serializable for Java
 * serialization to succeed.
 */
package com.lansara.weitaomi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareImageInfo implements Serializable{
    public String imageUrl;

    public String shareText;
    public String title;
    public String shareLink;
    public String shareContent;
    public String desc;
    public String html_time;
    public String source;

    public int position;

    public boolean isSwithImage;

    public ArrayList<RiceBallPostShareInfo> shareCenterInfos;
    public ArrayList<RiceBallPostShareInfo> shareTopInfos;

    public ShareImageInfo() {
        isSwithImage = false;
    }
}
