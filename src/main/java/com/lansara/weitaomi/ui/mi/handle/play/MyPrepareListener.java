/*
 * Tells PostVideoActivity, via onPrepared, when the player has finished preparing. The activity is
 * held through a WeakReference, so the callback is dropped if the activity is gone.
 */
package com.lansara.weitaomi.ui.mi.handle.play;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lansara.weitaomi.ui.mi.activity.PostVideoActivity;

import java.lang.ref.WeakReference;

public class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
    private WeakReference<PostVideoActivity> activityWeakReference;
    public MyPrepareListener(PostVideoActivity activity){
        activityWeakReference =new WeakReference<>(activity);
    }

    @Override
    public void onPrepared() {
        PostVideoActivity activity = activityWeakReference.get();
        if(activity != null){
            activity.onPrepared();
        }
    }
}
