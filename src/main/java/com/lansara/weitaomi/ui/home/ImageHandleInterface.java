package com.lansara.weitaomi.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lansara.weitaomi.ui.home.activity.PhotoBrowserActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * JavaScript bridge "imageListener" of the news web views. The page reports its images with
 * readImageUrl(url) (or all at once with setImageUrls(jsonArray)) and calls openImage(url) when
 * one is tapped; the tapped image then opens in PhotoBrowserActivity, paged through the page's
 * images.
 */
public class ImageHandleInterface {
    private final Context mContext;
    private final List<String> mImageUrls = new ArrayList<>();

    public ImageHandleInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void readImageUrl(String url) {
        synchronized (mImageUrls) {
            if (!TextUtils.isEmpty(url) && !mImageUrls.contains(url)) {
                mImageUrls.add(url);
            }
        }
    }

    /** @param urls JSON array of image urls, in page order; replaces the earlier list */
    @JavascriptInterface
    public void setImageUrls(String urls) {
        synchronized (mImageUrls) {
            mImageUrls.clear();
            try {
                JSONArray array = new JSONArray(urls);
                for (int i = 0; i < array.length(); i++) {
                    readImageUrl(array.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openImage(String url) {
        if (TextUtils.isEmpty(url) || mContext == null) return;
        String[] urls;
        synchronized (mImageUrls) {
            // A tapped image the page never reported is shown on its own.
            urls = mImageUrls.contains(url) ? mImageUrls.toArray(new String[0]) : new String[]{url};
        }
        Intent intent = new Intent(mContext, PhotoBrowserActivity.class);
        intent.putExtra("imageUrls", urls);
        intent.putExtra("curImageUrl", url);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
