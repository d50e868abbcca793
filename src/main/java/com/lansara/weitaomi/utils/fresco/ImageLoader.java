/*
 * Wraps Fresco image loading and image saving for the app's views. Both load paths build an
 * ImageRequest, wrap it in a controller that reuses the view's previous controller, and install it
 * on the view. loadFromUrl applies no rotation and keeps the last image on failure, while
 * loadImage rotates by EXIF, can downscale, previews local thumbnails and allows tap-to-retry.
 * saveCachedImage copies the encoded bytes fetched for a URL into a file on external storage, and
 * savePicture renders a view to a PNG on a background task; both ask the media scanner to index
 * the new file and report the outcome with a toast.
 */
package com.lansara.weitaomi.utils.fresco;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.utils.BitmapUtils;
import com.lansara.weitaomi.utils.CipherUtils;
import com.lansara.weitaomi.utils.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageLoader {

    /**
     * Does nothing for a null or empty URL, leaving the current image in place; for any other URL
     * the view must be non-null. forceRotation(0) applies no rotation, unlike the EXIF-based
     * rotation in loadImage.
     */
    public static void loadFromUrl(DraweeView draweeView, String url){
        if(!TextUtils.isEmpty(url)){
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .setRotationOptions(RotationOptions.forceRotation(0))
                    .build();
            // Passing the old controller lets Fresco reuse it instead of allocating a new one, and
            // setRetainImageOnFailure keeps the last shown image if this load fails.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(draweeView.getController())
                    .setRetainImageOnFailure(true)
                    .setAutoPlayAnimations(true)
                    .build();
            draweeView.setController(controller);
        }
    }

    /**
     * Skips null views and empty URLs, then passes a 0x0 size so no resize is requested.
     */
    public static void loadImage(SimpleDraweeView view,String fileUrl, ControllerListener<ImageInfo> listener) {
        if (TextUtils.isEmpty(fileUrl)||view==null) return;
        Uri uri=Uri.parse(fileUrl);
        loadImage(view,uri,0,0,listener);
    }

    /**
     * Width and height are target pixels for decoding and take effect only when both are positive;
     * for example, 200x0 loads the image at full size.
     */
    public static void loadImage(SimpleDraweeView imageView, Uri uri,int width,int height,ControllerListener<ImageInfo> listener) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        builder.setRotationOptions(RotationOptions.autoRotate());  //根据图片的exif值进行自动旋转
        builder.setProgressiveRenderingEnabled(true);

        if (width > 0 && height >0) {
            builder.setResizeOptions(new ResizeOptions(width, height)); //具有压缩功能
        }

        //使该请求可以获取到本地缩略图
        if (UriUtil.isLocalFileUri(uri)) {
            builder.setLocalThumbnailPreviewsEnabled(true);
        }
        ImageRequest request = builder.build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setOldController(imageView.getController()); //如果老的Controller的请求对象（URL）和新的一样，他们将被合并。
        controllerBuilder.setImageRequest(request);
        // With a null listener no callback is registered, so the caller gets no load events.
        if (listener!=null) {
            controllerBuilder.setControllerListener(listener);
        }
        controllerBuilder.setTapToRetryEnabled(true);  //使失败后可以点击重新加载
        controllerBuilder.setAutoPlayAnimations(true);  //gif webp 可动画的执行
        imageView.setController(controllerBuilder.build());
    }
    //把缓存到fresco CacheFile 的图片复制到sd卡
    public static void saveCachedImage(final Activity activity, final String url) {
        // fetchEncodedImage yields undecoded bytes, so the file keeps the original encoding.
        // CallerThreadExecutor runs the subscriber on whichever thread delivers the result, which
        // is why feedback goes through showSaveResult.
        Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(url), null)
                .subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                PooledByteBuffer byteBuffer = null;
                // A missing data source or result leaves byteBuffer null, so nothing is written
                // and no toast is shown; the reference is still closed at the end.
                CloseableReference<PooledByteBuffer> bufferRef = dataSource != null ? dataSource.getResult() : null;
                if (bufferRef != null) {
                    byteBuffer = bufferRef.get();
                }
                if (byteBuffer != null) {
                    FileOutputStream output = null;
                    try {
                        // One 1024-byte array serves first as the header buffer and then as the
                        // copy buffer.
                        byte[] bytes = new byte[1024];
                        int available = byteBuffer.size();
                        byteBuffer.read(0, bytes, 0, 10);  //把缓存读取去前10个字节
                        String extensionName;
                        // Only the first three of the ten header bytes are checked: a GIF
                        // signature picks .gif, and anything else, PNG or WebP included, is named
                        // .jpeg.
                        if (bytes[0] == 71 && bytes[1] == 73 && bytes[2] == 70) { // GIF
                            extensionName = ".gif";
                        } else {
                            extensionName = ".jpeg";
                        }
                        String name=Environment.getExternalStorageDirectory().getAbsolutePath()+"/taomee/images/";
                        // The result of mkdirs is not checked, so a folder that cannot be created
                        // surfaces as the FileOutputStream exception and a failure toast.
                        new File(name).mkdirs();
                        // Named from CipherUtils.hashWithMD5 of the URL plus the detected
                        // extension; an existing file with that name is overwritten.
                        final File file=new File(name+CipherUtils.hashWithMD5(url)+extensionName);   //以url的MD5值命名
                        output = new FileOutputStream(file);
                        int length;
                        // Copies in 1024-byte chunks: for 2500 available bytes, the reads run at
                        // offsets 0, 1024 and 2048 with lengths 1024, 1024 and 452.
                        for (int offset = 0; offset < available; offset += length) {
                            length = Math.min(available - offset, bytes.length);
                            byteBuffer.read(offset, bytes, 0, length);
                            output.write(bytes, 0, length);
                        }
                        // Closed before the scan broadcast so the scanner sees the complete file;
                        // the finally block closes it a second time, which FileOutputStream
                        // accepts.
                        output.close();
                        activity.sendBroadcast(new Intent(  //通知Android手机更新本地的多媒体数据库
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        showSaveResult(activity, true);
                    } catch (Exception e) {
                        showSaveResult(activity, false);
                        e.printStackTrace();
                    } finally {
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Releases the pooled buffer on every path through this callback, including when
                // the copy threw.
                CloseableReference.closeSafely(bufferRef);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Posts to the UI thread because the fetch callback may arrive on another thread, and skips
     * the toast once the activity is finishing. On success the message depends on
     * Build.MANUFACTURER: one specific manufacturer value gets the folder prompt instead of the
     * plain success text.
     */
    private static void showSaveResult(final Activity activity, final boolean result) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showToast(activity, result
                            ? "Meizu".equals(Build.MANUFACTURER) ? R.string.prompt_save_folder : R.string.prompt_save_success
                            : R.string.prompt_save_failure, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    public static void savePicture(final Activity activity, View view){
        // The view is captured on the calling thread before the task starts; only compression and
        // the file write run in doInBackground.
        final Bitmap viewBitmap = BitmapUtils.captureBitmap(view);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                ViewUtils.showToast(activity, "正在保存图片...", Toast.LENGTH_SHORT);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                FileOutputStream out = null;
                try {
                    // The name is the current time in hex, so 255 ms gives ff.png, and two saves
                    // within the same millisecond share a name.
                    String fileName = String.format("%x.png", System.currentTimeMillis());
                    File file = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/taomee/images/", fileName);
                    // mkdirs on the file itself creates the folder plus a directory at the file's
                    // own path; delete removes that empty directory so the stream can create a
                    // regular file there.
                    file.mkdirs();
                    file.delete();
                    out = new FileOutputStream(file);
                    viewBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    // Recycled right after compressing, so the bitmap cannot be drawn or saved
                    // again.
                    viewBitmap.recycle();
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file)));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // No toast when the task was cancelled; otherwise it shows the same three messages
                // as showSaveResult.
                if (!isCancelled()) {
                    ViewUtils.showToast(activity, result
                            ? "Meizu".equals(Build.MANUFACTURER) ? R.string.prompt_save_folder : R.string.prompt_save_success
                            : R.string.prompt_save_failure, Toast.LENGTH_SHORT);
                }
            }
        }.execute();
    }
}
