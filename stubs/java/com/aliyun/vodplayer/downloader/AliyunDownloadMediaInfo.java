// Stand-in for the Aliyun vodplayer's AliyunDownloadMediaInfo (not served): one downloadable video and its state.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {
    public enum Status {
        Idle, Wait, Start, Stop, Complete, Error
    }

    private final String savePath;
    private Status status;

    AliyunDownloadMediaInfo(String savePath, Status status) {
        this.savePath = savePath;
        this.status = status;
    }

    public String getSavePath() {
        return savePath;
    }

    public Status getStatus() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }
}
