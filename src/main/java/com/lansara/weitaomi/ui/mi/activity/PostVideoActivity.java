/*
 * Plays one posted video with the Aliyun VOD player and adds the page's controls around it: play
 * and pause, seeking, a control overlay that hides itself, download with progress, sharing and
 * posting a text comment. Startup runs in steps: the player and its listeners are created first,
 * then server credentials are fetched for uuid, and only then is the player prepared with an STS
 * source and the downloader built from that same source. UIhandle re-posts itself every second to
 * refresh the time labels and seek bar while playback runs. handler hides the overlay after a
 * delay. The play-state callbacks further down update the public state flags and the wake lock.
 */
package com.lansara.weitaomi.ui.mi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.google.gson.Gson;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.bean.UpdateImageParam;
import com.lansara.weitaomi.bean.UploadParamInfo;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;
import com.lansara.weitaomi.ui.center.activity.model.ScreenUtils;
import com.lansara.weitaomi.ui.center.activity.model.VideoUpdateUtils;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.progress.CircleProgressBar;
import com.lansara.weitaomi.ui.mi.ShareCallBack;
import com.lansara.weitaomi.ui.mi.VideoDownLoad;
import com.lansara.weitaomi.ui.mi.fragment.PostVideoInputBoxDialogFragment;
import com.lansara.weitaomi.ui.mi.fragment.ShareDialogFragment;
import com.lansara.weitaomi.ui.mi.handle.play.MyChangeQualityListener;
import com.lansara.weitaomi.ui.mi.handle.play.MyCircleStartListener;
import com.lansara.weitaomi.ui.mi.handle.play.MyCompletionListener;
import com.lansara.weitaomi.ui.mi.handle.play.MyErrorListener;
import com.lansara.weitaomi.ui.mi.handle.play.MyFirstFrameListener;
import com.lansara.weitaomi.ui.mi.handle.play.MyPrepareListener;
import com.lansara.weitaomi.ui.mi.handle.play.MySeekCompleteListener;
import com.lansara.weitaomi.ui.mi.handle.play.MyStoppedListener;
import com.lansara.weitaomi.ui.mi.handle.play.MyUrlTimeExpriedListener;
import com.lansara.weitaomi.utils.AddComment;
import com.lansara.weitaomi.utils.AndroidWorkaround;
import com.lansara.weitaomi.utils.ShareDialogUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

//topicInfo：帖子信息，一般传null就可以，里面有视频部分信息
//itemId：帖子id
//videoId：视频id
public class PostVideoActivity extends BaseAppActivity implements SurfaceHolder.Callback, View.OnClickListener, SeekBar.OnSeekBarChangeListener, ShareCallBack.WxCallBack {

    public static final String TAG = "PostVideoActivity";

    /**
     * Intent extra keys are the simple class name plus a suffix, so KEY_UUID is
     * "PostVideoActivityuuid". Callers must use these constants for initView to find the extras.
     */
    public static final String KEY_UUID = PostVideoActivity.class.getSimpleName() + "uuid";
    public static final String KEY_VIDEO_ID = PostVideoActivity.class.getSimpleName() + "video_id";
    public static final String KEY_PLAY_SCENE_ID = PostVideoActivity.class.getSimpleName() + "playScene_id";
    public static final String KEY_ITEM = PostVideoActivity.class.getSimpleName() + "item";

    /**
     * 当前视频是否播放完
     */
    public boolean isVideoCompletion = false;

    /**
     * 当前视频是否准备完成
     */
    public boolean isVideoPrepared = false;

    /**
     * 当前视频是否开始播放首帧
     */
    public boolean isVideoFirstFrameStart = false;

    /**
     * 播放异常
     */

    public boolean isVideoError = false;

    /**
     * 当前视频是否停止
     */
    public boolean isVideoStop = false;

