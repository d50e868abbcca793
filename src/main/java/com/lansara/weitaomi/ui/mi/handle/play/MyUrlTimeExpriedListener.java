/*
 * Forwards the player's URL-expiry event to PostVideoActivity.onUrlTimeExpired, passing the video
 * id and play auth. The activity is held weakly, so a collected activity simply gets no callback.
 */
package com.lansara.weitaomi.ui.mi.handle.play;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lansara.weitaomi.ui.mi.activity.PostVideoActivity;

import java.lang.ref.WeakReference;

public class MyUrlTimeExpriedListener implements IAliyunVodPlayer.OnUrlTimeExpiredListener {
    private WeakReference<PostVideoActivity> activityWeakReference;
    public MyUrlTimeExpriedListener(PostVideoActivity activity){
        activityWeakReference =new WeakReference<>(activity);
    }

    @Override
    public void onUrlTimeExpired(String vid, String playAuth) {
        PostVideoActivity activity = activityWeakReference.get();
        if(activity != null){
            activity.onUrlTimeExpired(vid,playAuth);
        }
    }
}
