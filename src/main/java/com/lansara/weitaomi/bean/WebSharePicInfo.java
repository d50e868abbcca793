package com.lansara.weitaomi.bean;

import java.io.Serializable;

/**
 * Serializable, so any field added here must itself be serializable.
 */
public class WebSharePicInfo implements Serializable {
    public String imageFiles;// String	分享图片的背景图片
    public int style;    // int	切换分享图片样式
    public String qrCodeUrl;   // string	二维码URL
}
