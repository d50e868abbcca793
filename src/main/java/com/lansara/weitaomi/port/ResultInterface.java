/*
 * Signals that sex was set, and forwards activity result arguments (request code, result code and
 * intent) to a listener.
 */
package com.lansara.weitaomi.port;

import android.content.Intent;

/**
 * 返回信息
 */
public interface ResultInterface {
    void onSetSex();//返回设置性别信息详略页面传的值
    void onActivityReturn(int requestCode, int resultCode, Intent data);//返回 返回信息详见方法名
}
