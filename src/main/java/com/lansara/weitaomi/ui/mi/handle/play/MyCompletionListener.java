/*
 * Passes the player's playback-completion event on to PostVideoActivity.onCompletion. The activity
 * is held only weakly, so the player's listener does not keep it alive.
 */
package com.lansara.weitaomi.ui.mi.handle.play;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lansara.weitaomi.ui.mi.activity.PostVideoActivity;

import java.lang.ref.WeakReference;

public class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
    private WeakReference<PostVideoActivity> activityWeakReference;
    public MyCompletionListener(PostVideoActivity activity){
        activityWeakReference =new WeakReference<>(activity);
    }

    @Override
    public void onCompletion() {
        PostVideoActivity activity = activityWeakReference.get();
        if(activity != null){
            activity.onCompletion();
        }
    }
}
