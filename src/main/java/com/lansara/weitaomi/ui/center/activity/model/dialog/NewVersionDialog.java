/*
 * Shows release notes for a new app version and, when the user accepts, starts the download
 * through UpdateManager. showDialog stores the download link and fills the three text views before
 * showing a Dialog that is created once and reused. On accept, onClick closes the dialog first,
 * then checks storage permissions, and passes the stored link on only when that check returns 0.
 */
package com.lansara.weitaomi.ui.center.activity.model.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.model.UpdateManager;
import com.lansara.weitaomi.utils.permission.PermissionUtils;

/**
 * 发现新版本弹窗
 */

public class NewVersionDialog implements View.OnClickListener {
    //上下文
    private Context context;
    //弹出框
    private Dialog mDialog;
    //View
    private View mView;
    //版本内容
    private final TextView mVersionInformation;
    //版本号
    private final TextView mVersionCode;
    //文件信息
    private final TextView mFileInformation;
    //新版本url
    private String link;
    public NewVersionDialog(Context context) {
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.new_version_dialog, null);
        mView.findViewById(R.id.mNegativeButton).setOnClickListener(this);
        mView.findViewById(R.id.mPositiveButton).setOnClickListener(this);
        mVersionInformation = (TextView) mView.findViewById(R.id.mVersionInformation);
        mVersionCode = (TextView) mView.findViewById(R.id.mVersionCode);
        mFileInformation = (TextView) mView.findViewById(R.id.mFileInformation);
        mView.findViewById(R.id.mClose).setOnClickListener(this);
    }

    public void showDialog(String versionInformation,String versionCode,String fileInformation,String link) {
        this.link = link;
        Log.e("link",link);
        // The Dialog is built only on the first call, so mView is added to a parent once; later
        // calls just refresh the texts.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.Dialog);
            mDialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        }
        // The version string gets a V prefix, so "2.1" shows as 发现新版本：V2.1.
        mVersionCode.setText("发现新版本：V"+versionCode);
        mVersionInformation.setText(versionInformation);
        mFileInformation.setText("文件信息："+fileInformation);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
    }

    //关闭弹出框
    public void closeDialog(){
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The close icon falls through to the cancel button's case, so both just dismiss.
            case R.id.mClose://关闭
            case R.id.mNegativeButton:
                closeDialog();
                break;
            case R.id.mPositiveButton:
                closeDialog();
                // context must be an Activity for this cast to succeed; the permission check runs
                // after the dialog has closed, and any non-zero result ends the click without
                // starting a download.
                int i = PermissionUtils.verifyStoragePermissions((Activity) context,new String[]{
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"},0);
                if ( i == 0){
                    Log.e("code","11"+i);
                    //更新版本
                    UpdateManager.getInstance().showDownloadDialog(context,link);
                }
                Log.e("code","22"+i);
                break;
        }
    }
}
