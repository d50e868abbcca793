/*
 * Checks the server for a newer app version, then either offers to install an APK already
 * downloaded at PathUtils.createPath() or shows a NewVersionDialog with the server's version
 * details. showUpdateDialog first fills the shared static UserModel.NEWEST_VERSION through
 * requestVersion with stype 0, whose callback calls showUpdateDialog again. On that second pass,
 * if the cached version differs from the installed one and storage permission is granted,
 * handleVer compares it with the downloaded archive. A non-zero stype fetches a full
 * CurrentVersionInfo instead: VERSION_REMINDER goes straight to the dialog, while any other value
 * (checkFoUpdate passes 3) goes through followVersion. The install prompt's listener checks
 * storage permission again before UpdateManager installs.
 */
package com.lansara.weitaomi.ui.center.activity.model.updateapk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.CurrentVersionInfo;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.PathUtils;
import com.lansara.weitaomi.ui.center.activity.model.UpdateManager;
import com.lansara.weitaomi.ui.center.activity.model.VersionUtils;
import com.lansara.weitaomi.ui.center.activity.model.apkUtils.VersionRequest;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.dialog.NewVersionDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.permission.PermissionUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 更新Apk
 */
public class UpdateApkUtils {
    /**
     * Activity used for every toast, dialog, permission check and PackageManager query in this
     * class.
     */
    private Activity context;
    /**
     * When equal to VERSION_REMINDER, requests show a LoadingDialog and showUpdateDialog shows a
     * toast if the app is current. Any other value keeps both quiet.
     */
    private int type;

