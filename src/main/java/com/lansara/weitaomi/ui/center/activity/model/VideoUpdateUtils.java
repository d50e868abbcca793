/*
 * Helpers for preparing uploads. Two methods build UploadEntityInfo records from content URIs
 * through ContentResolver queries, style 10 for a video and style 11 for an image. formatTime
 * turns millisecond durations into clock text, and generateTimestamp turns a Unix-seconds value
 * into UTC ISO-8601 text. getVideoParams requests a video token through HttpRequest, sending a
 * uuid and a hadCalled flag taken from TopicCache.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.lansara.weitaomi.bean.UploadEntityInfo;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_CALLBACK;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.mi.TopicCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;

public class VideoUpdateUtils {

    public static String  generateTimestamp(long timestamp) {
        // The input is in seconds and is scaled to milliseconds; for example, 0 gives
        // "1970-01-01T00:00:00Z". The zero-offset zone set below makes the literal Z correct.
        Date date = new Date(timestamp * 1000);
        // A new formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared between callers.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(new SimpleTimeZone(0, "GMT"));
        return df.format(date);
    }

    public static UploadEntityInfo createVideoInfo(Uri uri, Context context) {
        String[] projection = {MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA};
        ContentResolver cr = context.getContentResolver();
        // The uri must resolve to a row, because a null or empty cursor would make the reads below
        // fail. The projection order fixes which column each projection index reads.
        Cursor cursor = cr.query(uri, projection, null, null, null);
        cursor.moveToFirst();
        String videoName = cursor.getString(cursor.getColumnIndex(projection[0]));
        long videoSize = cursor.getLong(cursor.getColumnIndex(projection[1]));
        // MediaStore reports DURATION in milliseconds, the unit formatTime expects.
        long videoDuration = cursor.getLong(cursor.getColumnIndex(projection[2]));
        String videoPath = cursor.getString(cursor.getColumnIndex(projection[3]));
        cursor.close();
        UploadEntityInfo videoInfo = new UploadEntityInfo();
        videoInfo.name = videoName;
        videoInfo.size = videoSize;
        videoInfo.videoDuration = videoDuration;
        videoInfo.path = videoPath;
        videoInfo.style = 10;
        videoInfo.uri = uri;
        return videoInfo;
    }

    public static UploadEntityInfo createImageInfo(Uri uri, Context context) {
        // DISPLAY_NAME and SIZE are general MediaStore media columns, so these Video constants
        // also resolve for an image.
        String[] projection = {MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE};
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, projection, null, null, null);
        cursor.moveToFirst();
        String imageName = cursor.getString(cursor.getColumnIndex(projection[0]));
        long imageSize = cursor.getLong(cursor.getColumnIndex(projection[1]));
        cursor.close();
        UploadEntityInfo imageInfo = new UploadEntityInfo();
        imageInfo.name = imageName;
        imageInfo.size = imageSize;
        // Unlike createVideoInfo, the path comes from FileUtils.getPath and not from the DATA
        // column.
        imageInfo.path = FileUtils.getPath(context, uri);
        imageInfo.style = 11;
        imageInfo.uri = uri;
        // postfix is the text after the last dot; for example, "cat.photo.png" gives "png". A null
        // name, or one with no dot, falls back to the extension mapped from the resolver's MIME
        // type, and that mapping can be null.
        int dotIndex = imageName == null ? -1 : imageName.lastIndexOf('.');
        imageInfo.postfix = dotIndex >= 0 ? imageName.substring(dotIndex + 1)
                : MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(uri));
        return imageInfo;
    }

    public static String formatTime(int time) {
        // Rounds to the nearest second: 3661500 ms becomes 3662 s, which is 1 h, 1 min and 2 s,
        // giving "01:01:02". The hour part appears only when non-zero, so 65000 ms gives "01:05".
        int t = (time + 500) / 1000;
        int secondsOfPiece = t % 60;
        int minutesOfPiece = t / 60 % 60;
        int hourOfPiece = t / 60 / 60;
        String formatedTime = "";
        if (hourOfPiece > 9) {
            formatedTime += hourOfPiece + ":";
        } else if (hourOfPiece > 0) {
            formatedTime += "0" + hourOfPiece + ":";
        }
        if (minutesOfPiece > 9) {
            formatedTime += minutesOfPiece + ":";
        } else if (minutesOfPiece > 0) {
            formatedTime += "0" + minutesOfPiece + ":";
        } else {
            formatedTime += "00:";
        }
        if (secondsOfPiece > 9) {
            formatedTime += secondsOfPiece;
        } else if (secondsOfPiece > 0) {
            formatedTime += "0" + secondsOfPiece;
        } else {
            formatedTime += "00";
        }
        return formatedTime;
    }

    public static void getVideoParams(Context context,String uuid,NET_CALLBACK net_callback){
        Map<String,String> params=new HashMap<>();
        params.put("uuid",uuid);
        params.put("hadCalled",TopicCache.isContainsUuId(uuid)?"1":"0");
        // A GET named getVideoToken. The result goes to net_callback and is not returned.
        HttpRequest.request("getVideoToken", 1, params, NET_TYPE.GET, context, net_callback);
    }

}
