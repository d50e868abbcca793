/*
 * Checks runtime permissions and asks for the missing ones. verifyStoragePermissions collects each
 * non-empty permission not yet granted, requests just those under the caller's code, and returns a
 * PermissionState value. The user's answer arrives later through the Activity's permission-result
 * callback with that code. inspectPermissions only checks and makes no request.
 */
package com.lansara.weitaomi.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @function:检测权限并申请权限
 */
public class PermissionUtils{
    //检测权限并申请权限
    //0已有权限
    //1申请权限
    public static int verifyStoragePermissions(Context context,String[] permissions,int code) {
        List<String> permissionList=new ArrayList<>();
        for (String permission:permissions){
            // Empty entries are skipped, so callers can pass blank slots without them being
            // checked or requested.
            if (permission.equals("")){
                continue;
            }
            int status = ActivityCompat.checkSelfPermission(context, permission);
            if (status!= PackageManager.PERMISSION_GRANTED){
                permissionList.add(permission);
            }
        }
        String[] ps=ListTransformString(permissionList);
        Log.e("permissionSize",ps.length+"");
        // An empty permissions array, or one where all permissions are granted, leaves the list
        // empty and returns ALREADY_EXISTING without a prompt; otherwise the context must be an
        // Activity for the cast.
        if (ps.length!=0){
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions((Activity) context, ps,code
            );
            return PermissionState.APPLYING;
        }else {
            return PermissionState.ALREADY_EXISTING;
        }
    }
    private static String[] ListTransformString(List<String> strings){
        return strings.toArray(new String[strings.size()]);
    }

    //判断用户是否已经给应用授权
    public static boolean inspectPermissions(Activity activity, String[] permissions){
        // Starts true and is cleared by any ungranted entry, so an empty array yields true; unlike
        // the method above, blank entries are checked too.
        boolean flag=true;
        for (String permission:permissions){
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED){
                flag=false;
            }
        }
        return flag;
    }

    class PermissionManager{

    }
}
