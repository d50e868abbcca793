// Stand-in for the Aliyun vodplayer's AliyunRefreshStsCallback (not served): asked for new credentials when they
// lapse (the stand-in's never do).
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunVidSts;

public interface AliyunRefreshStsCallback {
    AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encrypt);
}
