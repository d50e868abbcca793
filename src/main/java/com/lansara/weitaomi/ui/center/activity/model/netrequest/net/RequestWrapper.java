/*
 * Wraps another NET: it asks the callback to show its loading state, then passes each request
 * through unchanged.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

import android.content.Context;

import java.util.Map;

public class RequestWrapper implements NET {

  private NET mRequest;
  public RequestWrapper(NET request){
    this.mRequest=request;
  }

  @Override
  public <T, P> void netRequest(String path, int serverType, Map<String, String> args, P object, NetBaseDialog dialog,
      NET_CALLBACK<T> iNetCallback, NET_TYPE netType, Context mContext) {
    // The callback acts on whatever dialog it holds at this point, because RequestImpl attaches
    // this call's dialog only afterwards.
    iNetCallback.onShowDialog(true);
    mRequest.netRequest(path,serverType,args,object,dialog,iNetCallback,netType,mContext);
  }

  @Override
  public <T, P> void netRequest(String path, int serverType, Map<String, String> args, P object, NetBaseDialog dialog,
      NET_CALLBACK<T> iNetCallback, NET_TYPE netType, Context mContext,String token) {
    iNetCallback.onShowDialog(true);
    mRequest.netRequest(path,serverType,args,object,dialog,iNetCallback,netType,mContext,token);
  }
}
