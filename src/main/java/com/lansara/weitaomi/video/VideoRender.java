package com.lansara.weitaomi.video;

/**
 * 视频播放状态回调
 */

public interface VideoRender {
    /**
     * 视频播放暂停
     */
    void onVideoPause();

    /**
     * 视频重新播放
     */
    void onVideoResume();

    /**
     * 视频播放完毕或者被播放器自行清除
     */
    void onVideoClosed();

    /**
     * 视频重新加载
     */
    void onVideoReload();

    // 重播
    void onVideoReplay();

    /**
     * 提示用户流量播放
     */
    void onMobileNetwork();

    /**
     * 全屏播放视频
     */
    void onFullScreen();

    /**
     * 正常播放视频
     */
    void onItemScreen();
}
