/*
 * Drives a remark EditText and a counter label. After editUtils registers a TextWatcher, every
 * text change rewrites the label as a character count with the number shown in green; past 100
 * characters it switches to an orange-red over-limit message. The label for the maximum is set
 * separately through setMaxText.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 设置提交备注信息的编辑的文本框和提示文字
 */

public class RemarkUtils {
    private TextView maxTextSize, showTextSize;
    private EditText remark;
    private int textSize;

    /**
     * 备注文字框的视图
     *
     * @param remark      :添加备注的EditText控件
     * @param maxTextSize : 添加备注的最大的字数的控件
     * @param showTextSize : 显示已输入字数的控件
     */
    public RemarkUtils(EditText remark, TextView maxTextSize, TextView showTextSize) {
        this.maxTextSize = maxTextSize;
        this.showTextSize = showTextSize;
        this.remark = remark;
        // textSize holds the initial length of the text, but the label below always starts at 0
        // until the first change.
        textSize = remark.getText().length();
        SpannableStringBuilder styleLv = new SpannableStringBuilder("已输入0个字");
        // Index 3 is the first character after the three-character prefix 已输入, so span 3–4 colors
        // the single digit 0.
        styleLv.setSpan(new ForegroundColorSpan(Color.parseColor("#02B300")),
                3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//span.SPAN_EXCLUSIVE_EXCLUSIVE 表示前后都不包括。
        showTextSize.setText(styleLv);
    }

    public int editUtils() {
        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textSize = remark.getText().toString().length();
                // The span end follows the digit count: 7 characters colors index 3–4, and 57
                // colors index 3–5.
                if (("" + textSize).length() == 1) {
                    SpannableStringBuilder styleLv = new SpannableStringBuilder("已输入" + textSize + "字");
                    styleLv.setSpan(new ForegroundColorSpan(Color.parseColor("#02B300")),
                            3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showTextSize.setText(styleLv);
                } else if (("" + textSize).length() == 2) {

                    SpannableStringBuilder styleLv = new SpannableStringBuilder("已输入" + textSize + "字");
                    styleLv.setSpan(new ForegroundColorSpan(Color.parseColor("#02B300")),
                            3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showTextSize.setText(styleLv);
                } else {
                    // With three or more digits, exactly 100 stays green, and any longer text
                    // shows the fixed over-limit message with 100 in orange-red. This limit of 100
                    // is fixed here and does not depend on setMaxText.
                    if (textSize == 100) {
                        SpannableStringBuilder styleLv = new SpannableStringBuilder("已输入100字");
                        styleLv.setSpan(new ForegroundColorSpan(Color.parseColor("#02B300")),
                                3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        showTextSize.setText(styleLv);
                    } else {
                        SpannableStringBuilder styleLv = new SpannableStringBuilder("已超过100字");
                        styleLv.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5405")),
                                3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        showTextSize.setText(styleLv);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returns the length at the moment the watcher is registered; later counts only reach the
        // label.
        return textSize;
    }

    public void setMaxText(int maxText) {
        maxTextSize.setText(maxText);
    }
}