    /**
     * Created only once credentials arrive, and shared with the downloader, so it stays null until
     * then.
     */
    private AliyunVidSts mVidSts;
    private String mAccessKeyId;
    private String mAccessKeySecret;
    private String mSecurityToken;
    /**
     * Converted from the server's Expiration value and stored, but nothing else in this class
     * reads it.
     */
    private String mExpriedTime;
    private AliyunVodPlayer mAliyunVodPlayer;
    private String videoId;
    /**
     * Only a snapshot taken at the start of handleStartOrStop. The UI is then set from a fresh
     * getPlayerState call.
     */
    private IAliyunVodPlayer.PlayerState mPlayerState;
    private ViewGroup parentView;

    private SurfaceView surfaceView;
    private ImageView exit;
    private ImageView forwarded;
    private ImageView downLoad;
    private RelativeLayout ll_schedule;
    private ImageView startOrStop;
    private TextView time;
    private SeekBar seekBar;
    private TextView totalTime;
    private ImageView magnify;
    private TextView tvProgress;
    private CircleProgressBar circleProgress;
    private ImageView centerSwitch;
    private TextView speak;

    /**
     * One id used three ways: as the key for fetching playback credentials, as the comment target
     * itemId, and as the download task id.
     */
    private String uuid;
    /**
     * Stays null until prepareAsync runs, which is why the download click checks it.
     */
    private VideoDownLoad videoDownLoad;

    /**
     * 600 * 1000 ms, which is ten minutes, is passed to ScreenUtils each time the wake lock is
     * toggled.
     */
    private final int keepScreenWakeTime = 600 * 1000;
    private PowerManager.WakeLock wakeLock;

    private PostDetailInfo.TopicInfo shareInfo;
    private AddComment.InsertionDataListener listener;
    private String playScene;

    private ShareCallBack callBack;
    private PostVideoInputBoxDialogFragment inputBox;
    private LoadingDialog loadingDialog;

