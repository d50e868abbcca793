/*
 * Base activity that drives setup in a fixed order: onCreate applies the layout from setRes,
 * colours the status bar, then calls initView, setListeners and setData, and permission results go
 * on to PermissionManager.
 */
package com.lansara.weitaomi.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;
import com.lansara.weitaomi.utils.StatusBarUtil;

/**
 * Activity template, the same order as BaseFragment: setRes for the layout, then initView,
 * setListeners and setData.
 */
public abstract class BaseAppActivity extends AppCompatActivity {
    protected abstract int setRes();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Empty by default; only subclasses that need listeners override it.
     */
    protected void setListeners() {
    }

    protected abstract void setData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, so the views looked up there already exist.
        setContentView(setRes());
        // KITKAT is API 19, so the colour is set only on API 20 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, 0xff333333);
        }
        initView(savedInstanceState);
        setListeners();
        setData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstances().onRequestPermissionsResult(requestCode, grantResults);
    }
}
