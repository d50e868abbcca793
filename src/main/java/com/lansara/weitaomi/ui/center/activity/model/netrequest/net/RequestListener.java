/*
 * Receives the JSON reply of a started request and sends it to one NET_CALLBACK method chosen by
 * errorCode. For every code other than "0" it then calls onAllError. Network failures go to
 * ErrorRequest for a toast or a log entry, then to the callback's onError. On success, Gson
 * converts the whole reply to the type argument of the callback's generic superclass.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.Base05Result;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestListener<T> implements JSONObjectRequestListener {

  private NET_CALLBACK<T> mCallback;
  private Context mContext;
  private NetBaseDialog mDialog;

  public RequestListener(NET_CALLBACK<T> mCallback, Context mContext, NetBaseDialog mDialog) {
    this.mCallback =mCallback;
    this.mContext=mContext;
    this.mDialog=mDialog;
  }

  @Override
  public void onResponse(JSONObject response) {
    // A reply without errorCode, or a "0" data that Gson cannot read, ends as a service error,
    // so the caller's dialog is dismissed and onAllError runs.
    try {
      parseJson(response);
    } catch (JSONException | JsonParseException e) {
      e.printStackTrace();
      mCallback.onErrorService(mContext.getString(R.string.detail_load_failure), mContext);
      mCallback.onAllError();
    }
  }

  @Override
  public void onError(ANError anError) {
    ErrorRequest.showError(anError,mContext);
    mCallback.onError(anError);
    mCallback.onAllError();
  }

  private void parseJson(JSONObject response) throws JSONException {
    Log.e("response", response + "");
    // Codes are compared as exact strings, so "4" does not match "04" and goes to onErrorService
    // with the message.
    switch (response.getString("errorCode")) {
      case "0":
        //成功
        Object mObject = new Gson().fromJson(String.valueOf(response), getSuperclassTypeParameter(mCallback.getClass()));
        mCallback.onSucceed((T) mObject);
        break;
      case "04":
        mCallback.onResult04(response.getString("message"),mContext);
        break;
      case "040005":
        // 040005 goes to onLoginOutTime, which in HttpCallBack logs the user out and opens login.
        mCallback.onLoginOutTime(mContext,response.getString("message"));
        break;
        case "05":
            BaseResult mResult = new Gson().fromJson(String.valueOf(response), new TypeToken<BaseResult<Base05Result>>() {
            }.getType());

            mCallback.onReminder05(mResult,mContext);
            break;
        default:
        mCallback.onErrorService(response.getString("message"),mContext);
        break;
    }
    // This runs after the specific handler, so subclasses receive both calls for each failure
    // code.
    if (!response.getString("errorCode").equals("0")) {
        mCallback.onAllError();
    }

  }

  private Type getSuperclassTypeParameter(Class<?> subclass) {
    Type superclass = subclass.getGenericSuperclass();
    if (superclass instanceof Class) {
      // Thrown when the callback's superclass has no type argument, for example a class that
      // implements NET_CALLBACK directly; onResponse does not catch it.
      throw new RuntimeException("Missing type parameter.");
    }
    ParameterizedType parameterized = (ParameterizedType) superclass;
    return parameterized.getActualTypeArguments()[0];
  }
}
