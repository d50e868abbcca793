/*
 * Binds one comment record (a MemberCommentDto) into a message-list row and routes taps on it.
 * setLayout fills the row in a fixed order: header (avatar, name, time, vote counts and vote
 * state), content text, image grid, and then the bottom reference block, whose background tint
 * depends on the comment scene. initContent's return value is passed on to initImage. A
 * GestureDetector fed by the row's touch listener turns a confirmed single tap into a jump to a
 * detail screen and a long press into the listener's onLongClick, while the two vote views go
 * through agree. The info field is the shared state: setLayout sets it and every tap, long-press
 * and vote handler reads it, so setLayout must run before any of them.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.ui.adapter.CommentRecordAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.home.CornersTransform;
import com.lansara.weitaomi.ui.home.activity.NewsInterfaceActivity;
import com.lansara.weitaomi.ui.mi.PostUtil;
import com.lansara.weitaomi.ui.mi.activity.CommentDetailsActivity;
import com.lansara.weitaomi.ui.mi.activity.MiPostDetailsActivity;
import com.lansara.weitaomi.utils.DisplayUtils;
import com.lansara.weitaomi.utils.PostImageHandleUtil;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.comment.CommentUtils;
import com.lansara.weitaomi.utils.comment.CommentZan;
import com.lansara.weitaomi.utils.post.PostUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

/**
 * Binding needs the three-argument constructor, because it is the only place manager is assigned
 * and every image load in setLayout goes through manager.
 */
public class CommentRecordViewHolder extends BaseViewHolder<MiPostDetailsInfo.MemberCommentDto> implements View.OnTouchListener, View.OnClickListener {
    /**
     * Null-checked before each use; agree returns at once when it is null, so votes do nothing in
     * a holder built without a listener.
     */
    private CommentRecordAdapter.CommentRecordListener listener;

    private CircleTextImageView image;
    private TextView name;
    private TextView locationAndTime;

    private TextView no_zan;
    private TextView zan;
    private TextView content;
    private ViewGroup comment;
    private ImageView sex;
    private TextView itemName;

    private TextView sharedText;
    private ImageView bottomImage;
    private TextView floot;
    private ViewGroup imageContainer;
    /**
     * Full image URLs of the bound comment, rebuilt by initImage on each bind; an image click
     * passes this whole array together with the tapped URL to PostUtils.showImages.
     */
    private String[] imageUrls;

    /**
     * Receives every touch on the row from onTouch and is the only place row taps and long presses
     * are recognized.
     */
    private GestureDetector gestureDetector;
    private RequestManager manager;
    private MiPostDetailsInfo.MemberCommentDto info;


