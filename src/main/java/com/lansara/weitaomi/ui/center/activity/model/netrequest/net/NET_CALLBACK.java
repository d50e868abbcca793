/*
 * Outcome hooks supplied by a request caller; RequestListener picks one for each reply's
 * errorCode, and RequestWrapper and GainResult call onShowDialog.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

import android.content.Context;

import com.androidnetworking.error.ANError;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;

public interface NET_CALLBACK<T> {
  void onSucceed(T bean);
  void onError(ANError anError);
  void onResult04(String msg,Context mContext);
  void onAllError();
  void onReminder05(BaseResult o,Context mContext);
  void onReminder05Listener(int isapp);

  void onErrorService(String msg,Context mContext);
  void onShowDialog(boolean isShow);

  /**
   * RequestImpl calls this before the request is built, so the handlers can later dismiss that
   * dialog.
   */
  void setDialog(NetBaseDialog dialog);

    void onLoginOutTime(final Context mContext, String msg);
}
