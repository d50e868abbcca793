/*
 * Drives the update UI for an Activity through the IContract.View callbacks, working with the
 * ServicePresenterImpl it creates with itself as the view. checkUpdate signals the optional
 * StatusCallBack and forwards to the presenter. showUpdate opens a VersionDialog, and confirming
 * it asks for storage-write permission before starting downApk. Progress appears in an
 * UpdateVersionDialog that is created on demand, and showComplete closes it. install builds an
 * install Intent for the downloaded file, and onDestroy unbinds the presenter from the Activity.
 */
package com.lansara.weitaomi.ui.center.activity.model.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.lansara.weitaomi.bean.CurrentVersionInfo;
import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;
import com.lansara.weitaomi.ui.center.activity.model.dialog.UpdateVersionDialog;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.utils.ViewUtils;

import java.io.File;

public class ViewPresenter implements IContract.View {

    private Activity mActivity;
    private final ServicePresenterImpl mPresenter;
    private VersionDialog mVersionInfoDialog;
    private UpdateVersionDialog mProgressBar;
    private StatusCallBack mStatusCallBack;
    /**
     * This static field is shared by every instance and is only read here; any value other than 0
     * makes a confirm show a busy toast instead of starting a download.
     */
    public static int DOWN_LOAD_STATUS = 0;


    public ViewPresenter(Activity activity) {
        this.mActivity = activity;
        this.mPresenter = new ServicePresenterImpl(this);
    }

    public ViewPresenter(Activity activity, StatusCallBack statusCallBack) {
        this(activity);
        this.mStatusCallBack = statusCallBack;
    }

    @Override
    public void yetNewsVersion() {
        // Ends the loading state and shows the already-latest tip, only when a StatusCallBack was
        // supplied.
        if (mStatusCallBack != null) {
            mStatusCallBack.onLoadEnd();
            mStatusCallBack.showTip();
        }
    }

    @Override
    public void showUpdate(CurrentVersionInfo updateEntity) {
        if (mStatusCallBack != null) {
            mStatusCallBack.onLoadEnd();
        }
        // A new VersionDialog is built on each call, so the listener below always refers to the
        // current one.
        mVersionInfoDialog = new VersionDialog(mActivity);
        mVersionInfoDialog.setOnDialogListener(new VersionDialog.VersionDialogInterface() {
            @Override
            public void onSyntony(VersionDialog.VerSionType verType) {
                switch (verType) {
                    case DIS_VERSION_TYPE:
                        mVersionInfoDialog.closeDialog();
                        break;
                    case CON_VERSION_TYPE:
                        // The download Runnable is handed to PermissionManager with request code 1
                        // and the WRITE_EXTERNAL_STORAGE permission.
                        PermissionManager.getInstances().requestPermission(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                            @Override
                            public void run() {
                                if (DOWN_LOAD_STATUS == 0)
                                    mPresenter.downApk(mActivity);
                                else
                                    ViewUtils.showToast(mActivity,"正在更新，请稍候...",Toast.LENGTH_SHORT);
                            }
                        }, null, mActivity);
                        break;
                }

            }
        });

        // File info is versionSize followed by createTime formatted as yyyy/MM/dd in brackets, so
        // a size of "12M" becomes "12M [ " plus the date plus " ]".
        mVersionInfoDialog.showDialog(updateEntity.versionDesc, updateEntity.version, updateEntity.versionSize + " [ " + TimeUtil.getTimeStamp2Date(updateEntity.createTime + "", "yyyy/MM/dd") + " ]", updateEntity.link);

    }

    @Override
    public void showProgress(int progress) {
        // The progress dialog is created and shown only on the first progress update; later calls
        // just move the bar.
        if (mProgressBar == null) {
            mProgressBar = new UpdateVersionDialog(mActivity);
            mProgressBar.showDialog();
        }
        mProgressBar.updateProgressBar(progress);
    }

    @Override
    public void showFail(String errMsg) {
        ViewUtils.showToast(mActivity, errMsg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showComplete() {
        // This needs showProgress to have run first, since mProgressBar is only assigned there.
        mProgressBar.closeDialog();
    }

    /**
     * 安装
     **/
    @Override
    public Intent install(File file) {
        // The Intent is only built and returned here, so the caller must start it for installation
        // to begin.
        return getIntent(file);
    }

    @Override
    public Context getAppContext() {
        return mActivity;
    }

    @Override
    public void downLoad() {

    }

    /**
     * 回收
     */
    @Override
    public void onDestroy() {
        // Passes the Activity to the presenter so it can release whatever it bound to that
        // Activity.
        mPresenter.unbind(mActivity);
    }

    /**
     * 版本检查
     */
    @Override
    public void checkUpdate(int type) {
        if (mStatusCallBack != null)
            mStatusCallBack.onLoadStart();
        mPresenter.checkUpdate(type);
    }


    @NonNull
    private Intent getIntent(File file) {
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces any existing flags, so it must come before addFlags or the URI grant
        // below would be lost.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName() + ".fileProvider", file);
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent1.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else
            intent1.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        return intent1;
    }

    /**
     * onLoadStart fires in checkUpdate, while onLoadEnd fires before a result is shown; showTip
     * follows only when there is no newer version.
     */
    public interface StatusCallBack {
        void onLoadStart();

        void showTip();

        void onLoadEnd();
    }

}
