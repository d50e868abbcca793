/*
 * Binds one row of a user ranking list: avatar, name, address, rank badge, news title, reward,
 * time, comment, vote counts and title badges, all read from sSummaryInfo and sPosition in
 * updateViewInfo. onClick tells views apart by id and sends each click to sharePic, to
 * setZanOrCaiStatus, or to a detail screen chosen by subFlag. Voting changes agreeOrDisagree and
 * the counts on sSummaryInfo in place and redraws the icons and counters. When the user is logged
 * in, it then forwards the new state to the NewsFeedFragment. Sharing fills two copies of the
 * share layout through showShare: one becomes the dialog background, and the other, the fragment's
 * mShareOut, is captured as a bitmap when a platform is picked.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.CommentItemInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.social.OptionCallback;
import com.lansara.weitaomi.social.OptionsHandler;
import com.lansara.weitaomi.social.PreviewDialog;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;
import com.lansara.weitaomi.ui.home.CommentAdapter;
import com.lansara.weitaomi.ui.home.fragment.Level2Fragment.level3Fragment.NewsFeedFragment;
import com.lansara.weitaomi.utils.BitmapUtils;
import com.lansara.weitaomi.utils.CodeUtils;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

/**
 * 用户排行榜
 */

public class FeedUserRank extends DataViewHolder<PageViewParams> {

    private SimpleDraweeView mFeedDraweeView;
    private TextView mTvRank;
    private ImageView mIvRank;
    private TextView mNickName;
    private LinearLayout mContainer;
    private TextView mLoacation;
    private TextView mCommentTime;
    private TextView mReward;
    private TextView mComment;
    private TextView mNewsTitle;
    private ImageView mSupport;
    private TextView mSupportSum;
    private TextView mOpposeSum;
    private ImageView mOppose;

    public interface ZanCaiCallback {
        void zanCai(long commentId, int status);
    }

