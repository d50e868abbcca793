/*
 * A clickable text span that takes its look and its click payload from a MessageInfo.Decorate:
 * drawing applies the decorate's underline, bold and colour, and a click passes that same decorate
 * to the registered EffectiveFieldListener.
 */
package com.lansara.weitaomi.ui.message;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lansara.weitaomi.bean.MessageInfo;
import com.lansara.weitaomi.utils.StringClickUtil;

import org.json.JSONObject;

public class InformClickableSpan extends ClickableSpan {

    private StringClickUtil.EffectiveFieldListener mListener;
    private JSONObject mItemJson;
    private MessageInfo.Decorate decorate;

    @Override
    public void onClick(View widget) {
        mListener.effectiveListener(decorate);
    }

    public InformClickableSpan setOnSectionClickListener(StringClickUtil.EffectiveFieldListener listener,
                                                         JSONObject mItemJson) {
        this.mListener = listener;
        this.mItemJson = mItemJson;

        return this;
    }

    /**
     * Returns this so the span can be built and set up in one expression. The decorate stored here
     * is read on every draw and click, so set it before the span is attached to text.
     */
    public InformClickableSpan setOnSectionClickListener(StringClickUtil.EffectiveFieldListener listener,
                                                         MessageInfo.Decorate decorate) {
        this.mListener = listener;
        this.decorate = decorate;

        return this;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(decorate.underLine);
        ds.setFakeBoldText(decorate.bold);
        // decorate.color holds hex digits without the '#', so "FF5000" becomes "#FF5000".
        // Color.parseColor throws IllegalArgumentException when the resulting string is not a
        // colour it accepts.
        ds.setColor(Color.parseColor("#" + decorate.color));
    }
}
