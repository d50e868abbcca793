package com.lansara.weitaomi.port;

/**
 * 软件键盘是否展开状态 回调 是否 高度
 */
public interface OnSoftKeyboardStateChangedListener {
    /**
     * status tells whether the keyboard is open, and height is sent with it.
     */
    void OnSoftKeyboardStateChanged(boolean status, int height);
}
