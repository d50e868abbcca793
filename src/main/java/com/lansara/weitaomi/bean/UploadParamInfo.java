/*
 * Holds upload credentials. The three strings start empty, not null, while Expiration stays 0
 * until set.
 */
package com.lansara.weitaomi.bean;

public class UploadParamInfo {
    public String SecurityToken;
    public String AccessKeyId;
    public long Expiration;
    public String AccessKeySecret;

    public UploadParamInfo() {
        SecurityToken = "";
        AccessKeyId = "";
        AccessKeySecret = "";
    }
}
