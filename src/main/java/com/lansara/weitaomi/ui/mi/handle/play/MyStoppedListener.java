/*
 * Passes the player's stopped event to PostVideoActivity.onStopped. The activity is held through a
 * WeakReference, and the event is ignored once it has been collected.
 */
package com.lansara.weitaomi.ui.mi.handle.play;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lansara.weitaomi.ui.mi.activity.PostVideoActivity;

import java.lang.ref.WeakReference;

public class MyStoppedListener implements IAliyunVodPlayer.OnStoppedListener {
    private WeakReference<PostVideoActivity> activityWeakReference;
    public MyStoppedListener(PostVideoActivity activity){
        activityWeakReference =new WeakReference<>(activity);
    }

    @Override
    public void onStopped() {
        PostVideoActivity activity = activityWeakReference.get();
        if(activity != null){
            activity.onStopped();
        }
    }
}
