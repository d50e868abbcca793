package com.lansara.weitaomi.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the bitmap's corners by a radius in px. Callers put it after
 * CenterCrop, so the corners are cut from the cropped image.
 */
public class CornersTransform extends BitmapTransformation {
    private final float mRadius;

    public CornersTransform(Context context, int radiusPx) {
        super(context);
        mRadius = radiusPx;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) return null;
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Part of Glide's cache key: one entry per radius.
        return getClass().getName() + mRadius;
    }
}
