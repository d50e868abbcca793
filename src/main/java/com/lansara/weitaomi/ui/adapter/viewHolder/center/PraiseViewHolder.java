/*
 * Binds one "liked" history entry: the avatar and name from UserModel, a relative time, a line
 * naming whose post, comment or reply was liked, and a gray box holding the liked item's title
 * plus either a thumbnail or its rank. setLayout keeps the bound AgreeHisInfo in a field because
 * the click handler needs it later. Tapping the gray box opens post details when level is 0, and
 * comment details with source and level extras otherwise.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.center;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.AgreeHisInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.home.CornersTransform;
import com.lansara.weitaomi.ui.mi.activity.CommentDetailsActivity;
import com.lansara.weitaomi.ui.mi.activity.MiPostDetailsActivity;
import com.lansara.weitaomi.utils.DisplayUtils;
import com.lansara.weitaomi.utils.TimeUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class PraiseViewHolder extends BaseViewHolder<AgreeHisInfo> implements View.OnClickListener {

    private TextView name;
    private CircleTextImageView image;
    private TextView time;
    private TextView target;
    /**
     * Last entry bound by setLayout, read by onClick to build the intent.
     */
    private AgreeHisInfo info;
    private TextView title;
    private ImageView smallImage;
    private TextView floor;
    private ViewGroup grayArea;

    public PraiseViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();
    }

    private void setListeners() {
        itemView.findViewById(R.id.grayArea).setOnClickListener(this);
    }

    private void initView() {
        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        time = (TextView) itemView.findViewById(R.id.time);
        target = (TextView) itemView.findViewById(R.id.target);
        title = (TextView) itemView.findViewById(R.id.title);
        smallImage = (ImageView) itemView.findViewById(R.id.smallImage);
        floor = (TextView) itemView.findViewById(R.id.floor);
        grayArea = (ViewGroup) itemView.findViewById(R.id.grayArea);
    }

    @Override
    public void setLayout(AgreeHisInfo info) {
        this.info = info;

        Glide.with(itemView.getContext())
                .load(UserModel.NEW_IMAGEURL)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.mi_rice_default_header_shape)
                .error(R.drawable.mi_rice_default_header_shape)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into(image);
        // Avatar and name come from static UserModel fields rather than the entry, so every row
        // shows the same ones.
        name.setText(UserModel.NEW_MEMBERNAME);
        // createTime is in seconds; multiplying by 1000L gives milliseconds, and the long literal
        // keeps a large value from overflowing int arithmetic.
        time.setText(TimeUtils.showNewsTime(info.createTime * 1000L));
        // Level picks the suffix: 0 is a post, 1 a comment, anything else a reply.
        String str = "赞了 " + info.memberInformation.memberName + (info.level == 0 ? " 的帖子" : info.level == 1 ? " 的评论" : " 的回复");
        SpannableString ss = new SpannableString(str);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#6c6c6c"));
        // The prefix "赞了 " is 3 characters, so the gray span starts at index 3 and covers exactly
        // the member name; for a name "Ann" it colors indices 3 to 6.
        ss.setSpan(foregroundColorSpan, 3, info.memberInformation.memberName.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        target.setText(ss);
        // Only posts (level 0) get the "原帖：" prefix before the title.
        title.setText(info.level == 0 ? "原帖：" + info.itemTitle : info.itemTitle);
        // A thumbnail appears only for topic entries with a non-empty image; every other case
        // hides it and shows the rank text instead.
        if (info.agreeSource.equals("topic") && !info.itemImage.equals("")) {
            smallImage.setVisibility(View.VISIBLE);
            floor.setVisibility(View.GONE);
            Glide
                    .with(itemView.getContext())
                    .load(info.itemImage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.bg_my_blank)
                    .error(R.mipmap.bg_my_blank)
                    .transform(new BitmapTransformation[]{
                            new CenterCrop(itemView.getContext()),
                            new CornersTransform(itemView.getContext(),
                                    DisplayUtils.dp2px(itemView.getContext(), 4f))})
                    .animate(R.anim.glide_ani)
                    .into(smallImage);
        } else {
            smallImage.setVisibility(View.GONE);
            floor.setVisibility(View.VISIBLE);
            floor.setText(info.rank);
        }

        // mutate gives this view its own drawable, so changing its color does not recolor other
        // rows sharing the same background resource.
        GradientDrawable bg = (GradientDrawable) grayArea.getBackground().mutate();
        // An empty source leaves the color as it was, which on a recycled holder is the color from
        // the previous binding.
        if (!info.agreeSource.equals(""))
            if (info.agreeSource.equals("topic"))
                bg.setColor(Color.parseColor("#f3f3f3"));
            else
                bg.setColor(Color.parseColor("#f1f3f7"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.grayArea) {
            Intent intent = new Intent();
            if (info.level == 0) {
                intent.setClass(itemView.getContext(), MiPostDetailsActivity.class);
                intent.putExtra("key_itemId", info.itemId);
            } else {
                intent.setClass(itemView.getContext(), CommentDetailsActivity.class);
                // Comment details receive 1 for topic sources and 2 for any other source, along
                // with the level and item id.
                intent.putExtra("commend_type", info.agreeSource.equals("topic") ? 1 : 2);
                intent.putExtra("key_commentLevel", info.level);
                intent.putExtra("key_commentId", info.itemId);
                intent.putExtra("key_is_from_message", true);
            }
            itemView.getContext().startActivity(intent);
        }
    }
}
