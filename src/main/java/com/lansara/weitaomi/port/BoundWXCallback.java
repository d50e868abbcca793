/*
 * Callback that receives a WeChat binding result as one flag.
 */
package com.lansara.weitaomi.port;

/**
 * 绑定微信的回调
 */
public interface BoundWXCallback {
    void onBoundwx(boolean isBound);
}
