// Stand-in for Aliyun VOD upload's VODSVideoUploadClientImpl (not served). uploadWithVideoAndImg reads the cover
// image and the video on a worker thread, reporting progress over both, then success with a new video id and the
// cover's file URI. The last session is kept in sLastSession for tests.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    public static volatile VodSessionCreateInfo sLastSession;
    public static volatile String sLastVideoId;
    private static int sVideoCount;

    public VODSVideoUploadClientImpl(Context context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    @Override
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expriedTime) {
        VODUploadClientImpl.sCredentials = new String[]{accessKeyId, accessKeySecret, securityToken, expriedTime};
    }

    @Override
    public void uploadWithVideoAndImg(final VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        sLastSession = info;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The session's credentials, retry settings and transcode flag go unused here; the
                // real client signs in with those credentials to upload.
                if (info.imagePath == null || info.videoPath == null) {
                    callback.onUploadFailed("InvalidArgument", "image or video path is null");
                    return;
                }
                File image = new File(info.imagePath), video = new File(info.videoPath);
                long total = image.length() + video.length(), done = 0;
                byte[] part = new byte[(int) Math.max(1, Math.min(info.partSize, 1 << 20))];
                for (File f : new File[]{image, video}) {
                    try (InputStream in = new FileInputStream(f)) {
                        int n;
                        while ((n = in.read(part)) > 0) {
                            done += n;
                            callback.onUploadProgress(done, total);
                        }
                    } catch (IOException e) {
                        callback.onUploadFailed("FileReadError", String.valueOf(e.getMessage()));
                        return;
                    }
                }
                String videoId;
                synchronized (VODSVideoUploadClientImpl.class) {
                    videoId = "svideo" + (++sVideoCount);
                }
                sLastVideoId = videoId;
                // The local cover file URI stands as the image URL, unlike the real client's
                // uploaded-cover URL.
                callback.onUploadSucceed(videoId, Uri.fromFile(image).toString());
            }
        }, "VODSVideoUpload").start();
    }
}
