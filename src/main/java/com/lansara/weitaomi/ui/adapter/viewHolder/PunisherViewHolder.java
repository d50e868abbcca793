/*
 * Binds one punishment notice. It shows the sender's avatar and name from miWeiShi, and a time
 * line made of a fixed label and a month-day hour:minute timestamp. It also builds a sentence
 * naming the forbidden content and the resulting member status, colored in segments by span
 * offsets.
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
import com.lansara.weitaomi.bean.PunisherInfo;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class PunisherViewHolder extends BaseViewHolder<PunisherInfo> {

    private CircleTextImageView image;

    private TextView name;

    private TextView time;

    private TextView content;


    public PunisherViewHolder(View itemView) {
        super(itemView);
        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        time = (TextView) itemView.findViewById(R.id.time);
        content = (TextView) itemView.findViewById(R.id.content);
    }

    @Override
    public void setLayout(PunisherInfo obj) {
        // createTime is converted to a string and formatted by TimeUtil with the pattern MM-dd
        // HH:mm.
        time.setText("米星球 " + TimeUtil.getTimeStamp2Date(obj.createTime + "", "MM-dd HH:mm"));
        Glide.with(itemView.getContext()).load(obj.miWeiShi.imageUrl).crossFade().centerCrop().into(image);
        name.setText(obj.miWeiShi.memberName);
        String content1 = "你因为发布“" + obj.forbiddenName + "”被" + obj.memberStatusDesc;
        SpannableString spannableString = new SpannableString(content1);
        // The offsets rely on the fixed prefix "你因为发布“" being six characters long. Span 0–1 colors
        // 你, 1–6 colors the rest of the prefix, then come forbiddenName, the two characters ”被,
        // and memberStatusDesc. For example, a 3-character name covers 6–9, ”被 covers 9–11, and
        // the status starts at 11. Changing the literal text means recomputing these numbers.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#858585")), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), 1, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#529dfb")), 6, 6 + obj.forbiddenName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), 6 + obj.forbiddenName.length(), 6 + obj.forbiddenName.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5a34")), 6 + obj.forbiddenName.length() + 2, 6 + obj.forbiddenName.length() + 2 + obj.memberStatusDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(spannableString);
    }
}
