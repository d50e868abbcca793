/*
 * Static hooks that let a screen pause, reset or leave full screen on the one player shared
 * through VideoVendor. Pause and close act only when the vendor now rendering into that player was
 * built with the given Activity or Fragment, so one screen cannot stop another screen's video.
 */
package com.lansara.weitaomi.video;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class VideoModel {
    public static void pausePlayer(Activity activity) {
        if (VideoVendor.sPlayer != null && null != VideoVendor.sPlayer.mRender &&
                ((VideoVendor) VideoVendor.sPlayer.mRender).activity == activity)
            VideoVendor.sPlayer.pause();
    }

    /**
     * A fragment also keeps playback running while sVendor still points at a live origin vendor
     * set by markOrigin.
     */
    public static void pausePlayer(Fragment fragment) {
        // sVendor方便找到最近的一个Render,如果该render和fragment不相同，则不停止播放
        if (VideoVendor.sPlayer != null && null != VideoVendor.sPlayer.mRender &&
                ((VideoVendor) VideoVendor.sPlayer.mRender).fragment == fragment && (null == VideoVendor.sVendor || VideoVendor.sVendor.get() == null))
            VideoVendor.sPlayer.pause();
    }

    public static void closePlayer(Activity activity) {
        if (VideoVendor.sPlayer != null && null != VideoVendor.sPlayer.mRender &&
                ((VideoVendor) VideoVendor.sPlayer.mRender).activity == activity)
            VideoVendor.sPlayer.reset();
    }

    public static void closePlayer(Fragment fragment) {
        if (VideoVendor.sPlayer != null && null != VideoVendor.sPlayer.mRender &&
                ((VideoVendor) VideoVendor.sPlayer.mRender).fragment == fragment)
            VideoVendor.sPlayer.reset();
    }

    public static boolean quitFullScreen() {
        return VideoVendor.sPlayer != null && VideoVendor.sPlayer.quitFullScreen();
    }
}
