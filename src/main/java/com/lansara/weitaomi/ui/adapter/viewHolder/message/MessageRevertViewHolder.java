/*
 * Fills one message-centre row for comments, replies and annotations. setLayout loads the sender's
 * avatar through Glide, sets the name and a relative time, then builds a title sentence whose
 * quoted part is coloured by a span, and shows the message body beneath it. The constructor calls
 * initView, so every child view is found before setLayout runs. setLayout sets the avatar, name,
 * time and both visibilities on every call, so a recycled row does not keep these from its
 * previous message.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.message;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MessageInfo;
import com.lansara.weitaomi.utils.TimeUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

/**
 * Describe:消息中心被评论 和 回复评论
 */
public class MessageRevertViewHolder extends MessageBaseViewHolder {

    private CircleTextImageView image;
    private TextView name;
    private TextView time;
    private TextView title;
    private TextView content;


    public MessageRevertViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        time = (TextView) itemView.findViewById(R.id.time);
        title = (TextView) itemView.findViewById(R.id.title);
        content = (TextView) itemView.findViewById(R.id.content);
    }

    @Override
    public void setLayout(MessageInfo i) {

        // With no member or no URL, Glide.clear cancels any load still pending from the row's
        // previous item before the default header is set, so a late image cannot replace it.
        if (i.memberInformation != null && i.memberInformation.imageUrl != null) {
            Glide.with(itemView.getContext()).load(i.memberInformation.imageUrl).asBitmap().placeholder(R.drawable.mi_rice_default_header_shape).error(R.drawable.mi_rice_default_header_shape).centerCrop().animate(R.anim.glide_ani).into(image);
        } else {
            Glide.clear(image);
            image.setImageResource(R.drawable.mi_rice_default_header_shape);
        }
        if (i.memberInformation != null && i.memberInformation.memberName != null) {
            name.setText(i.memberInformation.memberName);
        } else {
            name.setText("");
        }

        // updateTime is in seconds; multiplying by the long 1000L converts it to milliseconds in
        // long arithmetic.
        time.setText(TimeUtils.getDays(i.updateTime * 1000L));

        // A null or empty title hides both title and content, even when messageContent is set.
        if (i.messageTitle != null && !i.messageTitle.equals("")) {
            title.setVisibility(View.VISIBLE);
            // Levels 0, 1 and 2 pick the comment, post-comment and reply wording, and 10 or more
            // takes the annotation branch below. Any other level under 10 falls to default, which
            // sets no title text.
            if (i.decorate.level < 10) {
                switch (i.decorate.level % 10) {
                    case 0:
                        String str = "评论了：“" + i.messageTitle + "”";
                        SpannableString s = new SpannableString(str);
                        // The span starts after the 5-character prefix 评论了：“ and covers exactly
                        // the title: for the title "abc" it runs from 5 to 8, leaving the closing
                        // quote uncoloured.
                        s.setSpan(new ForegroundColorSpan(Color.parseColor("#58bd53")), 5, i.messageTitle.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        title.setText(s);
                        break;
                    case 1:
                        String sev = "评论了 你的帖子：“" + i.messageTitle + "”";
                        SpannableString spannableStringSev = new SpannableString(sev);
                        // 10 is the length of 评论了 你的帖子：“, counting three characters, the space,
                        // four characters, the colon and the opening quote.
                        spannableStringSev.setSpan(new ForegroundColorSpan(Color.parseColor("#58bd53")), 10, i.messageTitle.length() + 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        title.setText(spannableStringSev);
                        break;
                    case 2:
                        String th = "回复了 你：“" + i.messageTitle + "”";
                        SpannableString spannableStringTh = new SpannableString(th);
                        // 7 counts the characters of 回复了 你：“, including the space.
                        spannableStringTh.setSpan(new ForegroundColorSpan(Color.parseColor("#58bd53")), 7, i.messageTitle.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        title.setText(spannableStringTh);
                        break;
                    default:
                        break;

                }
            } else {
                //加精评论
                String str = "批注了 你：“" + i.messageTitle + "”";
                SpannableString s = new SpannableString(str);
                // The offset is 7 as in the reply case, because 批注了 你：“ also has seven characters.
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#58bd53")), 7, i.messageTitle.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                title.setText(s);
            }


            // Content is only shown alongside a title; a null body hides it, while an empty string
            // leaves it visible.
            if (i.messageContent != null) {
                content.setVisibility(View.VISIBLE);
                content.setText(i.messageContent);
            } else {
                content.setVisibility(View.GONE);
            }
        } else {
            title.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
        }

    }
}
