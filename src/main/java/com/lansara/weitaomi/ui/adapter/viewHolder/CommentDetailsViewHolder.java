/*
 * Binds one comment from a post or article detail list into a row: floor label, avatar, author
 * line, agree and disagree counts, HTML-rendered body, image tiles and medals. setLayout stores
 * the bound comment in data, and the click handlers, gesture callbacks and image browser all read
 * that field later, so they act on whichever comment was bound last. Touches on the row itself go
 * to a GestureDetector: a long press (or a tap on the shared-text view) and a confirmed single tap
 * are reported to the adapter's listener with the adapter position. An agree or disagree tap
 * either sends a new vote through CommentUtils and then asks the listener to refresh the row, or,
 * when a vote already exists, records the position and hands off through skipGlobalZan. With the
 * one-argument constructor the listener stays null, and every path checks for that before calling
 * it.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.ui.adapter.CommentDetailsAdapter;
import com.lansara.weitaomi.ui.home.activity.NewsInterfaceActivity;
import com.lansara.weitaomi.ui.home.activity.PhotoBrowserActivity;
import com.lansara.weitaomi.ui.mi.PostUtil;
import com.lansara.weitaomi.ui.mi.activity.MiPostDetailsActivity;
import com.lansara.weitaomi.ui.widget.HeaderMedalView;
import com.lansara.weitaomi.utils.PostImageHandleUtil;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.comment.CommentUtils;
import com.lansara.weitaomi.utils.comment.CommentZan;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class CommentDetailsViewHolder extends BaseViewHolder<MiPostDetailsInfo.MemberCommentDto> implements View.OnClickListener, View.OnTouchListener {

    private TextView original;
    private CircleTextImageView image;
    private TextView name;
    private TextView locationAndTime;
    private TextView floor;
    private ImageView sex;
    private TextView zan;
    private TextView noZan;
    private TextView content;
    private View landlord;
    private LinearLayout comment;
    private RelativeLayout imageContainer;
    private TextView sharedText;
    private HeaderMedalView medalView;
    private View evaluationIcon;
    private LinearLayout ll_officialComment;
    private TextView tv_officialComment;
    private View ll;
    /**
     * Built by setLayout from the bound comment and passed whole to the photo browser, so it can
     * page through every image of this comment.
     */
    private String[] imageUrls;
    /**
     * Set by setLayout; the click and gesture handlers dereference it, so they assume the row has
     * been bound first.
     */
    private MiPostDetailsInfo.MemberCommentDto data;
    private CommentDetailsAdapter.CommentDetailsListener listener;

    /**
     * initView must run before setListeners, because the listeners attach to the views that
     * initView looks up.
     */
    public CommentDetailsViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();
    }

    /**
     * The listener is assigned after the views are wired, which is fine because every callback
     * reads the field only when an event arrives.
     */
    public CommentDetailsViewHolder(View itemView, CommentDetailsAdapter.CommentDetailsListener listener) {
        this(itemView);
        this.listener = listener;
    }

    /**
     * Created in initView and fed every touch on the row by onTouch.
     */
    private GestureDetector gestureDetector;

    private void setListeners() {
        zan.setOnClickListener(this);
        noZan.setOnClickListener(this);
        itemView.setOnTouchListener(this);
        original.setOnClickListener(this);
        sharedText.setOnClickListener(this);
    }

    private void initView() {
        original = (TextView) itemView.findViewById(R.id.original);
        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        locationAndTime = (TextView) itemView.findViewById(R.id.locationAndTime);
        floor = (TextView) itemView.findViewById(R.id.floor);
        sex = (ImageView) itemView.findViewById(R.id.sex);
        zan = (TextView) itemView.findViewById(R.id.zan);
        noZan = (TextView) itemView.findViewById(R.id.no_zan);
        content = (TextView) itemView.findViewById(R.id.content);
        landlord = itemView.findViewById(R.id.landlord);
        comment = (LinearLayout) itemView.findViewById(R.id.comment);
        imageContainer = (RelativeLayout) itemView.findViewById(R.id.imageContainer);
        sharedText = (TextView) itemView.findViewById(R.id.no_forward);
        medalView = (HeaderMedalView) itemView.findViewById(R.id.medalView);
        evaluationIcon = itemView.findViewById(R.id.evaluationIcon);
        ll_officialComment = (LinearLayout) itemView.findViewById(R.id.ll_officialComment);
        tv_officialComment = (TextView) itemView.findViewById(R.id.tv_officialComment);
        // onSingleTapConfirmed fires only once the double-tap timeout passes, so a plain tap is
        // told apart from the start of a double tap.
        gestureDetector = new GestureDetector(itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    // The flag is true only when the author's id, turned into a string, equals
                    // UserModel.NEW_ID and the comment is not type 2; for example an author
                    // matching NEW_ID with commentType 1 gives true, and the same author with
                    // commentType 2 gives false.
                    listener.onCommentLongPress(imageContainer, (data.memberInformation.memberId + "").equals(UserModel.NEW_ID) && data.commentType != 2, getAdapterPosition());
                }
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onClickReply(itemView, getAdapterPosition());
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    @Override
    public void setLayout(MiPostDetailsInfo.MemberCommentDto data) {
        this.data = data;
        // Style 2 shows the rank with "#" on a grey background and style 1 shows it with a floor
        // suffix on white; any other style leaves the label and background as a recycled row had
        // them.
        if (data.commentStyle == 2) {
            floor.setText(data.rank + "#");
            itemView.setBackgroundColor(Color.parseColor("#f9f9f9"));
        } else if (data.commentStyle == 1) {
            floor.setText(data.rank + "楼");
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        landlord.setVisibility(data.isLandlord ? View.VISIBLE : View.GONE);
        Glide.with(itemView.getContext())
                .load(data.memberInformation.imageUrl).asBitmap()
                .placeholder(R.drawable.mi_rice_default_header_shape)
                .error(R.drawable.mi_rice_default_header_shape)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into(image);
        // The type-2 marker is always set, but the official-comment box also needs non-empty
        // officialComment text, otherwise it is hidden.
        evaluationIcon.setVisibility(data.commentType == 2 ? View.VISIBLE : View.GONE);
        if (data.commentType == 2 && !TextUtils.isEmpty(data.officialComment)) {
            ll_officialComment.setVisibility(View.VISIBLE);
            tv_officialComment.setText(data.officialComment);
        } else {
            ll_officialComment.setVisibility(View.GONE);
        }
        name.setText(data.memberInformation.memberName);
        // Two fixed member ids get a green name and everyone else grey; memberId must not be null.
        name.setTextColor(Color.parseColor(data.memberInformation.memberId.equals("88") || data.memberInformation.memberId.equals("66") ? "#58bd54" : "#626262"));
        // Sex 0 hides the icon, 1 shows the male icon and any other value shows the female one.
        if (data.memberInformation.sex == 0) {
            sex.setVisibility(View.GONE);
        } else {
            sex.setVisibility(View.VISIBLE);
            sex.setBackgroundResource(data.memberInformation.sex == 1 ? R.mipmap.icon_ricemass_male : R.mipmap.icon_ricemass_girlstudent);
        }
        // Only comments reached from a message show a link back to the original item; the label
        // prefix depends on whether commentScene is "topic", so commentScene must not be null
        // here.
        if (data.isFromMessage) {
            original.setVisibility(View.VISIBLE);
            original.setText((data.commentScene.equals("topic") ? "原帖" : "原文") + "：" + data.itemName);
        } else {
            original.setVisibility(View.GONE);
        }
        // createTime is in seconds; multiplying by the long 1000L gives milliseconds without int
        // overflow, as 1,500,000,000 × 1000 would be far past the int range.
        locationAndTime.setText(data.memberInformation.memberAddress + "  " + TimeUtils.showNewsTime(data.createTime * 1000L));
        zan.setText(data.agreeNumber + "");
        noZan.setText(data.disAgreeNumber + "");
        // agreeOrDisagree 1 selects the agree view, 2 the disagree view, and any other value,
        // including 0 and -1, selects neither.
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
        // Used below so that a type-2 comment with no text shows its images with the extra
        // overlay.
        boolean isOfficial = data.commentType == 2;
        // The target name and the comment text are HTML-escaped, so markup in user text shows as
        // itself. targetMemberName and comment must not be null.
        if (!data.targetMemberName.equals("")) {
            //回复
            content.setVisibility(View.VISIBLE);
            // The reply prefix, the coloured name and the comment text are joined with no
            // separator between name and text.
            setTextIcon("回复 <font color='#58bd53'>" + TextUtils.htmlEncode(data.targetMemberName) + "</font>" + TextUtils.htmlEncode(data.comment));
        } else {
            if (data.comment.equals("")) {
                //图片下：
                content.setVisibility(View.GONE);
            } else {
                //内容
                content.setVisibility(View.VISIBLE);
                setTextIcon(TextUtils.htmlEncode(data.comment));
            }
        }
        //多图处理
        imageUrls = getImageUrls(data);

        // getImageUrls returns null when mediaMixed is null; the whole container and each tile are
        // hidden so a recycled row shows no images from an earlier comment.
        if (imageUrls == null || imageUrls.length <= 0) {
            imageContainer.setVisibility(View.GONE);
            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                imageContainer.getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            // Tiles past the number of URLs are hidden, and URLs past the number of tiles are
            // never shown; with 3 tiles and 1 URL, tile 0 is filled and tiles 1 and 2 are hidden.
            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                if (i < imageUrls.length) {
                    // The width and length strings of mediaMixed entry i are parsed with
                    // Integer.valueOf, so a non-numeric value throws NumberFormatException; index
                    // i lines up with imageUrls because both come from the same list.
                    setImageView(imageUrls[i], PostUtil.isShowPostLongImage(Integer.valueOf(data.mediaMixed.get(i).width), Integer.valueOf(data.mediaMixed.get(i).length)),
                            isOfficial && (data.comment == null || data.comment.equals("")),
                            PostImageHandleUtil.isGitImage(imageUrls[i]),
                            imageContainer, i);
                } else {
                    imageContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }

        //徽章
        medalView.loadMedal(data.memberInformation.memberMedalList, data.memberInformation.memberId,data.memberInformation.deviceUuid);
    }

    /**
     * Renders the HTML string into the content view; the image getter treats each img source as a
     * drawable resource id and returns null when the source is not a number or no such resource
     * exists.
     */
    private void setTextIcon(String str) {
        content.setText(Html.fromHtml(
                str, new Html.ImageGetter() {
                    public Drawable getDrawable(String source) {
                        Drawable drawable;
                        try {
                            drawable = ContextCompat.getDrawable(itemView.getContext(), Integer.parseInt(source));
                        } catch (NumberFormatException e) {
                            return null;
                        } catch (Resources.NotFoundException e) {
                            return null;
                        }
                        if (drawable == null) {
                            return null;
                        }
                        // Bounds are set to the drawable's intrinsic size, since a drawable with
                        // empty bounds draws nothing inside the text.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                }, null));
    }

    /**
     * Each tile in viewGroup is itself a group: child 0 is the ImageView that gets the picture,
     * and children 1, 2 and 3 are shown only when showOnlyImage, isGif and isLongImage are true.
     */
    public void setImageView(final String iamgeUrl, boolean isLongImage, boolean showOnlyImage, boolean isGif, ViewGroup viewGroup, int position) {
        ViewGroup imageContainer = (ViewGroup) viewGroup.getChildAt(position);
        imageContainer.setVisibility(View.VISIBLE);
        imageContainer.getChildAt(1).setVisibility(showOnlyImage ? View.VISIBLE : View.GONE);
        imageContainer.getChildAt(2).setVisibility(isGif ? View.VISIBLE : View.GONE);
        imageContainer.getChildAt(3).setVisibility(isLongImage ? View.VISIBLE : View.GONE);
        Glide.with(itemView.getContext())
                .load(PostImageHandleUtil.getPostImageUrl(iamgeUrl))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .placeholder(R.mipmap.bg_comment_empty)
                .error(R.mipmap.bg_comment_empty)
                .animate(R.anim.glide_ani)
                .into((ImageView) imageContainer.getChildAt(0));
        // The click listener is replaced on every bind, so it always opens the URL this tile was
        // last given.
        imageContainer.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage(iamgeUrl);
            }
        });
    }

    /**
     * The browser gets the full URL array plus the tapped URL; the cast needs the row's context to
     * be an Activity, and overridePendingTransition(0, 0) turns off the open animation.
     */
    private void showImage(String url) {
        Intent intent = new Intent();
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("curImageUrl", url);
        intent.setClass(itemView.getContext(), PhotoBrowserActivity.class);
        itemView.getContext().startActivity(intent);
        ((Activity) itemView.getContext()).overridePendingTransition(0, 0);
    }

    /**
     * Returns one URL per mediaMixed entry, built as picPrefix, "/" and fileName, so picPrefix "p"
     * with fileName "a.jpg" gives "p/a.jpg"; a null mediaMixed returns null and an empty one
     * returns an empty array.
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zan:
                //点赞
                if (listener != null) {
                    // -1 and 0 both mean no vote yet, so a new agree is sent; any other value,
                    // including a disagree, goes to skipGlobalZan.
                    if (data.agreeOrDisagree == -1 || data.agreeOrDisagree == 0) {
                        globalZan(CommentUtils.AGREE);
                    } else {
                        skipGlobalZan();
                    }
                }
                break;
            case R.id.no_zan:
                //不赞
                if (listener != null) {
                    // Same rule as the agree view: only a comment with no vote yet can get a new
                    // disagree.
                    if (data.agreeOrDisagree == -1 || data.agreeOrDisagree == 0) {
                        //点踩
                        globalZan(CommentUtils.DISAGREE);
                    } else {
                        skipGlobalZan();
                    }
                }
                break;
            case R.id.no_forward:
                if (listener != null) {
                    // A tap on the shared-text view raises the same callback and flag as a long
                    // press on the row.
                    listener.onCommentLongPress(imageContainer, (data.memberInformation.memberId + "").equals(UserModel.NEW_ID) && data.commentType != 2, getAdapterPosition());
                }
                break;
            case R.id.original:
                Intent intent = new Intent();
                // "topic" comments open the post detail screen with an extra that sets the
                // location position; every other scene opens the news screen with the item id
                // only.
                if (data.commentScene.equals("topic")) {
                    intent.setClass(itemView.getContext(), MiPostDetailsActivity.class);
                    intent.putExtra("key_itemId", data.itemId);
                    intent.putExtra("keyLocationPosition", "locationPost");
                } else {
                    intent.setClass(itemView.getContext(), NewsInterfaceActivity.class);
                    intent.putExtra("key_itemId", data.itemId);
                }
                itemView.getContext().startActivity(intent);
                break;
        }

    }

    /**
     * Reached only after onClick has checked the listener for null; the adapter position is
     * recorded with the listener first, then a prior agree (1) goes to skipCommentZan and any
     * other vote goes to skipCommentNotZan.
     */
    private void skipGlobalZan() {
        listener.onRecordPosition(getAdapterPosition());
        if (data.agreeOrDisagree == 1) {
            CommentUtils.skipCommentZan((Activity) itemView.getContext(), data.id);
        } else {
            CommentUtils.skipCommentNotZan((Activity) itemView.getContext(), data.id);
        }

    }

    /**
     * The bound comment and the AGREE or DISAGREE constant go to CommentUtils; the callback
     * refreshes the row at its adapter position when the callback runs.
     */
    private void globalZan(int i) {
        CommentUtils.commentAgreeOrNotAgree(itemView.getContext(), i, data, new CommentZan.ComentZanIntener() {
            @Override
            public void onComentZanIntener() {
                if (listener != null) {
                    listener.onRefreshAdapter(getAdapterPosition());
                }
            }
        });
    }


    /**
     * Returning true consumes every event that reaches the row, so the detector sees each full
     * down-to-up sequence it needs to recognise taps and long presses.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }
}
