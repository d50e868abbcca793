/*
 * Callbacks a host screen implements so request code can show or stop a loading indicator and
 * report an outcome by type code.
 */
package com.lansara.weitaomi.ui.center.activity.publishtask;

public interface NetEvent {
    void showLoading(int v);

    void stopLoading();

    void showTip(String errorCode, String msg, String dialogTitle, String confirm, String cancel);
}
