/*
 * Single callback asking the message-center header to refresh itself.
 */
package com.lansara.weitaomi.port;

/**
 * 消息中心头部刷新
 */
public interface CenterheaderRefurbishInterface {
    void onHeaderRefurbish();
}
