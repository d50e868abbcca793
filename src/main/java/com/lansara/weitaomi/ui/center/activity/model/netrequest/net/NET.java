package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

import android.content.Context;

import java.util.Map;

/**
 * Request contract shared by RequestWrapper and RequestImpl. The token overload forwards the token
 * into the request headers; the other overload sends none.
 */
public interface NET {

  /**
   *
   * @param path 请求url 路径
   * @param netType 请求类型
   * @param serverType 服务器类型
   * @param args 请求参数
   * @param object josn 参数
   * @param mContext
   */
  <T,P> void netRequest(String path, int serverType, Map<String, String> args, P object, NetBaseDialog dialog, NET_CALLBACK<T> iNetCallback, NET_TYPE netType,  Context mContext,String token);

  <T,P> void netRequest(String path, int serverType, Map<String, String> args, P object, NetBaseDialog dialog, NET_CALLBACK<T> iNetCallback, NET_TYPE netType,  Context mContext);
}
