/*
 * Embeds an Aliyun VOD player in an inflated view tree: a TextureView for the picture, overlay
 * controls, a seek bar and full-screen swipe gestures for seeking and volume. A host calls
 * prepare(render), then create(...) with the STS credentials, then resume() and pause() as needed,
 * and reset() to end the session. All playback logic turns on the single Engine.state value
 * (PlayerState), which is changed by UI actions, by MPListener player callbacks and by surface
 * availability. Engine's main-thread Handler drives a once-per-second elapsed ticker and the
 * auto-hide of controls, while PlayTask runs seeks and the final release on its own HandlerThread.
 * prepare registers network and phone-call listeners and reset removes them.
 */
package com.lansara.weitaomi.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.remote.net.NetworkMonitor;
import com.lansara.weitaomi.remote.net.NetworkState;
import com.lansara.weitaomi.utils.LogCat;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.ViewUtils;

public class VideoPlayer implements com.lansara.weitaomi.remote.net.NetworkMonitor.Listener {
    /**
     * Bitmask of the FLAG_* values below; it starts with only FLAG_TITLE_VISIBLE set.
     */
    public int mFlags;

    private final String TAG = "VideoPlayer";

    protected final View mLayout;
    protected final TextureView mVideoView;

    protected final TextView mElapsed;
    protected final TextView mDuration;
    protected final SeekBar mSeekBar;
    protected final TextView mStart;
    protected final TextView mTitle;
    protected final View mBack;
    protected final ImageView mScreen;
    protected final ProgressBar mLoading;
    private final FrameLayout mReplayBg;
    protected final View mToolBar;
    /**
     * Padding between the start button's icon and its text, applied only when updateStartView
     * shows text.
     */
    protected final int DRAWABLE_PADDING;

    protected final View mVolumeParent;
    protected final ProgressBar mAuidoVolume;

    protected final View mFastParent;
    protected final ImageView mFastWard;
    protected final TextView mFastTime;
    protected final ProgressBar mFastBar;

    protected final AudioManager mAudioManager;
    /**
     * Read once from STREAM_MUSIC; it is the upper clamp for volume changes and the scale of the
     * vertical swipe gesture.
     */
    protected final int MAX_VOLUME;
    protected final TelephonyManager mTelephonyManager;

    /**
     * Owns the player, the video size and duration, and the PlayerState that every UI method
     * switches on.
     */
    protected final Engine mEngine;
    protected VideoRender mRender;
    /**
     * Created lazily in onResume from mSurfaceTexture and reused until reset releases both.
     */
    protected Surface mSurface;
    /**
     * Kept across TextureView detach and reattach, so the same texture can be put back in
     * onSurfaceTextureAvailable.
     */
    protected SurfaceTexture mSurfaceTexture;

    /**
     * Delay in milliseconds before mHideButtons runs on the engine's handler.
     */
    protected static final int BUTTON_HIDE_DELAY = 4000;
    protected static final int FLAG_FULL_SCREEN = 0x01;
    protected static final int FLAG_USER_SEEKING = 0x02;
    protected static final int FLAG_TITLE_VISIBLE = 0x04;
    protected static final int FLAG_VIDEO_BG = 0x08;

    /**
     * Current parent of mLayout; setContainer removes the layout from it before attaching it
     * elsewhere.
     */
    protected ViewGroup mContainer;

    public VideoPlayer(final Context context) {
        // Only this dimension is read from the caller's context; everything after uses the
        // application context, so mLayout.getContext() (used later for broadcasts, toasts and
        // player creation) is the application context.
        DRAWABLE_PADDING = (int) context.getResources().getDimension(R.dimen.x12);
        final Context context_ = context.getApplicationContext();

        // Inflated with a null root, so the layout has no parent or layout params until
        // setContainer attaches it.
        mLayout = LayoutInflater.from(context_).inflate(R.layout.video_player_view, null);
        mVideoView = (TextureView) mLayout.findViewById(R.id.video_view);
        mElapsed = (TextView) mLayout.findViewById(R.id.video_elapsed);
        mDuration = (TextView) mLayout.findViewById(R.id.video_duration);
        mSeekBar = (SeekBar) mLayout.findViewById(R.id.video_progress);
        mStart = (TextView) mLayout.findViewById(R.id.video_start);
        mTitle = (TextView) mLayout.findViewById(R.id.video_title);
        mBack = mLayout.findViewById(R.id.video_back);
        mScreen = (ImageView) mLayout.findViewById(R.id.button_screen);
        mLoading = (ProgressBar) mLayout.findViewById(R.id.video_loading);
        mReplayBg = (FrameLayout) mLayout.findViewById(R.id.replay_bg);

        mToolBar = mLayout.findViewById(R.id.video_tool_bar);

        // One listener object serves the surface texture callbacks, the seek bar and every click
        // target.
        final ViewListener listener = new ViewListener();
        mVideoView.setSurfaceTextureListener(listener);
        mVideoView.setOnClickListener(listener);
        mLayout.setOnClickListener(listener);
        mStart.setOnClickListener(listener);
        mScreen.setOnClickListener(listener);
        mBack.setOnClickListener(listener);

        mVolumeParent = mLayout.findViewById(R.id.volume_container);
        mAuidoVolume = (ProgressBar) mVolumeParent.findViewById(R.id.audio_volume);

        mFastParent = mLayout.findViewById(R.id.video_fast_container);
        mFastWard = (ImageView) mFastParent.findViewById(R.id.video_fast_ward);
        mFastTime = (TextView) mFastParent.findViewById(R.id.video_fast_time);
        mFastBar = (ProgressBar) mFastParent.findViewById(R.id.video_fast_progress);

        mSeekBar.setOnSeekBarChangeListener(listener);

        mAudioManager = (AudioManager) context_.getSystemService(Context.AUDIO_SERVICE);
        MAX_VOLUME = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mAuidoVolume.setMax(MAX_VOLUME);

        mTelephonyManager = (TelephonyManager) context_.getSystemService(Context.TELEPHONY_SERVICE);

        // Both views share one gesture; it consumes touches only in full screen, so outside full
        // screen the click listener above toggles the controls instead.
        TouchGesture gesture = new TouchGesture();
        mVideoView.setOnTouchListener(gesture);
        mLayout.setOnTouchListener(gesture);

        // The MPListener is handed to the Engine, which attaches it to each new player that create
        // builds.
        mEngine = new Engine(new MPListener());

        mFlags = FLAG_TITLE_VISIBLE;
    }

