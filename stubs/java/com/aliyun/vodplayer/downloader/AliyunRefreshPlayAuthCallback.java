// Stand-in for the Aliyun vodplayer's AliyunRefreshPlayAuthCallback (not served); the app only declares a field of it.
package com.aliyun.vodplayer.downloader;

public interface AliyunRefreshPlayAuthCallback {
}
