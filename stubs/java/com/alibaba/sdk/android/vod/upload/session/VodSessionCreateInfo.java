// Stand-in for Aliyun VOD upload's VodSessionCreateInfo (not served): what a short-video upload is given.
package com.alibaba.sdk.android.vod.upload.session;

import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;

public class VodSessionCreateInfo {
    public String imagePath, videoPath, accessKeyId, accessKeySecret, securityToken, requestID, expriedTime;
    public boolean isTranscode;
    public SvideoInfo svideoInfo;
    public long partSize = 1024 * 1024;
    public VodHttpClientConfig vodHttpClientConfig;

    public static class Builder {
        private final VodSessionCreateInfo info = new VodSessionCreateInfo();

        public Builder setImagePath(String v) {
            info.imagePath = v;
            return this;
        }

        public Builder setVideoPath(String v) {
            info.videoPath = v;
            return this;
        }

        public Builder setAccessKeyId(String v) {
            info.accessKeyId = v;
            return this;
        }

        public Builder setAccessKeySecret(String v) {
            info.accessKeySecret = v;
            return this;
        }

        public Builder setSecurityToken(String v) {
            info.securityToken = v;
            return this;
        }

        public Builder setRequestID(String v) {
            info.requestID = v;
            return this;
        }

        public Builder setExpriedTime(String v) {
            info.expriedTime = v;
            return this;
        }

        public Builder setIsTranscode(boolean v) {
            info.isTranscode = v;
            return this;
        }

        public Builder setSvideoInfo(SvideoInfo v) {
            info.svideoInfo = v;
            return this;
        }

        public Builder setPartSize(long v) {
            info.partSize = v;
            return this;
        }

        public Builder setVodHttpClientConfig(VodHttpClientConfig v) {
            info.vodHttpClientConfig = v;
            return this;
        }

        public VodSessionCreateInfo build() {
            return info;
        }
    }
}
