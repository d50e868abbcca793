/*
 * Base class for a video slot made of cover, start, title and time views that shares one static
 * VideoPlayer with every other slot. Clicking start or cover goes through onStart's network checks
 * to onPrepare, which makes this vendor the player's render and moves the player into the cover's
 * parent while hiding the cover views. Ownership is sPlayer.mRender: pause, resume, reset and
 * similar calls act only when this vendor owns the player. markOrigin, fromOrigin, restore and
 * forceRestore let another vendor borrow the player and give it back, using the two weak
 * references. Subclasses decide the dialog, the identity test and how to start an origin's video.
 */
package com.lansara.weitaomi.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.remote.net.NetworkMonitor;
import com.lansara.weitaomi.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * 播放器供应商
 */

public abstract class VideoVendor implements VideoRender, View.OnClickListener {
    /**
     * 最后一次标记的视频来源
     */
    protected static WeakReference<VideoVendor> sVendor;
    /**
     * 恢复播放时接管VideoPlayer的引用
     */
    protected static WeakReference<VideoVendor> sVideoVendor;
    /**
     * 全局共用的VideoPlayer
     */
    protected static VideoPlayer sPlayer;
    /**
     * 是否已经弹出过流量提示
     */
    protected static boolean sPrompted;
    /**
     * 相关Activity
     */
    protected final Activity activity;
    /**
     * 相关Fragment
     */
    protected final Fragment fragment;
    /**
     * 视频预览封面
     */
    protected final View cover;
    /**
     * 视频开始按钮
     */
    protected final View start;
    /**
     * 视频标题
     */
    protected final View title;
    /**
     * 视频时间
     */
    protected final View time;

    public VideoVendor(Activity activity, Fragment fragment, View cover, View start, View title, View time) {
        this.activity = activity;
        this.fragment = fragment;
        // Created once with the first vendor's Activity; later vendors reuse it while it stays
        // non-null.
        if (sPlayer == null)
            sPlayer = new VideoPlayer(activity);
        this.cover = cover;
        this.start = start;
        this.title = title;
        this.time = time;
        // start and cover must be non-null here; clicks on both go to onClick.
        this.start.setOnClickListener(this);
        cover.setOnClickListener(this);
    }

