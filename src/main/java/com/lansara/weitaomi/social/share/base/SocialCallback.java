/*
 * Callback that SocialContext hands to SocialComponent, receiving an object and int flags.
 */
package com.lansara.weitaomi.social.share.base;

/**
 * Description: 定义SDK回调接口
 */
public interface SocialCallback {
    void onCompleted(Object info, int flags);
}
