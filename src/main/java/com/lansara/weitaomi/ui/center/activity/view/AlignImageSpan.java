package com.lansara.weitaomi.ui.center.activity.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan with more vertical alignments: ALIGN_BOTTOM (0) and ALIGN_BASELINE (1) as in
 * DynamicDrawableSpan, ALIGN_CENTER (2, centred in the line), ALIGN_TOP (3, top of the line) and
 * ALIGN_FONTCENTER (4, centred on the text's ascent..descent, so it sits in the middle of the
 * letters).
 */
public class AlignImageSpan extends ImageSpan {
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_FONTCENTER = 4;

    private final int mAlign;

    public AlignImageSpan(Drawable drawable, int align) {
        super(drawable, align <= ALIGN_BASELINE ? align : ALIGN_BOTTOM);
        mAlign = align;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (mAlign <= ALIGN_BASELINE) return super.getSize(paint, text, start, end, fm);
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // Grow the line when the image is taller than the text, keeping it centred.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int textHeight = pfm.descent - pfm.ascent;
            int extra = Math.max(0, rect.height() - textHeight);
            fm.ascent = fm.top = pfm.ascent - extra / 2;
            fm.descent = fm.bottom = pfm.descent + (extra - extra / 2);
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (mAlign <= ALIGN_BASELINE) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable d = getDrawable();
        int h = d.getBounds().height();
        int transY;
        if (mAlign == ALIGN_TOP) {
            transY = top;
        } else if (mAlign == ALIGN_CENTER) {
            transY = top + (bottom - top - h) / 2;
        } else {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            transY = y + (fm.ascent + fm.descent) / 2 - h / 2;
        }
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
