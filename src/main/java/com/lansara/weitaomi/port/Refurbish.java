/*
 * Single callback asking a pop-up window to refresh its content.
 */
package com.lansara.weitaomi.port;

/**
 * 弹窗类
 */
public interface Refurbish {
    void onWindowRefresh();//刷新
}
