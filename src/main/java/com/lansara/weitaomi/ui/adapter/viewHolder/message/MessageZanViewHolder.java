/*
 * Fills one like-notification row in the message centre. setLayout loads the liker's avatar, sets
 * the name and relative time, writes a sentence quoting the liked post or comment with the quote
 * coloured, and adds a count of likers when there are several. The constructor runs initView
 * first, so the views exist before any bind.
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
 * Describe:消息中心 --点赞消息
 */
public class MessageZanViewHolder extends MessageBaseViewHolder {

    private CircleTextImageView image;
    private TextView name;
    private TextView time;
    private TextView title;
    private TextView messageSameNum;
    private MessageInfo info;


    public MessageZanViewHolder(View itemView) {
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
        messageSameNum = (TextView) itemView.findViewById(R.id.messageSameNum);

    }

    @Override
    public void setLayout(MessageInfo i) {
        info = i;
        // A null member gives Glide a null model, so no avatar URL is requested.
        Glide.with(itemView.getContext()).load(i.memberInformation != null ? i.memberInformation.imageUrl : null).asBitmap().
                placeholder(R.drawable.mi_rice_default_header_shape).error(R.drawable.mi_rice_default_header_shape).centerCrop().animate(R.anim.glide_ani).into(image);
        // Without member information the name is cleared rather than left over from a recycled
        // row.
        name.setText(i.memberInformation != null ? i.memberInformation.memberName : "");
        time.setText(TimeUtils.getDays(i.updateTime * 1000L));

        if (i.messageTitle != null && !i.messageTitle.equals("")) {
            title.setVisibility(View.VISIBLE);
            // decorate.level 0 ends the sentence with 篇帖子。 (a post); every other level ends it
            // with 条评论。 (a comment).
            String str = "赞了你“" + i.messageTitle + "”的那" + (i.decorate.level == 0 ? "篇帖子。" : "条评论。");
            SpannableString s = new SpannableString(str);
            // Offset 4 is the length of 赞了你“, so the span covers just the title: the title "ab"
            // gives 4 to 6.
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#58bd53")), 4, i.messageTitle.length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            title.setText(s);
        } else {
            title.setVisibility(View.GONE);
        }

        // Shown only when more than one person liked the same target: 3 gives 等3人, while 0 or 1
        // hides the label.
        if (i.messageSameNum > 1) {
            messageSameNum.setVisibility(View.VISIBLE);
            messageSameNum.setText("等" + i.messageSameNum + "人");
        } else {
            messageSameNum.setVisibility(View.GONE);
        }
    }

}
