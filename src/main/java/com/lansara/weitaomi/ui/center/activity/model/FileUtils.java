/*
 * Static file helpers: encode bitmaps as PNG or as size-capped JPEG, save them under the app
 * folder on external storage or in a cache directory, read and write UTF-8 text in private
 * storage, resolve URIs to file paths, and upload a file by signed HTTP PUT. Every write goes
 * through writeBytes, which creates parent folders and reports failure as false. Image files go to
 * folders chosen by getDir, except in writeBitmapToFile, which writes straight into EXT_STO_DIR.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.lansara.weitaomi.ui.home.UploadImage;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.assetsUtil.ParseAssets;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具: 图片压缩与保存, 应用私有文件读写, assets 读取, 又拍云上传.
 */
public class FileUtils {

    /**
     * 应用在外部存储根目录下的文件夹
     */
    public static final String EXT_STO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/weitaomi";

    /**
     * 保存位置: STORAGE 外部存储应用目录(可分享给其他应用), CACHE_SHORT 缓存目录(临时文件),
     * CACHE_LONG 应用图片目录并通知相册
     */
    public enum StorageState {
        STORAGE, CACHE_SHORT, CACHE_LONG
    }

    /**
     * Receives the written file from the five-argument saveDrawable, or a failure when the data is
     * null or cannot be written.
     */
    public interface SaveStateCallBack {
        void onSavedSuccess(File file);

        void onSavedFailed();
    }