    /**
     * Share, support, oppose and title all report to this holder's onClick, which tells them apart
     * by view id.
     */
    public FeedUserRank(View itemView, PageViewParams pageViewParams) {
        super(itemView, pageViewParams);
        mFeedDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.feed_avatar);
        mTvRank = (TextView) itemView.findViewById(R.id.tv_rank);
        mIvRank = (ImageView) itemView.findViewById(R.id.iv_rank);
        mNickName = (TextView) itemView.findViewById(R.id.feed_nickname);
        mContainer = (LinearLayout) itemView.findViewById(R.id.container_title);
        mLoacation = (TextView) itemView.findViewById(R.id.feed_location);
        mCommentTime = (TextView) itemView.findViewById(R.id.feed_time);
        mReward = (TextView) itemView.findViewById(R.id.feed_reward);
        mComment = (TextView) itemView.findViewById(R.id.feed_comment);
        mNewsTitle = (TextView) itemView.findViewById(R.id.feed_title);
        mSupport = (ImageView) itemView.findViewById(R.id.feed_support);
        mSupportSum = (TextView) itemView.findViewById(R.id.feed_support_num);
        mOpposeSum = (TextView) itemView.findViewById(R.id.feed_oppose_num);
        mOppose = (ImageView) itemView.findViewById(R.id.feed_oppose);
        itemView.findViewById(R.id.feed_share).setOnClickListener(this);
        mSupport.setOnClickListener(this);
        mOppose.setOnClickListener(this);
        itemView.findViewById(R.id.feed_title).setOnClickListener(this);
    }

    /**
     * Redraws the row's fields on each bind, so a recycled row does not keep the previous item's
     * counters, icons or badges. Avatar, name and address are only set when memberNewsInfoDto is
     * not null.
     */
    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        //头像

        if (sSummaryInfo.memberNewsInfoDto != null) {
            ImageLoader.loadFromUrl(mFeedDraweeView, sSummaryInfo.memberNewsInfoDto.imageUrl);

            //用户名字
            mNickName.setText(sSummaryInfo.memberNewsInfoDto.memberName);
            //地址
            mLoacation.setText(sSummaryInfo.memberNewsInfoDto.memberAddress);
        }
        //排名
        mIvRank.setVisibility(sPosition < 3 ? View.VISIBLE : View.GONE);
        // Positions 0 to 2 show a medal image and later ones show the 1-based number: sPosition 0
        // shows the first medal, and sPosition 5 shows the text 6.
        mTvRank.setVisibility(sPosition >= 3 ? View.VISIBLE : View.GONE);
        mTvRank.setText(String.valueOf(sPosition + 1));
        // Any sPosition from 2 up picks the third medal, but from 3 up the image is hidden anyway.
        mIvRank.setImageResource(sPosition == 0 ? R.mipmap.feed_rank_first : sPosition == 1 ? R.mipmap.feed_rank_second : R.mipmap.feed_rank_third);

        //标题
        Log.e("mNewSummaryInfos", "groupId = " + sSummaryInfo.groupId + "substring = " + (sSummaryInfo.groupId.length() >= 17 ? sSummaryInfo.groupId.substring(15, 17) : ""));

        // Video items get a leading video icon and the plain title. Other items clear the icon and
        // show the title through the feed_news_origin format, parsed as HTML.
        if (subFlag(sSummaryInfo.groupId)) {
            mNewsTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.feed_user_rank_video, 0, 0, 0);
            mNewsTitle.setText(sSummaryInfo.newsTitle);
        } else {
            mNewsTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mNewsTitle.setText(Html.fromHtml(sParams.sActivity.getString(R.string.feed_news_origin, sSummaryInfo.newsTitle)));
        }

        //奖励
        mReward.setText((int) sSummaryInfo.commentReward + "米");
        //时间
        mCommentTime.setText(TimeUtils.showNewsTime(sSummaryInfo.createTime * 1000l));
        //赞的总数
        mSupportSum.setText(sSummaryInfo.agreeNumber > 9999 ? "9999+" : String.valueOf(sSummaryInfo.agreeNumber));
        //踩的总数
        mOpposeSum.setText(sSummaryInfo.disAgreeNumber > 9999 ? "9999+" : String.valueOf(sSummaryInfo.disAgreeNumber));
        //评论
        mComment.setText(sSummaryInfo.comment);
        // agreeOrDisagree 1 means agreed and 2 means disagreed. The chosen side's counter gets
        // 0xFFFE8680 and the other gets 0xFFB8B8B8, the same pair setZanOrCaiStatus uses. Counts
        // above 9999 are shown as 9999+.
        mOpposeSum.setTextColor(sSummaryInfo.agreeOrDisagree == 2 ? 0xFFFE8680 : 0xFFB8B8B8);
        mSupportSum.setTextColor(sSummaryInfo.agreeOrDisagree == 1 ? 0xFFFE8680 : 0xFFB8B8B8);

        // The chosen side shows its _disable icon and the other side its _normal icon.
        mSupport.setImageResource(sSummaryInfo.agreeOrDisagree == 1 ? R.mipmap.icon_support_disable : R.mipmap.icon_support_normal);
        mOppose.setImageResource(sSummaryInfo.agreeOrDisagree == 2 ? R.mipmap.icon_oppose_disable : R.mipmap.icon_oppose_normal);
        //头衔
        if (sSummaryInfo.memberNewsInfoDto != null && sSummaryInfo.memberNewsInfoDto.memberTitleDtoList != null && sSummaryInfo.memberNewsInfoDto.memberTitleDtoList.size() > 0) {
            mContainer.setVisibility(View.VISIBLE);
            // Badges are rebuilt from scratch on each bind; without removeAllViews a recycled row
            // would add the new badges after the old ones.
            mContainer.removeAllViews();
            for (int i = 0; i < sSummaryInfo.memberNewsInfoDto.memberTitleDtoList.size(); i++) {
                CommentItemInfo.TitleList bean = sSummaryInfo.memberNewsInfoDto.memberTitleDtoList.get(i);
                //头衔颜色
                int first = (bean.titleType % 10) - 1;
                //头衔
                int end = bean.titleFlag - 1;

                // One ImageView per title, with the list index as its id.
                ImageView shapeIv = new ImageView(sParams.sActivity);
                shapeIv.setId(i);
                // Four titles matched by exact text have their own images. Every other title is
                // looked up in CommentAdapter.ITEM_ICONS_TITLE with row first = last digit of
                // titleType minus 1 and column end = titleFlag minus 1. For example, titleType 23
                // and titleFlag 1 give ITEM_ICONS_TITLE[2][0]. Both indexes must land inside that
                // table.
                if ("运动达人".equals(bean.title)) {
                    shapeIv.setImageResource(R.mipmap.new_title_sport);

                } else if ("早起达人".equals(bean.title)) {
                    shapeIv.setImageResource(R.mipmap.new_title_early);
                } else if ("幸运达人".equals(bean.title)) {
                    shapeIv.setImageResource(R.mipmap.new_title_luck);
                } else if ("毅力达人".equals(bean.title)) {
                    shapeIv.setImageResource(R.mipmap.new_title_patience);
                } else {
                    shapeIv.setImageResource(CommentAdapter.ITEM_ICONS_TITLE[first][end]);
                }


                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each badge wraps its content, takes equal weight and gets an x15 left margin.
                params.weight = 1;
                params.leftMargin = (int) sParams.sActivity.getResources().getDimension(R.dimen.x15);
                shapeIv.setLayoutParams(params);
                mContainer.addView(shapeIv);
            }
        } else {
            // A missing DTO or an empty title list hides the whole badge row.
            mContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Treats a 24-character id as a video when its characters at index 14 and 15 parse to a number
     * from 10 to 19: digits 12 there give true, while 09 or 20 give false. Any other length
     * returns false. Non-digits at those places make parseInt throw.
     */
    public boolean subFlag(String id) {
        boolean isVideo = false;
        if (id.length() == 24) {
            isVideo = Integer.parseInt(id.substring(14, 16)) >= 10 && Integer.parseInt(id.substring(14, 16)) < 20;
        }
        return isVideo;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.feed_share:
                sharePic();
                break;
            // Support passes false and oppose passes true to setZanOrCaiStatus.
            case R.id.feed_support:
                setZanOrCaiStatus(false);
                break;
            case R.id.feed_oppose:
                setZanOrCaiStatus(true);

                break;
            case R.id.feed_title:
                //跳转到详情
                if (subFlag(sSummaryInfo.groupId)) {
                    // Video ids open the video detail with the id and image_url; any other id
                    // opens the news detail under key_itemId. subFlag decides both here and in
                    // updateViewInfo, so the title icon and the target screen match.
                    sParams.startActivity(new Intent(v.getContext(), AppInfo.ACT_FEED_VIDEO_DETAIL).putExtra("id", sSummaryInfo.groupId)
                            .putExtra("imageurl",sSummaryInfo.image_url));
                } else {
                    sParams.startActivity(new Intent(v.getContext(), AppInfo.ACT_NEWS_FEED_DETAIL)
                            .putExtra("key_itemId", sSummaryInfo.groupId));
                }
                break;
        }

    }

    private void sharePic() {
        // A freshly inflated layout, with the comment held to 3 lines, becomes the dialog's
        // background.
        View view = LayoutInflater.from(sParams.sActivity).inflate(R.layout.feed_rank_share, null);
        //复制视图生成bitmap对象
        View viewOne = showShare(3, view);
        // The fragment's mShareOut view, with up to 10 comment lines, is what gets shared.
        // sParams.sFragment must be a NewsFeedFragment for this cast.
        final View shareView = showShare(10, ((NewsFeedFragment) sParams.sFragment).mShareOut);
        //分享
        PreviewDialog.Builder builder = new PreviewDialog.Builder(sParams.sActivity, new OptionCallback() {
            @Override
            public void onOptionShare(int platform) {
                // The bitmap is captured only when the user picks a platform, from the view as
                // filled at that moment.
                ShareContent shareContent = new ShareContent(null, "HOT", null, null, BitmapUtils.captureBitmap(shareView));

                OptionsHandler.shareOption(sParams.sActivity, platform, shareContent, 0);
            }
        });
        builder.setParentBgView(viewOne).create();
    }


    /**
     * Fills the views found inside view and returns that same view; lines caps the comment's line
     * count.
     */
    private View showShare(int lines, View view) {
        TextView title = (TextView) view.findViewById(R.id.feed_rank_title);
        TextView nickName = (TextView) view.findViewById(R.id.feed_rank_nickname);
        TextView commont = (TextView) view.findViewById(R.id.feed_rank_comment);
        TextView reward = (TextView) view.findViewById(R.id.feed_rank_reward);
        ImageView code = (ImageView) view.findViewById(R.id.code);
        ImageLoader.loadFromUrl((SimpleDraweeView) view.findViewById(R.id.feed_rank_sim), sSummaryInfo.memberNewsInfoDto.imageUrl);
        nickName.setText(sSummaryInfo.memberNewsInfoDto.memberName);
        title.setText(sSummaryInfo.newsTitle);
        commont.setMaxLines(lines);
        commont.setText(sSummaryInfo.comment);
        // The reward goes into the feed_rank_reward format as its full String.valueOf text and is
        // parsed as HTML. The row itself casts the reward to int instead.
        reward.setText(Html.fromHtml(sParams.sActivity.getString(R.string.feed_rank_reward, String.valueOf(sSummaryInfo.commentReward))));
        // The QR code encodes the invitor web url followed by UserModel.NEW_WTMNUMBER. It is built
        // with the toword image and sized by the x160 and y160 dimensions.
        code.setImageBitmap(CodeUtils.makeQRImage(BitmapFactory.decodeResource(sParams.sActivity.getResources(), R.mipmap.toword), WebUrlUtils.getInstances().getCommonWebUrlWithTag("invitor") + UserModel.NEW_WTMNUMBER,
                sParams.sActivity.getResources().getDimensionPixelOffset(R.dimen.x160),
                sParams.sActivity.getResources().getDimensionPixelOffset(R.dimen.y160)));
        return view;
    }

    /**
     * zanOrCai true means oppose and false means support; agreeOrDisagree is 0 for none, 1 for
     * agree and 2 for disagree. Tapping the active side clears it and decrements its count.
     * Tapping the other side switches and moves one from that side's count to this one. Tapping
     * from 0 sets the side and increments its count. Example: state 1 with 5 agrees and 2
     * disagrees, then a tap on oppose, gives state 2 with 4 agrees and 3 disagrees.
     */
    private void setZanOrCaiStatus(boolean zanOrCai) {
        ImageView view = zanOrCai ? mOppose:mSupport;
        if (zanOrCai) {
            if (sSummaryInfo.agreeOrDisagree == 2) {
                sSummaryInfo.agreeOrDisagree = 0;
                sSummaryInfo.disAgreeNumber--;
                mOppose.setImageResource(R.mipmap.icon_oppose_normal);
                mOpposeSum.setTextColor(0xFFB8B8B8);
            } else if (sSummaryInfo.agreeOrDisagree == 1) {
                sSummaryInfo.agreeOrDisagree = 2;
                sSummaryInfo.agreeNumber--;
                sSummaryInfo.disAgreeNumber++;
                mOppose.setImageResource(R.mipmap.icon_oppose_disable);
                mSupport.setImageResource(R.mipmap.icon_support_normal);
                mOpposeSum.setTextColor(0xFFFE8680);
                mSupportSum.setTextColor(0xFFB8B8B8);
            } else {
                sSummaryInfo.agreeOrDisagree = 2;
                sSummaryInfo.disAgreeNumber++;
                mOppose.setImageResource(R.mipmap.icon_oppose_disable);
                mOpposeSum.setTextColor(0xFFFE8680);
                mSupportSum.setTextColor(0xFFB8B8B8);
            }
        } else {
            if (sSummaryInfo.agreeOrDisagree == 1) {
                sSummaryInfo.agreeOrDisagree = 0;
                sSummaryInfo.agreeNumber--;
                mSupport.setImageResource(R.mipmap.icon_support_normal);
                mSupportSum.setTextColor(0xFFB8B8B8);
            } else if (sSummaryInfo.agreeOrDisagree == 2) {
                sSummaryInfo.agreeOrDisagree = 1;
                sSummaryInfo.agreeNumber++;
                sSummaryInfo.disAgreeNumber--;
                mOppose.setImageResource(R.mipmap.icon_oppose_normal);
                mSupport.setImageResource(R.mipmap.icon_support_disable);
                mSupportSum.setTextColor(0xFFFE8680);
                mOpposeSum.setTextColor(0xFFB8B8B8);
            } else {
                sSummaryInfo.agreeOrDisagree = 1;
                sSummaryInfo.agreeNumber++;
                mSupport.setImageResource(R.mipmap.icon_support_disable);
                mSupportSum.setTextColor(0xFFFE8680);
                mOpposeSum.setTextColor(0xFFB8B8B8);
            }
        }
        // The counters are redrawn after every branch, capped at 9999+ as in updateViewInfo.
        mSupportSum.setText(sSummaryInfo.agreeNumber > 9999 ? "9999+" : "" + sSummaryInfo.agreeNumber);
        mOpposeSum.setText(sSummaryInfo.disAgreeNumber > 9999 ? "9999+" : "" + sSummaryInfo.disAgreeNumber);
        //点赞动画
        view.setClickable(false);
        ImageView finalAnimationIcon = view;
        // Scales to 1.5 over 500 ms and plays back once in reverse, about one second in all.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(zanOrCai ? mOppose : mSupport,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f));
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(1);
        animator.start();
        // onAnimationEnd restores clicks on the same icon, captured in finalAnimationIcon.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finalAnimationIcon.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The local state and counters change even when logged out; only the request is skipped.
        // The request sends commentFirstId with the new state, which is 0 after an undo.
        if (UserModel.IS_LOGIN) {
            //点赞请求
            ((NewsFeedFragment) sParams.sFragment).zanCai(sSummaryInfo.commentFirstId, sSummaryInfo.agreeOrDisagree);
        }

    }

}
