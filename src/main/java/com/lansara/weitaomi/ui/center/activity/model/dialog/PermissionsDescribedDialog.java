/*
 * Shows an explanation dialog for a runtime permission only when the Activity reports that a
 * rationale should be shown, and runs the caller's countersign callback from that dialog's click
 * listener; when no rationale is due, nothing is shown and the callback is never called.
 */
package com.lansara.weitaomi.ui.center.activity.model.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.lansara.weitaomi.utils.dialog.DialogUtils;

public class PermissionsDescribedDialog {

    public interface PermissionsDescribedCallBack{
            void countersign();
    }

    public static void permissionsDescribed(final Activity activity,String permission, String message, final PermissionsDescribedCallBack callBack){
        if (activity.shouldShowRequestPermissionRationale(permission)){
            Log.e("permissionsDescribed","11");
            DialogUtils.showBaseDialog(activity, "温馨提示", message, "确定", "取消", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.countersign();
                }
            });
        }
    }
}
