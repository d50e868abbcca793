/*
 * Relays the player's loop-restart event to PostVideoActivity.onCircleStart. The activity is held
 * through a WeakReference, so the event is ignored once the activity is gone.
 */
package com.lansara.weitaomi.ui.mi.handle.play;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lansara.weitaomi.ui.mi.activity.PostVideoActivity;

import java.lang.ref.WeakReference;

public class MyCircleStartListener implements IAliyunVodPlayer.OnCircleStartListener {
    private WeakReference<PostVideoActivity> activityWeakReference;
    public MyCircleStartListener(PostVideoActivity activity){
        activityWeakReference =new WeakReference<>(activity);
    }



    @Override
    public void onCircleStart() {
        PostVideoActivity activity = activityWeakReference.get();
        if(activity !=null){
            activity.onCircleStart();
        }
    }
}
