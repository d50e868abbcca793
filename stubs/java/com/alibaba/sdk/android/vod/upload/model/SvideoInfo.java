// Stand-in for Aliyun VOD upload's SvideoInfo (not served): title, description and category of a short video.
package com.alibaba.sdk.android.vod.upload.model;

public class SvideoInfo {
    private String title, desc;
    private Integer cateId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }
}