    @Override
    public void onNetworkChange(NetworkState state) {
        // Warns the render only for a mobile connection, and only while playback still needs data:
        // loading, preparing, or playing with the buffer short of the end (for example 30000 of
        // 60000 ms buffered triggers it, a fully buffered clip does not).
        if (mRender != null && state == NetworkState.WIFI_MOBILE) {
            if ((mEngine.state == PlayerState.PLAYING && mSeekBar.getSecondaryProgress() < mSeekBar.getMax())
                    || mEngine.state == PlayerState.LOADING
                    || mEngine.state == PlayerState.PREPARE) {
                mRender.onMobileNetwork();
            }
        }
    }

    /**
     * reset runs before mRender is assigned, so the previous render (not the new one) receives
     * onVideoClosed; the state ends as PREPARE, which create requires.
     */
    public void prepare(VideoRender render) {
        pauseMusicPlayer();
        reset();

        NetworkMonitor.registerListener(this);
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);

        showLoadingView();
        mEngine.state = PlayerState.PREPARE;

        mRender = render;
    }

    /**
     * Ignored in every state other than PREPARE or FAILURE; on success Engine.create leaves the
     * state at LOADING.
     */
    public void create(String title, String vid, String acId, String akSecret, String securityToken) {
        if (mEngine.state == PlayerState.PREPARE || mEngine.state == PlayerState.FAILURE) {
            mEngine.create(mLayout.getContext(), vid, acId, akSecret, securityToken);
            mTitle.setText(title);

            return;
        }
    }

    public void resume() {
        // HOLDING continues loading through onProceed; the default branch covers LOADING, PENDING,
        // PAUSED and REPLAY, which all go to onResume.
        switch (mEngine.state) {
            case PLAYING:
                break;
            case HOLDING:
                onProceed();
                break;
            case INITIAL:
            case PREPARE:
            case FAILURE:
                break;
            default:
                onResume();
                break;
        }
    }

    public void pause() {
        // onPause itself handles every other state, including doing nothing in FAILURE, INITIAL
        // and REPLAY.
        if (mEngine.state != PlayerState.PAUSED) onPause();
    }

    public void reset() {
        // The engine is reset first, so isRunning turns false and the toggleScreen call below does
        // not post a resize.
        mEngine.reset();

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

        setContainer(null, -1, null);
        mVideoView.setVisibility(View.INVISIBLE);
        mToolBar.setVisibility(View.INVISIBLE);
        mTitle.setVisibility(View.INVISIBLE);
        mBack.setVisibility(View.INVISIBLE);

        if (mRender != null) {
            // Full screen is left before mRender is cleared, because toggleScreen does nothing
            // without a render.
            if (isFullScreen()) toggleScreen();
            mRender.onVideoClosed();
            mRender = null;
        }

        // Undoes the registrations made in prepare.
        NetworkMonitor.unRegisterListener(this);
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * An index of -1 appends to the parent; a null parent only detaches the layout.
     */
    public void setContainer(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
        if (mContainer != null) mContainer.removeView(mLayout);
        if (parent != null) parent.addView(mLayout, index, lp);

        mContainer = parent;
    }

    public boolean isFullScreen() {
        return (mFlags & FLAG_FULL_SCREEN) != 0;
    }

    /**
     * Returns true only when it actually left full screen, letting a caller know the request was
     * consumed.
     */
    public boolean quitFullScreen() {
        if (isFullScreen() && mRender != null) {
            toggleScreen();
            return true;
        }
        return false;
    }

    public boolean isSeeking() {
        return (mFlags & FLAG_USER_SEEKING) != 0;
    }

    /**
     * True in every state except INITIAL, FAILURE included.
     */
    public boolean isRunning() {
        return mEngine.state != PlayerState.INITIAL;
    }

    public void setTitleVisible(boolean visible) {
        if (visible) {
            mFlags |= FLAG_TITLE_VISIBLE;
        } else {
            mFlags &= ~FLAG_TITLE_VISIBLE;
        }
        mTitle.setVisibility((mFlags & FLAG_TITLE_VISIBLE) != 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The rounded drawables are chosen when the flag is set; toggleScreen sets it on leaving full
     * screen and clears it on entering.
     */
    public void setVideoPlayerBgRadius(boolean isVideoBg) {
        if (isVideoBg) {
            mFlags |= FLAG_VIDEO_BG;
        } else {
            mFlags &= ~FLAG_VIDEO_BG;
        }
        mToolBar.setBackgroundResource((mFlags & FLAG_VIDEO_BG) != 0 ? R.drawable.video_player_toolbar_radius : R.drawable.video_player_toolbar_bg);
        mLayout.setBackgroundResource((mFlags & FLAG_VIDEO_BG) != 0 ? R.drawable.video_player_bg_radius : R.drawable.video_player_bg);
    }


    /**
     * Does nothing without a render, since the render performs the actual container change through
     * onItemScreen or onFullScreen.
     */
    protected void toggleScreen() {
        if (mRender != null) {
            if (isFullScreen()) {
                mBack.setVisibility(View.INVISIBLE);
                mTitle.setVisibility(View.INVISIBLE);
                mRender.onItemScreen();
                mScreen.setImageResource(R.mipmap.video_screen_maximum);
                mFlags &= ~FLAG_FULL_SCREEN;
                setVideoPlayerBgRadius(true);
            } else {
                mRender.onFullScreen();
                mScreen.setImageResource(R.mipmap.video_screen_restore);
                mFlags |= FLAG_FULL_SCREEN;
                mBack.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                setVideoPlayerBgRadius(false);
            }

            if (isRunning()) {
                // Posted so the resize runs later on the UI thread instead of reading the layout's
                // width and height right away, while the render is changing the container.
                mLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        resizeVideoView();
                    }
                });
            }
        }
    }

    protected void resizeVideoView() {
        updateVideoLayout();
        mVideoView.requestLayout();
    }

    /**
     * Fits the video to the layout width at its aspect ratio, falling back to fitting the height.
     * Example: layout 1080x600 and video 1280x720 give factor 0.5625 and height 607, which exceeds
     * 600, so height becomes 590 and width (int)(600/0.5625) = 1066.
     */
    protected void updateVideoLayout() {
        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        final int PW = mLayout.getWidth();
        final int PH = mLayout.getHeight();

        float factor = (float) mEngine.height / (float) mEngine.width;
        lp.height = (int) (PW * factor);
        lp.width = PW;

        if (lp.height > PH) {
            lp.height = PH - 10;
            lp.width = (int) ((float) PH / factor);
        }
    }

    /**
     * A textId of 0 means icon only: text, padding and the replay background are cleared;
     * otherwise the text is shown with padding over a replay background picked by FLAG_VIDEO_BG.
     * The icon is always drawn to the left.
     */
    protected void updateStartView(int resId, int textId) {
        if (textId == 0) {
            mStart.setText(null);
            mStart.setCompoundDrawablePadding(0);
            mReplayBg.setBackgroundResource(0);
        } else {
            mStart.setText(textId);
            mStart.setCompoundDrawablePadding(DRAWABLE_PADDING);
            mReplayBg.setBackgroundResource((mFlags & FLAG_VIDEO_BG) != 0 ? R.drawable.video_replay_list_bg : R.drawable.video_replay_bg);
        }
        mStart.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    protected void updateStartView(int resId, int textId, int visible) {
        mStart.setVisibility(visible);
        updateStartView(resId, textId);
    }

    /**
     * Shows the replay icon with the given message and hides the loading spinner and the controls.
     */
    protected void showErrorView(int textId) {
        mLoading.setVisibility(View.INVISIBLE);
        setButtonVisibility(View.INVISIBLE);
        updateStartView(R.mipmap.video_state_replay, textId, View.VISIBLE);
    }

    protected void showLoadingView() {
        mLoading.setVisibility(View.VISIBLE);
        updateStartView(R.mipmap.video_state_pause, 0, View.INVISIBLE);
    }

    /**
     * Controls toggle only in PLAYING, PAUSED or PENDING; showing them also schedules the
     * auto-hide.
     */
    protected void toggleButtons() {
        if (mEngine.state == PlayerState.PLAYING
                || mEngine.state == PlayerState.PAUSED
                || mEngine.state == PlayerState.PENDING) {
            if (mToolBar.getVisibility() != View.VISIBLE) {
                setButtonVisibility(View.VISIBLE);
                resetButtonHideTask();
            } else {
                setButtonVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Resumes from HOLDING. With a player it returns to LOADING and waits for onSeekComplete or
     * surface availability to start playback; without one (for example after an error reset) it
     * asks the render to reload and expects create to be called again from PREPARE.
     */
    protected void onProceed() {
        if (mEngine.aliyunVodPlayer != null) {
            updateStartView(R.mipmap.video_state_pause, 0, View.INVISIBLE);
            mLoading.setVisibility(View.VISIBLE);
            mEngine.state = PlayerState.LOADING;
        } else if (mRender != null) {
            mRender.onVideoReload();
            mEngine.state = PlayerState.PREPARE;
        }
    }


    /**
     * Playback needs both a player and a surface texture; when either is missing the state becomes
     * PENDING, and onSurfaceTextureAvailable or a start click calls back here later.
     */
    protected void onResume() {
        if (mEngine.aliyunVodPlayer != null && mSurfaceTexture != null) {
            pauseMusicPlayer();
            if (mSurface == null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            mEngine.aliyunVodPlayer.setSurface(mSurface);

            mEngine.start();
            updateStartView(R.mipmap.video_state_pause, 0);
        } else {
            mEngine.state = PlayerState.PENDING;
        }

        mLayout.setKeepScreenOn(true);
    }

    /**
     * Same gating as onResume, but restarts through the player's replay and reuses the existing
     * mSurface.
     */
    protected void onRePlay() {
        if (mEngine.aliyunVodPlayer != null && mSurfaceTexture != null) {
            pauseMusicPlayer();
            mEngine.aliyunVodPlayer.setSurface(mSurface);
            mEngine.replayer();
            updateStartView(R.mipmap.video_state_pause, 0);
        } else {
            mEngine.state = PlayerState.PENDING;
        }

        mLayout.setKeepScreenOn(true);
    }

    protected void onReplay() {
        if (mRender != null) {
            onRePlay();
            mRender.onVideoReplay();
        }
    }

    /**
     * LOADING or PREPARE become HOLDING so that resume continues loading instead of starting a
     * player that is not ready. PLAYING pauses the engine (state PAUSED, ticker stopped). The
     * default branch, reached by PENDING and HOLDING, only marks the state PAUSED without touching
     * the player.
     */
    protected void onPause() {
        switch (mEngine.state) {
            case REPLAY:
                break;
            case LOADING:
            case PREPARE:
                mEngine.state = PlayerState.HOLDING;
                updateStartView(R.mipmap.video_state_play, 0, View.VISIBLE);
                mLoading.setVisibility(View.INVISIBLE);
                break;
            case PLAYING:
                if (mEngine.aliyunVodPlayer != null) {
                    mEngine.pause();

                    updateStartView(R.mipmap.video_state_play, 0, View.VISIBLE);
                    if ((mFlags & FLAG_TITLE_VISIBLE) != 0) mToolBar.setVisibility(View.VISIBLE);
                    mLayout.setKeepScreenOn(false);
                }
                break;
            case PAUSED:
                if ((mFlags & FLAG_TITLE_VISIBLE) != 0) mToolBar.setVisibility(View.VISIBLE);
                break;
            case FAILURE:
            case INITIAL:
                break;
            default:
                mLoading.setVisibility(View.INVISIBLE);
                mEngine.state = PlayerState.PAUSED;
                updateStartView(R.mipmap.video_state_play, 0);
                break;
        }
    }

    protected void onReload() {
        if (mRender != null) mRender.onVideoReload();
    }

    /**
     * The title and back button follow the other controls only in full screen.
     */
    protected void setButtonVisibility(int visibility) {
        mStart.setVisibility(visibility);
        mToolBar.setVisibility(visibility);
        if ((mFlags & FLAG_FULL_SCREEN) != 0) {
            mTitle.setVisibility(visibility);
            mBack.setVisibility(visibility);
        }
    }

    /**
     * Any pending hide is cancelled first, so repeated taps keep the controls visible for a full
     * BUTTON_HIDE_DELAY from the last one; nothing is rescheduled while the seek bar is hidden.
     */
    protected void resetButtonHideTask() {
        mEngine.handler.removeCallbacks(mHideButtons);
        if (mSeekBar.getVisibility() == View.VISIBLE)
            mEngine.handler.postDelayed(mHideButtons, BUTTON_HIDE_DELAY);
    }

    protected Runnable mHideButtons = new Runnable() {
        @Override
        public void run() {
            // Controls stay visible if playback paused or stopped during the delay.
            if (mEngine.state == PlayerState.PLAYING) {
                setButtonVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * A ringing call pauses playback; the listener is active between prepare and reset.
     */
    protected PhoneStateListener mListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                onPause();
            }
        }
    };

    /**
     * Only when other music is active: sends a media pause key down and up as ordered broadcasts,
     * sends a pause command broadcast, then requests permanent audio focus on the music stream.
     */
    protected void pauseMusicPlayer() {
        final Context context = mLayout.getContext();
        if (mAudioManager.isMusicActive()) {
            final String action = "com.android.music.musicservicecommand";
            final String command = "pause";

            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, down);
            context.sendOrderedBroadcast(intent, null);

            KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE);
            intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, up);
            context.sendOrderedBroadcast(intent, null);

            context.sendBroadcast(new Intent().setAction(action).putExtra("command", command));
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    protected void onVolumeChanged(int volume) {
        // Clamps to 0..MAX_VOLUME; flags of 0 set the stream volume without showing the system
        // volume UI.
        if (volume < 0) volume = 0;
        else if (volume > MAX_VOLUME) volume = MAX_VOLUME;
        mAuidoVolume.setProgress(volume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * Clamps the preview time to 0..duration before filling the overlay bar and text, and ff picks
     * the forward or backward icon.
     */
    protected void onFastPosition(int time, boolean ff) {
        mFastParent.setVisibility(View.VISIBLE);
        mFastWard.setImageResource(ff ? R.mipmap.video_fast_forward : R.mipmap.video_fast_backward);

        if (time < 0) {
            time = 0;
        } else if (time > mEngine.duration) {
            time = mEngine.duration;
        }
        mFastBar.setProgress(time);
        final String timeText = mLayout.getResources().getString(R.string.fast_time_format, TimeUtils.formatTime(time), TimeUtils.formatTime(mEngine.duration));

        // Html.fromHtml with a mode argument exists only from Android N, so older releases use the
        // one-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //noinspection deprecation
            mFastTime.setText(Html.fromHtml(timeText));
        } else {
            mFastTime.setText(Html.fromHtml(timeText, Html.FROM_HTML_MODE_LEGACY));
        }
    }

    /**
     * Full-screen swipe handling. A gesture locks to seek or volume once its movement along the
     * dominant axis exceeds DELTA_MIN pixels, and it keeps that mode until the finger lifts.
     */
    protected class TouchGesture implements View.OnTouchListener {
        final float DELTA_MIN = 40;
        final int STATE_SEEK = 1;
        final int STATE_VOLUME = 2;
        /**
         * Scale for vertical drags: dragging up by FACTORX pixels changes the volume by
         * MAX_VOLUME.
         */
        final float FACTORX;
        /**
         * Scale for horizontal drags: dragging by FACTORY pixels moves the seek preview by the
         * whole duration.
         */
        final float FACTORY;

        float lastX = 0;
        float startX = 0;
        float startY = 0;

        int state = 0;

        /**
         * Seek bar position and stream volume captured when the gesture locks, used as the base
         * for later deltas.
         */
        int progress = 0;
        int volume = 0;

        protected TouchGesture() {
            FACTORX = mLayout.getResources().getDimension(R.dimen.x400);
            FACTORY = mLayout.getResources().getDimension(R.dimen.y1000);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isFullScreen()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        state = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        switch (state) {
                            case STATE_SEEK: {
                                float curpx = event.getX();
                                float deltaX = event.getX() - startX;
                                // Target is the locked base plus the scaled drag; the direction
                                // icon compares against the previous move event, not the start
                                // point.
                                onFastPosition((int) (mEngine.duration * deltaX / FACTORY) + progress, curpx > lastX);
                                lastX = curpx;
                                break;
                            }
                            case STATE_VOLUME: {
                                // Measured as start minus current, so dragging upward raises the
                                // volume.
                                float deltaY = startY - event.getY();
                                onVolumeChanged((int) (MAX_VOLUME * deltaY / FACTORX) + volume);
                                break;
                            }
                            default: {
                                // Any unlocked movement hides the controls before the direction is
                                // decided.
                                if (mToolBar.getVisibility() == View.VISIBLE)
                                    setButtonVisibility(View.INVISIBLE);

                                float deltaX = Math.abs(event.getX() - startX);
                                float deltaY = Math.abs(startY - event.getY());
                                if (deltaX > deltaY) {
                                    if (deltaX > DELTA_MIN) {
                                        state = STATE_SEEK;
                                        progress = mSeekBar.getProgress();
                                        mFastParent.setVisibility(View.VISIBLE);
                                        lastX = event.getX();
                                    }
                                } else {
                                    if (deltaY > DELTA_MIN) {
                                        state = STATE_VOLUME;
                                        volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                        mVolumeParent.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        switch (state) {
                            case STATE_SEEK:
                                mFastParent.setVisibility(View.INVISIBLE);

                                // Commits the clamped preview time from the overlay bar rather
                                // than recomputing it from the last event.
                                progress = mFastBar.getProgress();
                                mEngine.seekTo(progress);
                                mSeekBar.setProgress(progress);
                                mElapsed.setText(TimeUtils.formatTime(progress));
                                break;
                            case STATE_VOLUME:
                                mVolumeParent.setVisibility(View.INVISIBLE);
                                break;
                            default:
                                // No mode was locked, so the gesture was a tap and toggles the
                                // controls.
                                toggleButtons();
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        switch (state) {
                            // A cancelled gesture only hides the overlay; no seek is made.
                            case STATE_SEEK:
                                mFastParent.setVisibility(View.INVISIBLE);
                                break;
                            case STATE_VOLUME:
                                mVolumeParent.setVisibility(View.INVISIBLE);
                                break;
                            default:
                                break;
                        }
                        break;
                }
                // Consuming touches in full screen stops the views' click listeners from firing
                // there, which is why a tap is handled in ACTION_UP above.
                return true;
            }
            return false;
        }
    }

    protected class MPListener implements
            IAliyunVodPlayer.OnPreparedListener,
            IAliyunVodPlayer.OnBufferingUpdateListener,
            IAliyunVodPlayer.OnVideoSizeChangedListener,
            IAliyunVodPlayer.OnSeekCompleteListener,
            IAliyunVodPlayer.OnErrorListener,
            IAliyunVodPlayer.OnInfoListener,
            IAliyunVodPlayer.OnCompletionListener,
            IAliyunVodPlayer.OnFirstFrameStartListener,
            IAliyunVodPlayer.OnUrlTimeExpiredListener {

        /**
         * Called by Engine's ticker with the current position in milliseconds.
         */
        public void onVideoElapsed(int elapsed) {
            mElapsed.setText(TimeUtils.formatTime(elapsed));
            mSeekBar.setProgress(elapsed);
        }

        @Override
        public void onBufferingUpdate(int percent) {
            // Converts the buffered percentage to milliseconds, e.g. duration 90000 at 40 percent
            // gives 36000.
            mSeekBar.setSecondaryProgress(mEngine.duration * percent / 100);
        }

        @Override
        public void onCompletion() {
            // The player is paused and rewound directly rather than through PlayTask, and all
            // engine handler callbacks (ticker and auto-hide) are dropped.
            mEngine.state = PlayerState.REPLAY;
            mEngine.aliyunVodPlayer.pause();
            mEngine.aliyunVodPlayer.seekTo(0);
            mEngine.handler.removeCallbacksAndMessages(null);

            updateStartView(R.mipmap.video_state_replay, R.string.video_replay, View.VISIBLE);
            mSeekBar.setProgress(0);
            mElapsed.setText(TimeUtils.formatTime(0L));
            mToolBar.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.INVISIBLE);
            mBack.setVisibility(View.INVISIBLE);

            // Completion always leaves full screen when a render is attached.
            if (isFullScreen() && mRender != null) toggleScreen();
        }

        @Override
        public void onError(int what, int extra, String msg) {
            showErrorView(R.string.video_failed);
            mLoading.setVisibility(View.INVISIBLE);
            mVideoView.setVisibility(View.INVISIBLE);
            // Engine reset sets the state to INITIAL, so FAILURE must be set after it; FAILURE
            // lets create run again and lets the start button retry.
            mEngine.reset();
            mEngine.state = PlayerState.FAILURE;
        }

        @Override
        public void onInfo(int what, int extra) {
            // Info code 701 is treated as a failure only when no network is available.
            if(what == 701){
                if(!NetworkMonitor.isAvilable()){
                    onError(what, extra, "error");
                }
            }
        }

        @Override
        public void onPrepared() {
            // Duration is zero only after Engine.reset, so bars get their maximum once per created
            // player.
            if (mEngine.duration == 0) {
                mEngine.duration = (int) mEngine.aliyunVodPlayer.getDuration();
                mSeekBar.setMax(mEngine.duration);
                mFastBar.setMax(mEngine.duration);
            }

            // This seek goes through PlayTask, and its completion reaches onSeekComplete in the
            // LOADING state, which starts playback.
            mEngine.seekTo(0);
            mVideoView.setVisibility(View.VISIBLE);
            mDuration.setText(TimeUtils.formatTime(mEngine.duration));
            onVideoElapsed((int) mEngine.aliyunVodPlayer.getCurrentPosition());
        }

        @Override
        public void onSeekComplete() {
            mLoading.setVisibility(View.INVISIBLE);
            // LOADING starts playback through onResume if the network is up, else shows the play
            // button. PLAYING restarts the ticker stopped while the user dragged. HOLDING becomes
            // PAUSED, so a later resume or start click begins playback.
            switch (mEngine.state) {
                case REPLAY:
                    mVideoView.setVisibility(View.INVISIBLE);
                    updateStartView(R.mipmap.video_state_replay, R.string.video_replay, View.VISIBLE);
                    break;
                case LOADING:
                    if (NetworkMonitor.isAvilable()) {
                        onResume();
                    } else {
                        updateStartView(R.mipmap.video_state_play, 0, View.VISIBLE);
                    }
                    break;
                case PLAYING:
                    mEngine.setTicker(true);
                    // The start button mirrors the toolbar, so it reappears only when the controls
                    // are showing.
                    mStart.setVisibility(mToolBar.getVisibility());
                    break;
                case HOLDING:
                    mEngine.state = PlayerState.PAUSED;
                    break;
                case PAUSED:
                    updateStartView(R.mipmap.video_state_play, 0, View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            mEngine.width = width;
            mEngine.height = height;
            resizeVideoView();
        }

        @Override
        public void onFirstFrameStart() {
            mLoading.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onUrlTimeExpired(String s, String s1) {
            Log.e(TAG, "====onUrlTimeExpired===");
        }
    }

    protected class ViewListener implements
            TextureView.SurfaceTextureListener,
            SeekBar.OnSeekBarChangeListener,
            View.OnClickListener {
        ViewListener() {
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The first texture is kept; on later attaches the kept texture is put back on the
            // view, so the decoder's output is not lost.
            if (mSurfaceTexture == null) {
                mSurfaceTexture = surfaceTexture;
            } else {
                mVideoView.setSurfaceTexture(mSurfaceTexture);
            }

            // Finishes work deferred for lack of a surface: PENDING starts playback and LOADING
            // reruns the seek-complete logic.
            if (mEngine.state == PlayerState.PENDING) {
                onResume();
            } else if (mEngine.state == PlayerState.LOADING) {
                mEngine.listener.onSeekComplete();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false while a texture is kept tells the TextureView not to release it;
            // after reset has released and cleared it, true is returned.
            return mSurfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                LogCat.d(getClass(), "onProgressChanged progress=" + progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the ticker so it does not move the thumb while the user drags it.
            mFlags |= FLAG_USER_SEEKING;
            mEngine.setTicker(false);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // No seek is made after completion or without a player; the spinner shows and the
            // start button hides until onSeekComplete, whose PLAYING branch restarts the ticker.
            if (mEngine.aliyunVodPlayer != null && mEngine.state != PlayerState.REPLAY) {
                final int progress = seekBar.getProgress();
                mLoading.setVisibility(View.VISIBLE);
                mStart.setVisibility(View.INVISIBLE);

                mEngine.seekTo(progress);
                resetButtonHideTask();

                mElapsed.setText(TimeUtils.formatTime(progress));
            }
            // The seeking flag is cleared whether or not a seek was issued.
            mFlags &= ~FLAG_USER_SEEKING;
        }

        @Override
        public void onClick(View v) {
            if (v == mStart) {
                switch (mEngine.state) {
                    case REPLAY:
                        mVideoView.setVisibility(View.VISIBLE);
                        onReplay();
                        break;
                    case PLAYING:
                        onPause();
                        if (mRender != null) mRender.onVideoPause();
                        break;
                    case HOLDING:
                        onProceed();
                        break;
                    case PAUSED:
                    case PENDING:
                        onResume();
                        if (mRender != null) mRender.onVideoResume();
                        break;
                    case FAILURE:
                        // Without a network a retry only shows a toast, and the return skips
                        // rescheduling the auto-hide.
                        if (!NetworkMonitor.isAvilable()) {
                            ViewUtils.showToast(mLayout.getContext(), R.string.network_error_msg, Toast.LENGTH_LONG);
                            return;
                        }
                        showLoadingView();
                        onReload();
                        break;
                    case PREPARE:
                        onReload();
                        break;
                    default:
                        break;
                }
                resetButtonHideTask();
            } else if (v == mVideoView || v == mLayout) {
                toggleButtons();
            } else {
                // The remaining click targets are the screen button and the back button, and both
                // toggle full screen.
                toggleScreen();
            }
        }
    }

    /**
     * Holds the current player session: the video size, the duration in milliseconds, the
     * PlayerState, and a Handler created on the constructing thread's looper that runs the ticker
     * and the controls auto-hide.
     */
    protected static class Engine {
        public static final int MILLISECOND = 1000;

        public int width;
        public int height;

        public int duration;
        public AliyunVodPlayer aliyunVodPlayer;
        public final MPListener listener;
        public AliyunVidSts mVidSts;

        public PlayerState state = PlayerState.INITIAL;

        public final Handler handler = new Handler();
        protected PlayTask playTask;

        public Engine(MPListener listener) {
            this.listener = listener;
        }

        /**
         * 初始化播放器
         */
        public void create(Context context, String vid, String acId, String akSecret, String securityToken) {
            // Any previous player and PlayTask are dropped first; if a step throws, the state
            // stays INITIAL from this reset instead of becoming LOADING.
            reset();

            try {
                aliyunVodPlayer = new AliyunVodPlayer(context);
                setVideoListener(listener);
                setPlaySource(vid, acId, akSecret, securityToken);
                aliyunVodPlayer.prepareAsync(mVidSts);
                playTask = new PlayTask(aliyunVodPlayer);
                state = PlayerState.LOADING;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Builds the STS source object that prepareAsync consumes.
         */
        private void setPlaySource(String vid, String acId, String akSecret, String securityToken) {
            mVidSts = new AliyunVidSts();
            mVidSts.setVid(vid);
            mVidSts.setSecurityToken(securityToken);
            mVidSts.setAkSceret(akSecret);
            mVidSts.setAcId(acId);

        }

        /**
         * Starts on the calling thread rather than through PlayTask, and turns the ticker on.
         */
        public void start() {
            if (aliyunVodPlayer != null) {
                aliyunVodPlayer.start();
                state = PlayerState.PLAYING;
                setTicker(true);
            }
        }

        public void replayer() {
            if (aliyunVodPlayer != null) {
                aliyunVodPlayer.replay();
                state = PlayerState.PLAYING;
                setTicker(true);
            }
        }

        public void pause() {
            if (aliyunVodPlayer != null) {
                aliyunVodPlayer.pause();
                state = PlayerState.PAUSED;
                setTicker(false);
            }
        }

        public void seekTo(int position) {
            // Seeks are dropped when no PlayTask exists. Targets above one second that fall in the
            // last second are pulled back to duration minus 1000: with duration 60000, 59500
            // becomes 59000, while 800 is left as is.
            if (playTask != null) {
                int seekPosition = position;
                if (position > MILLISECOND && position + MILLISECOND > duration)
                    seekPosition = duration - MILLISECOND;
                playTask.seekTo(seekPosition);
            }
        }

        protected Runnable ticker = new Runnable() {
            @Override
            public void run() {
                if (aliyunVodPlayer != null) {
                    int curpos = (int) aliyunVodPlayer.getCurrentPosition();
                    // Reschedules at the next whole-second boundary, e.g. position 12345 gives a
                    // delay of 655 ms, and the listener is called after the next tick is already
                    // queued.
                    int fillpos = MILLISECOND - curpos % MILLISECOND;
                    handler.postDelayed(this, fillpos);
                    listener.onVideoElapsed(curpos);
                }
            }
        };

        public void setTicker(boolean open) {
            // Removing first keeps at most one ticker chain queued, however often this is called.
            handler.removeCallbacks(ticker);
            if (open) handler.post(ticker);
        }

        /**
         * Passing null detaches every callback from the current player.
         */
        public void setVideoListener(MPListener cbk) {
            if (aliyunVodPlayer != null) {
                aliyunVodPlayer.setOnPreparedListener(cbk);
                aliyunVodPlayer.setOnBufferingUpdateListener(cbk);
                aliyunVodPlayer.setOnCompletionListener(cbk);
                aliyunVodPlayer.setOnErrorListener(cbk);
                aliyunVodPlayer.setOnInfoListener(cbk);
                aliyunVodPlayer.setOnSeekCompleteListener(cbk);
                aliyunVodPlayer.setOnVideoSizeChangedListener(cbk);
                aliyunVodPlayer.setOnFirstFrameStartListener(cbk);
                aliyunVodPlayer.setOnUrlTimeExpiredListener(cbk);
            }
        }

        public void reset() {
            if (aliyunVodPlayer != null) {
                // Callbacks are cleared before stop, so events from the stopped player no longer
                // reach MPListener; the actual release happens later on the PlayTask thread via
                // close.
                setVideoListener(null);
                aliyunVodPlayer.stop();
                aliyunVodPlayer.setSurface(null);
                aliyunVodPlayer = null;
            }
            if (playTask != null) {
                playTask.close();
                playTask = null;
            }

            width = 0;
            height = 0;
            duration = 0;
            state = PlayerState.INITIAL;
        }
    }

    /**
     * Runs player commands in order on a dedicated HandlerThread, one per created player; an
     * exception from the player is printed and does not stop the thread.
     */
    protected static class PlayTask {
        protected static final int PLAYER_START = 0x100;
        protected static final int PLAYER_PAUSE = 0x101;
        protected static final int PLAYER_SEEK = 0x102;
        protected static final int PLAYER_CLOSE = 0x103;

        protected HandlerThread thread = new HandlerThread("Thread:Video:Action");
        protected Handler handler;

        public PlayTask(final AliyunVodPlayer player) {
            thread.start();
            handler = new Handler(thread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        switch (msg.what) {
                            case PLAYER_START:
                                player.start();
                                break;
                            case PLAYER_PAUSE:
                                player.pause();
                                break;
                            case PLAYER_SEEK:
                                Log.e("VideoPlayer", msg.arg1 + "");
                                player.seekTo(msg.arg1);
                                break;
                            // Close resets and releases the player, then quits the thread, so no
                            // message is handled after it.
                            case PLAYER_CLOSE:
                                player.reset();
                                player.release();
                                thread.quit();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }

        public void start() {
            Message.obtain(handler, PLAYER_START).sendToTarget();
        }

        public void pause() {
            Message.obtain(handler, PLAYER_PAUSE).sendToTarget();
        }

        public void seekTo(int position) {
            Message.obtain(handler, PLAYER_SEEK, position, 0).sendToTarget();
        }

        public void close() {
            // Queued commands such as pending seeks are discarded, so the close is not delayed
            // behind them.
            handler.removeCallbacksAndMessages(null);
            Message.obtain(handler, PLAYER_CLOSE).sendToTarget();
        }
    }

    /**
     * INITIAL has no session; PREPARE waits for create; LOADING has a player but is not yet
     * playing; PENDING wants to play but lacks a surface; HOLDING was paused while loading; REPLAY
     * follows completion.
     */
    protected enum PlayerState {
        INITIAL, FAILURE, PREPARE, LOADING, PLAYING, PENDING, HOLDING, PAUSED, REPLAY
    }
}
