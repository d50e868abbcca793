/*
 * Turns an ANError into user feedback. With error code 0 it chooses by the detail string: a
 * load-failure toast for connection and parse errors, and only a log entry for a cancelled
 * request. Any other code is logged together with its body and detail.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.utils.ViewUtils;

/**
 * 类说明 错误请求
 */
public class ErrorRequest {

  private static final String TAG = "onError";

  public static void showError(ANError anError, Context mContext) {
    int errorCode = anError.getErrorCode();
    String errorDetail = anError.getErrorDetail();
    // Any other zero-code detail, such as responseFromServerError, produces no output.
    if (errorCode == 0) {
      if ("connectionError".equals(errorDetail)) {
        ViewUtils.showToast(mContext.getApplicationContext(), R.string.detail_load_failure,Toast.LENGTH_SHORT);
      } else if ("parseError".equals(errorDetail)) {
        ViewUtils.showToast(mContext.getApplicationContext(), R.string.detail_load_failure,Toast.LENGTH_SHORT);
      } else if ("requestCancelledError".equals(errorDetail)) {
        Log.e("errorDetail", "取消操作");
      }
    } else {
      Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
      Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
      Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
    }
  }
}
