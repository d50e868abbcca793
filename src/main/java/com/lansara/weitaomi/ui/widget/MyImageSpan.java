package com.lansara.weitaomi.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Drawable d) {
        super(d);
    }

    /**
     * The drawable is drawn once at x, resting on the baseline and moved down by the font descent.
     * Save and restore keep that translation off later text.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        canvas.translate(x, y - b.getBounds().bottom + paint.getFontMetricsInt().descent);
        b.draw(canvas);
        canvas.restore();
    }

}
