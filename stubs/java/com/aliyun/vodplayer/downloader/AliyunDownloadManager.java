// Stand-in for the Aliyun vodplayer's AliyunDownloadManager (not served). prepareDownloadMedia offers one entry
// per vid, already Complete when its file exists; startDownloadMedia writes the file (<files dir>/aliyun_download/
// <vid>.mp4, placeholder bytes since a vid gives no stream here) in ten steps on the main thread, reporting
// progress and then completion. Finished files are listed in sDownloaded for tests.
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.media.AliyunVidSts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AliyunDownloadManager {
    public static final List<String> sDownloaded = new ArrayList<>();
    private static final int STEP_BYTES = 16 * 1024;
    private static AliyunDownloadManager sInstance;

    private final File mDir;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadInfoListener> mListeners = new ArrayList<>();
    private final List<AliyunDownloadMediaInfo> mMedia = new ArrayList<>();
    private AliyunRefreshStsCallback mRefreshSts;

    private AliyunDownloadManager(Context context) {
        File base = context.getExternalFilesDir(null);
        mDir = new File(base != null ? base : context.getFilesDir(), "aliyun_download");
    }

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (sInstance == null) sInstance = new AliyunDownloadManager(context.getApplicationContext());
        return sInstance;
    }

    public void setRefreshStsCallback(AliyunRefreshStsCallback callback) {
        mRefreshSts = callback;
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        mListeners.add(listener);
    }

    public void removeDownloadInfoListener(AliyunDownloadInfoListener listener) {
        mListeners.remove(listener);
    }

    public void clearDownloadInfoListener() {
        mListeners.clear();
    }

    /**
     * Only one entry is offered, with no quality or format; the real manager lists one entry per
     * quality the video has.
     */
    public void prepareDownloadMedia(final AliyunVidSts sts) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                File file = new File(mDir, sts.getVid() + ".mp4");
                AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo(file.getPath(),
                        file.exists() ? AliyunDownloadMediaInfo.Status.Complete : AliyunDownloadMediaInfo.Status.Idle);
                List<AliyunDownloadMediaInfo> infos = Collections.singletonList(info);
                for (AliyunDownloadInfoListener l : listeners()) l.onPrepared(infos);
            }
        });
    }

    public void addDownloadMedia(AliyunDownloadMediaInfo info) {
        if (!mMedia.contains(info)) mMedia.add(info);
        info.setStatus(AliyunDownloadMediaInfo.Status.Wait);
    }

    public void removeDownloadMedia(AliyunDownloadMediaInfo info) {
        mMedia.remove(info);
        if (info.getStatus() != AliyunDownloadMediaInfo.Status.Complete) new File(info.getSavePath()).delete();
        info.setStatus(AliyunDownloadMediaInfo.Status.Idle);
    }

    public void startDownloadMedia(final AliyunDownloadMediaInfo info) {
        if (!mMedia.contains(info)) return;
        info.setStatus(AliyunDownloadMediaInfo.Status.Start);
        for (AliyunDownloadInfoListener l : listeners()) l.onStart(info);
        final File file = new File(info.getSavePath());
        mMain.post(new Runnable() {
            int step = 0;

            @Override
            public void run() {
                if (!mMedia.contains(info) || info.getStatus() != AliyunDownloadMediaInfo.Status.Start) return;
                try {
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file, step > 0);
                    try {
                        out.write(new byte[STEP_BYTES]);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    info.setStatus(AliyunDownloadMediaInfo.Status.Error);
                    for (AliyunDownloadInfoListener l : listeners()) l.onError(info, -1, e.getMessage(), null);
                    return;
                }
                step++;
                for (AliyunDownloadInfoListener l : listeners()) l.onProgress(info, step * 10);
                if (step < 10) {
                    mMain.post(this);
                } else {
                    info.setStatus(AliyunDownloadMediaInfo.Status.Complete);
                    synchronized (sDownloaded) {
                        sDownloaded.add(file.getPath());
                    }
                    for (AliyunDownloadInfoListener l : listeners()) l.onCompletion(info);
                }
            }
        });
    }

    private List<AliyunDownloadInfoListener> listeners() {
        return new ArrayList<>(mListeners);
    }
}
