/*
 * Relays the player's first-rendered-frame event to PostVideoActivity.onFirstFrameStart. The
 * activity is held weakly, so the player's listener does not extend its lifetime.
 */
package com.lansara.weitaomi.ui.mi.handle.play;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lansara.weitaomi.ui.mi.activity.PostVideoActivity;

import java.lang.ref.WeakReference;

public class MyFirstFrameListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
    private WeakReference<PostVideoActivity> activityWeakReference;
    public MyFirstFrameListener(PostVideoActivity activity){
        activityWeakReference =new WeakReference<>(activity);
    }

    @Override
    public void onFirstFrameStart() {
        PostVideoActivity activity = activityWeakReference.get();
        if(activity != null){
            activity.onFirstFrameStart();
        }
    }
}