    @Override
    public void onMobileNetwork() {
        // 流量播放提示
        showDialog(activity.getString(R.string.video_charge_network), activity.getString(R.string.play_continue),
                activity.getString(R.string.play_abort), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining pauses playback if this vendor owns it; any other button marks
                        // the prompt as shown so onStart won't ask again.
                        if (which == DialogInterface.BUTTON_NEGATIVE) pause();
                        else sPrompted = true;
                    }
                });
    }

    @Override
    public void onFullScreen() {
        // 全屏播放视频
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sPlayer.setContainer((ViewGroup) activity.findViewById(android.R.id.content), -1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onItemScreen() {
        // 正常播放视频
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The player goes back to the cover's slot only if it is running; otherwise only the
        // window flags and orientation change.
        if (sPlayer.isRunning()) {
            sPlayer.setContainer((ViewGroup) cover.getParent(), 0, cover.getLayoutParams());
            setCoverVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onVideoClosed() {
        setCoverVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (start != null && (v == start || v == cover)) onStart();
    }

    public void markOrigin() {
        sVendor = new WeakReference<>(this);
        storeOrgin();
    }

    public void storeOrgin() {
        // When another vendor owns the player, that owner is kept so forceRestore can hand the
        // player back; the reference wraps null if nothing has rendered yet.
        if (sPlayer.mRender != this) {
            sVideoVendor = new WeakReference<VideoVendor>((VideoVendor) sPlayer.mRender);
        } else {
            sVideoVendor = new WeakReference<VideoVendor>(this);
        }
    }

    /**
     * Example: list vendor A is playing and calls markOrigin; detail vendor B then calls
     * fromOrigin, sees mRender == A and takes the player into its own cover slot via takePlayer.
     * If A no longer owns it, the subclass's autoPlayerVideo(A) decides what to do.
     */
    public void fromOrigin() {
        // 从原始播放的位置继续播放
        if (sVendor != null) {
            VideoVendor v = sVendor.get();
            if (v != null)
                if (sPlayer.mRender == v) {
                    takePlayer();
                } else {
                    autoPlayerVideo(v);
                }
        }
        sPlayer.setTitleVisible(false);
        sPlayer.setVideoPlayerBgRadius(false);
    }

    public void restore() {
        // 回收占有的VideoPlayer
        if (sPlayer.mRender == this)
            if (sVendor != null) {
                VideoVendor v = sVendor.get();
                // Hands the player back only when isIdentity accepts the origin; a collected or
                // different origin stops playback instead.
                if (v == null || !isIdentity(v))
                    reset();
                else
                    v.takePlayer();
            } else
                reset();
        // Cleared in every case, so a later fromOrigin finds no origin.
        sVendor = null;
        sPlayer.setVideoPlayerBgRadius(true);
    }

    public void forceRestore() {
        if (sVideoVendor != null) {
            VideoVendor c = sVideoVendor.get();
            if (c != null) {
                // 回归或者取走
                if (sPlayer.mRender == this) {
                    if (isIdentity(this))
                        c.takePlayer();
                } else
                    c.takePlayer();
            }
        }
        // Runs after any hand-over, whoever ends up owning the player.
        sPlayer.reset();
        sVideoVendor = null;
        sPlayer.setTitleVisible(true);
    }

    public void setTitleVisible(boolean visible) {
        sPlayer.setTitleVisible(visible);
    }

    public void setVideoPlayerBgRadius(boolean isBgRadius) {
        sPlayer.setVideoPlayerBgRadius(isBgRadius);
    }

    /**
     * Ignored unless this vendor is the render, so a stale slot cannot pause another slot's video.
     */
    public void pause() {
        // 暂停播放
        if (sPlayer.mRender == this)
            sPlayer.pause();
    }

    public void resume() {
        // 重新播放
        if (sPlayer.mRender == this)
            sPlayer.resume();
    }

    public void reset() {
        if (sPlayer.mRender == this)
            sPlayer.reset();
        // These two steps run even when another vendor owns the player.
        sPlayer.setVideoPlayerBgRadius(true);
        sVendor = null;
    }

    public boolean isFullScreen() {
        return sPlayer.isFullScreen();
    }

    public boolean quitFullScreen() {
        return sPlayer.mRender == this && sPlayer.quitFullScreen();
    }

    public boolean isSeeking() {
        return sPlayer.mRender == this && sPlayer.isSeeking();
    }

    /**
     * time is optional; start, cover and title must be non-null.
     */
    protected void setCoverVisibility(int visibility) {
        start.setVisibility(visibility);
        cover.setVisibility(visibility);
        title.setVisibility(visibility);
        if (null != time)
            time.setVisibility(visibility);
    }

    /**
     * Takes ownership without calling prepare, then moves the player into this cover's slot.
     */
    protected void takePlayer() {
        sPlayer.mRender = this;
        sPlayer.setContainer((ViewGroup) cover.getParent(), 0, cover.getLayoutParams());
        setCoverVisibility(View.INVISIBLE);
    }

    /**
     * Example: on mobile data with sPrompted false, a dialog appears and playback starts only on
     * the positive button; since sPrompted is static, later starts in any vendor skip the dialog.
     * With no network, only a toast is shown.
     */
    protected void onStart() {
        // 非WiFi网络下首次播放需要用户确认
        if (NetworkMonitor.isAvilable())
            if (NetworkMonitor.isWifiEnable())
                onPrepare();
            else {
                if (!sPrompted)
                    showDialog(activity.getString(R.string.video_charge_network), activity.getString(R.string.play_continue),
                            activity.getString(R.string.play_abort), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        sPrompted = true;
                                        onPrepare();
                                    }
                                }
                            });
                else onPrepare();
            }
        else
            ViewUtils.showToast(activity, R.string.network_error_msg, Toast.LENGTH_LONG);
    }

    protected void onPrepare() {
        // 开始播放前的准备
        sPlayer.prepare(this);
        sPlayer.setContainer((ViewGroup) cover.getParent(), 0, cover.getLayoutParams());
        setCoverVisibility(View.INVISIBLE);
    }

    /**
     * Acts on whichever vendor currently renders, which need not be this one.
     */
    protected void renderCover(boolean pause) {
        // 切换当前播放者的封面显示
        if (sPlayer.mRender != null) {
            if (pause) {
                sPlayer.pause();
                if (null != sPlayer.mRender)
                    ((VideoVendor) sPlayer.mRender).setCoverVisibility(View.VISIBLE);
            } else ((VideoVendor) sPlayer.mRender).setCoverVisibility(View.INVISIBLE);
        }
    }

    protected void onReadError(int textId) {
        sPlayer.showErrorView(textId);
    }

    protected abstract void autoPlayerVideo(VideoVendor v);

    protected abstract boolean isIdentity(VideoVendor v);

    protected abstract void showDialog(String desc, String positiveText, String negativeText, DialogInterface.OnClickListener listener);
}
