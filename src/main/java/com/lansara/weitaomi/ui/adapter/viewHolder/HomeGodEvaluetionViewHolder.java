/*
 * Binds one highlighted comment on the home page: author, medals, vote counts, text, images,
 * editor's note, source post and recommend time. Taps on the vote buttons either submit a vote or
 * open the list of voters. A tap on the source line or a single tap on the card opens the news or
 * post detail. A long press or a tap on the share count reports to the listener. setLayout stores
 * info, imageUrls and longImages, and the click handlers read them later, so every action applies
 * to the item bound last. Every touch on the card goes through a GestureDetector, which turns it
 * into a single tap or a long press.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.GodEvaluationInfo;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.ui.adapter.HomeGodEvaluetionAdapter;
import com.lansara.weitaomi.ui.home.activity.NewsInterfaceActivity;
import com.lansara.weitaomi.ui.mi.PostUtil;
import com.lansara.weitaomi.ui.mi.activity.MiPostDetailsActivity;
import com.lansara.weitaomi.ui.widget.HeaderMedalView;
import com.lansara.weitaomi.utils.PostImageHandleUtil;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.comment.CommentUtils;
import com.lansara.weitaomi.utils.comment.CommentZan;
import com.lansara.weitaomi.utils.post.PostUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

/**
 * 说明：首页神评论子项
 */
