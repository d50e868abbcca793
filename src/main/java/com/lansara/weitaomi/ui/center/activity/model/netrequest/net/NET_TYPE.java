/*
 * HTTP method; NetBuilderFactory builds GET for GET and POST otherwise.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

/**
 * 请求类型
 */
public enum NET_TYPE {

  POST,

  GET
}
