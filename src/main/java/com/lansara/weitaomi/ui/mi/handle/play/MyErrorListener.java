/*
 * Forwards player errors, with type, code and message unchanged, to PostVideoActivity.onError. The
 * activity is held through a WeakReference, and errors are ignored once it has been collected.
 */
package com.lansara.weitaomi.ui.mi.handle.play;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lansara.weitaomi.ui.mi.activity.PostVideoActivity;

import java.lang.ref.WeakReference;

public class    MyErrorListener implements IAliyunVodPlayer.OnErrorListener {
    private WeakReference<PostVideoActivity> activityWeakReference;

    public MyErrorListener(PostVideoActivity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void onError(int type, int code, String msg) {
        PostVideoActivity activity = activityWeakReference.get();
        if(activity != null){
            activity.onError(type,code,msg);
        }
    }
}
