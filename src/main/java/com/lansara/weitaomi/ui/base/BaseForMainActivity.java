package com.lansara.weitaomi.ui.base;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;

/**
 * Base of the full-screen pages opened from the main screen; permission results go to
 * PermissionManager.
 */
public class BaseForMainActivity extends AppCompatActivity {
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstances().onRequestPermissionsResult(requestCode, grantResults);
    }
}
