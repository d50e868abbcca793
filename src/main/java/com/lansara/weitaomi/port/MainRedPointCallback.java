/*
 * Shows or removes the center and message red dots on the bottom bar.
 */
package com.lansara.weitaomi.port;

//当底部红点进行控制
public interface MainRedPointCallback {
    void onShowCenterMainPoint();
    void onRemoveCenterMainPoint();
    void onShowMessageMainPoint();
    void onRemoveMessageMainPoint();
}