public class HomeGodEvaluetionViewHolder extends BaseViewHolder<GodEvaluationInfo> implements View.OnClickListener, View
        .OnTouchListener {

    //头像
    private CircleTextImageView image;
    //神评论图标
    private View evaluationIcon;
    //姓名
    private TextView name;
    //地址和评论时间
    private TextView locationAndTime;
    //性别
    private ImageView sex;
    //踩图标
    private TextView noZan;
    //赞
    private TextView zan;
    //文本内容
    private TextView content;
    //图片容器
    private ViewGroup imageContainer;
    //来自于哪一帖子或新闻
    private TextView formerPost;
    //小编批注
    private TextView postil;
    //转交给谁
    private TextView forwardTo;
    //推荐时间
    private TextView recommendTime;
    //用户勋章展示
    private HeaderMedalView medalView;
    /**
     * Can be null. zanOrNoZan checks it before calling agree, whose callback uses it without a
     * check.
     */
    private HomeGodEvaluetionAdapter.HomeGodEvaluetionListener listener;
    /**
     * Filled by getImageUrls during setLayout. Read again when an image is tapped, so the viewer
     * gets the current item's full list.
     */
    private String[] imageUrls;
    /**
     * Runs parallel to imageUrls, with one long-image flag per URL, and goes to the image viewer
     * along with it.
     */
    private boolean[] longImages;
    //手势监听
    private GestureDetector gestureDetector;

    private GodEvaluationInfo info;

    public HomeGodEvaluetionViewHolder(View itemView, HomeGodEvaluetionAdapter.HomeGodEvaluetionListener listener) {
        super(itemView);
        this.listener = listener;
        initView();
        setListeners();
    }

    private void setListeners() {
        // The whole card routes its touches to onTouch, which feeds the GestureDetector below.
        itemView.setOnTouchListener(this);
        zan.setOnClickListener(this);
        noZan.setOnClickListener(this);
        forwardTo.setOnClickListener(this);
        formerPost.setOnClickListener(this);
    }

    private void initView() {
        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        locationAndTime = (TextView) itemView.findViewById(R.id.locationAndTime);
        sex = (ImageView) itemView.findViewById(R.id.sex);
        noZan = (TextView) itemView.findViewById(R.id.no_zan);
        zan = (TextView) itemView.findViewById(R.id.zan);
        content = (TextView) itemView.findViewById(R.id.content);
        imageContainer = (ViewGroup) itemView.findViewById(R.id.imageContainer);
        formerPost = (TextView) itemView.findViewById(R.id.formerPost);
        postil = (TextView) itemView.findViewById(R.id.postil);
        forwardTo = (TextView) itemView.findViewById(R.id.forwardTo);
        recommendTime = (TextView) itemView.findViewById(R.id.recommendTime);
        medalView = (HeaderMedalView) itemView.findViewById(R.id.medalView);
        evaluationIcon = itemView.findViewById(R.id.evaluationIcon);
        // onSingleTapConfirmed fires only after the double-tap timeout passes with no second tap.
        // A single tap therefore opens the detail with a short delay and never conflicts with a
        // long press.
        gestureDetector = new GestureDetector(itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onForwardTo(itemView, getAdapterPosition());
                }
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                //点击进入新闻或帖子详情
                skipNewsOrCommentDetail("locationComment");
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    @Override
    public void setLayout(GodEvaluationInfo info) {
        this.info = info;

        //加载图片
        Glide.with(itemView.getContext()).load(info.memberInformation.imageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(R.drawable.mi_rice_default_header_shape)
                .placeholder(R.drawable.mi_rice_default_header_shape)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into(image);
        //设置评论图标的显示
        evaluationIcon.setVisibility(View.VISIBLE);
        //设置名称
        name.setText(info.memberInformation.memberName);
        // Member ids "88" and "66" get a green name and all others gray. memberId must be
        // non-null, because equals is called on it.
        name.setTextColor(Color.parseColor(info.memberInformation.memberId.equals("88") || info.memberInformation
                .memberId.equals("66") ? "#58bd54" : "#626262"));
        //设置性别
        if (info.memberInformation.sex == 0) {
            sex.setVisibility(View.GONE);
        } else {
            sex.setVisibility(View.VISIBLE);
            sex.setBackgroundResource(info.memberInformation.sex == 1 ? R.mipmap.icon_ricemass_male : R.mipmap
                    .icon_ricemass_girlstudent);
        }
        //设置地址和时间
        locationAndTime.setText(info.memberInformation.memberAddress + "  " + TimeUtils.showNewsTime(info.createTime*1000L));

        // Counts are prefixed with "" so the int becomes a string; setText(int) would instead look
        // it up as a string resource id.
        zan.setText("" + info.agreeNumber);
        noZan.setText("" + info.disAgreeNumber);
        // agreeOrDisagree 1 selects the agree button, 2 selects disagree, and any other value (0
        // or -1) clears both. Setting both buttons each time resets recycled rows.
        if (info.agreeOrDisagree == 1) {
            //已经点赞过
            zan.setSelected(true);
            noZan.setSelected(false);
        } else if (info.agreeOrDisagree == 2) {
            noZan.setSelected(true);
            zan.setSelected(false);
        } else {
            noZan.setSelected(false);
            zan.setSelected(false);
        }
        //设置文本内容
        if (!info.targetMemberName.equals("")) {
            // A reply shows "回复 " plus the target name and comment in green. The name and comment
            // are HTML-encoded so characters such as < and & show as text instead of being parsed
            // by Html.fromHtml. For example, target "X" and comment "a<b" become "回复 <font
            // color='#58bd53'>X: a&lt;b</font>".
            content.setVisibility(View.VISIBLE);
            //设置回复文本
            setTextIcon("回复 <font color='#58bd53'>" + TextUtils.htmlEncode(info.targetMemberName + ": " + info.comment) + "</font>");
        } else if (info.comment.equals("")) {
            // With no reply target and an empty comment, the text area is removed entirely.
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(info.comment);
        }
        //设置图片
        imageUrls = getImageUrls(info);
        // getImageUrls returns null when mediaMixed is null. For both null and empty, every child
        // slot is hidden too, so a recycled row shows no old images.
        if (imageUrls == null || imageUrls.length <= 0) {
            imageContainer.setVisibility(View.GONE);
            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                imageContainer.getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                // Only min(slot count, URL count) slots are filled. With 3 slots and 1 URL, slot 0
                // shows and slots 1 and 2 hide; with 3 slots and 5 URLs, only 3 show. Width and
                // length are parsed with Integer.valueOf, which throws NumberFormatException on
                // non-numeric text. The comment-icon flag is true only when the comment is empty.
                if (i < imageUrls.length) {
                    MiPostDetailsInfo.MediaMixed media = info.mediaMixed.get(i);
                    setImageView(imageUrls[i], PostUtil.isShowPostLongImage(Integer.valueOf(media.width),
                            Integer.valueOf(media.length)), info.comment
                            .equals(""), PostImageHandleUtil.isGitImage(imageUrls[i]), imageContainer, i);
                } else {
                    imageContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
        //推荐
        recommendTime.setText("" + info.sharedNum);
        //设置时间
        recommendTime.setText(TimeUtils.showNewsTime(info.amazeCommentTime*1000L) + " 推荐成功");
        //设置小编批注
        if (info.officialComment.equals("")) {
            postil.setVisibility(View.GONE);
        } else {
            postil.setVisibility(View.VISIBLE);
            String charSequence = "小编批注：" + info.officialComment;
            SpannableString spannableString = new SpannableString(charSequence);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#58bd53"));
            // The span covers offsets 0 to 5, which is exactly the five-character prefix "小编批注：",
            // so only the label turns green.
            spannableString.setSpan(colorSpan, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            postil.setText(spannableString);
        }
        //跳转联系帖子
        if (info.commentScene.equals("")) {
            formerPost.setVisibility(View.GONE);
        } else {
            // commentScene "topic" gives the prefix "原帖：" and any other non-empty scene gives
            // "新闻：". A media type of "pic" or "video" adds a bracketed tag, so a topic named "T"
            // with a picture shows "原帖：T[图片]".
            formerPost.setVisibility(View.VISIBLE);
            String noEmptyText;
            if (info.itemMediaType.equals("pic")) {
                noEmptyText = "图片";
            } else if (info.itemMediaType.equals("video")) {
                noEmptyText = "视频";
            } else {
                noEmptyText = "";
            }
            formerPost.setText((info.commentScene.equals("topic") ? "原帖：" : "新闻：")
                    + info.itemName +
                    (noEmptyText.equals("") ? "" : "[" + noEmptyText + "]"));
        }
        //转发给谁
        forwardTo.setText("" + info.sharedNum);
        //加载勋章
        medalView.loadMedal(info.memberInformation.memberMedalList, info.memberInformation.memberId,
                info.memberInformation.deviceUuid);
    }

    /**
     * 设置item图片
     *
     * @param iamgeUrl       图片连接
     * @param isShowPostLong 是否是长图
     * @param noComment      是否显示评论的图标
     * @param setGif         是否是gif
     * @param viewGroup      父布局
     * @param i              当前的循环到的位置
     */
    public void setImageView(final String iamgeUrl, boolean isShowPostLong, boolean noComment, boolean setGif,
                             ViewGroup viewGroup, int i) {
        // Each slot must be a ViewGroup with the ImageView at index 0, the comment icon at 1, the
        // gif badge at 2 and the long-image badge at 3. Any other layout fails on the casts or
        // shows the wrong badges.
        ViewGroup child = (ViewGroup) viewGroup.getChildAt(i);
        child.setVisibility(View.VISIBLE);
        // 设置评论图标图标
        child.getChildAt(1).setVisibility(noComment ? View.VISIBLE : View.GONE);
        // 设置gif图标显示
        child.getChildAt(2).setVisibility(setGif ? View.VISIBLE : View.GONE);
        //设置是否显示长图
        child.getChildAt(3).setVisibility(isShowPostLong ? View.VISIBLE : View.GONE);
        //加载图片
        Glide.with(itemView.getContext()).load(PostImageHandleUtil.getPostImageUrl(iamgeUrl))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.mipmap.bg_comment_empty)
                .error(R.mipmap.bg_comment_empty)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into((ImageView) child.getChildAt(0));
        //监听
        child.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            // The click reads the imageUrls and longImages fields when it fires, not when it is
            // set up, so the viewer always gets the arrays from the latest setLayout.
            @Override
            public void onClick(View v) {
                //显示大图
                PostUtils.showImages(itemView.getContext(), iamgeUrl, imageUrls, longImages);
            }
        });
    }

    /**
     * 设置文本
     */
    private void setTextIcon(String content1) {
        // Html.fromHtml turns the font tag built in setLayout into a colored span. The null image
        // getter and tag handler leave any other tags to the framework's defaults.
        content.setText(Html.fromHtml(content1, null, null));
    }

    /**
     * 获取图片链接的数组
     *
     * @param entity 实体类
     * @return 返回图片链接的数组
     */
    public String[] getImageUrls(MiPostDetailsInfo.MemberCommentDto entity) {
        // When mediaMixed is null, the method returns before replacing longImages, so the previous
        // item's flags stay in place. Otherwise each URL is picPrefix + "/" + fileName, so prefix
        // "p" and file "a.jpg" give "p/a.jpg".
        if (entity.mediaMixed == null) {
            return null;
        }
        longImages = new boolean[entity.mediaMixed.size()];
        String[] urls = new String[entity.mediaMixed.size()];
        for (int i = 0; i < entity.mediaMixed.size(); i++) {
            MiPostDetailsInfo.MediaMixed mediaMixed = entity.mediaMixed.get(i);
            urls[i] = entity.picPrefix + "/" + mediaMixed.fileName;
            longImages[i] = PostUtil.isLongImage(Integer.valueOf(mediaMixed.width), Integer.valueOf(mediaMixed.length));
        }
        return urls;
    }

    @Override
    public void onClick(View v) {
        // Single taps on the card body are handled by the gesture detector, not here. This switch
        // covers only the four child views given this listener.
        switch (v.getId()) {
            case R.id.formerPost:
                //点击文本
                skipNewsOrCommentDetail("locationPost");
                break;
            case R.id.zan:
                //点赞
                zanOrNoZan(CommentUtils.AGREE);
                break;
            case R.id.no_zan:
                //踩
                zanOrNoZan(CommentUtils.DISAGREE);
                break;
            case R.id.forwardTo:
                if (listener != null) {
                    listener.onForwardTo(v, getAdapterPosition());
                }
                break;
        }
    }

    /**
     * 点赞或者是踩
     *
     * @param zan 0 点赞 | 1 踩
     */
    private void zanOrNoZan(final int zan) {
        if (listener != null) {
            // -1 or 0 means no vote yet, so the tap submits one. Once voted, the position is
            // recorded first so the listener can refresh this row later. A value of 1 then opens
            // the list of agreers and any other value opens the disagreers. The context must be an
            // Activity for the casts to succeed.
            if (info.agreeOrDisagree == -1 || info.agreeOrDisagree == 0) {
                agree(zan);
            } else {
                //记录当前的点击位置
                listener.onRecordClickPosition(getAdapterPosition());
                if (info.agreeOrDisagree == 1) {
                    //显示喜欢的人
                    CommentUtils.skipCommentZan((Activity) itemView.getContext(), info.id);
                } else {
                    //显示不喜欢的
                    CommentUtils.skipCommentNotZan((Activity) itemView.getContext(), info.id);
                }
            }
        }
    }

    /**
     * 当前点击了该评论所在的新闻或帖子，跳转到相应的界面
     */
    private void skipNewsOrCommentDetail(String keyPosition) {
        // Scene "main_sutoutiao" opens the news screen with only itemId. Any other non-null scene,
        // including "" and "topic", opens the post detail with itemId and the location key. A null
        // scene does nothing.
        if (info.commentScene != null) {
            Intent intent = new Intent();
            if (info.commentScene.equals("main_sutoutiao")) {
                //新闻
                intent.putExtra("key_itemId", info.itemId);
                intent.setClass(itemView.getContext(), NewsInterfaceActivity.class);
            } else {
                // 跳转详情的Id
                intent.putExtra("key_itemId", info.itemId);
                //跳转界面
                intent.putExtra("keyLocationPosition", keyPosition);
                intent.setClass(itemView.getContext(), MiPostDetailsActivity.class);
            }
            itemView.getContext().startActivity(intent);
        }
    }

    /**
     * 是否赞过
     *
     * @param type 0 是赞 | 1 是踩
     */
    private void agree(final int type) {
        // When the vote completes, the listener refreshes this row at its current adapter
        // position, so the new counts and selection are re-bound.
        CommentUtils.commentAgreeOrNotAgree(itemView.getContext(), type, info, new CommentZan.ComentZanIntener() {
            @Override
            public void onComentZanIntener() {
                listener.onRefreshItem(getAdapterPosition());
            }
        });
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true claims the gesture from its first DOWN event, so the detector also
        // receives the later MOVE and UP events it needs to recognize taps and long presses.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
