/*
 * Mutable holder for one share request's link, title, share code, image URL and bitmap, with reset
 * freeing the bitmap.
 */
package com.lansara.weitaomi.social.share.base;

import android.graphics.Bitmap;

/**
 * Description: 分享内容
 */
public class ShareContent {
    public String type;//类型
    public String shareUrl;//分享地址
    public String title;//标题
    public String summary;//生成分享口令后的分享口令
    public String imageUrl;//图片地址
    public Bitmap bitmap;//图片btimap

    public ShareContent(){

    };
    /**
     * The iconUrl argument is stored as imageUrl.
     */
    public ShareContent(String shareUrl, String title, String summary, String iconUrl,Bitmap bitmap) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.summary = summary;
        this.imageUrl = iconUrl;
        this.bitmap = bitmap;
    }
    public ShareContent(String shareUrl, String title, String summary, String iconUrl) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.summary = summary;
        this.imageUrl = iconUrl;

    }
    public ShareContent(String shareUrl, String title, String summary, Bitmap bitmap) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.summary = summary;
        this.bitmap = bitmap;
    }


    /**
     * Recycles and drops the bitmap only if it is not already recycled; an already recycled bitmap
     * stays referenced. SocialContext calls this when a QQ share is abandoned.
     */
    public void reset() { //清除内容
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
