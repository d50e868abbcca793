// Stand-in for the Aliyun vodplayer's IAliyunVodPlayer (not served): the player states and listener interfaces.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped, Completed, Released
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnCircleStartListener {
        void onCircleStart();
    }

    interface OnErrorListener {
        void onError(int what, int extra, String msg);
    }

    interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String finalQuality);

        void onChangeQualityFail(int code, String msg);
    }

    interface OnUrlTimeExpiredListener {
        void onUrlTimeExpired(String vid, String playAuth);
    }
}
