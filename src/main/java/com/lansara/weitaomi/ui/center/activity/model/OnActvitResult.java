package com.lansara.weitaomi.ui.center.activity.model;

import android.app.Activity;

/**
 * 当要获取到从二级页面带过来的执行对应的操作的处理
 * onActivityResult
 */

public class OnActvitResult {

    /**
     * 请求码为28且结果码为29时，将结果29传回上一级页面
     */
    public static void onResult(Activity activity, int requestCode, int resultCode) {
        if (requestCode == 28 && resultCode == 29) {
            activity.setResult(29);
        }
    }

    public static void onResult(Activity activity, int requestCode, int resultCode, ResultCallBack callBack) {
        // setResult comes before the callback so the result is already set if the callback
        // finishes the activity.
        if (requestCode == 28 && resultCode == 29) {
            activity.setResult(29);
            callBack.call();
        }
    }

    public interface ResultCallBack {
        public void call();
    }
}
