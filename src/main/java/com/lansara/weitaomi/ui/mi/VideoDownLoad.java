/*
 * Prepares and downloads one video through the download manager and reports the outcome through a
 * PostVideoProgress callback. The constructor registers a credential refresh callback and a
 * preparation listener, then asks the manager to prepare the media described by the given STS
 * object. The preparation listener stores the prepared media infos and reports the status of the
 * first one. startDownload only acts after that report: it swaps the preparation listener for a
 * progress listener, then adds and starts the first media item. requestData supplies fresh STS
 * credentials from the app's token endpoint whenever the manager asks for them.
 */
package com.lansara.weitaomi.ui.mi;

import android.app.Activity;

import com.aliyun.vodplayer.downloader.AliyunDownloadConfig;
import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshPlayAuthCallback;
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.lansara.weitaomi.remote.http.HttpUrl;
import com.lansara.weitaomi.remote.http.secret.RequestHeader;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.UrlFactory;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.WTMURL;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDownLoad {
    /**
     * Intended for when the owning screen goes away, so the manager stops delivering callbacks to
     * this object and its PostVideoProgress.
     */
    public void onDestroy() {
        downloadManager.clearDownloadInfoListener();
    }

    /**
     * Lets the caller hear the prepared status, percent progress, completion, failure, and the
     * case where the first media item is already fully downloaded.
     */
    public interface PostVideoProgress {
        void onPrepared(AliyunDownloadMediaInfo.Status status);

        void onProgress(int progress);

        void onSucceed();

        void onError();

        /***
         * 已经下载好的任务
         */
        void onAlreadyDownloadTask();
    }

    public AliyunRefreshPlayAuthCallback callback;
    private Activity activity;
    private String videoId;
    /**
     * Filled only by the preparation listener's onPrepared; startDownload reads only element 0 and
     * does nothing while the list is empty.
     */
    private List<AliyunDownloadMediaInfo> mediaInfos;
    private AliyunDownloadConfig config;
    private AliyunDownloadManager downloadManager;
    private PostVideoProgress postVideoProgress;
    private AliyunRefreshStsCallback refreshStsCallback;
    /**
     * Sent as a query parameter in requestData and looked up in TopicCache to choose the hadCalled
     * value.
     */
    private String uuid;
    /**
     * Listener added by the most recent startDownload, kept so that a repeated call removes it
     * before adding a new one and progress is not reported twice.
     */
    private AliyunDownloadInfoListener progressListener;

    public VideoDownLoad(Activity activity, String uuid, AliyunVidSts sts, PostVideoProgress postVideoProgress) {
        this.activity = activity;
        this.uuid = uuid;
        // Only the vid is kept from the given credentials; requestData builds each refreshed
        // credential set around it.
        this.videoId = sts.getVid();
        this.postVideoProgress = postVideoProgress;
        mediaInfos = new ArrayList<>();
        downloadManager = AliyunDownloadManager.getInstance(activity);
        // The manager calls this when it needs new STS credentials; the arguments are ignored and
        // requestData's result is returned on the calling thread.
        refreshStsCallback = new AliyunRefreshStsCallback() {

            @Override
            public AliyunVidSts refreshSts(String vid, String quality,
                                           String format, String title, boolean encrypt) {
                return requestData();
            }
        };
        // The callback and listener are registered before preparation starts, so the prepared
        // result reaches downloadInfoListener.
        downloadManager.setRefreshStsCallback(refreshStsCallback);
        downloadManager.addDownloadInfoListener(downloadInfoListener);
        downloadManager.prepareDownloadMedia(sts);
    }

    /**
     * Makes a blocking GET to the getVideoToken endpoint and returns credentials carrying the
     * stored vid plus AccessKeyId, AccessKeySecret and SecurityToken from the response's data
     * object. It returns null when the response has no entity or the request throws IOException;
     * if parsing throws JSONException partway, the object is still returned with only the fields
     * set before that point.
     */
    private AliyunVidSts requestData() {
        HttpClient httpClient = new DefaultHttpClient();
        // hadCalled is 1 when TopicCache already contains the uuid and 0 otherwise; for uuid abc
        // found in the cache the query ends ?uuid=abc&hadCalled=1.
        HttpGet httpRequest = new HttpGet(HttpUrl.DOMAIN_NAME + "/app/topic/ordinary/getVideoToken" + "?" + "uuid" + "=" + uuid + "&" + "hadCalled" + "=" + (TopicCache.isContainsUuId(uuid) ? "1" : "0"));
        WTMURL wtmurl = UrlFactory.getInstance().createUrl("getVideoToken");
        HashMap<String, String> stringStringHashMap = RequestHeader.getInstance().setHeaders(wtmurl.getEncryptUrl(), "1");
        // Each pass sets the same eight headers from the map, and setHeader replaces any earlier
        // value, so the request ends up with one value per header.
        for (int n = 0; n < stringStringHashMap.size(); n++) {
            httpRequest.setHeader("authentication", stringStringHashMap.get("authentication"));
            httpRequest.setHeader("time", stringStringHashMap.get("time"));
            httpRequest.setHeader("memberId", stringStringHashMap.get("memberId"));
            httpRequest.setHeader("from", stringStringHashMap.get("from"));
            httpRequest.setHeader("wtmVersion", stringStringHashMap.get("wtmVersion"));
            httpRequest.setHeader("version", stringStringHashMap.get("version"));
            httpRequest.setHeader("uuid", stringStringHashMap.get("uuid"));
            httpRequest.setHeader("interfaceVersion", stringStringHashMap.get("interfaceVersion"));


        }
        HttpResponse response = null;
        try {
            response = httpClient.execute(httpRequest);
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                AliyunVidSts aliyunVidSts = new AliyunVidSts();
                try {
                    String value = EntityUtils.toString(httpEntity);
                    JSONObject json = new JSONObject(value);
                    JSONObject jsonObject = json.getJSONObject("data");
                    aliyunVidSts.setVid(videoId);
                    aliyunVidSts.setAcId(jsonObject.getString("AccessKeyId"));
                    aliyunVidSts.setAkSceret(jsonObject.getString("AccessKeySecret"));
                    aliyunVidSts.setSecurityToken(jsonObject.getString("SecurityToken"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return aliyunVidSts;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return, because each call creates its own
            // client.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Reacts only to onPrepared: it appends the infos and reports the first item's status, so the
     * caller can tell before starting whether the file is already complete.
     */
    private AliyunDownloadInfoListener downloadInfoListener = new AliyunDownloadInfoListener() {
        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
            mediaInfos.addAll(infos);
            postVideoProgress.onPrepared(infos.get(0).getStatus());
        }

        @Override
        public void onStart(AliyunDownloadMediaInfo info) {
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo info, int percent) {
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo info) {
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo info) {
        }

        @Override
        public void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId) {
        }

        @Override
        public void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index) {
        }

        @Override
        public void onWait(AliyunDownloadMediaInfo info) {
        }
    };

    /**
     * Does nothing until preparation has filled mediaInfos. It removes the preparation listener
     * first so later prepare events do not append more infos. If the first item's status is
     * Complete, it reports onAlreadyDownloadTask and returns without adding a progress listener or
     * starting anything.
     */
    public void startDownload() {
        if (mediaInfos.size() > 0) {
            downloadManager.removeDownloadInfoListener(downloadInfoListener);
            if (mediaInfos.get(0).getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
                postVideoProgress.onAlreadyDownloadTask();
                return;
            }
            if (progressListener != null) {
                downloadManager.removeDownloadInfoListener(progressListener);
            }
            // Forwards percent progress, completion and errors to the caller; on error it also
            // removes the failed item from the manager's download tasks.
            progressListener = new AliyunDownloadInfoListener() {
                @Override
                public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
                }

                @Override
                public void onStart(AliyunDownloadMediaInfo info) {
                }

                @Override
                public void onProgress(AliyunDownloadMediaInfo info, int percent) {
                    postVideoProgress.onProgress(percent);
                }

                @Override
                public void onStop(AliyunDownloadMediaInfo info) {
                }

                @Override
                public void onCompletion(AliyunDownloadMediaInfo info) {
                    postVideoProgress.onSucceed();
                }

                @Override
                public void onError(AliyunDownloadMediaInfo info, int code, String msg, String requestId) {
                    postVideoProgress.onError();
                    downloadManager.removeDownloadMedia(info);
                }

                @Override
                public void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index) {
                }

                @Override
                public void onWait(AliyunDownloadMediaInfo info) {
                }
            };
            // The listener is attached before the media is added and started so that the earliest
            // progress events are not missed.
            downloadManager.addDownloadInfoListener(progressListener);
            downloadManager.addDownloadMedia(mediaInfos.get(0));
            downloadManager.startDownloadMedia(mediaInfos.get(0));
        }
    }

}
