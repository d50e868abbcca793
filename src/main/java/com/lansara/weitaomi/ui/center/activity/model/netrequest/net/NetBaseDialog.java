/*
 * Loading indicator that HttpCallBack shows at request start and dismisses in its failure
 * handlers.
 */
package com.lansara.weitaomi.ui.center.activity.model.netrequest.net;

public interface NetBaseDialog {

  void onDialogShow();

  void onDialogDismiss();
}