    public UpdateApkUtils(Activity context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * 显示更新对话框
     * */
    public void showUpdateDialog(){
        // Installed version string, compared with the cached newest version by string equality
        // only.
        String version = VersionUtils.getVersion(context, UserModel.CURRENT_VERSION);
        // An empty cache triggers a fetch whose callback stores the result and re-enters this
        // method. If the server answers "", the callback does not re-enter, so this does not loop.
        if(UserModel.NEWEST_VERSION.equals("")){
            requestVersion(VersionRequest.INFO_VERSION_FLAG,0);
        } else if(!UserModel.NEWEST_VERSION.equals(version)){
            // handleVer runs only when this check returns 0; any other result ends the method with
            // nothing shown.
            int permission = PermissionUtils.verifyStoragePermissions(context,
                    new String[]{
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                    }, 3);
            if (permission == 0) {
                handleVer();
            }
        } else if(type == VERSION_REMINDER){
            ViewUtils.showToast(context, "已是最新版本", Toast.LENGTH_SHORT);
        }
    }


    /**
     * Expects NEWEST_VERSION to be cached already. The downloaded archive's version (empty when
     * unreadable or signed differently) is matched against it. A match offers installation through
     * mListener; otherwise the full version info is fetched with stype VERSION_REMINDER, which
     * shows the dialog directly.
     */
    public void handleVer(){
        if(fileIsExists()){
            String version = getApkInformation();
            // getApkInformation yields "" for an unusable file, and a non-empty cached version
            // never equals that.
            if(version.equals(UserModel.NEWEST_VERSION)){
                DialogUtils.showBaseDialog(context,"温馨提示","您已经下载最新版本"+UserModel.NEWEST_VERSION+"，是否立即进行安装？",
                        "确定","取消",mListener);
            } else {
                /**
                 * 已下载，1.非最新版本，再次获取版本信息
                 * */
                requestVersion(VersionRequest.DIALOG_VERSION_FLAG,VERSION_REMINDER);
            }
        }else{
            /**
             * 未下载，1，直接跟进最新版本信息
             * */
            requestVersion(VersionRequest.DIALOG_VERSION_FLAG,VERSION_REMINDER);
        }
    }

    /**
     * 请求版本信息
     * @param stype  版本检测类型
     * */
    public void requestVersion(final int flag, final int stype){
        // flag is sent as a string; platFlag is fixed at "4" for every request from this class.
        Map<String, String> map = new HashMap<>();
        map.put("flag",flag+"");
        map.put("platFlag","4");
        // stype, not flag, decides whether the response data is read as a bare version string (0)
        // or as a CurrentVersionInfo object. Callers pair INFO_VERSION_FLAG with 0 and
        // DIALOG_VERSION_FLAG with non-zero values.
        if(stype != 0){
            // The loading dialog depends on the instance's type field, not on stype.
            HttpRequest.request("getCurrentVersion", 1, map,
                    type == VERSION_REMINDER ? new LoadingDialog(context) : null, NET_TYPE.GET, context,
                    new HttpCallBack<BaseResult<CurrentVersionInfo>>() {
                        @Override
                        public void onSucceed(BaseResult<CurrentVersionInfo> result) {
                            // Null data ends the flow silently, with no toast or dialog.
                            if(result.data != null){
                                // VERSION_REMINDER comes from handleVer, which has already
                                // compared versions. Other values, such as checkFoUpdate's 3, do
                                // the comparison in followVersion.
                                if(stype==VERSION_REMINDER){
                                    toParseJson(result.data);
                                }else{
                                    followVersion(result.data);
                                }
                            }
                        }
                    });
        }else{
            HttpRequest.request("getCurrentVersion", 1, map,
                    type == VERSION_REMINDER ? new LoadingDialog(context) : null, NET_TYPE.GET, context,
                    new HttpCallBack<BaseResult<String>>() {
                        @Override
                        public void onSucceed(BaseResult<String> result) {
                            if(result.data != null){
                                // Writes a static field, so later showUpdateDialog calls on any
                                // instance skip this fetch.
                                UserModel.NEWEST_VERSION = result.data;
                                if(!UserModel.NEWEST_VERSION.equals("")){
                                    showUpdateDialog();
                                }
                            }
                        }
                    });
        }
    }


    /**
     *  比较服务器版本与当前版本，并提示安装或显示新版本信息
     */
    private void followVersion(CurrentVersionInfo result){
            // Comparison is plain string equality, so any difference counts as a new version, e.g.
            // "1.2" against "1.2.0".
            String serverVersion = result.version;
            String currentVersion = VersionUtils.getVersion(context, UserModel.CURRENT_VERSION);
        //最新与当前版本一致
        if (currentVersion.equals(serverVersion)) {
            // This toast is shown whatever the instance's type is.
            ViewUtils.showToast(context, "已是最新版本", Toast.LENGTH_SHORT);
            return;
        }else{
            // The downloaded file is matched against serverVersion, not the cached NEWEST_VERSION.
            if(fileIsExists()){
                String version = getApkInformation();
                // An empty archive version means the file could not be read or its signatures
                // differ, so it always falls through to the info dialog.
                if(!version.equals("") && version.equals(serverVersion)){
                    DialogUtils.showBaseDialog(context,"温馨提示","您已经下载最新版本"+serverVersion+"，是否立即进行安装？",
                            "确定","取消",mListener);
                } else {
                    /**
                     * 已下载，非最新版本，显示新版本信息
                     * */
                    toParseJson(result);
                }
            }else{
                /**
                 * 未下载，直接显示最新版本信息
                 * */
                toParseJson(result);
            }
        }
    }

    /**
     * 显示版本获取成功
     * @param object  版本内容
     * */
    private void toParseJson(CurrentVersionInfo  object){
            // The size line is built as versionSize + " [ " + createTime formatted as yyyy/MM/dd +
            // " ]", for example "12M [ yyyy/MM/dd ]". The link goes to the dialog along with the
            // description and version.
            new NewVersionDialog(context).showDialog(object.versionDesc,object.version,object.versionSize+" [ "+ TimeUtil.getTimeStamp2Date(object.createTime+"","yyyy/MM/dd")+" ]",object.link);
    }


    /**
     * Shared by both install prompts. It ignores which, so it acts the same for whatever button
     * DialogUtils attaches it to.
     */
    private DialogInterface.OnClickListener mListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Uses request code 0, unlike the 3 in showUpdateDialog. UpdateManager installs only
            // when the check returns 0.
            int permission = PermissionUtils.verifyStoragePermissions(context,
                    new String[]{
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                    }, 0);
            if (permission == 0) {
                UpdateManager.getInstance().installApk(context);
            }
        }
    };

    /**
     * Reads the archive at the download path together with its signatures. It returns versionName
     * only when that is non-null and hasSameSignatures agrees; otherwise it returns "".
     * getPackageArchiveInfo returns null for an unparsable file, and the NullPointerException that
     * follows is caught, also yielding "".
     */
    private String getApkInformation() {
        String apkRoot = PathUtils.createPath();
        PackageManager pm = context.getPackageManager();
        PackageInfo  packageInfo = pm.getPackageArchiveInfo(apkRoot, PackageManager.GET_SIGNATURES);
        String version="";
        try{
            if (packageInfo.versionName == null || !hasSameSignatures(packageInfo))
            {
                return version;
            }
            else
            {
                return version = packageInfo.versionName;
            }
        }catch (Exception e) {
            return version;
        }
    }

    /**
     * Requires at least one archive signature, and Arrays.equals demands the same count and order
     * as the installed package's signatures. If the app's own package is not found, the result is
     * false.
     */
    private boolean hasSameSignatures(PackageInfo archiveInfo) {
        try {
            PackageInfo installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True only when a file exists at PathUtils.createPath(). Any exception from building the path
     * or checking it gives false.
     */
    public boolean fileIsExists(){
        boolean isExist = false;
        try {
            File f=new File(PathUtils.createPath());
            if(!f.exists()){
                isExist= false;
            }else{
                isExist = true;
            }
        } catch (Exception e) {
            isExist = false;
        }
        return isExist;
    }


    /**
     * Values for the constructor's type. VERSION_REMINDER is also passed as stype to
     * requestVersion.
     */
    public static final int NO_VERSION_REMINDER=0;
    public static final int VERSION_REMINDER=1;

    /**
     * Skips the NEWEST_VERSION cache and the storage permission check in showUpdateDialog. It
     * fetches the full info with stype 3, so the result goes through followVersion.
     */
    public void checkFoUpdate(){
        requestVersion(VersionRequest.DIALOG_VERSION_FLAG,3);
    }
}
