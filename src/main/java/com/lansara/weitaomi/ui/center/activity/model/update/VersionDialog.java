/*
 * Shows a new-version prompt built from an inflated layout and reports the user's choice to a
 * listener. The constructor inflates the view once and routes the positive, negative and close
 * buttons to this class's onClick. showDialog fills the version, description and file-info texts,
 * and creates the Dialog on its first call. onClick maps positive to CON_VERSION_TYPE and then
 * dismisses, maps negative to DIS_VERSION_TYPE, and lets the close button dismiss without
 * notifying anyone.
 */
package com.lansara.weitaomi.ui.center.activity.model.update;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lansara.weitaomi.R;

public class VersionDialog implements View.OnClickListener {

    private Context context;
    private Dialog mDialog;
    private VersionDialogInterface mListener;
    private View mView;
    private final TextView mVersionInformation;
    private final TextView mVersionCode;
    private final TextView mFileInformation;
    private String link;

    public VersionDialog(Context context) {
        this.context = context;
        // The view is inflated without a parent, and its size comes later from the layout params
        // passed to addContentView.
        mView = LayoutInflater.from(context).inflate(R.layout.new_version_dialog, null);
        mView.findViewById(R.id.mNegativeButton).setOnClickListener(this);
        mView.findViewById(R.id.mPositiveButton).setOnClickListener(this);
        mVersionInformation = (TextView) mView.findViewById(R.id.mVersionInformation);
        mVersionCode = (TextView) mView.findViewById(R.id.mVersionCode);
        mFileInformation = (TextView) mView.findViewById(R.id.mFileInformation);
        mView.findViewById(R.id.mClose).setOnClickListener(this);
    }

    /**
     * 显示dialog
     *
     * @param versionInformation
     * @param versionCode
     * @param fileInformation
     */
    public void showDialog(String versionInformation, String versionCode, String fileInformation, String link) {
        this.link = link;
        // The Dialog and its content view are built once and reused, because adding mView to a
        // second parent would throw; later calls only change the texts.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.Dialog);
            mDialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        }
        // A versionCode of "2.1" shows as the prefix followed by "V2.1".
        mVersionCode.setText("发现新版本：V" + versionCode);
        mVersionInformation.setText(versionInformation);
        mFileInformation.setText("文件信息：" + fileInformation);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);    //只能点已有的按钮才能关闭dialog

    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {
        // Calling this before showDialog does nothing, because the Dialog does not exist yet.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The listener must be set before the positive or negative button is pressed, because onClick
     * calls it without a null check.
     */
    public void setOnDialogListener(VersionDialogInterface listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPositiveButton:
                // The listener is notified before the dialog closes, so it runs while the dialog
                // is still showing.
                mListener.onSyntony(VerSionType.CON_VERSION_TYPE);
                closeDialog();
                break;
            case R.id.mNegativeButton:
                // The negative button does not dismiss the dialog itself, so closing is left to
                // the listener.
                mListener.onSyntony(VerSionType.DIS_VERSION_TYPE);
                break;
            // The close button dismisses the dialog without calling the listener, so no choice is
            // reported.
            case R.id.mClose:
                closeDialog();
                break;
        }
    }

    public enum VerSionType {DIS_VERSION_TYPE, CON_VERSION_TYPE}

    public interface VersionDialogInterface {
        void onSyntony(VerSionType type);
    }
}
