/*
 * Lets the user pick videos and images, shows them in a three-column grid and uploads them through
 * the Alibaba Cloud VOD upload client, using short-term credentials fetched from the server.
 * onCreate builds the client and requests credentials, and the reply initialises the client with
 * mUploadCallback. Each picked file is appended to mVideoInfomations and queued on the client with
 * a VodInfo whose cateId is its list position. The add button starts the queue and shows a dialog.
 * Progress callbacks write a percentage into the matching list item and refresh that row through
 * mHandler, and a token-expiry callback fetches new credentials to resume.
 */
package com.lansara.weitaomi.ui.center.activity.upload.video;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.google.gson.Gson;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.UploadEntityInfo;
import com.lansara.weitaomi.bean.UploadParamInfo;
import com.lansara.weitaomi.dialog.ArcDialogFragment;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;
import com.lansara.weitaomi.ui.center.activity.model.PhotoUtil;
import com.lansara.weitaomi.ui.center.activity.model.VideoUpdateUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoUploadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 索引
     */
    private int index = 0;

    private RecyclerView mRecyclerView;

    private VideoShowAdater mAdater;

    /**
     * This list is shared with mAdater by reference. Upload callbacks find their item by cateId
     * used as a position, so items must only be appended, in the same order they are queued on the
     * uploader.
     */
    public List<UploadEntityInfo> mVideoInfomations = new ArrayList<>();

    private VODUploadClientImpl mUploader;

    private String accessKeyId;

    private String accessKeySecret;

    private String securityToken;

    /**
     * Holds the expiration as converted by VideoUpdateUtils.generateTimestamp. It is passed
     * together with the three credential strings to both init and resumeWithToken.
     */
    private String expriedTime;

    public static final int VIDEO_LIST = 1006;

    public static final int VIDEO_IMAGE_REQUEST = 1007;

    private ArcDialogFragment mArcDialog;

    /**
     * These are modes for getNetData: GET_TOKEN initialises the uploader for the first time, and
     * RESUME_TOKEN resumes it after the token expires.
     */
    private final int RESUME_TOKEN = 1;

    private final int GET_TOKEN = 0;


    /**
     * These are values of UploadEntityInfo.style, also used as adapter view types. A STYLE_IMAGE
     * file serves as its own cover image.
     */
    public static final int STYLE_VIDEO = 10;

    public static final int STYLE_IMAGE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_upload);
        initView();
        //创建上传类
        mUploader = new VODUploadClientImpl(this.getApplicationContext());
        //  设置分片大小
        mUploader.setPartSize(1024 * 1000);
        // mUploader must already exist here, because the success callback calls init or
        // resumeWithToken on it.
        getNetData(GET_TOKEN);
    }

    /**
     * 获取阿里云上传凭证
     */
    private void getNetData(final int style) {
        HttpRequest.request("getStsAuthInfo", 1, NET_TYPE.GET, VideoUploadActivity.this, new HttpCallBack<BaseResult<UploadParamInfo>>() {
            @Override
            public void onSucceed(BaseResult<UploadParamInfo> data) {
                accessKeyId = data.data.AccessKeyId;
                accessKeySecret = data.data.AccessKeySecret;
                securityToken = data.data.SecurityToken;
                expriedTime  = VideoUpdateUtils.generateTimestamp(data.data.Expiration);
                // Any mode other than RESUME_TOKEN initialises the client and registers
                // mUploadCallback. RESUME_TOKEN instead hands the fresh credentials to the paused
                // upload without re-initialising.
                if (style != RESUME_TOKEN) {
                    mUploader.init(accessKeyId, accessKeySecret, securityToken, expriedTime, mUploadCallback);
                } else {
                    mUploader.resumeWithToken(accessKeyId, accessKeySecret, securityToken, expriedTime);
                }
            }
        });
    }

    /**
     * 初始化
     */
    private void initView() {
        mRecyclerView = findViewById(R.id.mParentView);
        // Three columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // The adapter receives the same list object that addInfo and handlePlan modify.
        mAdater = new VideoShowAdater(this, mVideoInfomations);
        mRecyclerView.setAdapter(mAdater);
        findViewById(R.id.seleVideo).setOnClickListener(this);
         findViewById(R.id.seleCoverImage).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        mArcDialog = new ArcDialogFragment();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                // Each button's action is passed as the Runnable to PermissionManager together
                // with both storage permissions and request code 20.
                PermissionManager.getInstances().requestPermission(20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        if (mUploader != null) {
                            mArcDialog.show(getSupportFragmentManager(), "mArcDialog");

                            // start() begins uploading the files queued through addInfo. The
                            // dialog shown just before is closed by dismissArcDialog when an
                            // upload fails or finishes.
                            mUploader.start();
                        }
                    }
                }, null, VideoUploadActivity.this);
                break;
            case R.id.seleVideo:
                PermissionManager.getInstances().requestPermission(20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        PhotoUtil.choiceVideo(VideoUploadActivity.this, VIDEO_LIST);
                    }
                }, null, VideoUploadActivity.this);
                break;
            case R.id.seleCoverImage:
                PermissionManager.getInstances().requestPermission(20, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        PhotoUtil.takePictureFromAlum(VideoUploadActivity.this, VIDEO_IMAGE_REQUEST);
                    }
                }, null, VideoUploadActivity.this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early on cancel, so data.getData() is read only for other result codes.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case VIDEO_IMAGE_REQUEST:
                // Both picker results become an UploadEntityInfo through VideoUpdateUtils, then go
                // through addInfo.
                addInfo(VideoUpdateUtils.createImageInfo(data.getData(), this));
                break;
            case VIDEO_LIST:
                addInfo(VideoUpdateUtils.createVideoInfo(data.getData(), this));
                break;
        }
    }


    /**
     * Built in a field initializer, so this handler runs on the thread that creates the activity.
     * Each message carries a list position in what, so one progress update redraws one cell.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAdater.notifyItemChanged(msg.what);
        }
    };

    private ResumableVODUploadCallback mUploadCallback = new ResumableVODUploadCallback() {
        @Override
        public void onUploadSucceed(UploadFileInfo info) {
            super.onUploadSucceed(info);
            Log.e("mUploadCallback", "onUploadSucceed" + new Gson().toJson(info));

        }

        @Override
        public void onUploadFailed(UploadFileInfo info, String code, String message) {
            dismissArcDialog();

        }

        @Override
        public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
            // Multiplying before dividing keeps the integer percentage. For example, 512000 of
            // 2048000 bytes gives 51200000 / 2048000 = 25, whereas dividing first would give 0.
            handlePlan(info, (uploadedSize * 100 / totalSize));
        }

        @Override
        public void onUploadTokenExpired() {
            // Fetches fresh credentials and resumes the upload through the RESUME_TOKEN branch of
            // getNetData.
            getNetData(RESUME_TOKEN);
        }

        @Override
        public void onUploadRetry(String code, String message) {

        }

        @Override
        public void onUploadStarted(UploadFileInfo info) {
            super.onUploadStarted(info);
        }

        @Override
        public void onUploadFinished(UploadFileInfo info, VodUploadResult result) {
            super.onUploadFinished(info, result);
            Log.e("mUploadCallback", "onUploadFinished" + new Gson().toJson(info));
            Log.e("mUploadCallback", "onUploadFinished" + new Gson().toJson(result));
            dismissArcDialog();
        }
    };

    private int   hh = 0;

    private void dismissArcDialog() {
        // Posted to mHandler so the dialog is touched on the handler's thread. isAdded skips a
        // dialog that is not showing, and dismissAllowingStateLoss avoids the exception plain
        // dismiss throws after state has been saved.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mArcDialog.isAdded()) {
                    mArcDialog.dismissAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 处理进度
     */
    private void handlePlan(UploadFileInfo uploadFileInfo, long uploadedSize) {
        // getVodInfo set cateId to the file's list position, so it selects the item here. The
        // value stored is the percentage computed in onUploadProgress, not a byte count.
        int index = uploadFileInfo.getVodInfo().getCateId();
        mVideoInfomations.get(index).schedule = uploadedSize;
        hh = (int) uploadedSize;
        // The position travels as the message's what, so handleMessage refreshes only that row.
        mHandler.sendEmptyMessage(index);

    }

    /**
     * 生成一个VodInfo
     */
    private VodInfo getVodInfo(final int index, String path, int style) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        // A picked image is its own cover and is not opened as a video; for a video a frame
        // becomes the cover image. Either is saved to short-term cache.
        if (style != STYLE_IMAGE) {
            media.setDataSource(path);
        }
        byte[] data = FileUtils.getBitmapByte(style == STYLE_IMAGE ? BitmapFactory.decodeFile(path) : media.getFrameAtTime());
        // The retriever is released for both styles, including images, where no data source was
        // set.
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final VodInfo vodInfo = new VodInfo();
        // vodInfo is returned as soon as saveDrawable returns. Its title, cover and tags are
        // therefore set by then only if the save callback has already run.
        FileUtils.saveDrawable(this, data, "png", new FileUtils.SaveStateCallBack() {
            @Override
            public void onSavedSuccess(File file) {
                // 视频标题
                vodInfo.setTitle("标题" + index);
                // 视频描述
                vodInfo.setDesc("描述." + index);
                vodInfo.setCateId(index);
                vodInfo.setIsProcess(true);
                // 视频的封面图URL
                try {
                    // The cover URL is built from the saved cache file's canonical path.
                    vodInfo.setCoverUrl(Locale.ROOT + file.getCanonicalPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // 添加标签
                List<String> tags = new ArrayList<>();
                tags.add("标签" + index);
                vodInfo.setTags(tags);

                vodInfo.setIsShowWaterMark(false);
                vodInfo.setPriority(7);
                // 自定义字段
                vodInfo.setUserData("自定义数据" + index);
            }

            @Override
            public void onSavedFailed() {
                // cateId is set even when the cover could not be saved, because handlePlan needs
                // it to find the list item.
                vodInfo.setCateId(index);

            }
        }, FileUtils.StorageState.CACHE_SHORT);
        return vodInfo;
    }


    private void addInfo(UploadEntityInfo entity) {
        // The entity is appended before index is used. While every pick is also queued, its list
        // position equals index, which becomes its cateId. For example, the third pick sits at
        // position 2 and gets cateId 2.
        mVideoInfomations.add(entity);
        mAdater.notifyDataSetChanged();
        if (mUploader != null) {
            mUploader.addFile(entity.path, getVodInfo(index, entity.path, entity.style));
            // index advances only when a file was actually queued on the uploader.
            index++;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the uploader. Pending handler messages and posted runnables are then removed, so
        // no row refresh or dialog dismissal runs after the activity is destroyed.
        mUploader.stop();
        mHandler.removeCallbacksAndMessages(null);
    }
}
