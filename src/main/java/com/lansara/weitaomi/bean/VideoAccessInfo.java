/*
 * Holds a temporary access key pair, a security token and an expiration time.
 */
package com.lansara.weitaomi.bean;

public class VideoAccessInfo {
    public String AccessKeyId;
    public String AccessKeySecret;
    public long Expiration;
    public String SecurityToken;

}
