/*
 * Attaches the dialog to the callback, builds the request through NetBuilderFactory and passes it
 * to GainResult, which either starts it or handles a null build.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class RequestImpl implements NET {

  @Override
  public <T, P> void netRequest(String path, int serverType, Map<String, String> args, P object, NetBaseDialog dialog,
      NET_CALLBACK<T> iNetCallback, NET_TYPE netType, Context mContext) {
    iNetCallback.setDialog(dialog);
    // The context is cast to Activity, so callers must pass an Activity; a null context leads to a
    // null request.
    GainResult.createResult(NetBuilderFactory.getRequest(path,netType,serverType,args,object,(Activity)mContext),iNetCallback,mContext,dialog);
  }

  @Override
  public <T, P> void netRequest(String path, int serverType, Map<String, String> args, P object, NetBaseDialog dialog,
      NET_CALLBACK<T> iNetCallback, NET_TYPE netType, Context mContext,String token) {
    iNetCallback.setDialog(dialog);
    GainResult.createResult(NetBuilderFactory.getRequest(path,netType,serverType,args,object,(Activity)mContext,token),iNetCallback,mContext,dialog);
  }
}
