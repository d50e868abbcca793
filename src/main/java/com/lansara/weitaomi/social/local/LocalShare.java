/*
 * Sends share content straight to the WeChat app with Android intents. shareTOWEIXIN turns a
 * ShareContent into a text body, can save its bitmap to MediaStore and attach it as a stream, then
 * aims the intent at chat share or the Moments screen and starts it. bitmapToUri saves a bitmap as
 * a JPEG and returns URIs for it.
 */
package com.lansara.weitaomi.social.local;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.social.share.base.SocialContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class LocalShare {


    /**
     * shareType follows SocialContext's codes: SHARE_TO_WEIXIN targets the WeChat chat picker and
     * SHARE_TO_WXLINE the Moments share screen. Any other value starts an intent that gets no
     * action or target here.
     */
    public static void shareTOWEIXIN(Activity activity, ShareContent shareContent,int shareType) {
        Intent tItent = new Intent();
        // Stays empty when title is null, or when summary and shareUrl are both null; empty text
        // skips the first image branch and every text extra.
        String contentStr="";
        if (shareContent.shareUrl != null && shareContent.title != null&&shareContent.summary==null) {
            contentStr=shareContent.shareUrl+"\n"+shareContent.title;
        }else if (shareContent.summary != null&&shareContent.title != null){
            // Chat joins url and title with no separator, then adds the summary line and a fixed
            // closing line; Moments leaves out the url.
            if (shareType==SocialContext.SHARE_TO_WEIXIN){
                contentStr=shareContent.shareUrl+shareContent.title+"\n淘口令:"+shareContent.summary+"\n复制信息后打开手机淘宝即可领劵下单";
            }else{
                contentStr=shareContent.title+"\n淘口令:"+shareContent.summary+"\n复制信息后打开手机淘宝即可领劵下单";
            }


        }
        // Gallery insert failures are swallowed, so the intent goes on without an image.
        if (shareContent.bitmap!=null&&!TextUtils.isEmpty(contentStr)){
            Uri imgUri = null;
            try {
                imgUri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), shareContent.bitmap,  null,null));
                if (imgUri != null) {
                    tItent.setAction(Intent.ACTION_SEND);
                    tItent.setType("image/*");
                    tItent.putExtra(Intent.EXTRA_STREAM,imgUri);
                }
            } catch (Exception e) {

            }
        }else if (shareContent.bitmap!=null&&"HOT".equals(shareContent.title)){

            // Reached only with no text, which with title HOT means summary and shareUrl are both
            // null; a null path leaves out the image.
            String imgPath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), shareContent.bitmap,  null,null);
            if (imgPath != null) {
                Uri imgUri = Uri.parse(imgPath);
                tItent.setAction(Intent.ACTION_SEND);
                tItent.setType("image/*");
                tItent.putExtra(Intent.EXTRA_STREAM,imgUri);
            }
        }
        if (shareType==SocialContext.SHARE_TO_WEIXIN){
            if (!TextUtils.isEmpty(contentStr)){
                tItent.setAction(Intent.ACTION_SEND);
                tItent.setPackage("com.tencent.mm");
                tItent.setType("text/plain");
                tItent.putExtra(Intent.EXTRA_TEXT, contentStr);
            }else{
                tItent.setPackage("com.tencent.mm");
            }
        }else if (shareType==SocialContext.SHARE_TO_WXLINE){
            // Moments takes an explicit component and reads its text from the Kdescription extra.
            ComponentName componentName = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");
            tItent.setComponent(componentName);
            if (!TextUtils.isEmpty(contentStr)){
                tItent.putExtra("Kdescription", contentStr);
            }
        }


        activity.startActivity(tItent);
    }
    /**
     * Writes a JPEG at quality 75, then returns a file URI followed by the same file URI before
     * Android N or a MediaStore content URI from N on; on an exception the trace is printed and
     * the list comes back as filled so far.
     */
    public static ArrayList<Uri> bitmapToUri(Activity activity, Bitmap bitmap) {
        ArrayList<Uri> list = new ArrayList<>();
        File dire = activity.getExternalFilesDir(null);
        // Falls back to the shared storage root when the app directory is unavailable.
        if (dire == null || dire.getAbsolutePath().equals("")) {
            dire = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        File imgFile = new File(dire, bitmap + ".jpg");
        imgFile.deleteOnExit();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        try {
            FileOutputStream fos = new FileOutputStream(imgFile);
            try {
                bitmapDrawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 75, fos);
            } finally {
                fos.close();
            }
            list.add(Uri.fromFile(imgFile));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                list.add(Uri.fromFile(imgFile));
            else list.add((Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), imgFile.getAbsolutePath(), bitmap + ".jpg", null))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
