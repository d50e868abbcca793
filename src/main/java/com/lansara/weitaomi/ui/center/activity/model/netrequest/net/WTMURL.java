/*
 * Pairs a full request URL with the host-less path used for request headers.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

public interface WTMURL {
    String getUrl(); //完整请求url

    String getEncryptUrl();// 接口url ,用于加密使用
}