    @SuppressLint("HandlerLeak")
    private Handler UIhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showVideoProgressInfo();
        }
    };

    /**
     * The QQ share result listener is passed to ShareCallBack and to the Tencent result routing in
     * onActivityResult. All three outcomes are ignored.
     */
    private ShareCallBack.QqCallBack qqCallBack = new ShareCallBack.QqCallBack() {
        @Override
        public void onSucceed(Object o, int shareType) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Used by the dialog that the speak view opens. A publish sends the text as a "txt" comment on
     * this topic.
     */
    private PostVideoInputBoxDialogFragment.VideoInputBoxListener videoInputBoxListener = new PostVideoInputBoxDialogFragment.VideoInputBoxListener() {
        @Override
        public void onPublish(final String message) {
            final UpdateImageParam param = new UpdateImageParam();
            param.itemId = uuid;
            param.mediaType = "txt";
            param.commentScene = "topic";
            param.comment = message;
            JSONObject object = null;
            try {
                // Converts the bean to JSON with Gson and wraps it for the request. If parsing
                // fails, object stays null and is still passed to the request.
                object = new JSONObject(new Gson().toJson(param));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpRequest.request("addMemberComment", 1, object, NET_TYPE.POST, PostVideoActivity.this, new HttpCallBack<BaseResult<String>>() {
                @Override
                public void onSucceed(BaseResult<String> stringBaseResult) {
                    if (listener != null) {
                        // Only runs when a caller registered a listener through
                        // setCommentListener. The response data goes along with the posted param.
                        listener.insertion(param, 1, stringBaseResult.data, 0);
                    }
                    //返回状态为true
                    PostVideoActivity.this.setResult(RESULT_OK);
                    ViewUtils.showToast(PostVideoActivity.this, "发表成功", Toast.LENGTH_SHORT);
                }
            });
        }
    };

    @Override
    protected int setRes() {
        // Set before the layout is returned, so the content can draw under a translucent status
        // bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置状态栏透明
        ViewGroup contentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
        // The content frame may still be empty at this point, so the child is null-checked before
        // fitsSystemWindows is turned off.
        View contentChild = contentView.getChildAt(0);
        if (contentChild != null) {
            ViewCompat.setFitsSystemWindows(contentChild, false);
        }
        return R.layout.activity_post_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only devices with an on-screen navigation bar get the content-area workaround.
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        exit = (ImageView) findViewById(R.id.exit);
        forwarded = (ImageView) findViewById(R.id.forwarded);
        downLoad = (ImageView) findViewById(R.id.downLoad);
        ll_schedule = (RelativeLayout) findViewById(R.id.ll_schedule);
        startOrStop = (ImageView) findViewById(R.id.startOrStop);
        time = (TextView) findViewById(R.id.time);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        totalTime = (TextView) findViewById(R.id.totalTime);
        magnify = (ImageView) findViewById(R.id.magnify);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        circleProgress = (CircleProgressBar) findViewById(R.id.circleProgress);
        centerSwitch = (ImageView) findViewById(R.id.center_switch);
        speak = (TextView) findViewById(R.id.speak);
        parentView = (ViewGroup) findViewById(android.R.id.content);

        // Both play buttons start unselected, meaning not playing. onFirstFrameStart flips them
        // once frames render.
        startOrStop.setSelected(false);
        centerSwitch.setSelected(false);
        setListeners();

        // All four extras may be absent. A missing uuid or videoId only shows up later, when the
        // credential request or prepare runs.
        shareInfo = getIntent().getParcelableExtra(KEY_ITEM);
        uuid = getIntent().getStringExtra(KEY_UUID);
        videoId = getIntent().getStringExtra(KEY_VIDEO_ID);
        playScene = getIntent().getStringExtra(KEY_PLAY_SCENE_ID);

        inputBox = new PostVideoInputBoxDialogFragment();
        // The player must exist before setData starts the credential request, because its success
        // path calls prepareAsync on mAliyunVodPlayer.
        initPlayer();

        callBack = new ShareCallBack(this);
        callBack.setWxCallBack(this);
        callBack.setQqCallBack(qqCallBack);

        // The loading dialog stays up until onPrepared hides it.
        showOrDissDialog(true);
    }

    @Override
    protected void setListeners() {
        // Every clickable control goes to onClick in this class, and the seek bar goes to the
        // three SeekBar callbacks.
        centerSwitch.setOnClickListener(this);
        exit.setOnClickListener(this);
        forwarded.setOnClickListener(this);
        startOrStop.setOnClickListener(this);
        magnify.setOnClickListener(this);
        downLoad.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        speak.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void setData() {
        getVideoParams();
    }

    //获取视频播放参数
    private void getVideoParams() {
        // Credentials come back asynchronously. prepareAsync is chained inside the success
        // callback, so playback never starts without them. No failure handler is given here.
        VideoUpdateUtils.getVideoParams(PostVideoActivity.this, uuid, new HttpCallBack<BaseResult<UploadParamInfo>>() {
            @Override
            public void onSucceed(BaseResult<UploadParamInfo> uploadParamInfoBaseResult) {
                mAccessKeyId = uploadParamInfoBaseResult.data.AccessKeyId;
                mAccessKeySecret = uploadParamInfoBaseResult.data.AccessKeySecret;
                mSecurityToken = uploadParamInfoBaseResult.data.SecurityToken;
                mExpriedTime = VideoUpdateUtils.generateTimestamp(uploadParamInfoBaseResult.data.Expiration);
                prepareAsync();
            }
        });
    }

    //异步准备视频
    private void prepareAsync() {
        // Builds the STS source from videoId and the three credential fields. The same object
        // feeds both the player and the downloader.
        mVidSts = new AliyunVidSts();
        mVidSts.setVid(videoId);
        mVidSts.setAcId(mAccessKeyId);
        mVidSts.setAkSceret(mAccessKeySecret);
        mVidSts.setSecurityToken(mSecurityToken);
        mAliyunVodPlayer.prepareAsync(mVidSts);

        // postVideoProgress is a field initializer, so it already exists when the downloader is
        // built.
        videoDownLoad = new VideoDownLoad(this, uuid, mVidSts, postVideoProgress);
    }

    //初始化播放器
    private void initPlayer() {
        // Only here is the player created. Later methods assume it is non-null until onDestroy
        // clears it.
        mAliyunVodPlayer = new AliyunVodPlayer(this);
        //SurfaceView播放需要设置holder
        surfaceView.getHolder().addCallback(this);
        // The display is set now, and again in surfaceCreated, because the surface may not be
        // valid yet.
        mAliyunVodPlayer.setDisplay(surfaceView.getHolder());

        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        sdDir = sdDir + "/sdcard/Download/";
        //设置网络视频边播边缓存
        mAliyunVodPlayer.setPlayingCache(true, sdDir, 60 * 60 /*时长, s */, 300 /*大小，MB*/);
        // Each listener is constructed with this activity. The numbered public callbacks below
        // hold the per-event handling.
        mAliyunVodPlayer.setOnCircleStartListener(new MyCircleStartListener(this));
        mAliyunVodPlayer.setOnPreparedListener(new MyPrepareListener(this));
        mAliyunVodPlayer.setOnFirstFrameStartListener(new MyFirstFrameListener(this));
        mAliyunVodPlayer.setOnErrorListener(new MyErrorListener(this));
        mAliyunVodPlayer.setOnCompletionListener(new MyCompletionListener(this));
        mAliyunVodPlayer.setOnSeekCompleteListener(new MySeekCompleteListener(this));
        mAliyunVodPlayer.setOnStoppedListner(new MyStoppedListener(this));
        mAliyunVodPlayer.setOnChangeQualityListener(new MyChangeQualityListener(this));
        mAliyunVodPlayer.setOnUrlTimeExpiredListener(new MyUrlTimeExpriedListener(this));
        mAliyunVodPlayer.enableNativeLog();
        // With loop play on, the Completed state is reached less often. Existing comments note
        // onCompletion only applies when looping is off.
        mAliyunVodPlayer.setCirclePlay(true);
    }

    //加载进度条
    public void showOrDissDialog(final boolean isShow) {
        if (isShow) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this).setmMessage("视频加载中...").setBackGroundColor("#ffffff").setmMessageColor("#8ed58d");
            }
            if (loadingDialog.isShowing()) {
                return;
            }
            loadingDialog.onDialogShow();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.onDialogDismiss();
            }
        }
    }

    /**
     * 视频下载回调
     */
    private VideoDownLoad.PostVideoProgress postVideoProgress = new VideoDownLoad.PostVideoProgress() {
        @Override
        public void onPrepared(AliyunDownloadMediaInfo.Status status) {
            //已经完成下载
            if (status == AliyunDownloadMediaInfo.Status.Complete) {
                tvProgress.setText("100%");
                downLoad.setImageResource(R.mipmap.icon_ricemass_downloadsuccess);
                tvProgress.setVisibility(View.VISIBLE);
                downLoad.setVisibility(View.VISIBLE);
                circleProgress.setVisibility(View.GONE);
            } else {
                tvProgress.setVisibility(View.GONE);
                downLoad.setVisibility(View.VISIBLE);
                circleProgress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSucceed() {
            circleProgress.setVisibility(View.GONE);
            tvProgress.setVisibility(View.VISIBLE);
            downLoad.setVisibility(View.VISIBLE);
            downLoad.setImageResource(R.mipmap.icon_ricemass_downloadsuccess);
            ViewUtils.showToast(PostVideoActivity.this, "下载成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onProgress(int i) {
            downLoad.setVisibility(View.GONE);
            tvProgress.setVisibility(View.VISIBLE);
            circleProgress.setVisibility(View.VISIBLE);
            tvProgress.setText(i + "%");
            circleProgress.setProgress(i);
        }

        @Override
        public void onAlreadyDownloadTask() {
            ViewUtils.showToast(PostVideoActivity.this, "已经下载此视频", Toast.LENGTH_SHORT);
        }

        @Override
        public void onError() {
            ViewUtils.showToast(PostVideoActivity.this, "下载出错", Toast.LENGTH_SHORT);
        }
    };

    /**
     * 8.播放器播放URL or VID过期回调
     */
    public void onUrlTimeExpired(String videoId, String quality) {
        Log.e("video_log", "onUrlTimeExpired");
    }

    /**
     * 7.播放器清晰度切换失败回调
     */
    public void onChangeQualityFail(int code, String msg) {
        Log.e("video_log", "onChangeQualityFail");
    }

    /**
     * 6.播放器清晰度切换成功回调
     */
    public void onChangeQualitySuccess(String finalQuality) {
        Log.e("video_log", "onChangeQualitySuccess");
    }

    /**
     * 5.播放器每次调用到停止接口的时候触发这个事件
     */
    public void onStopped() {
        Log.e("video_log", "onStopped");
        // Clears the wake lock so the screen can sleep once the player has stopped.
        isVideoStop = true;
        setWakeLock(false);
    }

    /**
     * 3.快进播放回调，本页面通过拖动播放进度条触发
     */
    public void onSeekComplete() {
        Log.e("video_log", "onSeekComplete");
    }

    /**
     * 4.播放器播放完成时触发回调，当isCircle=false的时候有效
     */
    public void onCompletion() {
        Log.e("video_log", "onCompletion");
        // Resets both buttons to the not-playing look. The next tap in handleStartOrStop sees
        // Completed and replays from 0.
        isVideoCompletion = true;
        startOrStop.setSelected(false);
        centerSwitch.setSelected(false);
    }

    /**
     * 2.播放器播放异常回调
     */
    public void onError(int what, int extra, String msg) {
        Log.e("video_log", "onError");
        // The loading dialog is not dismissed here, so an error before preparation leaves it
        // showing.
        setWakeLock(false);
        isVideoError = true;
    }

    /**
     * 播放器播放首帧，开始渲染图像回调
     */
    public void onFirstFrameStart() {
        Log.e("video_log", "onFirstFrameStart");
        // Marks the buttons as playing and starts the one-second progress loop.
        startOrStop.setSelected(true);
        centerSwitch.setSelected(true);
        showVideoProgressInfo();
        isVideoFirstFrameStart = true;
    }

    /**
     * 1.播放器准备完成时触发回调。
     */
    public void onPrepared() {
        Log.e("video_log", "onPrepared");
        //隐藏加载
        showOrDissDialog(false);
        //设置屏幕常亮
        setWakeLock(true);
        isVideoPrepared = true;
        mAliyunVodPlayer.start();
        showControlView();
    }

    /**
     * 0.循环播放重新开始时的回调
     */
    public void onCircleStart() {
        Log.e("video_log", "onCircleStart");
    }

    private void showVideoProgressInfo() {
        // Guards against the player being cleared in onDestroy. Positions are in the player's time
        // units, and the seek bar uses the same units, so its progress can be fed straight back to
        // seekTo.
        if (mAliyunVodPlayer != null) {
            int currentPosition = (int) mAliyunVodPlayer.getCurrentPosition();
            time.setText(VideoUpdateUtils.formatTime(currentPosition));
            int duration = (int) mAliyunVodPlayer.getDuration();
            totalTime.setText(VideoUpdateUtils.formatTime(duration));
            int bufferPosition = mAliyunVodPlayer.getBufferingPosition();
            seekBar.setMax(duration);
            seekBar.setSecondaryProgress(bufferPosition);
            seekBar.setProgress(currentPosition);
            // Equality stops the loop at the end. For example, 30000 of 30000 clears the queue,
            // while 29000 of 30000 schedules the next refresh one second later.
            if (currentPosition == duration) {
                UIhandle.removeCallbacksAndMessages(null);
            } else {
                startUpdateTimer();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Re-attaches the player when the surface is recreated, for example after the page returns
        // from the background.
        mAliyunVodPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mAliyunVodPlayer.surfaceChanged();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //显示下方的UI
            case R.id.surfaceView:
                // A tap on the video only reveals the overlay and restarts its hide timers. It
                // does not toggle playback.
                showControlView();
                break;
            case R.id.exit:
                this.finish();
                break;
            case R.id.forwarded:
                showShare();
                break;
            case R.id.startOrStop:
                handleStartOrStop();
                break;
            case R.id.magnify:
                // Toggles by the requested orientation, not the current one. If none has been
                // requested yet, the first tap goes to landscape.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    magnify.setImageResource(R.mipmap.btn_details_narrow);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换成竖屏
                } else {
                    magnify.setImageResource(R.mipmap.btn_details_zoom);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换成横屏
                }
                break;
            case R.id.speak:
                // A new dialog is created on every tap, each wired to the same publish listener.
                PostVideoInputBoxDialogFragment frgment = new PostVideoInputBoxDialogFragment();
                frgment.setVideoInputBoxListener(videoInputBoxListener);
                frgment.show(getSupportFragmentManager(), "asfsafas");
                break;
            case R.id.downLoad:
                // Both storage permissions are requested before the download runs.
                PermissionManager.getInstances().requestPermission(20, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new Runnable() {
                    @Override
                    public void run() {
                        // 播放参数未就绪时还没有下载器
                        if (videoDownLoad != null) {
                            videoDownLoad.startDownload();
                        }
                    }
                }, null, this);
                break;
            case R.id.center_switch:
                // The center button both refreshes the overlay timers and toggles playback.
                showControlView();
                handleStartOrStop();
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dumps the new configuration as JSON for debugging only.
        Log.e("onConfigurationChanged", new Gson().toJson(newConfig));
    }

    /**
     * SurfaceView操作需要保证屏幕常亮
     *
     * @param needWakeLock
     */
    public void setWakeLock(boolean needWakeLock) {
        // Created once and reused. With reference counting off, one release undoes any number of
        // acquires, so repeated true or false calls do not stack up.
        if (wakeLock == null) {
            PowerManager powerService = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerService.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "WakeLock");
            // 是否需要在调用release后使它处于未被锁定的状态
            wakeLock.setReferenceCounted(false);
        }

        if (wakeLock != null) {
            ScreenUtils.setWakeLock(needWakeLock, wakeLock, keepScreenWakeTime);
        }
    }

    /**
     * 点击视频播放区域显示暂停、播放、帧信息
     */
    public void showControlView() {
        // Shows the bottom bar, the center button and the speak entry. Pending hide messages are
        // cleared first, so each tap restarts both timers. For example, taps 2 s apart hide the
        // center button 3 s after the second tap.
        ll_schedule.setVisibility(View.VISIBLE);
        centerSwitch.setVisibility(View.VISIBLE);
        speak.setVisibility(View.VISIBLE);
        handler.removeMessages(1);
        handler.removeMessages(0);
        // Message 1 hides the bottom bar and the speak entry after 6 s. Message 0 hides only the
        // center button after 3 s.
        handler.sendEmptyMessageDelayed(1, 6000);
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    centerSwitch.setVisibility(View.GONE);
                    break;
                case 1:
                    ll_schedule.setVisibility(View.GONE);
                    speak.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public void showShare() {
        // The channel and action labels are passed to ShareDialogUtils along with the topic info
        // from the intent, which may be null.
        String[] channels = {"QQ", "微信", "朋友圈", "QQ空间", "微信收藏"};
        String[] style = {"浏览器", "复制链接", "复制文字", "收藏", "举报该帖"};
        // 初始化
        ShareDialogFragment f = ShareDialogFragment.newInstance(ShareDialogUtils.getTopicShareInfo(shareInfo, 0, channels, style));
        f.setShareCallBack(callBack);
        f.show(getSupportFragmentManager(), "shareDialog");
    }

    @Override
    public void onWxCallBack(int code) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Tencent SDK deliver any QQ result to qqCallBack.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqCallBack);
        // QQ分享请求的结果
        if (requestCode == Constants.REQUEST_API) {
            // For share requests, these specific result codes are also handed to handleResultData.
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, qqCallBack);
            }
        }
    }

    public void setCommentListener(AddComment.InsertionDataListener listener) {
        this.listener = listener;
    }

    private void handleStartOrStop() {
        // Maps the current state to one action. Paused resumes, Started pauses and stops the
        // ticker, and Idle, Stopped or Completed seek to 0 and replay. Any other state, such as
        // Prepared or Error, changes nothing except the UI sync below.
        mPlayerState = mAliyunVodPlayer.getPlayerState();

        //暂停时恢复播放，idle，stop, completed时重新播放，播放中时暂停
        if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
            mAliyunVodPlayer.resume();
            showVideoProgressInfo();
        } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Idle || mPlayerState == IAliyunVodPlayer.PlayerState.Stopped) {
            mAliyunVodPlayer.seekTo(0);
            mAliyunVodPlayer.replay();
            showVideoProgressInfo();
        } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            mAliyunVodPlayer.pause();
            UIhandle.removeCallbacksAndMessages(null);
        } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Completed) {
            mAliyunVodPlayer.seekTo(0);
            mAliyunVodPlayer.replay();
            showVideoProgressInfo();
        }
        // Reads the state again after acting, so both buttons and the wake lock match the player
        // even when no branch ran.
        centerSwitch.setSelected(mAliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started);
        startOrStop.setSelected(mAliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started);
        setWakeLock(mAliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started);
    }

	@Override
    protected void onResume() {
        super.onResume();
        // Pairs with savePlayerState in onStop to restore playback when the page is visible again.
        resumePlayerState();
    }

    private void resumePlayerState() {
        if (mAliyunVodPlayer != null) {
            //恢复SurfaceView逻辑
            IAliyunVodPlayer.PlayerState playerState = mAliyunVodPlayer.getPlayerState();
            // Both Started and Paused lead to start, so a video paused by onStop, or by the user,
            // plays again on return. Other states are left alone.
            if (playerState == IAliyunVodPlayer.PlayerState.Started || playerState == IAliyunVodPlayer.PlayerState.Paused) {
                mAliyunVodPlayer.start();
                showVideoProgressInfo();
                startOrStop.setSelected(true);
                centerSwitch.setSelected(true);
                setWakeLock(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the screen lock whenever the page loses focus, even if the player keeps running
        // until onStop.
        setWakeLock(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        savePlayerState();
    }

    private void savePlayerState() {
        // Only a playing video is paused. The ticker is not cleared here, but the next refresh
        // still runs while stopped.
        if (mAliyunVodPlayer != null && mAliyunVodPlayer.isPlaying()) {
            mAliyunVodPlayer.pause();
            startOrStop.setSelected(false);
            centerSwitch.setSelected(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player before clearing the reference. The ticker is stopped in
        // between while UIhandle still exists.
        mAliyunVodPlayer.stop();
        mAliyunVodPlayer.release();
        stopUpdateTimer();
        mAliyunVodPlayer = null;
        if (videoDownLoad != null) {
            videoDownLoad.onDestroy();
        }
        // Both handlers are emptied before they are nulled, so no queued hide or refresh message
        // runs against a destroyed page.
        UIhandle.removeCallbacksAndMessages(null);
        UIhandle = null;

        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    private void startUpdateTimer() {
        // Keeps at most one pending tick by removing any earlier one before posting the next, one
        // second out.
        UIhandle.removeMessages(0);
        UIhandle.sendEmptyMessageDelayed(0, 1000);
    }

    private void stopUpdateTimer() {
        UIhandle.removeMessages(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek happens only when the finger lifts, not on each onProgressChanged during a
        // drag.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.seekTo(seekBar.getProgress());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations close the page without a transition.
        overridePendingTransition(0, 0);
    }
}