    /**
     * onSingleTapConfirmed fires only after the double-tap timeout has ruled out a second tap, so
     * a long press and a single tap never both reach the handlers for one gesture.
     */
    private void setListeners() {
        itemView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                skipDetailActivity();
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongClick(itemView, getAdapterPosition());
                }
                super.onLongPress(e);
            }
        });
        zan.setOnClickListener(this);
        no_zan.setOnClickListener(this);

    }

    private void initView() {

        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        locationAndTime = (TextView) itemView.findViewById(R.id.locationAndTime);
        no_zan = (TextView) itemView.findViewById(R.id.no_zan);
        zan = (TextView) itemView.findViewById(R.id.zan);
        content = (TextView) itemView.findViewById(R.id.content);
        imageContainer = (ViewGroup) itemView.findViewById(R.id.imageContainer);
        comment = (ViewGroup) itemView.findViewById(R.id.comment);
        itemName = (TextView) itemView.findViewById(R.id.itemName);
        sharedText = (TextView) itemView.findViewById(R.id.sharedText);
        // sharedText is handled in onClick, which reports it to the listener as a long click
        // rather than opening anything itself.
        sharedText.setOnClickListener(this);
        bottomImage = (ImageView) itemView.findViewById(R.id.bottomImage);
        floot = (TextView) itemView.findViewById(R.id.floot);
    }

    /**
     * initView must run before setListeners, because setListeners attaches click listeners to zan
     * and no_zan, which initView looks up.
     */
    public CommentRecordViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();

    }

    public CommentRecordViewHolder(View itemView, CommentRecordAdapter.CommentRecordListener listener, RequestManager manager) {
        this(itemView);
        this.listener = listener;
        this.manager = manager;
    }

    @Override
    public void setLayout(MiPostDetailsInfo.MemberCommentDto info) {
        // Stored so that the later tap, long-press and vote handlers act on the record most
        // recently bound to this recycled row.
        this.info = info;
        initHeaderInfo(info);
        // isSecond is true only when commentType is 2; initImage uses it to decide whether the
        // isShowTop view appears on each image.
        boolean isSecond = initContent(info);
        initImage(info, isSecond);
        initBottomInfo(info);
    }

    private void initBottomInfo(MiPostDetailsInfo.MemberCommentDto info) {
        // Level-2 comments show the floor label in place of the thumbnail. With a target comment,
        // itemName shows that comment and floot combines both ranks, e.g. fatherRank 3 and rank 5
        // give "3楼5#". Without one, itemName shows the parent comment and floot reads "3楼".
        if (info.commentLevel == 2) {
            bottomImage.setVisibility(View.GONE);
            floot.setVisibility(View.VISIBLE);
            if (!info.targetCommentId.equals("")) {
                itemName.setText(info.targetComment);
                floot.setText(info.fatherRank + "楼" + info.rank + "#");
            } else {
                itemName.setText(info.fatherComment);
                floot.setText(info.fatherRank + "楼");
            }

        } else {
            // Scene "topic" labels the item as "原帖：", and any other scene, including an empty one,
            // labels it as "原文：".
            if (info.commentScene.equals("topic")) {
                itemName.setText("原帖：" + info.itemName);
            } else {
                itemName.setText("原文：" + info.itemName);
            }
            // A non-empty itemImage is shown as a center-cropped thumbnail with rounded corners of
            // 4dp. Otherwise floot shows this comment's own rank, e.g. rank 7 gives "7楼".
            if (!info.itemImage.equals("")) {
                floot.setVisibility(View.GONE);
                bottomImage.setVisibility(View.VISIBLE);
                manager.load(info.itemImage)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .placeholder(R.mipmap.bg_my_blank)
                        .error(R.mipmap.bg_my_blank)
                        .transform(new CenterCrop(itemView.getContext()), new CornersTransform(itemView.getContext(), DisplayUtils.dp2px(itemView.getContext(), 4.0F)))
                        .animate(R.anim.glide_ani)
                        .into(bottomImage);
            } else {
                bottomImage.setVisibility(View.GONE);
                floot.setVisibility(View.VISIBLE);
                floot.setText(info.rank + "楼");
            }
        }
        // mutate() gives this view its own copy of the background state, so the color set here
        // does not tint other views built from the same drawable resource. With an empty
        // commentScene the color is left untouched and keeps whatever the drawable already holds.
        GradientDrawable drawable = (GradientDrawable) comment.getBackground().mutate();
        if (!info.commentScene.equals("")) {
            if (info.commentScene.equals("topic")) {
                drawable.setColor(Color.parseColor("#f3f3f3"));
            } else {
                drawable.setColor(Color.parseColor("#f1f3f7"));
            }
        }

    }

    /**
     * Fills one child slot per image URL, up to the container's child count, and hides every
     * remaining slot. For example, 2 URLs in a 3-slot container fill slots 0 and 1 and hide slot
     * 2. URLs beyond the number of slots are not shown.
     */
    private void initImage(MiPostDetailsInfo.MemberCommentDto info, boolean isSecond) {
        imageUrls = getImageUrls(info);

        if (imageUrls == null || imageUrls.length <= 0) {
            imageContainer.setVisibility(View.GONE);
            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                imageContainer.getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                if (i < imageUrls.length) {
                    // The long-image flag comes from the width and length strings of the same
                    // mediaMixed entry, parsed as integers. The isShowTop view appears only for a
                    // commentType 2 record whose comment text is null or empty.
                    setImageView(imageUrls[i], PostUtil.isShowPostLongImage(Integer.valueOf(info.mediaMixed.get(i).width), Integer.valueOf(info.mediaMixed.get(i).length)),
                            isSecond && (info.comment == null || info.comment.equals("")),
                            PostImageHandleUtil.isGitImage(imageUrls[i]),
                            imageContainer, i);
                } else {
                    imageContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns whether commentType is 2. A reply (non-empty targetMemberName) always shows the
     * content view with a "回复 name: " prefix, even when comment is null. Otherwise the content
     * view is hidden for a null or empty comment.
     */
    private boolean initContent(MiPostDetailsInfo.MemberCommentDto info) {
        boolean isSecond = false;
        if (info.commentType == 2) {
            isSecond = true;
        }

        if (!info.targetMemberName.equals("")) {
            content.setVisibility(View.VISIBLE);
            setTextIcon(info, "回复 " + info.targetMemberName + ": " + (info.comment == null ? "" : info.comment));
        } else {
            if (info.comment == null || info.comment.equals("")) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                setTextIcon(info, info.comment);
            }
        }
        return isSecond;
    }

    /**
     * The avatar and name come from the static UserModel fields, not from the record, so every row
     * shows the same header. Only the time, the counts and the vote state vary per record.
     * createTime is multiplied by 1000 to turn seconds into milliseconds before formatting.
     */
    private void initHeaderInfo(MiPostDetailsInfo.MemberCommentDto info) {
        manager.load(UserModel.NEW_IMAGEURL)
                .asBitmap()
                .placeholder(R.drawable.mi_rice_default_header_shape)
                .error(R.drawable.mi_rice_default_header_shape)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into(image);

        name.setText(UserModel.NEW_MEMBERNAME);
        locationAndTime.setText(TimeUtils.showNewsTime(info.createTime * 1000L));
        zan.setText("" + info.agreeNumber);
        no_zan.setText("" + info.disAgreeNumber);

        // agreeOrDisagree 1 selects zan, 2 selects no_zan, and any other value clears both. Both
        // views are set on every bind so a recycled row never keeps the previous record's
        // selection.
        if (info.agreeOrDisagree == 1) {
            zan.setSelected(true);
            no_zan.setSelected(false);

        } else if (info.agreeOrDisagree == 2) {
            no_zan.setSelected(true);
            zan.setSelected(false);
        } else {
            no_zan.setSelected(false);
            zan.setSelected(false);
        }

    }


    /**
     * Returns null when mediaMixed is null, and initImage treats that like an empty list. Each URL
     * is picPrefix + "/" + fileName, e.g. prefix "p" and file "a.jpg" give "p/a.jpg".
     */
    public String[] getImageUrls(MiPostDetailsInfo.MemberCommentDto data) {
        if (data.mediaMixed == null) {
            return null;
        }
        String[] imageUrls = new String[data.mediaMixed.size()];
        for (int i = 0; i < data.mediaMixed.size(); i++) {
            imageUrls[i] = data.picPrefix + "/" + data.mediaMixed.get(i).fileName;
        }

        return imageUrls;
    }

    /**
     * Each child of the container is itself a ViewGroup slot whose children are used by index: 0
     * is the image, 1 the isShowTop view, 2 the isGit view and 3 the long-image view. The
     * viewGroup parameter is reassigned to the slot at position.
     */
    public void setImageView(final String imageUrl, boolean isLongImage, boolean isShowTop, boolean isGit, ViewGroup viewGroup, int position) {

        viewGroup = (ViewGroup) viewGroup.getChildAt(position);
        viewGroup.setVisibility(View.VISIBLE);


        viewGroup.getChildAt(1).setVisibility(isShowTop ? View.VISIBLE : View.GONE);
        viewGroup.getChildAt(2).setVisibility(isGit ? View.VISIBLE : View.GONE);
        viewGroup.getChildAt(3).setVisibility(isLongImage ? View.VISIBLE : View.GONE);
        manager.load(PostImageHandleUtil.getPostImageUrl(imageUrl))
                .asBitmap()
                .error(R.mipmap.bg_comment_empty)
                .placeholder(R.mipmap.bg_comment_empty)
                .centerCrop()
                .into(((ImageView) viewGroup.getChildAt(0)));

        // The listener is replaced on every bind. It captures this slot's URL but reads the
        // imageUrls field at click time.
        viewGroup.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostUtils.showImages(itemView.getContext(), imageUrl, imageUrls, null);
            }
        });

    }

    /**
     * Builds HTML so that an icon can precede the text. For commentType 2 an img tag is prepended,
     * and the ImageGetter parses its src back into a resource id. The text is HTML-escaped first,
     * so characters such as < or & in a comment show literally instead of being read as markup.
     */
    private void setTextIcon(MiPostDetailsInfo.MemberCommentDto info, String s) {
        String source;
        source = ((info.commentType == 2) ? "<img src='2130903457'> " : "") + TextUtils.htmlEncode(s);
        content.setText(Html.fromHtml(source, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);

                //根据id从资源文件中获取图片对象
                Drawable d = ContextCompat.getDrawable(itemView.getContext(), id);
                // Html draws the returned drawable only within its bounds. Without setBounds it
                // would have zero size, and the intrinsic size keeps the icon at its natural
                // dimensions.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        }, null));
    }

    /**
     * Returning true consumes every event, including ACTION_DOWN, so the detector receives the
     * whole gesture. As a result the row gets no ordinary click handling of its own.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zan:
                // The type is passed straight to commentAgreeOrNotAgree.
                agree(CommentUtils.AGREE);
                break;
            case R.id.no_zan:
                agree(CommentUtils.DISAGREE);
                break;
            // Uses the same callback as a row long press, but passes sharedText as the view
            // instead of the row.
            case R.id.sharedText:
                if (listener != null) {
                    listener.onLongClick(sharedText, getAdapterPosition());
                }
                break;

        }
    }

    /**
     * With no prior vote (agreeOrDisagree -1 or 0), it submits the vote and, once CommentZan calls
     * back, asks the listener to refresh this row. When a vote already exists, nothing is sent:
     * the position is reported and the screen for the existing vote opens (agree for 1, otherwise
     * disagree), whichever button was pressed.
     */
    private void agree(int type) {
        if (listener == null) return;
        if (info.agreeOrDisagree == -1 || info.agreeOrDisagree == 0) {
            CommentUtils.commentAgreeOrNotAgree(itemView.getContext(), type, info, new CommentZan.ComentZanIntener() {
                @Override
                public void onComentZanIntener() {
                    listener.onRefreshItem(getAdapterPosition());
                }
            });
        } else {
            listener.onRecordClickPosition(getAdapterPosition());
            if (info.agreeOrDisagree == 1) {
                // The row's context must be an Activity here, because the cast fails for any other
                // context.
                CommentUtils.skipCommentZan(((Activity) itemView.getContext()), info.id);
            } else {
                CommentUtils.skipCommentNotZan(((Activity) itemView.getContext()), info.id);
            }
        }

    }

    /**
     * Level-2 comments open CommentDetailsActivity for this comment id, with POST_COMMEND_TYPE for
     * scene "topic" and NEWS_COMMEND_TYPE for anything else. Other levels open the post screen or
     * the news screen with info.id as key_itemId. Every intent carries key_is_from_message set to
     * true.
     */
    private void skipDetailActivity() {
        Context context = itemView.getContext();
        if (info.commentLevel == 2) {
            if (info.commentScene.equals("topic")) {
                Intent i = new Intent();
                i.setClass(context, CommentDetailsActivity.class);
                i.putExtra("commend_type", CommentDetailsActivity.POST_COMMEND_TYPE);
                i.putExtra("key_commentLevel", CommentDetailsActivity.TWO_COMMENT);
                i.putExtra("key_commentId", info.id);
                i.putExtra("key_is_from_message", true);
                context.startActivity(i);
            } else {
                Intent i = new Intent();
                i.setClass(context, CommentDetailsActivity.class);
                i.putExtra("commend_type", CommentDetailsActivity.NEWS_COMMEND_TYPE);
                i.putExtra("key_commentLevel", CommentDetailsActivity.TWO_COMMENT);
                i.putExtra("key_commentId", info.id);
                i.putExtra("key_is_from_message", true);
                context.startActivity(i);
            }


        } else {

            if (info.commentScene.equals("topic")) {
                Intent i = new Intent();
                i.setClass(context, MiPostDetailsActivity.class);
                i.putExtra("key_itemId", info.id);
                i.putExtra("key_level", 1);
                i.putExtra("key_is_from_message", true);
                // Only the topic-post branch sends keyLocationPosition and key_level.
                i.putExtra("keyLocationPosition", "locationComment");
                context.startActivity(i);
            } else {
                Intent i = new Intent();
                i.setClass(context, NewsInterfaceActivity.class);
                i.putExtra("key_is_from_message", true);
                i.putExtra("key_itemId", info.id);
                context.startActivity(i);
            }
        }
    }
}
