/*
 * Turns a path key into a configured ANRequest, or returns null. It tags the calling Activity's
 * class name with the path, resolves the URL through UrlFactory and logs the URL and parameters.
 * It refuses /admin/ URLs when the user is logged out. Otherwise it builds a GET or a POST with
 * headers from RequestHeader, the OkHttpStack SSL client and a priority.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

import android.app.Activity;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.remote.http.OkHttpStack;
import com.lansara.weitaomi.remote.http.secret.RequestHeader;
import com.lansara.weitaomi.utils.LoginState;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetBuilderFactory {

  public static <P> ANRequest getRequest(String path, NET_TYPE netType, int serverType, Map<String, String> args, P object, Activity mActivity) {
    return createRequest(path,netType,serverType,args,object,mActivity,null);
  }

  public static <P> ANRequest getRequest(String path, NET_TYPE netType, int serverType, Map<String, String> args, P object, Activity mActivity,String token) {
    return createRequest(path,netType,serverType,args,object,mActivity,token);
  }

  private static   <P> ANRequest createRequest(String path, NET_TYPE netType, int serverType, Map<String, String> args, P object, Activity mActivity,String token) {
    // A null Activity produces no request; GainResult then only ends loading, because a null
    // context is not an Activity.
    if (mActivity == null) {
      return null ;
    }
    TaoMeeApplication.mRequestTagManager.setTags(mActivity.getClass().getSimpleName(), path);
    WTMURL mUrl = UrlFactory.getInstance().createUrl(path);
    Log.e("请求url", mUrl.getUrl());
    Log.e("请求encryptUrl", mUrl.getEncryptUrl());
    if (args != null) {
      Log.e("请求参数", "---" + new JSONObject(args).toString());
    }

    if (object != null) {
      Log.e("请求参数jsonParams", "---" + object.toString());
    }
    // 未登录时不请求 /admin/ 接口
    if (!LoginState.getLoginState() && mUrl.getUrl().contains("/admin/")) {
      // The null result reaches GainResult, which ends loading and opens the login flow.
      return null ;
    }

    switch (netType) {
      case GET:
        // GET sends args as query parameters at LOW priority; the server-type header is "1" when
        // serverType is 0 and otherwise its own digits, so 3 gives "3".
        return AndroidNetworking.get(mUrl.getUrl())
            .setTag(path)
            .addHeaders(RequestHeader.getInstance().setHeaders(mUrl.getEncryptUrl(),
                ((serverType == 0) ? "1" : serverType) + "",token))
            .addQueryParameter(args)
            .setOkHttpClient(OkHttpStack.getSSLContextHttp())
            .setPriority(Priority.LOW)
            .build();
      // POST falls through to default, so any type other than GET is sent as a POST.
      case POST:

      default:
        // Args are sent as form fields, and the parameter is used as a JSON body only if it is a
        // JSONObject or a JSONArray; priority is MEDIUM.
        return AndroidNetworking.post(mUrl.getUrl())
            .addHeaders(RequestHeader.getInstance().setHeaders(mUrl.getEncryptUrl(),
                ((serverType == 0) ? "1" : serverType) + "",token))
            .addBodyParameter(args)
            .addJSONObjectBody(object instanceof JSONObject ? (JSONObject) object : null)
            .setTag(path)
            .addJSONArrayBody(object instanceof JSONArray ? (JSONArray) object : null)
            .setOkHttpClient(OkHttpStack.getSSLContextHttp())
            .setPriority(Priority.MEDIUM)
            .build();
    }
  }
}
