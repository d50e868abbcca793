/*
 * Uploads picked videos through the Alibaba Cloud VOD upload client and, when a file finishes,
 * saves a topic that references the returned video id. The constructor creates the client and at
 * once requests temporary credentials (key id, secret, security token, expiry). The first reply
 * initializes the client with mUploadCallback, and a token-expiry callback later fetches fresh
 * credentials and resumes with them. Client callbacks post codes to mHandler, which updates the
 * progress dialog, closes it with a toast on failure, or on finish saves the topic and notifies
 * the listener. onResume, onPause and onStop forward to the client, and onDestroy clears the
 * handler.
 */
package com.lansara.weitaomi.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.google.gson.Gson;
import com.lansara.weitaomi.bean.RiceBallSearchGroupItemInfo;
import com.lansara.weitaomi.bean.UploadParamInfo;
import com.lansara.weitaomi.dialog.ArcDialogFragment;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.VideoUpdateUtils;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.ViewUtils;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVideo
{
    /**
     * Selects what getNetData does with the credentials: GET_TOKEN initializes the client,
     * RESUME_TOKEN resumes it after expiry.
     */
    private final int RESUME_TOKEN = 1;
    private final int GET_TOKEN = 0;
    /**
     * Message codes handled by mHandler.
     */
    public static final int VIDEO_PLAN = 60;
    public static final int VIDEO_FINISHED = 61;
    public static final int VIDEO_FAILED = 62;
    private VODUploadClientImpl mUploader;
    private String mAccessKeyId;
    private String mAccessKeySecret;
    private String mSecurityToken;
    private String mExpriedTime;
    private UploadVideoListener mListener;
    private String mVideoid;
    private RiceBallSearchGroupItemInfo mRiceBallGroupItemInfo;
    private String mTopicTitle;
    private Activity mActivity;
    private ArcDialogFragment mArcDialogFragment;
    private FragmentManager mManager;
    /**
     * Last percent written by the client's progress callback and read by the handler.
     */
    private int mPlan = 0;

    public UploadVideo(Activity activity, ArcDialogFragment arcDialogFragment, FragmentManager manager)
    {
        mActivity = activity;
        mArcDialogFragment = arcDialogFragment;
        mManager = manager;
        mUploader = new VODUploadClientImpl(activity.getApplicationContext());
        // Files are sent in parts of 1024000 bytes.
        mUploader.setPartSize(1024000L);
        getNetData(GET_TOKEN);

    }


    /**
     * Queues every file, tells the listener, then starts the client.
     */
    public void startUpload(List<AlbumFile> albumFileArrayList, RiceBallSearchGroupItemInfo itemInfo, String topicTitle)
    {
        mTopicTitle = topicTitle;
        mRiceBallGroupItemInfo = itemInfo;
        addData(albumFileArrayList);
        if (mListener != null)
        {
            mListener.onUploadVideoStart();
        }
        mUploader.start();
    }

    private void addData(List<AlbumFile> albumFiles)
    {
        mArcDialogFragment.show(mManager, "mArcDialogFragment");
        for (int i = 0; i < albumFiles.size(); i++)
        {
            AlbumFile albumFile = albumFiles.get(i);
            // Files are numbered from 1 for the tags and user data in VodInfo.
            mUploader.addFile(albumFile.getPath(), getVodInfo(i + 1, albumFiles.get(i)));
        }
    }

    private void getNetData(final int style)
    {
        HttpRequest.request("getStsAuthInfo", 1, NET_TYPE.GET, mActivity, new HttpCallBack<BaseResult<UploadParamInfo>>()
        {
            @Override
            public void onSucceed(BaseResult<UploadParamInfo> data)
            {
                mAccessKeyId = data.data.AccessKeyId;
                mAccessKeySecret = data.data.AccessKeySecret;
                mSecurityToken = data.data.SecurityToken;
                // The server's expiration value is converted by VideoUpdateUtils.generateTimestamp
                // before it is handed to the client.
                mExpriedTime = VideoUpdateUtils.generateTimestamp(data.data.Expiration);
                if (style == RESUME_TOKEN)
                {
                    mUploader.resumeWithToken(mAccessKeyId, mAccessKeySecret, mSecurityToken, mExpriedTime);
                } else
                {
                    mUploader.init(mAccessKeyId, mAccessKeySecret, mSecurityToken, mExpriedTime, mUploadCallback);
                }

            }
        });
    }

    /**
     * Bound to the constructing thread's Looper, so client callbacks reach the dialog on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case VIDEO_PLAN:
                    // Reads mPlan at handling time, so the dialog shows the newest percent even if
                    // several updates were queued.
                    mArcDialogFragment.setProgress(mPlan, "上传视频");
                    break;
                case VIDEO_FINISHED:
                    mArcDialogFragment.dismiss();
                    // The topic request is sent before the listener hears of the finish.
                    request();
                    if (mListener != null)
                    {
                        mListener.onUploadVideoFinish();
                    }
                    break;
                case VIDEO_FAILED:
                    mArcDialogFragment.dismiss();
                    ViewUtils.showToast(mActivity, "上传失败", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    private void request()
    {
        try
        {
            JSONObject object = new JSONObject(getParams());
            HttpRequest.request("saveTopic", 1, object, new LoadingDialog(mActivity).setmMessage("发布中..."), NET_TYPE.POST, mActivity, new HttpCallBack<BaseResult<String>>()
            {
                @Override
                public void onSucceed(BaseResult<String> data)
                {
                    ViewUtils.showToast(mActivity, "发布成功", Toast.LENGTH_SHORT);
                    mActivity.finish();
                }
            });
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the saveTopic body with a single item holding mVideoid; picPrefix stays null, and
     * Gson leaves null fields out by default.
     */
    private String getParams()
    {
        List<VideoResultInfo> infos = new ArrayList<>();
        VideoResultInfo info = new VideoResultInfo();
        info.videoId = mVideoid;
        infos.add(info);
        JsonVideoParam param = new JsonVideoParam();
        param.mediaMixedList = infos;
        param.mediaType = "video";
        param.topicCateId = mRiceBallGroupItemInfo.categoryId;
        param.topicGroupId = mRiceBallGroupItemInfo.id;
        param.topicTitle = mTopicTitle;
        return new Gson().toJson(param);
    }

    private ResumableVODUploadCallback mUploadCallback = new ResumableVODUploadCallback()
    {
        @Override
        public void onUploadSucceed(UploadFileInfo uploadFileInfo)
        {
            super.onUploadSucceed(uploadFileInfo);
        }

        @Override
        public void onUploadFailed(UploadFileInfo uploadFileInfo, String s, String s1)
        {
            // No topic is saved for a failed file; the dialog closes and the user can publish again.
            mHandler.sendEmptyMessage(VIDEO_FAILED);
        }

        @Override
        public void onUploadStarted(UploadFileInfo uploadFileInfo)
        {
            super.onUploadStarted(uploadFileInfo);
        }

        @Override
        public void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize)
        {
            // Multiplying in long before dividing keeps the percent exact: 512000 of 2048000 bytes
            // gives 25.
            mPlan = (int) (uploadedSize * 100 / totalSize);
            mHandler.sendEmptyMessage(VIDEO_PLAN);
        }

        @Override
        public void onUploadTokenExpired()
        {
            // Fetches fresh credentials; the reply calls resumeWithToken instead of init.
            getNetData(RESUME_TOKEN);
        }

        @Override
        public void onUploadRetry(String s, String s1)
        {

        }

        @Override
        public void onUploadFinished(UploadFileInfo uploadFileInfo, VodUploadResult result)
        {
            super.onUploadFinished(uploadFileInfo, result);
            Log.e("onUploadFinished1", new Gson().toJson(result));
            Log.e("onUploadFinished2", new Gson().toJson(uploadFileInfo));
            // Each finished file overwrites the id and posts VIDEO_FINISHED, so each one triggers
            // its own topic save.
            mVideoid = result.getVideoid();
            mHandler.sendEmptyMessage(VIDEO_FINISHED);
        }
    };


    /**
     * Title and description are both the file name, and tags and user data carry the position:
     * position 2 gives the tag 标签2. Category, priority and watermark are fixed.
     */
    private VodInfo getVodInfo(int position, AlbumFile albumFile)
    {
        VodInfo vodInfo = new VodInfo();
        String picName = getPicNameFromPath(albumFile.getPath());
        vodInfo.setTitle(picName);
        vodInfo.setDesc(picName);
        vodInfo.setCateId(157612466);
        vodInfo.setIsProcess(true);

        List<String> tags = new ArrayList<>();
        tags.add("标签" + position);
        vodInfo.setTags(tags);
        vodInfo.setIsShowWaterMark(false);
        vodInfo.setPriority(7);
        vodInfo.setUserData("自定义数据" + position);
        Log.e("vodInfo", new Gson().toJson(vodInfo));
        return vodInfo;
    }

    /**
     * Backslashes are turned into slashes and the last segment is kept: /sdcard/DCIM/a.mp4 gives
     * a.mp4. A path with no separator gives an empty name, and a trailing slash is ignored because
     * split drops trailing empty strings.
     */
    public static String getPicNameFromPath(String path)
    {
        path = path.replaceAll("\\\\", "/");
        String[] strings = path.split("/");
        String picName = "";
        if (strings.length > 1)
        {
            picName = strings[strings.length - 1];
        }
        return picName;
    }

    public static class JsonVideoParam
    {
        public List<VideoResultInfo> mediaMixedList;
        public String mediaType;
        public long topicCateId;
        public long topicGroupId;
        public String picPrefix;
        public String topicTitle;
        public int topicType=1;
    }

    public static class VideoResultInfo
    {
        public String videoId;
    }

    public void setOnUploadVideoListener(UploadVideoListener listener)
    {
        mListener = listener;
    }

    public void onResume()
    {
        // 恢复上传接口
        mUploader.resume();
    }

    /**
     * Forwards to the client's pause; onResume resumes it and onStop stops it.
     */
    public void onPause()
    {
        mUploader.pause();
    }

    public void onStop()
    {
        mUploader.stop();
    }

    /**
     * Removes queued messages and drops the handler reference.
     */
    public void onDestroy()
    {
        if (mHandler != null)
        {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }

    public interface UploadVideoListener
    {
        void onUploadVideoStart();

        void onUploadVideoFinish();
    }
}
