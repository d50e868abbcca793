/*
 * Turns a template with "%s" placeholders into display text with clickable keywords.
 * getPositionForStr fills each placeholder in turn with a decorate's keyWord and hands the filled
 * text, plus each keyword's start offset, to an HH callback. getSpan then takes that text and
 * those offsets and attaches an InformClickableSpan over each keyword, wired to an
 * EffectiveFieldListener. Both steps come in a JSON-string form and a MessageInfo.Decorate list
 * form. The same decorates must be passed to both steps in the same order, so that index i pairs a
 * keyword with its offset.
 */
package com.lansara.weitaomi.utils;

import android.text.Spannable;
import android.text.SpannableString;

import com.lansara.weitaomi.bean.MessageInfo;
import com.lansara.weitaomi.ui.message.InformClickableSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringClickUtil {
    /**
     * Parses decorates as a JSON array of objects with a "keyWord" field. Each replacement happens
     * before the next indexOf, so offsets are positions in the filled text. For "%s liked %s" with
     * "Ann" and "Bob", the first %s at 0 becomes "Ann", then the next %s is found at 10, giving
     * positions [0, 10]. Decorates beyond the number of placeholders record no position. On a JSON
     * error the stack trace is printed and the callback is not called.
     */
    public static void getPositionForStr(final String aimString, String decorates, HH textCallback) {
        List<Integer> positions = new ArrayList<Integer>();
        try {
            JSONArray jsonArray = new JSONArray(decorates);
            StringBuilder aimStringBuilder = new StringBuilder(aimString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int position=aimStringBuilder.indexOf("%s");
                if(position != -1){
                    positions.add(position);//获取位置
                    aimStringBuilder.replace(position, position+2, jsonObject.getString("keyWord"));
                }
            }
            textCallback.showText(aimStringBuilder.toString(), positions);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills placeholders the same way as the JSON overload, but reads keyWord straight from each
     * Decorate. An empty list leaves the text unchanged and reports no positions.
     */
    public static void getPositionForStr(final String aimString, List<MessageInfo.Decorate> decorates, HH textCallback) {
        List<Integer> positions = new ArrayList<Integer>();
        StringBuilder aimStringBuilder = new StringBuilder(aimString);
        for (int i = 0; i < decorates.size(); i++) {
            MessageInfo.Decorate decorate = decorates.get(i);
            int position=aimStringBuilder.indexOf("%s");
            if(position != -1){
                positions.add(position);//获取位置
                aimStringBuilder.replace(position, position+2, decorate.keyWord);
            }
        }
        textCallback.showText(aimStringBuilder.toString(), positions);
    }

    /**
     * Span i runs from positionList[i] to positionList[i] plus the length of
     * decorateList[i].keyWord, so both lists must be index-aligned. The loop counts positionList,
     * so decorateList needs at least that many entries. INCLUSIVE_EXCLUSIVE means text inserted at
     * a span's start joins it, while text at its end does not.
     */
    public static SpannableString getSpan(String text, List<MessageInfo.Decorate> decorateList, List<Integer> positionList, EffectiveFieldListener effectiveFieldListener) throws JSONException {
        SpannableString ss = new SpannableString(text);
        for (int i=0;i<positionList.size();i++){
            MessageInfo.Decorate decorate = decorateList.get(i);
            final int position = positionList.get(i);
            final String keyWord = decorate.keyWord;
            ss.setSpan(new InformClickableSpan().setOnSectionClickListener(effectiveFieldListener, decorate), position, keyWord.length() + position, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Callback handed to each InformClickableSpan together with that span's Decorate.
     */
    public interface EffectiveFieldListener {
        void effectiveListener(MessageInfo.Decorate decorate);
    }

    /**
     * Receives the filled text and the keyword start offsets from getPositionForStr.
     */
    public interface HH {
        void showText(String content, List<Integer> positions);
    }

    /**
     * JSON form of getSpan. It loops over the parsed array rather than over positions, so
     * positions needs an entry for every array element. Each span is given the raw JSONObject. A
     * parse error is caught and printed, and the text is returned with whatever spans were already
     * set.
     */
    public static SpannableString getSpan(String text, String decorates, List<Integer> positions, EffectiveFieldListener effectiveFieldListener) throws JSONException {

        SpannableString ss = new SpannableString(text);
        try {
            JSONArray jsonArray = new JSONArray(decorates);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                final int position = positions.get(i);
                final String keyWord = jsonObject.getString("keyWord");
                ss.setSpan(new InformClickableSpan().setOnSectionClickListener(effectiveFieldListener, jsonObject), position, keyWord.length() + position, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ss;
    }
}
