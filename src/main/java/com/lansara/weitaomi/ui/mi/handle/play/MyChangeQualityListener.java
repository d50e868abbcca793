/*
 * Forwards the player's quality-change result, success with the final quality or failure with code
 * and message, to PostVideoActivity. It holds the activity only through a WeakReference, so the
 * player does not keep a finished activity in memory.
 */
package com.lansara.weitaomi.ui.mi.handle.play;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lansara.weitaomi.ui.mi.activity.PostVideoActivity;

import java.lang.ref.WeakReference;

public class MyChangeQualityListener implements IAliyunVodPlayer.OnChangeQualityListener {
    private WeakReference<PostVideoActivity> activityWeakReference;
    public MyChangeQualityListener(PostVideoActivity activity){
        activityWeakReference =new WeakReference<>(activity);
    }

    @Override
    public void onChangeQualitySuccess(String finalQuality) {
        PostVideoActivity activity = activityWeakReference.get();
        // The callback is dropped once the activity has been collected.
        if(activity != null){
            activity.onChangeQualitySuccess(finalQuality);
        }
    }

    @Override
    public void onChangeQualityFail(int code, String msg) {
        PostVideoActivity activity = activityWeakReference.get();
        if(activity !=null){
            activity.onChangeQualityFail(code,msg);
        }
    }
}
