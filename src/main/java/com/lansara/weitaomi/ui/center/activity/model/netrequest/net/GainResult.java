/*
 * Starts a built request and sends its JSON reply to a RequestListener tied to the caller's
 * callback, context and dialog.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

import android.app.Activity;
import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.lansara.weitaomi.utils.LoginState;

/**
 * 类说明 获取结果
 */
public class GainResult {

  public static <T> void createResult(ANRequest request, NET_CALLBACK<T> mCallback, Context mContext,NetBaseDialog dialog) {
    // A null request means there was no Activity, or a logged-out user called /admin/; loading
    // then ends and login is requested.
    if (request == null){
      mCallback.onShowDialog(false);
      if (mContext instanceof Activity){
        LoginState.toLogin((Activity)mContext);
      }
      return;
    }
    request.getAsJSONObject(new RequestListener<T>(mCallback,mContext,dialog));
  }
}