    /**
     * PNG 编码
     */
    public static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static void recycled(Bitmap bitmap) {
        // Null and already recycled bitmaps are skipped, so this can be called on any result.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * JPEG 编码, 先降质量再缩小尺寸, 直到不超过 maxKb. 传入的 bitmap 不回收.
     */
    public static byte[] getZoomImage(Bitmap bitmap, double maxKb) {
        Bitmap current = bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        current.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Each pass first lowers JPEG quality by 10, from 100 down to 10 in nine passes, and after
        // that halves both sides on every pass while quality stays at 10. Example: a 2000x1600
        // image still over maxKb at quality 10 becomes 1000x800, then 500x400, and so on until it
        // fits or one side reaches 1.
        while (out.size() / 1024.0 > maxKb && current.getWidth() > 1 && current.getHeight() > 1) {
            if (quality > 10) {
                quality -= 10;
            } else {
                Bitmap smaller = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
                // Intermediate scaled copies are recycled as soon as they are replaced; the
                // caller's bitmap is left alone.
                if (current != bitmap) {
                    current.recycle();
                }
                current = smaller;
            }
            // Clearing the buffer makes each pass measure only the latest encoding.
            out.reset();
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (current != bitmap) {
            current.recycle();
        }
        return out.toByteArray();
    }

    /**
     * 把资源图片存为外部存储应用目录下的 PNG 文件 (分享用的本地图片)
     */
    public static File saveDrawable(int resId, String name, Context context) {
        File file = new File(getDir(context, StorageState.STORAGE), name);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Drawables without an intrinsic size report -1, and createBitmap throws on a zero or
        // negative size, so both sides are clamped to at least 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        writeBytes(file, getBitmapByte(bitmap));
        bitmap.recycle();
        return file;
    }

    /**
     * 保存数据到文件, 在调用线程内完成并回调
     */
    public static void saveDrawable(Context context, byte[] data, String name, SaveStateCallBack callBack, StorageState state) {
        File file = new File(getDir(context, state), name);
        // A null array or a failed write goes to onSavedFailed before any media scan is requested.
        if (data == null || !writeBytes(file, data)) {
            callBack.onSavedFailed();
            return;
        }
        if (state == StorageState.CACHE_LONG) {
            // Only files in the long-lived image folder are announced to the media scanner, so
            // those files appear in the gallery.
            scanFile(context, file);
        }
        callBack.onSavedSuccess(file);
    }

    /**
     * 截图存入相册并提示结果
     */
    public static void saveImageToAlbum(Context context, Bitmap bitmap) {
        File file = new File(getDir(context, StorageState.CACHE_LONG), System.currentTimeMillis() + ".png");
        // A null bitmap, such as the one from a window not yet laid out, goes to the failure toast
        // without writing a file.
        if (bitmap != null && writeBytes(file, getBitmapByte(bitmap))) {
            scanFile(context, file);
            ViewUtils.showToast(context, "保存成功", Toast.LENGTH_SHORT);
        } else {
            ViewUtils.showToast(context, "保存失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 位图写成 PNG 文件, 返回绝对路径 (失败返回 null)
     */
    public static String writeBitmapToFile(Bitmap bitmap) {
        // Writes straight into EXT_STO_DIR rather than through getDir; writeBytes still creates
        // the folder.
        File file = new File(EXT_STO_DIR, System.currentTimeMillis() + ".png");
        return writeBytes(file, getBitmapByte(bitmap)) ? file.getAbsolutePath() : null;
    }

    public static String readFromAsset(Context context, String fileName) {
        return ParseAssets.getJson(fileName, context);
    }

    /**
     * 应用私有目录下的文本文件, name 可含子目录
     */
    public static void writeDataToFile(Context context, String name, String data) {
        try {
            // writeBytes handles its own IO errors, so this catch only covers getBytes, and every
            // Java platform supports UTF-8.
            writeBytes(new File(context.getFilesDir(), name), data.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件不存在或读取失败返回 null
     */
    public static String readFromFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // Directories and missing names both return null.
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
                // split across two 4096-byte reads still decodes correctly.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteFile(Context context, String name) {
        // The boolean result is not checked; deleting a missing file does nothing.
        new File(context.getFilesDir(), name).delete();
    }

    /**
     * Uri 对应的本地文件路径 (file, 媒体库 content, 文档 Uri), 找不到返回 null
     */
    public static String getPath(Context context, Uri uri) {
        // A file URI already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document IDs have the form type:rest. For example, primary:DCIM/a.jpg gives split[1]
            // DCIM/a.jpg and so the path <external storage>/DCIM/a.jpg.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    return split.length > 1 ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    // Downloads can hand out IDs of the form raw:/full/path; cutting the
                    // four-character prefix leaves the path.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    try {
                        // Otherwise the ID is a row number in the public downloads table; an ID
                        // that is not a number yields null.
                        return queryData(context, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    // The first part picks the media table. For example, image:42 queries the
                    // images table for _id 42, and any type other than video or audio also uses
                    // images.
                    Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    return queryData(context, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // Plain content URIs, such as those returned by ACTION_PICK, are queried directly for
        // their data column.
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the _data column is requested, and the first row's value is taken as the path.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            // A provider without that column, or a query that fails, is logged and treated as no
            // path.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 又拍云上传: 按服务器签名 (url, sign, date) PUT 文件内容, 每写出 speed KB 报告一次进度 (0-100),
     * 服务器返回 200 后回调 showFinish. 在调用线程内同步执行, 失败只记日志.
     */
    public static void uploadFile(UploadImage.RequestInfo info, int speed, UploadImage.ImageLoadCallback callback) {
        HttpURLConnection conn = null;
        try {
            File file = new File(info.path);
            long total = file.length();
            conn = (HttpURLConnection) new URL(info.url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Fixed-length streaming sends Content-Length up front and streams the body instead of
            // buffering the whole file in memory.
            conn.setFixedLengthStreamingMode(total);
            // The signature and the date come from the server's signing data and are sent exactly
            // as given.
            conn.setRequestProperty("Authorization", info.sign);
            conn.setRequestProperty("Date", info.date);
            InputStream in = new FileInputStream(file);
            OutputStream out;
            try {
                out = conn.getOutputStream();
            } catch (IOException e) {
                // If the connection cannot open its output, the file stream is closed before the
                // error propagates.
                in.close();
                throw e;
            }
            try {
                // speed sets the buffer size in KB; values below 1 are raised to 1.
                byte[] buffer = new byte[Math.max(1, speed) * 1024];
                long sent = 0;
                int last = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    // Example: a 250 KB file with speed 100 reports 40, 80 and then 100 when each
                    // read fills the buffer. An empty file never enters the loop and reports no
                    // progress, and progress is reported only when the integer percent changes.
                    int progress = total > 0 ? (int) (sent * 100 / total) : 100;
                    if (progress != last) {
                        last = progress;
                        callback.showProgrss(progress);
                    }
                }
                out.flush();
            } finally {
                in.close();
                out.close();
            }
            // Reading the response code waits for the server's answer after the body has been
            // sent; only 200 counts as success.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                callback.showFinish();
            } else {
                Log.e("uploadFile", "upload failed: " + code + " " + info.url);
            }
        } catch (IOException e) {
            // Any network or file error is only logged, and showFinish is not called.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Disconnecting runs on every path, so the connection is released.
                conn.disconnect();
            }
        }
    }

    private static File getDir(Context context, StorageState state) {
        File dir;
        switch (state) {
            case CACHE_SHORT:
                // Uses the internal cache when getExternalCacheDir returns null because external
                // storage is unavailable.
                dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                break;
            case CACHE_LONG:
                dir = new File(EXT_STO_DIR, "image");
                break;
            default:
                dir = new File(EXT_STO_DIR);
                break;
        }
        // The folder is created on every call and the result is not checked, so a folder that
        // cannot be created shows up later as a write failure.
        dir.mkdirs();
        return dir;
    }

    private static boolean writeBytes(File file, byte[] data) {
        // Creates any missing parent folders, so callers can pass a path under a folder that does
        // not exist yet.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            // Reached only after the stream has closed without error.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void scanFile(Context context, File file) {
        // Asks the media scanner to index the file so gallery apps list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
