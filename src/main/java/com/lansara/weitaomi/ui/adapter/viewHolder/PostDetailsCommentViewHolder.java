/*
 * Binds one comment of a post detail list into its row. setLayout casts the bound item to a member
 * comment, stores it in data, and fills in the avatar, name, floor label, vote counts, reply text,
 * as many images as the image container has slots, and a preview of replies. The click and
 * long-press handlers are set up once in the constructor and read data and the image fields at
 * event time, so they act on the most recent binding. Every click and long-press action goes
 * through the PostDetailListener, and without one (the one-argument constructor) the handlers do
 * nothing. Voting calls CommentUtils directly, but once a vote exists it opens a CommentUtils
 * screen instead.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.PostDetailsAdapter;
import com.lansara.weitaomi.ui.mi.PostUtil;
import com.lansara.weitaomi.ui.mi.activity.CommentDetailsActivity;
import com.lansara.weitaomi.ui.widget.HeaderMedalView;
import com.lansara.weitaomi.utils.PostImageHandleUtil;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.comment.CommentUtils;
import com.lansara.weitaomi.utils.comment.CommentZan;
import com.lansara.weitaomi.utils.post.PostUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

/**
 * 评论Holder
 */

public class PostDetailsCommentViewHolder extends
        BaseViewHolder<PostDetailInfo.TopicDetail> implements View.OnClickListener {

    private CircleTextImageView image;

    private TextView name;

    private TextView locationAndTime;

    private TextView floor;

    private ImageView sex;

    private TextView zan;

    private TextView noZan;

    private TextView shareText;

    private TextView content;

    private LinearLayout comment;

    private View landlord;

    private HeaderMedalView medalView;

    private RelativeLayout imageContainer;

    private LinearLayout ll_officialComment;
    private TextView tv_officialComment;

    /**
     * Receives the reply, long-press, vote-refresh and position callbacks. It is null when the
     * holder is built with the one-argument constructor, which turns off every click and
     * long-press action.
     */
    private PostDetailsAdapter.PostDetailListener pictureClickListener;

    /**
     * Image addresses of the bound comment, built by getImageUrls. The image click handler passes
     * the whole array to the viewer, so it must stay index-aligned with isLongImageList.
     */
    private String[] imageUrls;

    /**
     * Long-image flag for each image, with the same length and order as imageUrls. It is not reset
     * when the comment has no images.
     */
    private boolean[] isLongImageList;

    private View evaluationIcon;

    /**
     * The comment last bound by setLayout. Each click and long-press handler reads it at event
     * time instead of capturing it.
     */
    public MiPostDetailsInfo.MemberCommentDto data;

    public PostDetailsCommentViewHolder(View view) {
        super(view);
        // initView must run before setListeners, because setListeners attaches handlers to the
        // views initView looks up.
        initView();
        setListeners();
    }

    public PostDetailsCommentViewHolder(View view, PostDetailsAdapter.PostDetailListener listener) {
        super(view);
        pictureClickListener = listener;
        initView();
        setListeners();
    }

    private void setListeners() {
        zan.setOnClickListener(this);
        noZan.setOnClickListener(this);
        shareText.setOnClickListener(this);
        comment.setOnClickListener(this);
        content.setOnClickListener(this);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The owner flag passed along is true only when the member id, as a string, equals
                // UserModel.NEW_ID and the comment type is not 2.
                if (pictureClickListener != null)
                    pictureClickListener.onCommentLongPress(imageContainer,
                            (data.memberInformation.memberId + "").equals(UserModel.NEW_ID) && data.commentType != 2,
                            getAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    /**
     * Looks up each child view once per holder. Every id must exist in the row layout, or later
     * calls fail on a null view.
     */
    private void initView() {
        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        locationAndTime = (TextView) itemView.findViewById(R.id.locationAndTime);
        floor = (TextView) itemView.findViewById(R.id.floor);
        sex = (ImageView) itemView.findViewById(R.id.sex);
        zan = (TextView) itemView.findViewById(R.id.zan);
        noZan = (TextView) itemView.findViewById(R.id.no_zan);
        shareText = (TextView) itemView.findViewById(R.id.no_forward);
        content = (TextView) itemView.findViewById(R.id.content);
        comment = (LinearLayout) itemView.findViewById(R.id.comment);
        landlord = itemView.findViewById(R.id.landlord);
        medalView = (HeaderMedalView) itemView.findViewById(R.id.medalView);
        imageContainer = (RelativeLayout) itemView.findViewById(R.id.imageContainer);
        evaluationIcon = itemView.findViewById(R.id.evaluationIcon);
        ll_officialComment = (LinearLayout)itemView.findViewById(R.id.ll_officialComment);
        tv_officialComment = (TextView)itemView.findViewById(R.id.tv_officialComment);
    }

    @Override
    public void setLayout(final PostDetailInfo.TopicDetail topicDetail) {
        // Precondition: only MemberCommentDto items may be bound here, because any other
        // TopicDetail subtype throws ClassCastException.
        data = (MiPostDetailsInfo.MemberCommentDto) topicDetail;
        if (itemView.getContext() != null) {
            Glide.with(itemView.getContext())
                    .load(data.memberInformation.imageUrl)
                    .asBitmap()
                    .placeholder(R.drawable.mi_rice_default_header_shape)
                    .error(R.drawable.mi_rice_default_header_shape)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .centerCrop().animate(R.anim.glide_ani)
                    .into(image);
        }

        name.setText(data.memberInformation.memberName);
        // Member ids "88" and "66" get the first color, and every other id gets the second.
        name.setTextColor(Color.parseColor((data.memberInformation.memberId.equals("88") || data.memberInformation.memberId.equals("66")) ? "#58bd54" : "#626262"));
        landlord.setVisibility(data.isLandlord ? View.VISIBLE : View.GONE);

        // Sex 0 hides the icon, 1 shows the male icon, and any other nonzero value shows the other
        // icon.
        if (data.memberInformation.sex == 0) {
            sex.setVisibility(View.GONE);
        } else {
            sex.setVisibility(View.VISIBLE);
            sex.setBackgroundResource(data.memberInformation.sex == 1 ? R.mipmap.icon_ricemass_male : R.mipmap.icon_ricemass_girlstudent);
        }

        evaluationIcon.setVisibility(data.commentType == 2?View.VISIBLE:View.GONE);

        //官方评论
        if (data.commentType == 2 && !TextUtils.isEmpty(data.officialComment)) {
            ll_officialComment.setVisibility(View.VISIBLE);
            tv_officialComment.setText(data.officialComment);
        } else {
            ll_officialComment.setVisibility(View.GONE);
        }



        // createTime is treated as seconds. Multiplying by 1000L gives milliseconds in long
        // arithmetic: for example, 1,600,000,000 s becomes 1,600,000,000,000 ms, which would
        // overflow an int.
        locationAndTime.setText(data.memberInformation.memberAddress + "  " + TimeUtils.showNewsTime(data.createTime * 1000L));

        zan.setText(data.agreeNumber + "");
        noZan.setText(data.disAgreeNumber + "");
        // agreeOrDisagree 1 selects the agree button and 2 the disagree button. Any other value,
        // including the -1 and 0 that onClick treats as no vote, clears both.
        if (data.agreeOrDisagree == 1) {
            zan.setSelected(true);
            noZan.setSelected(false);
        } else if (data.agreeOrDisagree == 2) {
            noZan.setSelected(true);
            zan.setSelected(false);
        } else {
            noZan.setSelected(false);
            zan.setSelected(false);
        }

        boolean isShowText = data.commentType == 2;
        // Both the target name and the comment are HTML-escaped before Html.fromHtml, so only the
        // literal font tag is parsed as markup. A reply with empty comment text still shows the
        // prefix and the name.
        if (!data.targetMemberName.equals("")) {
            content.setVisibility(View.VISIBLE);
            setTextIcon("回复 <font color='#58bd53'>" + TextUtils.htmlEncode(data.targetMemberName) + "</font>" + TextUtils.htmlEncode(data.comment));
        } else if (data.comment.equals("")) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);

            setTextIcon(TextUtils.htmlEncode(data.comment));
        }

        // getImageUrls returns null when mediaMixed is null and an empty array when it is empty,
        // and both cases take the else branch.
        imageUrls = getImageUrls(data);

        if (imageUrls != null && imageUrls.length > 0) {
            isLongImageList = new boolean[imageUrls.length];
            imageContainer.setVisibility(View.VISIBLE);
            // The loop runs over the container's fixed slots, not the URLs, so extra URLs are
            // dropped and slots past the last URL are hidden. For example, with 3 slots and 2
            // URLs, slots 0 and 1 are filled and slot 2 is hidden.
            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                if (i < imageUrls.length) {
                    // Width and length come from the same mediaMixed entry as imageUrls[i]; the
                    // indexes match because getImageUrls builds the array in mediaMixed order.
                    boolean isLongImage = PostUtil.isShowPostLongImage(Integer.valueOf(data.mediaMixed.get(i).width), Integer.valueOf(data.mediaMixed.get(i).length));
                    isLongImageList[i] = isLongImage;
                    // The extra badge shows only for a type-2 comment whose text is empty.
                    setImageView(imageUrls[i], isLongImage, isShowText && data.comment.equals(""),
                            PostImageHandleUtil.isGitImage(imageUrls[i]), imageContainer, i);
                } else {
                    imageContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } else {
            imageContainer.setVisibility(View.GONE);
            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                imageContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }

        // Style 0 shows only a "view N comments" line in the first child of the comment block.
        // Other styles render reply previews through setCommentSeconds.
        if (data.commentStyle == 0) {
            if (data.replyNumber > 0) {
                comment.setVisibility(View.VISIBLE);

                // Assumes the comment block has at least three TextView children. Children 1 and 2
                // are hidden here because they carry reply previews only in the other style.
                for (int i = 0; i < 3; i++) {
                    TextView textView = (TextView) comment.getChildAt(i);
                    if (i == 0) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("查看" + data.replyNumber + "条评论");
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            } else {
                comment.setVisibility(View.GONE);
            }
        } else {
            setCommentSeconds(data);
        }

        // Comments below level 1 show the parent floor and their own rank: fatherRank 3 and rank 2
        // give "3楼2#", while a level-1 comment with rank 2 gives "2楼".
        if (data.commentLevel != 1) {
            floor.setText(data.fatherRank + "楼" + data.rank + "#");
        } else {
            floor.setText((data.rank) + "楼");
        }

        medalView.loadMedal(data.memberInformation.memberMedalList,data.memberInformation.memberId,data.memberInformation.deviceUuid);
    }

    /**
     * Parses the text as HTML and treats each img tag's src as a drawable resource id. The id is
     * read with Integer.parseInt, so a non-numeric src throws NumberFormatException, and the
     * drawable is bounded to its intrinsic size so it lays out inline.
     */
    private void setTextIcon(String text) {
        content.setText(Html.fromHtml(text, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String s) {
                Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), Integer.parseInt(s));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null));
    }

    /**
     * Shows up to two reply previews in children 0 and 1, and in child 2 the count of replies not
     * previewed. For example, replyNumber 5 with two previews shows "查看3条评论". With no previews the
     * whole block is hidden, whatever replyNumber is.
     */
    private void setCommentSeconds(MiPostDetailsInfo.MemberCommentDto memberCommentDto) {
        if (memberCommentDto.commentSeconds != null && memberCommentDto.commentSeconds.size() > 0) {
            comment.setVisibility(View.VISIBLE);
            for (int i = 0; i < 2; i++) {
                if (i < memberCommentDto.commentSeconds.size()) {
                    MiPostDetailsInfo.MemberCommentDto memberCommentDto1 = memberCommentDto.commentSeconds.get(i);
                    // A reply whose mediaType is "pic", or that has any mediaMixed entry, gets the
                    // "[图片]" marker between its name and its text.
                    String s = memberCommentDto1.memberInformation.memberName + ": "
                            + ((memberCommentDto1.mediaType.equals("pic") || memberCommentDto1.mediaMixed.size() > 0) ? "[图片]" : "")
                            + memberCommentDto1.comment;
                    SpannableString spannableString = new SpannableString(s);
                    // The span covers indices 0 up to the name length, so only the name is colored
                    // and the ": " after it is not.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#58bd53")),
                            0, memberCommentDto1.memberInformation.memberName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    comment.getChildAt(i).setVisibility(View.VISIBLE);
                    ((TextView) comment.getChildAt(i)).setText(spannableString);
                } else {
                    comment.getChildAt(i).setVisibility(View.GONE);
                }
            }
            if (memberCommentDto.replyNumber > 2) {
                comment.getChildAt(2).setVisibility(View.VISIBLE);
                ((TextView) comment.getChildAt(2)).setText("查看" + (memberCommentDto.replyNumber - 2) + "条评论");
            } else {
                comment.getChildAt(2).setVisibility(View.GONE);
            }
        } else {
            comment.setVisibility(View.GONE);
        }
    }


    /**
     * 获取裁剪过的图片
     */
    public void setImageView(final String url, boolean isLongImage, boolean isOfficialWithoutText,
                             boolean isShowGif, ViewGroup parent, int index) {
        // Each image slot is a ViewGroup: child 0 is the ImageView, child 1 the no-text badge,
        // child 2 the GIF badge and child 3 the long-image badge.
        ViewGroup viewGroup = (ViewGroup) parent.getChildAt(index);
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.getChildAt(1).setVisibility(isOfficialWithoutText ? View.VISIBLE : View.GONE);
        viewGroup.getChildAt(2).setVisibility(isShowGif ? View.VISIBLE : View.GONE);
        viewGroup.getChildAt(3).setVisibility(isLongImage ? View.VISIBLE : View.GONE);
        if (itemView.getContext() != null)
            Glide.with(itemView.getContext())
                    .load(PostImageHandleUtil.getPostImageUrl(url))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.bg_comment_empty)
                    .error(R.mipmap.bg_comment_empty)
                    .centerCrop().animate(R.anim.glide_ani)
                    .into((ImageView) viewGroup.getChildAt(0));

        // The listener is replaced on each bind. It captures this slot's url but reads imageUrls
        // and isLongImageList from the fields when clicked, so the viewer opens on the tapped
        // image within the current set.
        viewGroup.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostUtils.showImages(itemView.getContext(), url, imageUrls, isLongImageList);
            }
        });
    }

    /**
     * Builds each address as picPrefix + "/" + fileName, in mediaMixed order; for example, prefix
     * "p" and file "a.jpg" give "p/a.jpg". Returns null when mediaMixed is null.
     */
    public String[] getImageUrls(MiPostDetailsInfo.MemberCommentDto memberCommentDto) {
        if (memberCommentDto.mediaMixed == null)
            return null;
        String[] imageUrls = new String[memberCommentDto.mediaMixed.size()];
        for (int i = 0; i < memberCommentDto.mediaMixed.size(); i++) {
            imageUrls[i] = memberCommentDto.picPrefix + "/" +
                    memberCommentDto.mediaMixed.get(i).fileName;
        }
        return imageUrls;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content:
                if (pictureClickListener != null) {
                    pictureClickListener.onClickReply(itemView, getAdapterPosition());
                }
                break;
            // Records the clicked position with the listener. Then it starts
            // CommentDetailsActivity for a result, with the comment id and level and request code
            // ACTION_GLOBAL_COMMENT_DETAILS_ACTIVITY, which requires the item's context to be an
            // Activity.
            case R.id.comment:
                if (pictureClickListener != null) {
                    pictureClickListener.onRecordClickPosition(getAdapterPosition());
                    Intent intent = new Intent();
                    intent.setClass(itemView.getContext(), CommentDetailsActivity.class);
                    intent.putExtra("key_commentId", data.id);
                    intent.putExtra("key_commentLevel", data.commentLevel);
                    ((Activity) itemView.getContext()).startActivityForResult(intent, AppVariable.ACTION_GLOBAL_COMMENT_DETAILS_ACTIVITY);
                }
                break;
            case R.id.zan:
                if (pictureClickListener != null) {
                    // With no vote yet (-1 or 0), a tap sends the vote. After any vote, either
                    // button opens the screen chosen by skipCommentGlobalZan and leaves the vote
                    // as it is.
                    if (data.agreeOrDisagree == -1 || data.agreeOrDisagree == 0) {
                        agree(CommentUtils.AGREE);
                    } else {
                        skipCommentGlobalZan();
                    }
                }
                break;
            case R.id.no_zan:
                if (pictureClickListener != null) {
                    if (data.agreeOrDisagree == -1 || data.agreeOrDisagree == 0) {
                        agree(CommentUtils.DISAGREE);
                    } else {
                        skipCommentGlobalZan();
                    }
                }
                break;
            case R.id.no_forward:
                if (pictureClickListener != null) {
                    pictureClickListener.onCommentLongPress(
                            shareText,
                            (data.memberInformation.memberId + "").equals(UserModel.NEW_ID) && data.commentType != 2,
                            getAdapterPosition());
                }
                break;
        }
    }

    /**
     * Records the position, then opens the agree-side screen when the existing vote is 1 and the
     * disagree-side screen otherwise. The item's context is cast to Activity.
     */
    private void skipCommentGlobalZan() {
        pictureClickListener.onRecordClickPosition(getAdapterPosition());
        if (data.agreeOrDisagree == 1) {
            CommentUtils.skipCommentZan(((Activity) itemView.getContext()), data.id);
        } else {
            CommentUtils.skipCommentNotZan(((Activity) itemView.getContext()), data.id);
        }
    }

    /**
     * Sends the vote through CommentUtils with the bound comment. When the callback runs, the
     * listener refreshes the row at its adapter position at that moment.
     */
    private void agree(int type) {
        CommentUtils.commentAgreeOrNotAgree(itemView.getContext(), type, data, new CommentZan.ComentZanIntener() {
            @Override
            public void onComentZanIntener() {
                pictureClickListener.onRefreshItem(getAdapterPosition());
            }
        });
    }
}
