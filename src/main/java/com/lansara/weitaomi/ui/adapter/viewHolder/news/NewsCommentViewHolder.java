/*
 * Binds one comment in a post's comment list and routes its taps. setLayout casts the item to
 * MemberCommentDto, keeps it in the data field, and fills the avatar, name colour, sex icon,
 * location and time, vote counts and state, content, official reply, a preview of replies and a
 * floor label. onClick reads that same field, so a tap acts on the last bound comment. Unvoted
 * buttons go through globalZan and CommentZan, voted ones through CommentUtils, the reply area
 * starts CommentDetailsActivity, and other taps go to the adapter's listener.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.news;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.NewsCommentsAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.mi.activity.CommentDetailsActivity;
import com.lansara.weitaomi.ui.widget.HeaderMedalView;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.comment.CommentUtils;
import com.lansara.weitaomi.utils.comment.CommentZan;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class NewsCommentViewHolder extends BaseViewHolder<PostDetailInfo.TopicDetail> implements View.OnClickListener {

    private CircleTextImageView image;
    private TextView name;
    private TextView locationAndTime;
    private TextView floor;
    private ImageView sex;
    private TextView zan;
    private TextView noZan;
    private TextView content;
    private LinearLayout comment;
    private TextView sharedT;
    private HeaderMedalView medalView;
    /**
     * Last bound comment; setLayout sets it, and onClick and globalZan read it.
     */
    private MiPostDetailsInfo.MemberCommentDto data;
    /**
     * Null after the one-argument constructor.
     */
    protected NewsCommentsAdapter.NewsCommendListener commendLisTener;
    private View evaluationIcon;
    private LinearLayout ll_officialComment;
    private TextView tv_officialComment;

    public NewsCommentViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();
    }

    public NewsCommentViewHolder(View itemView, NewsCommentsAdapter.NewsCommendListener commendLisTener) {
        this(itemView);
        this.commendLisTener = commendLisTener;
    }

    private void setListeners() {
        zan.setOnClickListener(this);
        noZan.setOnClickListener(this);
        comment.setOnClickListener(this);
        sharedT.setOnClickListener(this);
        content.setOnClickListener(this);
        // Returning true consumes the long press, so no ordinary click follows it on the row.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (commendLisTener != null)
                    commendLisTener.onLongPress(getAdapterPosition());
                return true;
            }
        });

    }

    /**
     * Every child is looked up once here; setListeners, called next by the constructor, needs
     * these fields non-null.
     */
    private void initView() {

        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        locationAndTime = (TextView) itemView.findViewById(R.id.locationAndTime);
        floor = (TextView) itemView.findViewById(R.id.floor);
        sex = (ImageView) itemView.findViewById(R.id.sex);
        zan = (TextView) itemView.findViewById(R.id.zan);
        noZan = (TextView) itemView.findViewById(R.id.no_zan);
        content = (TextView) itemView.findViewById(R.id.content);
        comment = (LinearLayout) itemView.findViewById(R.id.comment);
        sharedT = (TextView) itemView.findViewById(R.id.sharedT);
        floor = (TextView) itemView.findViewById(R.id.floor);
        medalView = (HeaderMedalView) itemView.findViewById(R.id.medalView);
        evaluationIcon = itemView.findViewById(R.id.evaluationIcon);
        ll_officialComment = (LinearLayout) itemView.findViewById(R.id.ll_officialComment);
        tv_officialComment = (TextView) itemView.findViewById(R.id.tv_officialComment);
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail maD) {
        // The adapter must pass this holder a MemberCommentDto; any other TopicDetail subtype
        // throws ClassCastException here.
        data = (MiPostDetailsInfo.MemberCommentDto) maD;

        Glide.with(itemView.getContext())
                .load(data.memberInformation.imageUrl)
                .asBitmap()
                .placeholder(R.drawable.mi_rice_default_header_shape)
                .error(R.drawable.mi_rice_default_header_shape)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into(image);

        name.setText(data.memberInformation.memberName);

        // Default name colour; member ids 88 and 66 switch it to the highlight colour.
        String cannel = "#626262";// 特定账号 标识颜色
        if (data.memberInformation.memberId.equals("88")
                || data.memberInformation.memberId.equals("66"))
            cannel = "#58bd54";

        name.setTextColor(Color.parseColor(cannel));
        // sex 0 hides the icon, 1 shows the male icon, and any other value shows the other icon.
        if (data.memberInformation.sex == 0) {
            sex.setVisibility(View.GONE);
        } else {
            sex.setVisibility(View.VISIBLE);
            sex.setBackgroundResource(data.memberInformation.sex == 1 ? R.mipmap.icon_ricemass_male : R.mipmap.icon_ricemass_girlstudent);
        }

        // createTime is in seconds and is converted to milliseconds in long arithmetic.
        locationAndTime.setText(data.memberInformation.memberAddress + "  " + TimeUtils.showNewsTime(data.createTime * 1000L));
        // Appending "" turns the count into a String; passing an int to setText would be read as a
        // string resource id.
        zan.setText(data.agreeNumber + "");
        noZan.setText(data.disAgreeNumber + "");
        // agreeOrDisagree 1 点赞 2 不赞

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
        // Shown only for commentType 2.
        evaluationIcon.setVisibility(data.commentType == 2 ? View.VISIBLE : View.GONE);
        // A reply to another member is rendered as HTML. htmlEncode escapes the target name so
        // characters like < show literally, and the name and comment sit inside one coloured font
        // tag. With no target, an empty comment hides the view.
        if (!data.targetMemberName.equals("")) {
            content.setVisibility(View.VISIBLE);
            setTextIcon("回复 " + "<font color='#58bd53'>" + TextUtils.htmlEncode(data.targetMemberName) + ": " + data.comment + "</font>");
        } else if (data.comment.equals("")) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            // The plain text set here is replaced on the next line by the HTML-parsed form of the
            // same comment.
            content.setText(data.comment);
            setTextIcon(data.comment);
        }

        // The official comment box appears only for commentType 2 with a non-empty
        // officialComment; every other case hides it.
        if (data.commentType == 2) {
            if (!TextUtils.isEmpty(data.officialComment)) {
                ll_officialComment.setVisibility(View.VISIBLE);
                tv_officialComment.setText(data.officialComment);
            } else
                ll_officialComment.setVisibility(View.GONE);
        } else {
            ll_officialComment.setVisibility(View.GONE);
        }


        // Style 0 uses only the first of comment's three child TextViews, showing 查看N条评论;
        // replyNumber 5 gives 查看5条评论. The layout must supply at least three TextView children.
        if (data.commentStyle == 0) {
            if (data.replyNumber > 0) {
                comment.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++) {
                    TextView tv = (TextView) comment.getChildAt(i);
                    if (i == 0) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("查看" + data.replyNumber + "条评论");
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }
            } else {
                comment.setVisibility(View.GONE);
            }
        } else {
            //评论二级结构
            setCommentSeconds(data);
        }

        // Level-1 comments show their rank alone, so rank 3 gives 3楼; other levels prefix the
        // parent's floor, so fatherRank 3 and rank 2 give 3楼2#.
        if (data.commentLevel != 1) {
            floor.setText(data.fatherRank + "楼" + data.rank + "#");
        } else {
            floor.setText(data.rank + "楼");
        }

        // Medal loading gets the medal list together with the member id and device uuid.
        medalView.loadMedal(data.memberInformation.memberMedalList, data.memberInformation.memberId, data.memberInformation.deviceUuid);
    }

    /**
     * Parses the text as HTML; the src of any img tag is treated as a drawable resource id.
     */
    private void setTextIcon(String text) {
        content.setText(Html.fromHtml(text, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // source 为图片资源 id
                Drawable empty;
                try {
                    // A non-numeric src such as 'abc' throws NumberFormatException and an unknown
                    // id throws NotFoundException; both return null instead of failing the bind.
                    empty = ContextCompat.getDrawable(itemView.getContext(), Integer.parseInt(source));
                } catch (NumberFormatException e) {
                    return null;
                } catch (Resources.NotFoundException e) {
                    return null;
                }
                if (empty == null) {
                    return null;
                }
                // A drawable paints only inside its bounds, so they are set to its intrinsic size.
                empty.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
                return empty;
            }
        }, null));
    }

    /**
     * For commentType 2 it puts the icon_ricemass_god drawable left of the content text, otherwise
     * it removes the compound drawables. The bounds are set by hand because setCompoundDrawables,
     * unlike its WithIntrinsicBounds variant, uses the drawable's existing bounds.
     */
    private void setTextIcon(MiPostDetailsInfo.MemberCommentDto item) {

        if (item.commentType == 2) {
            //设置字体左边的图标
            Drawable drawableLeft = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.icon_ricemass_god);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            content.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            content.setCompoundDrawables(null, null, null, null);
        }

    }

    /**
     * Shows up to two second-level replies in children 0 and 1 of comment and a see-more line in
     * child 2; a null or empty list hides the whole block.
     */
    private void setCommentSeconds(MiPostDetailsInfo.MemberCommentDto i) {
        if (i.commentSeconds == null || i.commentSeconds.size() <= 0) {
            comment.setVisibility(View.GONE);
            return;
        }
        comment.setVisibility(View.VISIBLE);
        String show;
        for (int j = 0; j < 2; j++) {
            if (j < i.commentSeconds.size()) {
                MiPostDetailsInfo.MemberCommentDto item = i.commentSeconds.get(j);

                //二级评论只展示两条
                show = item.memberInformation.memberName + ": " + item.comment;
                // Each line reads name: comment, with [图片] appended when the reply's mediaType is
                // pic or mediaMixed is non-empty; both fields must be non-null here.
                if (item.mediaType.equals("pic") || item.mediaMixed.size() > 0) {
                    show += "[图片]";
                }

                // The span colours only the name, from 0 to its length: the name "ab" gives 0 to
                // 2.
                SpannableString spMb = new SpannableString(show);
                // 0 - mName.length()
                spMb.setSpan(new ForegroundColorSpan(Color.parseColor("#58bd53")), 0, item.memberInformation.memberName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                comment.getChildAt(j).setVisibility(View.VISIBLE);
                TextView tv = (TextView) comment.getChildAt(j);
                tv.setText(spMb);

            } else {
                // With only one reply, child 1 is hidden so a recycled row shows no old text
                // there.
                comment.getChildAt(j).setVisibility(View.GONE);
            }

        }
        // Two replies are already shown, so the link counts the rest: replyNumber 7 gives 查看5条评论,
        // and 2 or fewer hides child 2.
        if (i.replyNumber > 2) {
            comment.getChildAt(2).setVisibility(View.VISIBLE);
            TextView t = (TextView) comment.getChildAt(2);
            //二级评论展示查看评论只接 回复条数-2
            t.setText("查看" + (i.replyNumber - 2) + "条评论");
        } else {
            comment.getChildAt(2).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.zan://点赞
                if (commendLisTener != null) {
                    // Nothing happens without a listener. -1 and 0 mean no vote yet, so the tap
                    // casts an agree vote. Once voted, the tap records the position and calls
                    // skipCommentZan for an existing agree (1) or skipCommentNotZan otherwise,
                    // whichever button was pressed.
                    if (data.agreeOrDisagree == -1 || data.agreeOrDisagree == 0) {
                        globalZan(CommentUtils.AGREE);
                    } else {
                        commendLisTener.onRecordTrajectory(getAdapterPosition());
                        if (data.agreeOrDisagree == 1) {
                            // The row's context must be an Activity for this cast to succeed.
                            CommentUtils.skipCommentZan((Activity) itemView.getContext(),
                                    data.id);
                        } else {
                            CommentUtils.skipCommentNotZan((Activity) itemView.getContext(),
                                    data.id);
                        }
                    }
                }

                break;
            case R.id.no_zan://不赞
                if (commendLisTener != null) {
                    // Mirrors the zan branch but votes DISAGREE when no vote exists; an existing
                    // vote is handled the same way by both buttons.
                    if (data.agreeOrDisagree == -1 || data.agreeOrDisagree == 0) {
                        globalZan(CommentUtils.DISAGREE);
                    } else {
                        commendLisTener.onRecordTrajectory(getAdapterPosition());
                        if (data.agreeOrDisagree == 1) {
                            CommentUtils.skipCommentZan((Activity) itemView.getContext(),
                                    data.id);
                        } else {
                            CommentUtils.skipCommentNotZan((Activity) itemView.getContext(),
                                    data.id);
                        }
                    }
                }
                break;
            case R.id.content:
                // Reports the tap through onClickReply, passing the whole row view.
                if (commendLisTener != null)
                    commendLisTener.onClickReply(itemView, getAdapterPosition());
                break;
            case R.id.comment:

                commendLisTener.onRecordTrajectory(getAdapterPosition());

                // The comment id, its level and the news-comment type go to
                // CommentDetailsActivity; its result returns to the hosting Activity's
                // onActivityResult under ACTION_GLOBAL_COMMENT_DETAILS_ACTIVITY.
                Intent intentRe = new Intent();
                intentRe.setClass(itemView.getContext(), CommentDetailsActivity.class);//点击查看跳转更多回复
                intentRe.putExtra("key_commentId", data.id);
                intentRe.putExtra("key_commentLevel", data.commentLevel);
                intentRe.putExtra("commend_type", CommentDetailsActivity.NEWS_COMMEND_TYPE);
                ((Activity) itemView.getContext()).startActivityForResult(intentRe, AppVariable.ACTION_GLOBAL_COMMENT_DETAILS_ACTIVITY);

                break;
            // The share text reuses onLongPress, so tapping it acts like long-pressing the row.
            case R.id.sharedT://分享
                if (commendLisTener != null) {
                    commendLisTener.onLongPress(getAdapterPosition());
                }
                break;
        }

    }

    /**
     * Sends the vote for the bound comment through CommentZan, and when its callback fires asks
     * the listener to refresh this row.
     */
    private void globalZan(final int type) {
        CommentZan.agreeOrDisagree(type, data, itemView.getContext(), new CommentZan.ComentZanIntener() {
            @Override
            public void onComentZanIntener() {
                // The position is read when the callback runs, so it follows the row if items
                // moved meanwhile, or is NO_POSITION if the row was removed.
                if (commendLisTener != null)
                    commendLisTener.onRefreshAdapter(getAdapterPosition());
            }
        });
    }
}
