/*
 * Uploads a chosen album image as the member's header image in two stages. First it sends a
 * description of the image (path, byte size, dimensions and a generated name under
 * /member/headerImage/<id>) to getPicBatchUploadSign. The first signature in the reply is merged
 * with that description into a RequestInfo that carries an upyun URL. A background thread then
 * passes the RequestInfo to FileUtils.uploadFile. Progress and finish callbacks are posted to a
 * main-thread Handler, which updates the ArcDialogFragment and, one second after finishing,
 * dismisses it and hands the RequestInfo to the listener.
 */
package com.lansara.weitaomi.ui.center.activity.newslogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.lansara.weitaomi.dialog.ArcDialogFragment;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.home.UploadImage;
import com.lansara.weitaomi.utils.PostImageHandleUtil;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UpLoadHeaderImage {
    /**
     * Set when the signature reply arrives, and handed to the listener once the upload finishes.
     */
    private UploadImage.RequestInfo mRequestInfo;
    private Activity mActivity;
    private ArcDialogFragment mArcDialogFragment;
    private FragmentManager mManager;
    private UpdateHeaderListener listener;
    private String phoneOrunionId;
    private AlbumFile albumFile;
    /**
     * Passed unchanged to FileUtils.uploadFile; each upload call overwrites this default of 10.
     */
    private int speed = 10;

    public UpLoadHeaderImage(Activity activity, ArcDialogFragment arcDialogFragment, FragmentManager fragmentManager) {
        mActivity = activity;
        mArcDialogFragment = arcDialogFragment;
        mManager = fragmentManager;
    }

    public void upload(AlbumFile albumFile, String phoneOrunionId, int speed) throws JSONException {
        this.phoneOrunionId = phoneOrunionId;
        this.albumFile = albumFile;
        this.speed = speed;
        // The progress dialog is shown, updated and dismissed only when both the fragment and its
        // manager were supplied.
        if (mArcDialogFragment != null && mManager != null) {
            mArcDialogFragment.show(mManager, "UploadImage");
        }
        // getJsonParams reads albumFile and phoneOrunionId, so those fields must be set first, as
        // the lines above do.
        final UploadImage.RequestEntry params = this.getJsonParams();
        List<UploadImage.RequestEntry> list = new ArrayList<>();
        list.add(params);
        // Gson turns the one-entry list into a JSON array string, which is then parsed into the
        // JSONArray body. A parse failure surfaces as the JSONException this method declares.
        String jsonString = new Gson().toJson(list);
        JSONArray jsonArray = new JSONArray(jsonString);
        HttpRequest.request("getPicBatchUploadSign", 1, jsonArray, NET_TYPE.POST, mActivity, new HttpCallBack<BaseResult<List<UploadImage.HeaderParam>>>(){
            @Override
            public void onSucceed(BaseResult<List<UploadImage.HeaderParam>> request) {
                // Only the first signature in the reply is used, matching the single entry that
                // was sent.
                UpLoadHeaderImage.this.mRequestInfo = UpLoadHeaderImage.this.handleData(request.data.get(0), params);
                UpLoadHeaderImage.this.upLoad(UpLoadHeaderImage.this.mRequestInfo);
            }
        });
    }

    public void setOnUpdateHeaderListener(UpdateHeaderListener lis) {
        listener = lis;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A message with what 1 carries the progress value in arg1, which is shown on the
                // dialog.
                case 1:
                    if (UpLoadHeaderImage.this.mArcDialogFragment != null && UpLoadHeaderImage.this.mManager != null) {
                        UpLoadHeaderImage.this.mArcDialogFragment.setProgress(msg.arg1, "上传照片");
                    }
                    break;
                // A message with what 3 arrives one second after the upload reports finish. It
                // closes the dialog and, if a listener is set, passes mRequestInfo to it.
                case 3:
                    if (UpLoadHeaderImage.this.mArcDialogFragment != null && UpLoadHeaderImage.this.mManager != null) {
                        UpLoadHeaderImage.this.mArcDialogFragment.dismiss();
                    }

                    if (null != UpLoadHeaderImage.this.listener) {
                        UpLoadHeaderImage.this.listener.onUpdateHeaderListener(UpLoadHeaderImage.this.mRequestInfo);
                    }
            }
        }
    };

    private void upLoad(final UploadImage.RequestInfo requestInfo) {
        (new Thread(new Runnable() {
            public void run() {
                FileUtils.uploadFile(requestInfo, UpLoadHeaderImage.this.speed, new UploadImage.ImageLoadCallback() {
                    public void showProgrss(int progress) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.arg1 = progress;
                        UpLoadHeaderImage.this.mHander.sendMessage(message);
                    }

                    public void showFinish() {
                        UpLoadHeaderImage.this.mHander.sendEmptyMessageDelayed(3, 1000L);
                    }
                });
            }
        })).start();
    }

    private UploadImage.RequestInfo handleData(UploadImage.HeaderParam header, UploadImage.RequestEntry params) {
        UploadImage.RequestInfo info = new UploadImage.RequestInfo();
        info.url = "https:" + File.separator + File.separator + "v0.api.upyun.com" + File.separator + header.bucketName + header.uri;
        // Length, date and sign come from the server reply; path, size, name and prefix come from
        // the local entry.
        info.length = header.length;
        info.date = header.date;
        info.sign = header.sign;
        info.path = params.path;
        info.width = params.width;
        info.height = params.height;
        info.name = params.name;
        info.picPrefix = params.picPrefix;
        return info;
    }

    private UploadImage.RequestEntry getJsonParams() {
        UploadImage.RequestEntry params = new UploadImage.RequestEntry();
        int[] size = this.getImageWidth(this.albumFile.getPath());
        String imagetype = PostImageHandleUtil.getImageType(this.albumFile.getPath());
        long time = System.currentTimeMillis();
        // The file name is the current time in whole seconds plus the detected image type; for
        // example, 1234567 ms gives "1234." + type.
        String name = time / 1000L + "." + imagetype;
        params.picPrefix = "/member/headerImage/" + this.phoneOrunionId;
        // The remote path comes out as /member/headerImage/<phoneOrunionId>/<name>.
        params.uri = params.picPrefix + File.separator + name;
        params.length = getFileSize(new File(this.albumFile.getPath()));
        params.path = this.albumFile.getPath();
        params.name = name;
        params.width = size[0];
        params.height = size[1];
        return params;
    }

    public int[] getImageWidth(String filepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the image bounds are read and no pixels are allocated.
        // If the file cannot be decoded, outWidth and outHeight are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static long getFileSize(File f) {
        long size = 0L;
        FileChannel fc= null;
        try {
            // A missing path or a directory returns 0 without opening anything. An exception while
            // opening or sizing the file also leaves the result at 0.
            if (!f.exists() || !f.isFile()) {
                return 0L;
            }
            FileInputStream inputStream = new FileInputStream(f);
            fc = inputStream.getChannel();
            size = fc.size();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The channel is closed in finally, whether or not size() succeeded.
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return size;
    }

    public interface UpdateHeaderListener {
        void onUpdateHeaderListener(UploadImage.RequestInfo requestInfo);
    }

}
