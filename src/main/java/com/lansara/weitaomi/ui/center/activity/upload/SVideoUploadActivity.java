/*
 * Lets the user pick a video and a cover image, then uploads both through the VOD short-video
 * upload client using temporary STS credentials fetched from the server. onCreate creates and
 * initialises the client and requests the first set of credentials. Picks arrive through
 * onActivityResult, which fills videoPath and imagePath and shows previews. The upload button
 * builds a session from those paths plus the static credential fields and hands it to the client
 * with vodsVideoUploadCallback. When the client reports expired credentials, the callback fetches
 * new ones and pushes them into the client, and onDestroy releases the client.
 */
package com.lansara.weitaomi.ui.center.activity.upload;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.UploadEntityInfo;
import com.lansara.weitaomi.bean.UploadParamInfo;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;
import com.lansara.weitaomi.ui.center.activity.model.PhotoUtil;
import com.lansara.weitaomi.ui.center.activity.model.VideoUpdateUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.home.activity.VideoActivity;

import java.io.File;
import java.io.IOException;

public class SVideoUploadActivity extends BaseActivity implements View.OnClickListener {

    public static final int VIDEO_LIST = 1006;
    public static final int VIDEO_IMAGE_REQUEST = 1007;
    private String requestID = null;
    // STS临时凭证
    public static String accessKeyId;
    /**
     * The credential fields are static, so every instance of this activity shares one set and the
     * latest server response overwrites it. getVodSessionCreateInfo reads them at the moment an
     * upload starts.
     */
    public static String accessKeySecret;
    public static String securityToken;
    private String expriedTime;
    private String imagePath;
    private String videoPath;

