/*
 * Handles the custom <drawable> tag while Html parses markup by appending an object replacement
 * character to the output and covering it with a MyImageSpan that wraps the constructor's
 * drawable. The image is inset on the right and bottom and sized to a square of the text size. A
 * flag lets only the first matching tag insert an image.
 */
package com.lansara.weitaomi.ui.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;

import org.xml.sax.XMLReader;

/**
 * 自定义的TagHandler，把&lt;drawable/&gt;标签替换为构造时传入的图片，
 * 只处理第一个标签。
 */
public class ImageHandler implements Html.TagHandler {

    private int textSize;
    private Drawable drawable;
    private int dipBottom;
    private int dipRight;

    public ImageHandler(float textSize, Drawable drawable, int dipRight, int dipBottom) {
        this.textSize = (int) textSize;
        this.dipBottom = dipBottom;
        this.dipRight = dipRight;
        this.drawable = drawable;
    }

    private boolean imageAdded = false;

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        if ("drawable".equalsIgnoreCase(tag)) {
            // handleTag is called for both the opening and the closing tag, so without the flag a
            // single <drawable/> would insert two images.
            if (tag != null && !imageAdded) {
                //设置占位图片
                InsetDrawable insetDrawable = new InsetDrawable(this.drawable, 0, 0, dipRight, dipBottom);
                // The square side is the text size truncated to int in the constructor, for
                // example 15.7f gives 15 by 15 pixels.
                insetDrawable.setBounds(0, 0, textSize, textSize);
                imageAdded = true;

                int len = output.length();
                output.append("\ufffc");
                output.setSpan(new MyImageSpan(insetDrawable), len,
                        output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }
}
