/*
 * Builds and starts the system intents for taking a photo, picking an image or a video, and
 * cropping. Each result goes to the calling activity's onActivityResult under the given request
 * code. Files handed to other apps become FileProvider content URIs on Android 7.0 and later.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照, 相册选图/选视频, 裁剪
 */
public class PhotoUtil {

    /**
     * Must match the authority of a registered FileProvider, or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.lansara.weitaomi.fileProvider";

    /**
     * 拍照, 照片写入 uri
     */
    public static void takePhoto(Uri uri, Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write the photo into a content URI it could not
        // otherwise reach.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * dir/name 的 Uri (7.0 起为 FileProvider Uri), 目录不存在时创建
     */
    public static Uri getPhotoUri(String name, Activity activity, String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        return toShareUri(activity, new File(folder, name));
    }

    /**
     * 相册选图
     */
    public static void takePictureFromAlum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 相册选视频
     */
    public static void choiceVideo(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 系统裁剪 (1:1, 输出 width x height), 结果写入 dir/name, 返回该文件的 Uri
     */
    public static Uri startPhotoZoom(Uri uri, Activity activity, String dir, String name, int width, int height, int requestCode) {
        File folder = new File(dir);
        folder.mkdirs();
        Uri output = Uri.fromFile(new File(folder, name));
        Uri source = uri;
        if ("file".equals(uri.getScheme())) {
            // A file URI from the caller is wrapped for sharing; content URIs, such as those from
            // the gallery, go to the cropper unchanged.
            source = toShareUri(activity, new File(uri.getPath()));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // The cropped image comes back through the output file, not as bitmap data in the result
        // intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, requestCode);
        // The caller keeps this URI so it can read the cropped JPEG once the result arrives.
        return output;
    }

    private static Uri toShareUri(Context context, File file) {
        // From API 24, passing a file URI to another app throws FileUriExposedException, so
        // content URIs are used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
