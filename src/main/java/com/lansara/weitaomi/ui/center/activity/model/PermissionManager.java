/*
 * Runs runtime permission requests through one shared instance and stores a pair of runnables for
 * each request code. requestPermission stores the runnables, then either runs the allow runnable
 * at once (below Android 6.0, or when everything is already granted) or asks the system for the
 * permissions still missing. The activity must later pass its result to
 * onRequestPermissionsResult, which picks the stored runnable by request code. onDestroy removes
 * every stored runnable.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//运行时权限管理工具类
public class PermissionManager {
    /**
     * Created lazily by getInstances and kept for the life of the process, so stored runnables
     * outlive a single activity until onDestroy clears them.
     */
    private static PermissionManager mPermissionManager;

    // 保存可允许获取的权限
    private Map<Integer, Runnable> mAllowablePermissionRunnables = new HashMap<>();
    //保持被禁止获取的权限
    private Map<Integer, Runnable> mDisallowablePermissionRunnables = new HashMap<>();

    public static PermissionManager getInstances() {
        if (mPermissionManager == null) {
            mPermissionManager = new PermissionManager();
        }
        return mPermissionManager;
    }

    /**
     * 申请权限
     *
     * @param requestCode             申请码
     * @param permissions             要申请的权限
     * @param allowablePermissionRunnable    允许，则执行方法
     * @param disallowablePermissionRunnable 禁止，执行方法
     * @param activity
     */
    public void requestPermission(int requestCode, String[] permissions, Runnable allowablePermissionRunnable
            , Runnable disallowablePermissionRunnable, Activity activity) {
        // 保存下来，回调使用
        if (null != allowablePermissionRunnable) {
            // Both maps are keyed by request code, so a later request with the same code replaces
            // the earlier runnable; a null argument leaves any earlier runnable in place.
            mAllowablePermissionRunnables.put(requestCode, allowablePermissionRunnable);
        }
        if (null != disallowablePermissionRunnable) {
            mDisallowablePermissionRunnables.put(requestCode, disallowablePermissionRunnable);
        }

        // 6.0才用动态权限 判断是否申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //默认权限申请
            PermissionState state = verifyStoragePermissions(activity,permissions,requestCode);
            // When the system dialog is shown (PERMIS), nothing runs here; the outcome arrives
            // through onRequestPermissionsResult.
            if (state == PermissionState.NO_REQUEST_PERMIS) {//无需申请权限
                allow(allowablePermissionRunnable);
            }
        } else {
            //6.0以下不需要权限申请
            allow(allowablePermissionRunnable);
        }
    }

    /**
     * 允许获取该权限
     *
     * @param allowablePermissionRunnable
     */
    private void allow(Runnable allowablePermissionRunnable) {
        // Runs at once on the calling thread; the runnable still stays stored in the map
        // afterwards.
        if (null != allowablePermissionRunnable) {
            allowablePermissionRunnable.run();
        }
    }

    /**
     * 消除所有的请求数据
     */
    public void onDestroy() {
        mAllowablePermissionRunnables.clear();
        mDisallowablePermissionRunnables.clear();
    }

    /**
     * 对权限请求返回结果的处理，加个注解，变量不能为空
     *
     * @param requestCode
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
        // Every grant result must be granted; an empty array, as on a cancelled request, runs the
        // disallow runnable.
        if (allGranted(grantResults)) {
            // The runnable is looked up by the code used in requestPermission; a code with no
            // stored runnable does nothing.
            Runnable runnable = mAllowablePermissionRunnables.get(requestCode);
            if (null != runnable) {
                runnable.run();
            }
        } else {
            Runnable runnable = mDisallowablePermissionRunnables.get(requestCode);
            if (null != runnable) {
                runnable.run();
            }
        }
    }

    private boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    enum PermissionState{
        NO_REQUEST_PERMIS,PERMIS//无需请求权限,请求权限
    }

    /**
     * 默认权限申请
     *
     * @param activity
     */
    private PermissionManager.PermissionState verifyStoragePermissions(Context activity, String[] PERMISSIONS,int REQUESTCODE) {
        // Collects only the permissions not yet granted and skips empty strings, so the system
        // dialog asks just for what is missing. For example, with CAMERA granted and RECORD_AUDIO
        // denied, only RECORD_AUDIO is requested.
        List<String> list = new ArrayList();
        for (String s : PERMISSIONS) {
            if (!s.equals("")) {
                // Check if we have this permission
                int permission = ActivityCompat.checkSelfPermission(activity, s);
                if (permission != PackageManager.PERMISSION_GRANTED) {//不具备该权限
                    list.add(s);
                }
            }
        }
        String[] r = ListTransformString(list);
        // The Context is cast to Activity to make the request, so callers must pass an Activity
        // whenever something is missing.
        if (r.length != 0) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    (Activity) activity,
                    r,
                    REQUESTCODE
            );
            return PermissionManager.PermissionState.PERMIS;
        } else {
            return PermissionManager.PermissionState.NO_REQUEST_PERMIS;
        }
    }

    private String[] ListTransformString(List<String> list) {
        return list.toArray(new String[list.size()]);
    }
}
