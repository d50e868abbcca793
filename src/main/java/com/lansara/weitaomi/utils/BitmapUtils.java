package com.lansara.weitaomi.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Snapshots of views for sharing and saving. Both captures return a new mutable ARGB bitmap.
 */
public class BitmapUtils {

    /**
     * Draws a view that is on screen and laid out, at its current size. A view with no size yet
     * gives null.
     */
    public static Bitmap captureScreen(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        return draw(view);
    }

    /**
     * Draws a view that may never have been laid out (a share card built off screen). A view with
     * no size is first measured and laid out: width from its layout params, else the screen
     * width; height unbounded.
     */
    public static Bitmap captureBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = view.getLayoutParams() != null && view.getLayoutParams().width > 0
                    ? view.getLayoutParams().width
                    : view.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        return draw(view);
    }

    /**
     * Draws fg onto bg (which must be mutable) with fg's top-left corner at (x, y) in px.
     */
    public static void blendBitmap(Bitmap bg, Bitmap fg, float x, float y) {
        new Canvas(bg).drawBitmap(fg, x, y, null);
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
