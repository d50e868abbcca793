/*
 * Pairs the View and the Presenter for app updates. The Presenter reports a check through
 * yetNewsVersion or showUpdate, then download progress, failure or completion. It asks the View
 * for the install Intent and the application Context it needs.
 */
package com.lansara.weitaomi.ui.center.activity.model.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lansara.weitaomi.bean.CurrentVersionInfo;

import java.io.File;

/**
 * 版本更新: View 展示检查与下载结果, Presenter 检查版本并下载安装包
 */
public interface IContract {

    interface View {
        /** 已是最新版本 */
        void yetNewsVersion();

        /** 有新版本 */
        void showUpdate(CurrentVersionInfo updateEntity);

        /** 下载进度 0-100 */
        void showProgress(int progress);

        void showFail(String errMsg);

        /** 下载完成 */
        void showComplete();

        /** 安装 file 的 Intent */
        Intent install(File file);

        Context getAppContext();

        void downLoad();

        void onDestroy();

        void checkUpdate(int type);
    }

    interface Presenter {
        /** versionCode: 当前安装的版本号 */
        void checkUpdate(int versionCode);

        /**
         * Needs a link from an earlier checkUpdate that found a newer version.
         */
        void downApk(Activity activity);

        /**
         * Stops an active download and drops results not yet delivered to the View.
         */
        void unbind(Context context);
    }
}
