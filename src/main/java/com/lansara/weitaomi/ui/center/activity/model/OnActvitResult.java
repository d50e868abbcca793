/*
 * Passes one specific child-activity result up one more level. When the request and result codes
 * match the AppVariable pair, the current activity sets the same result code, and its own caller
 * receives that code once this activity finishes. The second overload also runs a callback after
 * setting the result.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.app.Activity;
import com.lansara.weitaomi.app.AppVariable;

/**
 * 当要获取到从二级页面带过来的执行对应的操作的处理
 * onActivityResult
 */

public class OnActvitResult {

    /**
     * 请求码为28且结果码为29时，将结果29传回上一级页面
     */
    public static void onResult(Activity activity, int requestCode, int resultCode) {
        if (requestCode == AppVariable.ACTION_USER_TOTAL_SOURCE && resultCode == AppVariable.RESULT_USER_CURRENT_SOUCE) {
            activity.setResult(AppVariable.RESULT_USER_CURRENT_SOUCE);
        }
    }

    public static void onResult(Activity activity, int requestCode, int resultCode, ResultCallBack callBack) {
        if (requestCode == AppVariable.ACTION_USER_TOTAL_SOURCE && resultCode == AppVariable.RESULT_USER_CURRENT_SOUCE) {
            activity.setResult(AppVariable.RESULT_USER_CURRENT_SOUCE);
            callBack.call();
        }
    }

    public interface ResultCallBack {
        public void call();
    }
}
