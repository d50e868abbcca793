/*
 * Sends one HTTP request through AndroidNetworking and turns its JSON reply into a typed
 * HttpCallback call. Each constructor stores the three target classes and the callback, then
 * issues the request at once, so an instance stands for one call, which cancle aborts through the
 * instance tag. Replies are sorted by their errorCode field: "0" is parsed into T, "05" into V,
 * and any other code into Z. Transport errors map to an HttpError with no payload. Code "040005"
 * also logs the user out and opens the login screen.
 */
package com.lansara.weitaomi.remote.http;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpMessage<T, V, Z> {

    /**
     * Shared by every request this instance issues; it reads the class and callback fields, which
     * the constructors set before sending.
     */
    JSONObjectRequestListener mRespListener = new JSONObjectRequestListener() {

        @Override
        public void onResponse(JSONObject response) {
            if (mCallback == null) {
                return;
            }

            Log.e("onResponse1", response + "");
            // Starts as PARSING and changes just before each callback. The catch block therefore
            // calls back only when parsing failed before an outcome was chosen, and an exception
            // thrown later, even from the callback itself, does not cause a second call.
            HttpError error = HttpError.PARSING;
            try {

                // getString throws when errorCode is missing, which lands in the catch block with
                // PARSING.
                String errorCode = response.getString("errorCode");
                if (errorCode.equals("05")) {
                    V errorData = JsonUtils.fromJson(response + "", mErrorClazz);
                    error = HttpError.FAILURE;
                    mCallback.onCompleted(null, errorData, null, error);
                } else if (errorCode.equals("0")) {
                    T data = JsonUtils.fromJson(response + "", mClazz);
                    error = HttpError.SUCCESS;
                    mCallback.onCompleted(data, null, null, error);
                } else {

                    // Any other code, e.g. "040005", is parsed into Z and reported as SERVICE.
                    Z error04Data = JsonUtils.fromJson(response + "", mError04Clazz);
                    error = HttpError.SERVICE;
                    mCallback.onCompleted(null, null, error04Data, error);
                }

                // Runs after the callback, so for "040005" the caller first gets the SERVICE
                // result with its Z payload, and only then is the session cleared.
                if (errorCode.equals("040005")) {
                    skipLogin(response.getString("message"));
                }
            } catch (Exception e) {
                if (error == HttpError.PARSING) {
                    mCallback.onCompleted(null, null, null, error);
                }
                e.printStackTrace();
            }
        }

        @Override
        public void onError(ANError anError) {
            // Transport errors carry no parsed body, so all three data slots are null.
            HttpError error = toErrorCode(anError);
            if (mCallback != null) {
                mCallback.onCompleted(null, null, null, error);
            }
        }
    };
    private Class<T> mClazz;
    private Class<V> mErrorClazz;
    private HttpCallback<T, V, Z> mCallback;
    private Class<Z> mError04Clazz;

    public HttpMessage(HttpMethod mothd, String url, HashMap<String, String> headers, HashMap<String, String> params,
                       Class<T> calzz, Class<V> errorClass, Class<Z> mError04Class, HttpCallback<T, V, Z> callback) {
        mClazz = calzz;
        mErrorClazz = errorClass;
        mError04Clazz = mError04Class;
        mCallback = callback;
        requestNetWork(mothd, url, headers, params);
    }

    public HttpMessage(String url, HashMap<String, String> headers, JSONArray jsonArray,
                       Class<T> calzz, Class<V> errorClass, Class<Z> mError04Class, HttpCallback<T, V, Z> callback) {
        mClazz = calzz;
        mErrorClazz = errorClass;
        mError04Clazz = mError04Class;
        mCallback = callback;
        requestNetWorkJson(url, headers, jsonArray);
    }

    public HttpMessage(String url, HashMap<String, String> headers, JSONObject jsonObject,
                       Class<T> calzz, Class<V> errorClass, Class<Z> mError04Class, HttpCallback<T, V, Z> callback) {
        mClazz = calzz;
        mErrorClazz = errorClass;
        mError04Clazz = mError04Class;
        mCallback = callback;
        requestNetWorkJsonObject(url, headers, jsonObject);
    }

    /**
     * GET puts params in the query string and POST puts them in a form body; tagging with this
     * lets cancle find the request. Each call gets a new OkHttpClient from OkHttpStack, which
     * reuses one cached SSL context.
     */
    public void requestNetWork(HttpMethod httpMethod, String url, HashMap<String, String> headers, HashMap<String, String> params) {
        if (httpMethod.equals(HttpMethod.GET)) {
            AndroidNetworking.get(url)
                    .addHeaders(headers).setOkHttpClient(OkHttpStack.getSSLContextHttp()).setTag(this)

                    .addQueryParameter(params).build().getAsJSONObject(mRespListener);
        } else if (httpMethod.equals(HttpMethod.POST)) {
            AndroidNetworking.post(url)
                    .addHeaders(headers).setOkHttpClient(OkHttpStack.getSSLContextHttp()).setTag(this)

                    .addBodyParameter(params).build().getAsJSONObject(mRespListener);
        }
    }

    /**
     * Posts the array as a JSON body; the reply is still read as a JSON object.
     */
    public void requestNetWorkJson(String url, HashMap<String, String> headers, JSONArray jsonArray) {
        AndroidNetworking.post(url)
                .addHeaders(headers).setOkHttpClient(OkHttpStack.getSSLContextHttp()).setTag(this)

                .addJSONArrayBody(jsonArray).build().getAsJSONObject(mRespListener);
    }

    public void requestNetWorkJsonObject(String url, HashMap<String, String> headers, JSONObject jsonObject) {
        AndroidNetworking.post(url)
                .addHeaders(headers).setOkHttpClient(OkHttpStack.getSSLContextHttp()).setTag(this)
                .addJSONObjectBody(jsonObject)
                .build().getAsJSONObject(mRespListener);
    }

    /**
     * Does nothing if the login screen is already on top. Otherwise it logs out, shows the server
     * message, clears stored preferences and starts LoginActivity; FLAG_ACTIVITY_NEW_TASK is
     * needed because the start comes from the application context, not from an activity.
     */
    private synchronized void skipLogin(String message) {
        if (!(TaoMeeApplication.mActivityManage.getTopActivity() instanceof LoginActivity)) {
            UserModel.logout();
            ViewUtils.showToast(TaoMeeApplication.getContext(), message, Toast.LENGTH_SHORT);
            SharedPreferencesUtil.exit(TaoMeeApplication.getContext());
            TaoMeeApplication.getContext().startActivity(new Intent(TaoMeeApplication.getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Maps AndroidNetworking error detail strings to HttpError; any detail not matched here stays
     * UNKNOWN.
     */
    private HttpError toErrorCode(ANError anError) {
        HttpError error = HttpError.UNKNOWN;
        String errorType = anError.getErrorDetail();
        if (errorType.equals("parseError")) {
            error = HttpError.PARSING;
        } else if (errorType.equals("responseFromServerError")) {
            error = HttpError.SERVICE;
        } else if (errorType.equals("connectionError")) {
            error = HttpError.CONNECT;
        } else if (errorType.equals("requestCancelledError")) {
            error = HttpError.ABORTED;
        }
        return error;
    }

    /**
     * Cancels every request tagged with this instance.
     */
    public void cancle() {
        AndroidNetworking.cancel(this);
    }
}
