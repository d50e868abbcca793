/*
 * Binds a MessageInfo into an activity-style message row: avatar, member name, a day label from
 * updateTime, a large image and the title. Tapping the row builds an intent from the message's
 * decorate fields through SkipWithActionUtils and starts it. The click handler is set once in
 * initView and reads the info field, which setLayout replaces on each bind, so it always acts on
 * the record currently shown.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MessageInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.utils.TimeUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class MessageActiveViewHolder extends BaseViewHolder<MessageInfo> {
    private CircleTextImageView image;
    private TextView name;
    private TextView time;
    private ImageView bigImage;
    private TextView explain;
    /**
     * Null until the first setLayout; the click handler ignores taps while it is null or while its
     * decorate is null.
     */
    private MessageInfo info;

    private void initView() {
        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        time = (TextView) itemView.findViewById(R.id.time);
        bigImage = (ImageView) itemView.findViewById(R.id.bigImage);
        explain = (TextView) itemView.findViewById(R.id.explain);
        // Registered once per holder rather than per bind, so it must read the info field instead
        // of capturing a record.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null || info.decorate == null) return;
                // isWebShow is passed as its decimal string; the other decorate fields are passed
                // as they are.
                itemView.getContext().startActivity(SkipWithActionUtils.skipWithMessage(info.decorate.isWebShow + "", info.decorate.nativeFlag, info.decorate.openFlag, info.decorate.isNeedMemberInfo, info.decorate.webShowUrl));
            }
        });
    }

    public MessageActiveViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    @Override
    public void setLayout(MessageInfo info) {
        this.info = info;
        // A null value resets its view to the placeholder or empty text, so a recycled row
        // does not keep the previous message's avatar, name, image or title.
        if (info.memberInformation != null && info.memberInformation.imageUrl != null) {
            Glide.with(itemView.getContext()).load(info.memberInformation.imageUrl).
                    asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.mi_rice_default_header_shape)
                    .error(R.drawable.mi_rice_default_header_shape)
                    .centerCrop()
                    .animate(R.anim.glide_ani)
                    .into(image);
        } else {
            // Glide.clear cancels any load still pending on this view from an earlier bind, so
            // that load cannot later overwrite the placeholder set here.
            Glide.clear(image);
            image.setImageResource(R.drawable.mi_rice_default_header_shape);
        }
        if (info.memberInformation != null && info.memberInformation.memberName != null) {
            name.setText(info.memberInformation.memberName);
        } else {
            name.setText("");
        }
        // updateTime is converted from seconds to milliseconds before formatting.
        time.setText(TimeUtils.getDays(info.updateTime * 1000L));
        if (info.messageImageUrl != null) {
            Glide.with(itemView.getContext()).load(info.messageImageUrl)
                    .asBitmap()
                    .placeholder(R.mipmap.bg_activity_empty)
                    .error(R.mipmap.bg_activity_empty)
                    .centerCrop()
                    .animate(R.anim.glide_ani)
                    .into(bigImage);
        } else {
            Glide.clear(bigImage);
            bigImage.setImageResource(R.mipmap.bg_activity_empty);
        }
        if (info.messageTitle != null) {
            explain.setText(info.messageTitle);
        } else {
            explain.setText("");
        }

    }
}
