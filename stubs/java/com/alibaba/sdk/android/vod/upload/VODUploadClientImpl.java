// Stand-in for Aliyun VOD upload's VODUploadClientImpl (not served). It keeps the credentials and every file it
// is given; start() uploads the queued files on a worker thread: each file is read in parts of the part size,
// reporting progress, then success with a new video id. Uploaded files are listed in sUploaded for tests.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VODUploadClientImpl {
    public static final List<UploadFileInfo> sUploaded = new ArrayList<>();
    /** accessKeyId, accessKeySecret, securityToken, expiration last handed over. */
    public static volatile String[] sCredentials;
    private static int sVideoCount;

    private final LinkedList<UploadFileInfo> mQueue = new LinkedList<>();
    private ResumableVODUploadCallback mCallback;
    private long mPartSize = 1024 * 1024;
    private volatile boolean mStarted, mPaused, mStopped;
    private Thread mWorker;

    public VODUploadClientImpl(Context context) {
    }

    public void setPartSize(long partSize) {
        mPartSize = partSize;
    }

    public synchronized void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
                                  ResumableVODUploadCallback callback) {
        sCredentials = new String[]{accessKeyId, accessKeySecret, securityToken, expireTime};
        mCallback = callback;
        if (mStarted) launch();
    }

    /**
     * Only the pause flag is cleared here, while the real client uses this call to resume an
     * upload halted by an expired token.
     */
    public void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken, String expireTime) {
        sCredentials = new String[]{accessKeyId, accessKeySecret, securityToken, expireTime};
        mPaused = false;
    }

    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        mQueue.add(new UploadFileInfo(filePath, vodInfo));
    }

    /** Uploads the queued files; before init it waits for init's callback. */
    public synchronized void start() {
        mStarted = true;
        mStopped = false;
        if (mCallback != null) launch();
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public void stop() {
        mStopped = true;
        mStarted = false;
    }

    private void launch() {
        if (mWorker != null && mWorker.isAlive()) return;
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                UploadFileInfo info;
                while (!mStopped && (info = next()) != null) upload(info);
            }
        }, "VODUpload");
        mWorker.start();
    }

    private synchronized UploadFileInfo next() {
        return mQueue.poll();
    }

    /**
     * No request is sent and the credentials are never checked, so onUploadTokenExpired and
     * onUploadRetry never come; the real client uploads each file to the service.
     */
    private void upload(UploadFileInfo info) {
        ResumableVODUploadCallback cb = mCallback;
        cb.onUploadStarted(info);
        try (InputStream in = new FileInputStream(info.getFilePath())) {
            long total = new File(info.getFilePath()).length(), done = 0;
            byte[] part = new byte[(int) Math.max(1, Math.min(mPartSize, 1 << 20))];
            int n;
            while ((n = in.read(part)) > 0) {
                while (mPaused && !mStopped) Thread.sleep(50);
                if (mStopped) return;
                done += n;
                cb.onUploadProgress(info, done, total);
            }
        } catch (IOException | InterruptedException e) {
            cb.onUploadFailed(info, "FileReadError", String.valueOf(e.getMessage()));
            return;
        }
        String videoId;
        synchronized (VODUploadClientImpl.class) {
            videoId = "video" + (++sVideoCount);
        }
        info.setVideoId(videoId);
        synchronized (sUploaded) {
            sUploaded.add(info);
        }
        cb.onUploadSucceed(info);
        cb.onUploadFinished(info, new VodUploadResult(videoId));
    }
}
