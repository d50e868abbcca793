/*
 * Base callback that request callers subclass, supplying onSucceed for the parsed reply. It holds
 * the loading dialog that RequestImpl sets through setDialog. Each failure handler dismisses that
 * dialog before giving feedback: a toast, a Reminder05Dialog for 05 replies, or logout plus the
 * login screen when the session expires. onAllError and onReminder05Listener are empty hooks for
 * subclasses.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.Reminder05Dialog;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.utils.ViewUtils;

/**
 * Subclass with a concrete type argument, such as new HttpCallBack<Foo>() {...}, because
 * RequestListener reads T from the generic superclass to choose the Gson target.
 */
public abstract class HttpCallBack<T> implements NET_CALLBACK<T> {

  private HttpCallBack<T>.DialogCallBack mDialogCallBack = new DialogCallBack();
  /**
   * Null means no loading UI; every use checks for null.
   */
  private NetBaseDialog dialog;
  @Override
  public void setDialog(NetBaseDialog dialog) {
    this.dialog=dialog;
  }


  @Override
  public void onResult04(String msg,Context mContext) {
    if (dialog!=null){
      dialog.onDialogDismiss();
    }
    ViewUtils.showToast(mContext, msg,Toast.LENGTH_SHORT);
  }

  @Override
  public void onError(ANError anError) {
    if (dialog!=null){
      dialog.onDialogDismiss();
    }
    toErrorCode(anError);
  }

  /**
   * RequestListener calls this after every non-success outcome, after the specific handler has
   * run.
   */
  @Override
  public void onAllError() {
  }

  @Override
  public void onReminder05Listener(int isapp) {

  }

  @Override
  public void onReminder05(BaseResult result, Context mContext) {
    if (this.dialog!=null){
      this.dialog.onDialogDismiss();
    }
    // Any failure while building or showing the reminder dialog is printed and swallowed; the
    // loading dialog has already been dismissed by then.
    try {
      Reminder05Dialog reminder05Dialog = new Reminder05Dialog(result, mContext, result.message);
      reminder05Dialog.setListener(mDialogCallBack);
      reminder05Dialog.DialogShow();
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public void onErrorService(String msg, Context mContext) {
    if (dialog!=null){
      dialog.onDialogDismiss();
    }
    ViewUtils.showToast(mContext, msg,Toast.LENGTH_SHORT);
  }

  @Override
  public void onShowDialog(boolean isShow) {
    show(dialog,isShow);
  }

  private void show(NetBaseDialog dialog, boolean isShow) {
    if (isShow){
      if (dialog!=null){
        dialog.onDialogShow();
      }
    }else {
      if (dialog!=null){
        dialog.onDialogDismiss();
      }
    }
  }

  @Override
  public abstract void onSucceed(T t);



  /**
   * Synchronized so that expired-session replies on this callback run one at a time; if
   * LoginActivity is already on top, only the dialog is dismissed.
   */
  @Override
  public synchronized void onLoginOutTime(Context mContext,String msg) {
    Log.e("onLoginOutTime", msg);
    if (dialog!=null){
      dialog.onDialogDismiss();
    }

    if (TaoMeeApplication.mActivityManage.getTopActivity() instanceof LoginActivity){
      return;
    }

    ViewUtils.showToast(mContext, msg,Toast.LENGTH_SHORT);
    // Clears the in-memory user and the stored preferences before the login screen opens.
    UserModel.logout();
    SharedPreferencesUtil.exit(mContext);
    mContext.startActivity(new Intent(mContext, LoginActivity.class));
  }

  private void toErrorCode(ANError anError){
    // Uses the application context because onError receives none, and the toast below is shown for
    // every error before the code is checked.
    Context mContext = TaoMeeApplication.getContext();
    ViewUtils.showToast(mContext,"你的网络飞走了",Toast.LENGTH_SHORT);
    // Nonzero codes log the code, body and detail; zero codes are classified by the detail string
    // alone.
    if (anError.getErrorCode() != 0) {
      Log.e("error", "onError errorCode : " + anError.getErrorCode());
      Log.d("error", "onError errorBody : " + anError.getErrorBody());
      Log.d("error", "onError errorDetail : " + anError.getErrorDetail());
      Log.e("error", "服务器异常");
    } else {
      Log.d("error", "onError errorDetail : " + anError.getErrorDetail());
      String errorDetail = anError.getErrorDetail();
      switch (errorDetail) {
        case "parseError":
          // 请求成功，但解析异常
          Log.e("error", "解析错误");
          break;

        case "connectionError":
          Log.e("error", "连接中断异常");
          break;

        case "responseFromServerError":
          Log.e("error", "连接异常");
          break;

        default:
          Log.e("error", "未知异常");
          break;
      }

    }
  }

  class   DialogCallBack implements Reminder05Dialog.Dialog05CallBack {
    @Override
    public void listener05(int type) {
       onReminder05Listener(type);
    }
  }
}
