/*
 * Binds one rule-enforcement notice to a list row: a header line with a fixed prefix plus the
 * formatted creation time, the avatar and name from info.miWeiShi, and a content sentence built
 * from the member name, the forbidden item and the status description. setLayout builds that
 * sentence, then colors five consecutive segments by adding up character lengths. The fixed text
 * pieces and the span offsets must therefore change together. Views are looked up once in the
 * constructor and reused on every rebind.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.SmallHubRuleInfo;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class SmallHubRuleViewHolder extends BaseViewHolder<SmallHubRuleInfo> {

    private CircleTextImageView image;
    private TextView name;
    private TextView time;
    private TextView content;

    public SmallHubRuleViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    @Override
    public void setLayout(SmallHubRuleInfo info) {
        // createTime is turned into a string before formatting, and the fixed prefix and a space
        // come before the month-day hour:minute result.
        time.setText("米星球"+" "+ TimeUtil.getTimeStamp2Date(info.createTime+"","MM-dd HH:mm"));
        Glide.with(itemView.getContext())
                .load(info.miWeiShi.imageUrl)
                .crossFade()
                .centerCrop()
                .into(image);
        name.setText(info.miWeiShi.memberName);

        // The literal text between the fields is five characters before forbiddenName and two
        // characters after it, and the offsets below hard-code those counts.
        String formatText = (info.memberName+"因为发布“"+info.forbiddenName+"”被"+info.memberStatusDesc);
        int light1 = info.memberName.length();
        // textSize and light3 are the lengths of those two fixed pieces. Changing the literal text
        // in formatText without updating them shifts every later span.
        int textSize = 5;
        int light2 = info.forbiddenName.length();
        int light3 = 2;
        int light4 = info.memberStatusDesc.length();

        SpannableString spannableString = new SpannableString(formatText);
        // Trace with memberName "Tom", forbiddenName "abc" and a two-character status: the spans
        // are 0-3, 3-8, 8-11, 11-13 and 13-15, ending exactly at the string length of 15.
        // INCLUSIVE_EXCLUSIVE covers each start but not each end, so neighbouring spans never
        // overlap.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#858585")), 0, light1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), light1, light1+textSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#529dfb")), light1+textSize, light1+textSize+light2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), light1+textSize+light2, light1+textSize+light2+light3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5a34")), light1+textSize+light2+light3, light1+textSize+light2+light3+light4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(spannableString);


    }

    private void initView(View itemView) {
        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        time = (TextView) itemView.findViewById(R.id.time);
        content = (TextView) itemView.findViewById(R.id.content);
    }

}
