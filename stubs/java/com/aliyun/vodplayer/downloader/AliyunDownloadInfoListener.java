// Stand-in for the Aliyun vodplayer's AliyunDownloadInfoListener (not served): download events, on the main thread.
package com.aliyun.vodplayer.downloader;

import java.util.List;

public interface AliyunDownloadInfoListener {
    void onPrepared(List<AliyunDownloadMediaInfo> infos);

    void onStart(AliyunDownloadMediaInfo info);

    void onProgress(AliyunDownloadMediaInfo info, int percent);

    void onStop(AliyunDownloadMediaInfo info);

    void onCompletion(AliyunDownloadMediaInfo info);

    void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId);

    void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index);

    void onWait(AliyunDownloadMediaInfo info);
}
