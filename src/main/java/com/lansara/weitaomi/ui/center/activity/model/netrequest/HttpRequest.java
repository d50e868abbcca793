/*
 * Static entry points for network calls. Each overload fills the arguments it lacks (the args map,
 * the JSON parameter, the loading dialog and the token) with null and passes everything to one of
 * two full methods, one with a token and one without. Those methods build a new RequestWrapper
 * around a new RequestImpl on every call, so requests share no state. The wrapper asks the
 * callback to show loading, and then RequestImpl builds the request and passes the reply to the
 * callback asynchronously.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest;

import android.content.Context;

import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_CALLBACK;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NetBaseDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.RequestImpl;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.RequestWrapper;

import java.util.Map;

/**
 * 类说明  网络框架
 */
public class HttpRequest {

  /**
   * Args map plus a parameter such as a JSONObject, with no loading dialog and no token.
   */
  public static <T,P> void request(String path, int serverType, Map<String, String> args, P parameter, NET_TYPE type,
      Context mContext, NET_CALLBACK<T> mCallback){
    request(path,serverType,args,parameter,null,type,mContext,mCallback);
  }

  /**
   * Parameter-only request that uses the given dialog while loading; args is passed as null.
   */
  public static <T,P> void request(String path, int serverType, P parameter,  NetBaseDialog dialog,NET_TYPE type,
      Context mContext, NET_CALLBACK<T> mCallback){
    request(path,serverType,null,parameter,dialog,type,mContext,mCallback);
  }

  /**
   * Parameter-only request with no dialog; args and dialog both become null.
   */
  public static <T,P> void request(String path, int serverType, P parameter, NET_TYPE type,
      Context mContext, NET_CALLBACK<T> mCallback){
    request(path,serverType,null,parameter,null,type,mContext,mCallback);
  }

  /**
   * Map-only request with a dialog; the parameter becomes null.
   */
  public static <T> void request(String path, int serverType, Map<String, String> args, NetBaseDialog dialog, NET_TYPE type, Context mContext, NET_CALLBACK<T> mCallback){
    request(path,serverType,args,null,dialog,type,mContext,mCallback);
  }
  /**
   * Map-only request with no dialog; the map becomes GET query parameters or POST form fields.
   */
  public static <T> void request(String path, int serverType, Map<String, String> args,  NET_TYPE type,
      Context mContext, NET_CALLBACK<T> mCallback){
    request(path,serverType,args,null,null,type,mContext,mCallback);
  }

  /**
   * Dialog-only request with neither an args map nor a parameter.
   */
  public static <T> void request(String path, int serverType, NetBaseDialog dialog, NET_TYPE type,
      Context mContext, NET_CALLBACK<T> mCallback){
    request(path,serverType,null,null,dialog,type,mContext,mCallback);
  }

  /**
   * Bare request: only the path, server type, method, context and callback are set.
   */
  public static <T> void request(String path, int serverType, NET_TYPE type,
      Context mContext, NET_CALLBACK<T> mCallback){
    request(path,serverType,null,null,null,type,mContext,mCallback);
  }

  /**
   * The token overloads mirror the ones above; here the token comes before the callback, but in
   * the full method it comes after it.
   */
  public static <T,P> void request(String path, int serverType, Map<String, String> args, P parameter, NET_TYPE type,
      Context mContext,String token, NET_CALLBACK<T> mCallback){
    request(path,serverType,args,parameter,null,type,mContext,mCallback,token);
  }

  public static <T,P> void request(String path, int serverType, P parameter,  NetBaseDialog dialog,NET_TYPE type,
      Context mContext,String token, NET_CALLBACK<T> mCallback){
    request(path,serverType,null,parameter,dialog,type,mContext,mCallback,token);
  }

  public static <T,P> void request(String path, int serverType, P parameter, NET_TYPE type,
      Context mContext,String token, NET_CALLBACK<T> mCallback){
    request(path,serverType,null,parameter,null,type,mContext,mCallback,token);
  }

  public static <T> void request(String path, int serverType, Map<String, String> args, NetBaseDialog dialog, NET_TYPE type, Context mContext,String token, NET_CALLBACK<T> mCallback){
    request(path,serverType,args,null,dialog,type,mContext,mCallback,token);
  }
  public static <T> void request(String path, int serverType, Map<String, String> args,  NET_TYPE type,
      Context mContext,String token, NET_CALLBACK<T> mCallback){
    request(path,serverType,args,null,null,type,mContext,mCallback,token);
  }

  /**
   * @param dialog 传入 dialog 展示loading  不传入 不展示Loading
   */
  public static <T> void request(String path, int serverType, NetBaseDialog dialog,NET_TYPE type,
      Context mContext,String token, NET_CALLBACK<T> mCallback){
    // Dialog-only token request, the counterpart of the overload without a token.
    request(path,serverType,null,null,dialog,type,mContext,mCallback,token);
  }

  /**
   * Bare token request; args, parameter and dialog are all null.
   */
  public static <T> void request(String path, int serverType, NET_TYPE type,
      Context mContext,String token, NET_CALLBACK<T> mCallback){
    request(path,serverType,null,null,null,type,mContext,mCallback,token);
  }


  /**
   * @param dialog 传入 dialog 展示loading  不传入 不展示Loading
   */
  public static <T,P> void request(String path, int serverType, Map<String, String> args, P parameter, NetBaseDialog  dialog,NET_TYPE type,
      Context mContext, NET_CALLBACK<T> mCallback){
    // mContext must be an Activity because RequestImpl casts it, and the wrapper runs the
    // callback's show-loading step before RequestImpl builds the request.
    RequestWrapper mRequest=new RequestWrapper(new RequestImpl());
    mRequest.netRequest(path,serverType,args,parameter,dialog,mCallback,type,mContext);

  }
  /**
   * Same flow as above, except that the token is carried through to the request headers built by
   * NetBuilderFactory.
   */
  public static <T,P> void request(String path, int serverType, Map<String, String> args, P parameter,  NetBaseDialog dialog,NET_TYPE type,
      Context mContext, NET_CALLBACK<T> mCallback, String token){
    RequestWrapper mRequest=new RequestWrapper(new RequestImpl());
    mRequest.netRequest(path,serverType,args,parameter,dialog,mCallback,type,mContext,token);
  }
}
