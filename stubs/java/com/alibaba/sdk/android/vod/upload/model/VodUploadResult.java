// Stand-in for Aliyun VOD upload's VodUploadResult (not served): the id the service gives an uploaded video.
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {
    private final String videoid;

    public VodUploadResult(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoid() {
        return videoid;
    }
}
