/*
 * Builds a shared Glide bitmap request for small header images. The URL is loaded as a bitmap, the
 * transformed result is disk-cached, and the image is center-cropped and animated in.
 */
package com.lansara.weitaomi.utils.glide;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;

public class GlideUtils {
    public static BitmapRequestBuilder smallHeader(RequestManager requestManager, String url) {
        return requestManager
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .animate(R.anim.glide_ani);
    }
}