    private ImageView mCoverImage, mVideoImage;
    private VODSVideoUploadClient vodsVideoUploadClient;
    /**
     * These are the style values for getNetData: GET_TOKEN only stores the credentials, while
     * RESUME_TOKEN also pushes them into the running client.
     */
    private final int RESUME_TOKEN = 1;
    private final int GET_TOKEN = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svideo_upload);
        initView();
        // 创建上传对象并初始化
        vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
        // This activity owns the client: init runs here before any upload can start, and release
        // runs in onDestroy.
        vodsVideoUploadClient.init();
        // Credentials are requested at startup, but the response arrives asynchronously through
        // the HttpCallBack.
        getNetData(GET_TOKEN);
    }

    @Override
    protected void onDestroy() {
        vodsVideoUploadClient.release();
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.seleCoverImage).setOnClickListener(this);
        findViewById(R.id.seleVideo).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);

        mCoverImage = (ImageView) findViewById(R.id.CoverImage);
        mVideoImage = (ImageView) findViewById(R.id.VideoImage);
    }

    //获取鉴权数据
    private void getNetData(final int style) {
        // The GET request for credentials replaces the static fields whenever it succeeds. On a
        // RESUME_TOKEN call it also refreshes the client's token so an upload in progress can
        // continue.
        HttpRequest.request("getStsAuthInfo", 1, NET_TYPE.GET, SVideoUploadActivity.this, new HttpCallBack<BaseResult<UploadParamInfo>>() {
            @Override
            public void onSucceed(BaseResult<UploadParamInfo> data) {
                accessKeyId = data.data.AccessKeyId;
                accessKeySecret = data.data.AccessKeySecret;
                securityToken = data.data.SecurityToken;
                // The server's Expiration value is converted by generateTimestamp before it is
                // stored, because both the session builder and refreshSTSToken take expriedTime
                // rather than the raw field.
                expriedTime = VideoUpdateUtils.generateTimestamp(data.data.Expiration);
                if (style == RESUME_TOKEN) {
                    vodsVideoUploadClient.refreshSTSToken(accessKeyId, accessKeySecret, securityToken, expriedTime);
                }
                return;
            }
        });
    }


    // 回调方法
    private VODSVideoUploadCallback vodsVideoUploadCallback = new VODSVideoUploadCallback() {
        // This callback receives the events of an upload started from onClick. Token expiry
        // triggers a credential refetch and success stores the results; the other events are only
        // logged.
        @Override
        public void onUploadSucceed(String videoId, String imageUrl) {
            // The returned video ID and cover URL go into static fields, so they outlive this
            // activity instance and the next successful upload overwrites them.
            SVideoUploadActivity.videoId = videoId;
            SVideoUploadActivity.image_url = imageUrl;
            Log.e("UploadCallback", "onUploadSucceed=" + videoId + ";" + imageUrl);
        }

        @Override
        public void onUploadFailed(String code, String message) {
            Log.e("UploadCallback", "onUploadFailed=" + code + ";" + message);
        }

        @Override
        public void onUploadProgress(long uploadedSize, long totalSize) {
            // Logs the percentage using integer division, so 256000 of 1024000 bytes logs 25.
            Log.e("progress", uploadedSize * 100 / totalSize + "");
        }

        @Override
        public void onSTSTokenExpried() {// STS授权到期
            // Fetches fresh credentials in RESUME_TOKEN mode, so onSucceed hands them to
            // refreshSTSToken.
            getNetData(RESUME_TOKEN);
        }

        @Override
        public void onUploadRetry(String code, String message) {
            Log.e("UploadCallback", "onUploadRetry=" + code + ";" + message);
        }

        @Override
        public void onUploadRetryResume() {
            Log.e("UploadCallback", "onUploadRetryResume=重试");
        }
    };

    // 图片地址
    public static String image_url;
    // 视频ID
    public static String videoId;

    /**
     * 视频信息
     */
    private SvideoInfo getSvideoInfo(String videoPath) {
        // The title is the video's file name, so a path ending in clip.mp4 gives clip.mp4. The
        // description is empty and the category id is fixed at 1.
        SvideoInfo svideoInfo = new SvideoInfo();
        File file = new File(videoPath);
        String title = file.getName();
        svideoInfo.setTitle(title);
        svideoInfo.setDesc("");
        svideoInfo.setCateId(1);
        return svideoInfo;
    }

    /**
     * Builds the session from whatever the fields hold at call time. It includes both local paths
     * and the current credentials, turns transcoding on, and sets a part size of 512000 bytes (500
     * KB). The session also carries the client settings from getVodHttpClientConfig.
     */
    public VodSessionCreateInfo getVodSessionCreateInfo() {
        // 上传凭证创建信息
        VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                .setImagePath(imagePath) // 图片文件的本地路径
                .setVideoPath(videoPath) // 视频文件的本地路径
                .setAccessKeyId(accessKeyId)
                .setAccessKeySecret(accessKeySecret)
                .setSecurityToken(securityToken)
                .setRequestID(requestID)
                .setExpriedTime(expriedTime)
                .setIsTranscode(true) // 开启转码
                .setSvideoInfo(getSvideoInfo(videoPath)) // 标题、描述等信息
                .setPartSize(512000L)
                .setVodHttpClientConfig(getVodHttpClientConfig()).build();
        return vodSessionCreateInfo;
    }

    public VodHttpClientConfig getVodHttpClientConfig() {
        // The client settings allow at most 2 retries, and 15 * 1000 ms gives 15-second connection
        // and socket timeouts.
        VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                .setMaxRetryCount(2)
                .setConnectionTimeout(15 * 1000)
                .setSocketTimeout(15 * 1000).build();
        return vodHttpClientConfig;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both picker buttons first go through PermissionManager for storage read and write
            // permissions with request code 20. The Runnable opens the picker, and its result
            // comes back through onActivityResult as VIDEO_LIST or VIDEO_IMAGE_REQUEST.
            case R.id.seleVideo:
                //选择视频文件
                PermissionManager.getInstances().requestPermission(20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        PhotoUtil.choiceVideo(SVideoUploadActivity.this, VIDEO_LIST);
                    }
                }, null, SVideoUploadActivity.this);
                break;
            case R.id.seleCoverImage:
                //选择图片
                PermissionManager.getInstances().requestPermission(20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        PhotoUtil.takePictureFromAlum(SVideoUploadActivity.this, VIDEO_IMAGE_REQUEST);
                    }
                }, null, SVideoUploadActivity.this);
                break;
            case R.id.add:
                //执行上传
                if (videoPath == null)
                    break;
                // An upload starts only after a video has been chosen; until then a click on this
                // button does nothing.
                vodsVideoUploadClient.uploadWithVideoAndImg(getVodSessionCreateInfo(), vodsVideoUploadCallback);
                break;
            case R.id.skip:
                //跳转到视频列表进行查看
                startActivity(new Intent(SVideoUploadActivity.this, VideoActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous selection and previews as they were.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case VIDEO_IMAGE_REQUEST:
                //设置选择的封面照片信息
                UploadEntityInfo imagePathInfo = VideoUpdateUtils.createImageInfo(data.getData(), SVideoUploadActivity.this);
                // The picked image's content URI is resolved to a file path, which feeds both the
                // preview and the later upload session.
                imagePath = imagePathInfo.path;
                mCoverImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                break;
            case VIDEO_LIST:
                //设置选择的视频信息
                UploadEntityInfo videoPathInfo = VideoUpdateUtils.createVideoInfo(data.getData(), SVideoUploadActivity.this);
                videoPath = videoPathInfo.path;
                // The retriever takes one frame of the chosen video for the preview. The finally
                // block releases it even if reading the file throws.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(videoPath);
                    Bitmap bitmap = mmr.getFrameAtTime();
                    mVideoImage.setImageBitmap(bitmap);
                } finally {
                    try {
                        mmr.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
