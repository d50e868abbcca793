// Stand-in for Aliyun VOD upload's VodInfo (not served): the title, tags etc. of an uploaded video.
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

/**
 * Only cateId can be read back in this stub, while the SDK's VodInfo has getters for its other
 * fields too.
 */
public class VodInfo {
    private String title, desc, coverUrl, userData;
    private Integer cateId, priority;
    private Boolean isProcess, isShowWaterMark;
    private List<String> tags;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getCateId() {
        return cateId;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    public void setIsProcess(Boolean isProcess) {
        this.isProcess = isProcess;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
        this.isShowWaterMark = isShowWaterMark;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
