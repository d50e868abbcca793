/*
 * Builds a FileProvider content URI for weitaomi.apk inside an updateApkFile folder on external
 * storage, and grants that package read and write access to it as soon as the object is
 * constructed. A private helper sends a GET request for the current version, with the app type and
 * a platform flag as string parameters, and logs the string the server returns.
 */
package com.lansara.weitaomi.ui.center.activity.model.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApkUtil {
    private final Uri apkUri;
    private Context mContext;

    public ApkUtil(Context mContext) {
        this.mContext = mContext;
        File fileParent = new File(Environment.getExternalStorageDirectory(), "updateApkFile");
        File file = new File(fileParent, "weitaomi.apk");
        // getUriForFile throws IllegalArgumentException if the file is not under a path configured
        // for this authority, so the constructor fails then.
        apkUri = FileProvider.getUriForFile(mContext, "com.lansara.weitaomi.fileProvider", file);
        // The two flags are combined with bitwise OR, so a single grant covers both read and
        // write.
        mContext.grantUriPermission("com.lansara.weitaomi", apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private void getVersion(int appType) {
        Map<String, String> map = new HashMap<>();
        // The map holds only strings, so the int is turned into text by concatenation; appType 2
        // becomes "2".
        map.put("flag", appType + "");
        map.put("platFlag", "4");
        HttpRequest.request("getCurrentVersion", 1, map, NET_TYPE.GET, mContext, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> data) {
                // Only the data payload of the result is logged, at error level under the
                // "version" tag.
                Log.e("version", data.data);
            }
        });
    }
}
