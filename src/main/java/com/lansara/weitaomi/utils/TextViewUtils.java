/*
 * Trims a TextView's text to a set number of lines and appends a "more" suffix, reporting the
 * result through a callback. The public entry point uses the current Layout if the view is already
 * laid out; otherwise it waits for the next global layout pass. In both cases handleText builds
 * the shortened string. onShowText then receives that string with a flag that is true when the
 * text spans more than the allowed lines. The view's own text is never changed here; the callback
 * decides what to show.
 */
package com.lansara.weitaomi.utils;

import android.text.Layout;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * 处理TextView带有更多文字的功能
     *
     * @param textView     控件
     * @param moreText     要显示的文字
     * @param lineUpperNum 超过几行显示
     * @param caudalOffset 截尾偏差数
     */
    public static void handleTextViewText(final TextView textView, final String moreText,
                                          final int lineUpperNum, final int caudalOffset, final TextViewUtilInterface viewUtilInterface) {
        // getLayout is null until the view has been measured and laid out, which is why the
        // deferred listener path exists.
        Layout layout = textView.getLayout();
        if (layout != null) {
            Log.e("TextViewUtils","TextViewUtils1");
            String text = handleText(layout, textView, lineUpperNum, moreText, caudalOffset);
            viewUtilInterface.onShowText(text, layout.getLineCount() > lineUpperNum);
        } else {
            ViewTreeObserver vto = textView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removed first so the listener fires only once and later layout passes do not
                    // run the trimming again.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Layout layout = textView.getLayout();
                    Log.e("TextViewUtils","TextViewUtils2");
                    // If the layout is still null at this point, the callback is never invoked.
                    if (layout != null) {
                        Log.e("TextViewUtils","TextViewUtils3");
                        String text = handleText(layout, textView, lineUpperNum, moreText, caudalOffset);
                        viewUtilInterface.onShowText(text, layout.getLineCount() > lineUpperNum);
                    }
                }
            });
        }

    }

    /**
     * Joins the text of the first lineUpperNum lines using the layout's line offsets, drops
     * caudalOffset characters from the end to make room, then appends moreText. With 2 lines of 10
     * characters and caudalOffset 3, 17 characters are kept before the suffix. Text that already
     * fits is returned unchanged, without the suffix.
     */
    private static String handleText(Layout layout, TextView textView, int lineUpperNum, String moreText, int caudalOffset) {
        if (layout.getLineCount() <= lineUpperNum) {
            return textView.getText().toString();
        } else {
            StringBuilder lineMax = new StringBuilder(textView.getText().toString());
            StringBuilder showText = new StringBuilder();
            for (int i = 0; i < lineUpperNum; i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                String subSequence = lineMax.subSequence(lineStart, lineEnd).toString();
                showText.append(subSequence);
            }
            // caudalOffset must not exceed the joined length, or subSequence throws.
            CharSequence minStr = showText.subSequence(0,showText.length() - caudalOffset);
            return minStr.toString() + moreText;
        }
    }

    public interface TextViewUtilInterface {
        public void onShowText(String showText, boolean showMore);
    }
}
