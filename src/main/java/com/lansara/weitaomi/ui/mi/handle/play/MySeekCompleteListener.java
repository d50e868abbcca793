/*
 * Relays the player's seek-complete event to PostVideoActivity.onSeekComplete. The activity is
 * referenced only weakly, so the player does not keep it alive after it finishes.
 */
package com.lansara.weitaomi.ui.mi.handle.play;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lansara.weitaomi.ui.mi.activity.PostVideoActivity;

import java.lang.ref.WeakReference;

/**
* 播放 seek 操作（播放器 seek 操作）监听事件
*/
public class MySeekCompleteListener implements IAliyunVodPlayer.OnSeekCompleteListener {
    private WeakReference<PostVideoActivity> activityWeakReference;
    public MySeekCompleteListener(PostVideoActivity activity){
        activityWeakReference =new WeakReference<>(activity);
    }

    @Override
    public void onSeekComplete() {
        PostVideoActivity activity = activityWeakReference.get();
        if(activity  != null){
            activity.onSeekComplete();
        }
    }
}
