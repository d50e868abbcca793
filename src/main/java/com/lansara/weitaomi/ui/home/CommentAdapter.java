/*
 * A ListView adapter that draws first-level news comments from the public commentList. getView
 * inflates comment_item_new only when no recycled row is available, caches its child views in a
 * CommentViewHolder stored as the row tag, and then setViewHolder binds the comment's text,
 * author, time, votes, titles and replies. The adapter never changes comment data in response to
 * clicks. Reply, delete, like, dislike, long-press and the drawing of second-level replies are all
 * handed to the CommentViewOperationCallback set through setCommentViewOperationCallback. Like
 * taps are throttled by counters in GlobalValues, which are static and shared by every row.
 */
package com.lansara.weitaomi.ui.home;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.CommentItemInfo;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    /**
     * Callers fill and edit this list directly; getCount and getView read it, so any change needs
     * notifyDataSetChanged before the list shows it.
     */
    public final ArrayList<CommentItemInfo.CommentInfo> commentList = new ArrayList<>();
    protected final Activity mActivity;
    protected final LayoutInflater mInflater;
    protected CommentViewOperationCallback mOperationCallback;

    public static final int[] ITEM_LAYOUTS = new int[]{R.dimen.x1, R.dimen.x15, R.dimen.x30};
    /**
     * Fallback title icons, looked up by row titleType % 10 - 1 and column titleFlag - 1. For
     * example, titleType 12 with titleFlag 2 gives [1][1], which is tyrant_second_title.
     */
    public static final int[][] ITEM_ICONS_TITLE = new int[][]{
            {R.mipmap.richest_first_title,
                    R.mipmap.tyrant_first_title},
            {R.mipmap.richest_second_title,
                    R.mipmap.tyrant_second_title},
            {R.mipmap.richest_three_title,
                    R.mipmap.tyrant_three_title},
    };

    public CommentAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
    }


    public void setCommentViewOperationCallback(CommentViewOperationCallback callback) {
        mOperationCallback = callback;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false disables list item clicks for every row, so all interaction goes through
        // the per-view listeners set in setViewHolder.
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentViewHolder holder;
        Log.e("onConfigurationChanged", "===refresh=====");
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comment_item_new, null);
            holder = new CommentViewHolder();
            findViewById(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // The holder's item is updated on every bind, so updateCommentData matches against the
        // comment the row currently shows rather than a recycled one.
        holder.setCommentItem(commentList.get(position));
        setViewHolder(position, convertView, holder);
        return convertView;
    }

    /**
     * Every view is set on both branches (visibility, text, listeners) because a recycled row
     * would otherwise keep values from the comment it showed before.
     */
    private void setViewHolder(int position, View convertView, final CommentViewHolder holder) {
        final CommentItemInfo.CommentInfo commentInfo = commentList.get(position);
        convertView.setBackgroundColor(Color.TRANSPARENT);
        // A rank of 0 means no floor label; rank 3 shows as "3" followed by the floor suffix.
        if (commentInfo.rank != 0) {
            holder.commentRank.setText(commentInfo.rank + "楼");
        } else {
            holder.commentRank.setText("");
        }

        // Clearing the controller first stops a recycled row from showing the previous author's
        // avatar when this comment has no image URL.
        holder.avatar.setController(null);
        if (commentInfo.memberNewsInfoDto != null && commentInfo.memberNewsInfoDto.imageUrl != null) {
            ImageLoader.loadFromUrl(holder.avatar, commentInfo.memberNewsInfoDto.imageUrl);
        }
        if (commentInfo.memberNewsInfoDto != null) {
            holder.nickName.setText(commentInfo.memberNewsInfoDto.memberName);
            holder.nickName.setTextColor((commentInfo.memberNewsInfoDto.memberId != 66&&commentInfo.memberNewsInfoDto.memberId != 88) ? 0xFF5485CE : 0xFFFF982A);
        }

        holder.content.setText(commentInfo.comment);
        if (commentInfo.memberNewsInfoDto != null && !TextUtils.isEmpty(commentInfo.memberNewsInfoDto.memberAddress)) {
            holder.location.setText(commentInfo.memberNewsInfoDto.memberAddress);
        } else {
            holder.location.setText("");
        }
        // The layout may lack a time view; when it is present, a createTime of 0 shows the "just
        // now" text in the location slot and blanks the time.
        if (holder.createTime != null) {
            if (commentInfo.createTime == 0) {
                holder.location.setText("刚刚");
                holder.createTime.setText("");
            } else {
                // createTime is multiplied by 1000 before formatting, so it is treated as seconds;
                // 1,500,000,000 becomes 1,500,000,000,000 ms.
                holder.createTime.setText(TimeUtils.showNewsTime(commentInfo.createTime * 1000));
            }
        }

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOperationCallback != null) {
                    mOperationCallback.onLongClick(holder.content);
                }
                // Returning true consumes the long press, so no other long-click handling runs.
                return true;
            }
        });



        if (holder.reply != null) {// 回复
            holder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOperationCallback != null) {
                        // The adapter always passes false as the from flag in its callback calls.
                        mOperationCallback.onContentClick(commentInfo, position, false);
                    }
                }
            });
        }





        // The delete button is shown only when the comment's author name equals
        // UserModel.NEW_MEMBERNAME, and its listener is attached only when it is visible.
        holder.deleteComment.setVisibility(commentInfo.memberNewsInfoDto != null && UserModel.NEW_MEMBERNAME.equals(commentInfo.memberNewsInfoDto.memberName) ? View.VISIBLE : View.GONE);
        if (holder.deleteComment != null && holder.deleteComment.getVisibility() == View.VISIBLE) {
            holder.deleteComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOperationCallback.onDeleteComment(position);
                }
            });
        }

        // agreeOrDisagree 1 marks a like and 2 a dislike; the matching count text and icon switch
        // to the highlighted color and disabled icon.
        holder.likeNum.setTextColor(commentInfo.agreeOrDisagree == 1 ? 0xFFFE8680 : 0xFFb8b8b8);
        // Counts above 9999 are capped in the display, so 12345 shows as "9999+".
        holder.likeNum.setText(commentInfo.agreeNumber > 9999 ? "9999+" : "" + commentInfo.agreeNumber);

        holder.zan.setImageResource(commentInfo.agreeOrDisagree == 1 ? R.mipmap.icon_support_disable : R.mipmap.icon_support_normal);
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttle: a window that is more than 5 s old resets the count, and taps are
                // counted only if the last lockout (ZAN_LAS_TIME) was more than 5 s ago. Once the
                // count passes 3, a lockout starts and a toast is shown instead of a vote. For
                // example, with no recent lockout, four quick taps forward the first three and
                // lock on the fourth; taps within the next 5 s only show the toast.
                long currentTime = System.currentTimeMillis();
                if (mOperationCallback != null) {
                    if (currentTime - GlobalValues.ZAN_WITH_CAI_START_TIME > 5 * 1000) {
                        GlobalValues.ZAN_WITH_CAI_COUNT = 0;
                        GlobalValues.ZAN_WITH_CAI_START_TIME = currentTime;
                    }

                    if (System.currentTimeMillis() - GlobalValues.ZAN_LAS_TIME > 5 * 1000) {
                        GlobalValues.ZAN_WITH_CAI_COUNT++;
                    }

                    if (GlobalValues.ZAN_WITH_CAI_COUNT > 3) {
                        GlobalValues.ZAN_WITH_CAI_COUNT = 0;
                        GlobalValues.ZAN_LAS_TIME = currentTime;
                        ViewUtils.showToast(mActivity, R.string.news_zan_cai_opreation, Toast.LENGTH_SHORT);
                    } else if (System.currentTimeMillis() - GlobalValues.ZAN_LAS_TIME > 5 * 1000) {
                        mOperationCallback.onZanOrCaiComment(holder.zan, holder.likeNum,
                                holder.cai, holder.dislikeNum, position, false);
                    } else {
                        ViewUtils.showToast(mActivity, R.string.news_zan_cai_opreation, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        holder.dislikeNum.setTextColor(commentInfo.agreeOrDisagree == 2 ? 0xFFFE8680 : 0xFFb8b8b8);
        holder.dislikeNum.setText(commentInfo.disAgreeNumber > 9999 ? "9999+" : "" + commentInfo.disAgreeNumber);
        holder.cai.setImageResource(commentInfo.agreeOrDisagree == 2 ? R.mipmap.icon_oppose_disable : R.mipmap.icon_oppose_normal);
        holder.cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dislike taps go straight to the callback without the like throttle.
                mOperationCallback.onZanOrCaiComment(holder.zan, holder.likeNum,
                        holder.cai, holder.dislikeNum, position, true);
            }
        });

        // When replies exist, the background and the second-level section are shown and the plain
        // comment view is hidden; otherwise the reverse.
        holder.bg.setVisibility(commentInfo.newsSecondCommentDtoList != null && commentInfo.newsSecondCommentDtoList.size() > 0 ? View.VISIBLE : View.GONE);
        holder.secondcommentView.setVisibility(commentInfo.newsSecondCommentDtoList != null && commentInfo.newsSecondCommentDtoList.size() > 0 ? View.VISIBLE : View.GONE);
        holder.commentView.setVisibility(commentInfo.newsSecondCommentDtoList != null && commentInfo.newsSecondCommentDtoList.size() > 0 ? View.GONE : View.VISIBLE);

        holder.sofa.setVisibility(commentInfo.rank == 1 ? View.VISIBLE : View.GONE);
        if (commentInfo.newsSecondCommentDtoList != null) {
            if (commentInfo.newsSecondCommentDtoList.size() > 0) {
                // Each reply is tagged in place: a reply with a target member name gets
                // TYPE_SECOND_FORM_MYSELF, and any other gets TYPE_SECOND_FORM_PARENT, so the
                // callback can choose its layout.
                for (int index = 0; index < commentInfo.newsSecondCommentDtoList.size(); index++) {
                    CommentItemInfo.SecondCommentInfo secondCommentInfo = commentInfo.newsSecondCommentDtoList.get(index);
                    if (!TextUtils.isEmpty(secondCommentInfo.targetMemberName)) {
                        secondCommentInfo.commentReplyType = CommentItemInfo.LayoutCommentType.TYPE_SECOND_FORM_MYSELF;
                    } else {
                        secondCommentInfo.commentReplyType = CommentItemInfo.LayoutCommentType.TYPE_SECOND_FORM_PARENT;
                    }
                }
            }
            // The callback fills the reply RecyclerView whenever the list is non-null, even when
            // it is empty.
            mOperationCallback.onSetSecondComment(commentInfo, position, false, holder.replyList);
        }
        if (commentInfo.memberNewsInfoDto != null && commentInfo.memberNewsInfoDto.memberTitleDtoList != null && commentInfo.memberNewsInfoDto.memberTitleDtoList.size() > 0) {
            holder.containerTitle.setVisibility(View.VISIBLE);
            holder.containerTitle.removeAllViews();
            // The model's title list is replaced by its first four entries, so later binds see the
            // shortened list too.
            if (commentInfo.memberNewsInfoDto.memberTitleDtoList.size() > 4) {
                commentInfo.memberNewsInfoDto.memberTitleDtoList = commentInfo.memberNewsInfoDto.memberTitleDtoList.subList(0, 4);
            }
            for (int i = 0; i < commentInfo.memberNewsInfoDto.memberTitleDtoList.size(); i++) {
                CommentItemInfo.TitleList titleList = commentInfo.memberNewsInfoDto.memberTitleDtoList.get(i);
                // Four specific title strings get dedicated icons; all other titles index
                // ITEM_ICONS_TITLE with these derived row and column values.
                final int iconTitleRow = titleList.titleType % 10 - 1;
                final int iconTitleColumn = (titleList.titleFlag - 1);

                ImageView view = new ImageView(mActivity);
                // Title views get ids 0 to 3 in the order they are added.
                view.setId(i);
                if ("运动达人".equals(titleList.title)) {
                    view.setImageResource(R.mipmap.new_title_sport);
                } else if ("早起达人".equals(titleList.title)) {
                    view.setImageResource(R.mipmap.new_title_early);
                } else if ("幸运达人".equals(titleList.title)) {
                    view.setImageResource(R.mipmap.new_title_luck);
                } else if ("毅力达人".equals(titleList.title)) {
                    view.setImageResource(R.mipmap.new_title_patience);
                } else {
                    view.setImageResource(ITEM_ICONS_TITLE[iconTitleRow][iconTitleColumn]);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                params.leftMargin = (int) mActivity.getResources().getDimension(R.dimen.x15);
                view.setLayoutParams(params);
                holder.containerTitle.addView(view);
            }
        } else {
            holder.containerTitle.setVisibility(View.GONE);
        }
    }

    private void findViewById(View convertView, CommentViewHolder holder) {
        holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
        holder.nickName = (TextView) convertView.findViewById(R.id.nickname);
        holder.createTime = (TextView) convertView.findViewById(R.id.comment_time);
        holder.content = (TextView) convertView.findViewById(R.id.comment_text);
        holder.location = (TextView) convertView.findViewById(R.id.location);
        holder.commentRank = (TextView) convertView.findViewById(R.id.comment_rank);
        holder.replyList = (RecyclerView) convertView.findViewById(R.id.layout_detail_reply_list);
        holder.reply = (TextView) convertView.findViewById(R.id.reply);
        holder.zan = (ImageView) convertView.findViewById(R.id.iv_support);
        holder.likeNum = (TextView) convertView.findViewById(R.id.tv_support);
        holder.cai = (ImageView) convertView.findViewById(R.id.iv_oppose);
        holder.bg = (ImageView) convertView.findViewById(R.id.comment_bg);
        holder.sofa = (ImageView) convertView.findViewById(R.id.sofa);
        holder.dislikeNum = (TextView) convertView.findViewById(R.id.tv_oppose);
        holder.deleteComment = (TextView) convertView.findViewById(R.id.delete_comment);
        holder.commentView = convertView.findViewById(R.id.comment_view);
        holder.secondcommentView = convertView.findViewById(R.id.second_view);
        holder.containerTitle = (LinearLayout) convertView.findViewById(R.id.container_title);
    }

    public class CommentViewHolder {
        public SimpleDraweeView avatar;
        public TextView nickName;
        public TextView createTime;
        public TextView location;
        public TextView reply;
        public TextView content;
        public TextView commentRank;
        public ImageView zan;
        public ImageView bg;
        public ImageView sofa;
        public TextView likeNum;
        public ImageView cai;
        public TextView dislikeNum;
        public TextView deleteComment;
        public RecyclerView replyList;
        public View commentView;
        public View secondcommentView;
        public LinearLayout containerTitle;
        public CommentItemInfo.CommentInfo mCommentItem;


        public void updateCommentData(CommentItemInfo.CommentInfo oldCommentInfo, CommentItemInfo.SecondCommentInfo childCommentInfo, CommentItemInfo.SecondCommentInfo newAddCommentInfo) {
            // A reply belongs to this row if the parent comment's id matches, or, when no parent
            // is given, if the child's commentFirstId matches. The new reply is inserted at the
            // front and replyNumber goes up by one. Nothing is added when the row's reply list is
            // null, and the views are not redrawn here.
            boolean shoudAdd = oldCommentInfo != null ? oldCommentInfo.id == mCommentItem.id : childCommentInfo.commentFirstId == mCommentItem.id;
            if (shoudAdd && mCommentItem.newsSecondCommentDtoList != null) {
                mCommentItem.newsSecondCommentDtoList.add(0, newAddCommentInfo);
                mCommentItem.replyNumber++;
            }
        }

        public void setCommentItem(CommentItemInfo.CommentInfo commentInfo) {
            mCommentItem = commentInfo;
        }
    }

    /**
     * Implemented by the host screen, which performs the network calls and updates the views and
     * data for each row action.
     */
    public interface CommentViewOperationCallback {
        void onSetSecondComment(CommentItemInfo.CommentInfo commentInfo, int position, boolean from, RecyclerView replyList);

        void onContentClick(CommentItemInfo.CommentInfo commentInfo, int position, boolean from);

        void onZanOrCaiComment(ImageView iconZanView, TextView zanView, ImageView caiView, TextView caiTextView, int position, boolean isCai);

        void onDeleteComment(int position);

        void onForbidComment(int position);

        void onLongClick(TextView content);
    }
}
