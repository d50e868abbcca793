/*
 * Checks the server for a newer build and downloads it. checkUpdate compares the server
 * versionCode with the installed one and keeps the download link. downApk streams that link to a
 * file on a background thread, and mHandler carries progress, completion and failure back to the
 * main thread. downApk therefore needs a prior successful checkUpdate; otherwise it reports an
 * invalid address. ViewPresenter.DOWN_LOAD_STATUS is set to 1 when a download starts and back to 0
 * on completion, failure or unbind.
 */
package com.lansara.weitaomi.ui.center.activity.model.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lansara.weitaomi.bean.CurrentVersionInfo;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.PathUtils;
import com.lansara.weitaomi.ui.center.activity.model.apkUtils.VersionRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查 (getCurrentVersion, 与 UpdateApkUtils 相同参数) 与安装包下载 (存到 PathUtils.createPath()),
 * 下载进度和结果交给 View, 完成后打开安装. 下载期间 ViewPresenter.DOWN_LOAD_STATUS 为 1.
 */
public class ServicePresenterImpl implements IContract.Presenter {

    /**
     * For MSG_PROGRESS, arg1 holds the percentage; for MSG_COMPLETE, obj holds the downloaded
     * File.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_COMPLETE = 2;
    private static final int MSG_FAIL = 3;

    private final IContract.View mView;
    private String mLink;
    /**
     * volatile because unbind writes it on the main thread while the download thread reads it once
     * per buffer.
     */
    private volatile boolean mCancelled;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    mView.showProgress(msg.arg1);
                    break;
                case MSG_COMPLETE:
                    ViewPresenter.DOWN_LOAD_STATUS = 0;
                    mView.showComplete();
                    mView.getAppContext().startActivity(mView.install((File) msg.obj));
                    break;
                case MSG_FAIL:
                    ViewPresenter.DOWN_LOAD_STATUS = 0;
                    mView.showFail("下载失败，请稍后重试");
                    break;
            }
        }
    };

    public ServicePresenterImpl(IContract.View view) {
        mView = view;
    }

    @Override
    public void checkUpdate(final int versionCode) {
        Map<String, String> map = new HashMap<>();
        map.put("flag", VersionRequest.DIALOG_VERSION_FLAG + "");
        map.put("platFlag", "4");
        HttpRequest.request("getCurrentVersion", 1, map, NET_TYPE.GET, mView.getAppContext(),
                new HttpCallBack<BaseResult<CurrentVersionInfo>>() {
                    @Override
                    public void onSucceed(BaseResult<CurrentVersionInfo> result) {
                        // Only a strictly greater versionCode counts as an update. For example,
                        // server 12 against installed 12 reports the latest version, and null data
                        // does the same.
                        if (result.data != null && result.data.versionCode > versionCode) {
                            mLink = result.data.link;
                            mView.showUpdate(result.data);
                        } else {
                            mView.yetNewsVersion();
                        }
                    }
                });
    }

    @Override
    public void downApk(Activity activity) {
        if (mLink == null || mLink.isEmpty()) {
            mView.showFail("下载地址无效");
            return;
        }
        ViewPresenter.DOWN_LOAD_STATUS = 1;
        mCancelled = false;
        // Copied to a local so the worker keeps the link it started with, even if a later
        // checkUpdate replaces mLink.
        final String link = mLink;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(link);
            }
        }).start();
    }

    private void download(String link) {
        File apk = new File(PathUtils.createPath());
        HttpURLConnection conn = null;
        try {
            apk.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(link).openConnection();
            conn.setConnectTimeout(10 * 1000);
            // This is -1 when the server sends no length, and progress then stays at 0 until
            // completion.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                long count = 0;
                int last = 0;
                int read;
                // The initial 0 resets the View's progress before any data arrives.
                mHandler.obtainMessage(MSG_PROGRESS, 0, 0).sendToTarget();
                while ((read = in.read(buffer)) != -1) {
                    // On cancel, the finally blocks still close the streams and the connection,
                    // but no complete or fail message is sent.
                    if (mCancelled) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    count += read;
                    // Integer percent: 4000000 of 8000000 bytes gives 50. count * 100 is computed
                    // as a long, so large files do not overflow.
                    int progress = total > 0 ? (int) (count * 100 / total) : 0;
                    // A message is sent only when the percent changes, so at most about 100 per
                    // download instead of one per 8 KB buffer.
                    if (progress != last) {
                        last = progress;
                        mHandler.obtainMessage(MSG_PROGRESS, progress, 0).sendToTarget();
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            // Sent only after both streams are closed, so install receives a fully written file.
            mHandler.obtainMessage(MSG_COMPLETE, apk).sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O error, including a malformed URL or an unreachable server, ends as MSG_FAIL
            // on the main thread.
            mHandler.sendEmptyMessage(MSG_FAIL);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 页面销毁: 停止下载, 丢弃未处理的进度
     */
    @Override
    public void unbind(Context context) {
        mCancelled = true;
        ViewPresenter.DOWN_LOAD_STATUS = 0;
        // Removes pending progress, complete and fail messages so they no longer reach the View.
        mHandler.removeCallbacksAndMessages(null);
    }
}
