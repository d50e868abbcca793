/*
 * Base activity that colours the status bar in onCreate, records in mRunning whether the screen is
 * between onStart and onStop, and shows a toast when a network event reports no connection.
 */
package com.lansara.weitaomi.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;
import com.lansara.weitaomi.ui.center.activity.model.network.NetEve;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity base: status bar colour, a running state for showing UI, permission results handed to
 * PermissionManager, and the network state for screens registered on the EventBus.
 */
public class BaseActivity extends AppCompatActivity {
    private boolean mRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    /**
     * Protected and called from onCreate, so a subclass can override it to change or skip the
     * colour; the colour is set only on API 20 and above.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, 0xff333333);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRunning = true;
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop, so isRunning is already false for the rest of stopping.
        mRunning = false;
        super.onStop();
    }

    /** 界面处于前台且未关闭, 可以更新或弹出UI */
    public boolean isRunning() {
        // isFinishing also excludes a screen on which finish() has been called but which has not
        // stopped yet.
        return mRunning && !isFinishing();
    }

    /** 前台界面网络变化(NetReceiver) */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetEvent(NetEve eve) {
        // Only a lost connection shows a toast; a regained connection is ignored here.
        if (!eve.isNet()) {
            ViewUtils.showToast(this, "网络不可用", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstances().onRequestPermissionsResult(requestCode, grantResults);
    }
}
