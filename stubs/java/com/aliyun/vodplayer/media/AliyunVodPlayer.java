// Stand-in for the Aliyun vodplayer's AliyunVodPlayer (not served). A vid with STS credentials gives no stream
// here, so the player plays by timing: prepareAsync prepares the source (kept in sLastSource for tests) with a
// duration of sDurationMs and size sWidth x sHeight, start/pause/seekTo/replay move a clock, and at the end it
// completes, or starts again when circle play is on. Listeners are called on the main thread.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    public static volatile AliyunVidSts sLastSource;
    public static volatile long sDurationMs = 15000;
    public static volatile int sWidth = 1280, sHeight = 720;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private PlayerState mState = PlayerState.Idle;
    private long mDuration, mPosition, mStartedAt;
    private boolean mCircle, mFirstFrameShown;

    private OnPreparedListener mPrepared;
    private OnFirstFrameStartListener mFirstFrame;
    private OnCompletionListener mCompletion;
    private OnCircleStartListener mCircleStart;
    private OnErrorListener mError;
    private OnInfoListener mInfo;
    private OnSeekCompleteListener mSeekComplete;
    private OnStoppedListener mStopped;
    private OnBufferingUpdateListener mBuffering;
    private OnVideoSizeChangedListener mSizeChanged;
    private OnChangeQualityListener mChangeQuality;
    private OnUrlTimeExpiredListener mUrlExpired;

    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            synchronized (AliyunVodPlayer.this) {
                if (mState != PlayerState.Started) return;
                if (mCircle) {
                    mPosition = 0;
                    mStartedAt = SystemClock.uptimeMillis();
                    mMain.postDelayed(this, mDuration);
                } else {
                    mState = PlayerState.Completed;
                    mPosition = mDuration;
                }
            }
            if (mCircle) {
                if (mCircleStart != null) mCircleStart.onCircleStart();
            } else if (mCompletion != null) {
                mCompletion.onCompletion();
            }
        }
    };

    public AliyunVodPlayer(Context context) {
    }

    /** A source without a vid fails to prepare with an error (what 4003). */
    public synchronized void prepareAsync(final AliyunVidSts source) {
        sLastSource = source;
        mState = PlayerState.Idle;
        mPosition = 0;
        mFirstFrameShown = false;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                // Only the vid is checked here; the STS credentials are never used, while the real
                // player needs them to fetch the stream.
                if (source == null || source.getVid() == null || source.getVid().isEmpty()) {
                    if (mError != null) mError.onError(4003, 0, "no vid");
                    return;
                }
                synchronized (AliyunVodPlayer.this) {
                    if (mState != PlayerState.Idle) return;
                    mDuration = sDurationMs;
                    mState = PlayerState.Prepared;
                }
                if (mSizeChanged != null) mSizeChanged.onVideoSizeChanged(sWidth, sHeight);
                if (mBuffering != null) mBuffering.onBufferingUpdate(100);
                if (mPrepared != null) mPrepared.onPrepared();
            }
        });
    }

    public synchronized void start() {
        if (mState == PlayerState.Idle || mState == PlayerState.Stopped || mState == PlayerState.Released
                || mState == PlayerState.Started) return;
        if (mState == PlayerState.Completed) mPosition = 0;
        mState = PlayerState.Started;
        mStartedAt = SystemClock.uptimeMillis() - mPosition;
        mMain.removeCallbacks(mEnd);
        mMain.postDelayed(mEnd, mDuration - mPosition);
        if (!mFirstFrameShown) {
            mFirstFrameShown = true;
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    if (mFirstFrame != null) mFirstFrame.onFirstFrameStart();
                }
            });
        }
    }

    public void resume() {
        start();
    }

    public synchronized void pause() {
        if (mState != PlayerState.Started) return;
        mPosition = getCurrentPosition();
        mState = PlayerState.Paused;
        mMain.removeCallbacks(mEnd);
    }

    public synchronized void replay() {
        if (mState == PlayerState.Stopped) mState = PlayerState.Prepared;
        if (mState == PlayerState.Idle || mState == PlayerState.Released) return;
        mPosition = 0;
        if (mState == PlayerState.Started) mState = PlayerState.Paused;
        start();
    }

    public synchronized void seekTo(int position) {
        if (mState == PlayerState.Idle || mState == PlayerState.Released) return;
        mPosition = Math.max(0, Math.min(position, mDuration));
        if (mState == PlayerState.Started) {
            mStartedAt = SystemClock.uptimeMillis() - mPosition;
            mMain.removeCallbacks(mEnd);
            mMain.postDelayed(mEnd, mDuration - mPosition);
        } else if (mState == PlayerState.Completed) {
            mState = PlayerState.Paused;
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mSeekComplete != null) mSeekComplete.onSeekComplete();
            }
        });
    }

    public synchronized void stop() {
        if (mState == PlayerState.Released) return;
        mState = PlayerState.Stopped;
        mPosition = 0;
        mMain.removeCallbacks(mEnd);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mStopped != null) mStopped.onStopped();
            }
        });
    }

    public synchronized void reset() {
        mState = PlayerState.Idle;
        mPosition = 0;
        mMain.removeCallbacks(mEnd);
    }

    public synchronized void release() {
        mState = PlayerState.Released;
        mMain.removeCallbacks(mEnd);
    }

    public synchronized long getDuration() {
        return mDuration;
    }

    public synchronized long getCurrentPosition() {
        if (mState == PlayerState.Started) {
            return Math.min(mDuration, SystemClock.uptimeMillis() - mStartedAt);
        }
        return mPosition;
    }

    public synchronized int getBufferingPosition() {
        return mState == PlayerState.Idle || mState == PlayerState.Released ? 0 : (int) mDuration;
    }

    public synchronized boolean isPlaying() {
        return mState == PlayerState.Started;
    }

    public synchronized PlayerState getPlayerState() {
        return mState;
    }

    /**
     * The surface is ignored in this stub, so no frame is ever drawn; the real player renders the
     * video onto it.
     */
    public void setSurface(Surface surface) {
    }

    /**
     * The holder is ignored as well, where the real player draws onto its surface.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    public void surfaceChanged() {
    }

    /**
     * Nothing is cached and every argument is ignored; the real player saves played media under
     * saveDir.
     */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void enableNativeLog() {
    }

    public synchronized void setCirclePlay(boolean circle) {
        mCircle = circle;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mPrepared = l;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) {
        mFirstFrame = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mCompletion = l;
    }

    public void setOnCircleStartListener(OnCircleStartListener l) {
        mCircleStart = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mError = l;
    }

    /**
     * The info, quality-change and URL-expiry listeners are stored but never called here, while
     * the real player reports stream events through them.
     */
    public void setOnInfoListener(OnInfoListener l) {
        mInfo = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mSeekComplete = l;
    }

    public void setOnStoppedListner(OnStoppedListener l) {
        mStopped = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        mBuffering = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        mSizeChanged = l;
    }

    public void setOnChangeQualityListener(OnChangeQualityListener l) {
        mChangeQuality = l;
    }

    public void setOnUrlTimeExpiredListener(OnUrlTimeExpiredListener l) {
        mUrlExpired = l;
    }
}
