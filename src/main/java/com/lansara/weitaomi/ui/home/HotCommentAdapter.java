/*
 * Binds hot comments from the public hotCommentList into recycled list rows, using a view holder
 * cached in each row's tag. getView inflates or reuses a row and records the bound comment on the
 * holder. setViewHolder then fills the avatar, name, rank, votes, hot badge, replies and title
 * icons, and attaches fresh click listeners. Every user action goes to the
 * CommentViewOperationCallback given to setCommentViewOperationCallback; the like button first
 * passes a rate limit kept in static GlobalValues counters shared by all rows. Set the callback
 * before rows bind, because binding a comment with a non-null reply list calls it directly.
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
import com.lansara.weitaomi.bean.CommentItemInfo;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;

public class HotCommentAdapter extends BaseAdapter{
    protected final Activity mActivity;
    protected final LayoutInflater mInflater;
    /**
     * Public and filled by callers. After changing it, call notifyDataSetChanged so that getCount
     * and getView agree on its size.
     */
    public final ArrayList<CommentItemInfo.CommentInfo> hotCommentList = new ArrayList<>();
    /**
     * May be null; the click listeners check it at click time, so it can still be set after rows
     * bind for those.
     */
    protected CommentViewOperationCallback mOperationCallback;

    public HotCommentAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        Log.e("hotCommentListSize",""+hotCommentList.size());
    }

    public void setCommentViewOperationCallback(CommentViewOperationCallback callback) {
        mOperationCallback = callback;
    }

    @Override
    public int getCount() {
        return hotCommentList.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows a slot rather than a comment when items are
        // inserted or reordered.
        return position;
    }

    @Override
    public Object getItem(int position) {
        Log.e("hotCommentListSize",""+position);
        return hotCommentList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HotCommentViewHolder holder;

        if (view == null) {
            // Inflating with a null parent drops the layout_ attributes of the row's root. The
            // holder is built once per new view and stored in its tag for reuse.
            view = mInflater.inflate(R.layout.comment_hot_item_new, null);
            holder = new HotCommentViewHolder();
            findViewById(view, holder);
            view.setTag(holder);
        }else {
            holder = (HotCommentViewHolder) view.getTag();
        }
        // The holder records the comment it now shows, so updateCommentData can tell whether a new
        // reply belongs to this row.
        holder.setCommentItem(hotCommentList.get(position));
        setViewHolder(position, view, holder);
        return view;
    }


    private void setViewHolder(final int position, View view, final HotCommentViewHolder holder){
        final CommentItemInfo.CommentInfo item = hotCommentList.get(position);
        Log.e("hotCommentListSize:",""+position);
        view.setBackgroundColor(Color.TRANSPARENT);
        // Clearing the controller first keeps a recycled row from showing the previous comment's
        // avatar when this comment has no image URL.
        holder.avatar.setController(null);
        if (item.memberNewsInfoDto != null && item.memberNewsInfoDto.imageUrl != null) {
            ImageLoader.loadFromUrl(holder.avatar, item.memberNewsInfoDto.imageUrl);
        }
        holder.nickName.setText(item.memberNewsInfoDto != null ? item.memberNewsInfoDto.memberName : "");
        // Members with id 66 or 88 get the orange name colour; all others, and comments without
        // member info, get blue.
        holder.nickName.setTextColor(item.memberNewsInfoDto != null && (item.memberNewsInfoDto.memberId==66 || item.memberNewsInfoDto.memberId==88) ? 0xFFFF982A : 0xFF5485CE);
        holder.content.setText(item.comment);
        // The address is reset to empty rather than left alone, so a recycled row does not keep an
        // old address.
        if (item.memberNewsInfoDto != null && !TextUtils.isEmpty(item.memberNewsInfoDto.memberAddress)){
            holder.location.setText(item.memberNewsInfoDto.memberAddress);
        }else {
            holder.location.setText("");
        }
        if (holder.createTime != null){
            // The 1000L literal makes the product a long, so a createTime of 1500000000 becomes
            // 1500000000000 before formatting.
            holder.createTime.setText(TimeUtils.showNewsTime(item.createTime * 1000L));
        }
        // Shown only when rankFirst is set, then hidden again below unless the level matches.
        // rankFirst 5 on level 1 reads "5楼"; rankFirst 5 with rank 2 on level 2 reads "5楼2#".
        holder.commentRank.setVisibility(item.rankFirst != 0 ? View.VISIBLE : View.GONE);
        if (item.commentLevel == 1 && item.rankFirst != 0){
            holder.commentRank.setText(item.rankFirst + "楼");
        }else if (item.commentLevel == 2 && item.rank != 0 && item.rankFirst != 0){
            holder.commentRank.setText(item.rankFirst + "楼" + item.rank + "#");
        }else {
            holder.commentRank.setVisibility(View.GONE);
        }

        holder.hot.setVisibility(item.commentType == 2 ? View.VISIBLE : View.GONE);
        // The reward badge shows only on hot comments (commentType 2) with a nonzero reward,
        // though its text is set every time.
        holder.hotCommentScore.setVisibility(item.commentType == 2 && (item.commentReward != 0 || item.commentReward != 0) ? View.VISIBLE : View.GONE);
        holder.hotCommentScore.setText(mActivity.getString(R.string.hot_comment_score,String.valueOf((int) item.commentReward)));
        Log.e("commentType",""+item.commentType);

        // Listeners are rebuilt on every bind so they capture this row's current item, position
        // and holder. Returning true consumes the long press.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOperationCallback != null) {
                    mOperationCallback.onLongClick(holder.content);
                }
                return true;
            }
        });

        if (holder.reply != null) {
            holder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOperationCallback != null)
                        //一级回复
                        mOperationCallback.onContentClick(item, position, false);
                }
            });
        }
        // agreeOrDisagree 1 marks the comment as liked and 2 as disliked. Counts above 99 show as
        // "99+", so 100 reads "99+" and 99 reads "99".
        holder.likeNum.setTextColor(item.agreeOrDisagree == 1 ? 0xFFFF6252 : 0xFFC5C5C5);
        holder.likeNum.setText(item.agreeNumber > 99 ? "99+" : "" + item.agreeNumber);

        holder.zan.setImageResource(item.agreeOrDisagree == 1 ? R.mipmap.icon_support_disable : R.mipmap.icon_support_normal);
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like taps are rate limited with three static GlobalValues fields: the start of a
                // 5-second counting window, a tap count, and the time of the last lockout. With no
                // recent lockout, taps 1 to 3 inside one window count 1, 2 and 3 and reach the
                // callback. Tap 4 makes the count 4, which resets it, stamps the lockout time and
                // shows a toast. For the next 5 seconds taps are neither counted nor forwarded,
                // and only toast.
                long currentTimeMillis = System.currentTimeMillis();
                if (mOperationCallback != null) {

                    if (currentTimeMillis - GlobalValues.ZAN_WITH_CAI_START_TIME > 5 * 1000){
                        //超过5秒则重新计数
                        GlobalValues.ZAN_WITH_CAI_COUNT = 0;
                        GlobalValues.ZAN_WITH_CAI_START_TIME = currentTimeMillis;
                    }

                    // Taps within 5 seconds of a lockout are not counted, so the count stays at
                    // zero while locked.
                    if (System.currentTimeMillis() - GlobalValues.ZAN_LAS_TIME > 5 * 1000) {
                        GlobalValues.ZAN_WITH_CAI_COUNT++;
                    }

                    if (GlobalValues.ZAN_WITH_CAI_COUNT > 3) {
                        GlobalValues.ZAN_WITH_CAI_COUNT = 0;
                        GlobalValues.ZAN_LAS_TIME = currentTimeMillis;
                        ViewUtils.showToast(mActivity, R.string.news_zan_cai_opreation, Toast.LENGTH_SHORT);
                        return;
                    }

                    // The tap reaches the callback only when the last lockout is more than 5
                    // seconds old; isDislike false marks it as a like.
                    if (System.currentTimeMillis() - GlobalValues.ZAN_LAS_TIME > 5 * 1000) {
                        mOperationCallback.onZanOrCaiComment(holder.zan, holder.likeNum, holder.cai, holder.dislikeNum, position, false);
                    } else {
                        ViewUtils.showToast(mActivity, R.string.news_zan_cai_opreation, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        holder.dislikeNum.setTextColor(item.agreeOrDisagree == 2 ? 0xFFFFC320 : 0xFFC5C5C5);
        holder.dislikeNum.setText(item.disAgreeNumber > 99 ? "99+" : "" + item.disAgreeNumber);
        holder.cai.setImageResource(item.agreeOrDisagree == 2 ? R.mipmap.icon_oppose_disable : R.mipmap.icon_oppose_normal);
        // Dislike taps skip the rate limit and call the callback directly with isDislike true.
        holder.cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperationCallback != null) {
                    mOperationCallback.onZanOrCaiComment(holder.zan, holder.likeNum,holder.cai,holder.dislikeNum, position, true);
                }
            }
        });
        Log.e("commentLevel",""+item.commentLevel);
        // Only level-2 comments show the reply-count entry, which asks the callback to open the
        // full comment list for this item.
        holder.secondReply.setVisibility(item.commentLevel == 2 ? View.VISIBLE : View.GONE);
        if(holder.secondReply.getVisibility() == View.VISIBLE){
            holder.secondReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOperationCallback != null) {
                        mOperationCallback.startCommentList(item);
                    }
                }
            });
        }
        // The background and the second-comment block show, and the plain comment block hides,
        // only when the item has at least one reply.
        holder.bg.setVisibility(item.newsSecondCommentDtoList != null && item.newsSecondCommentDtoList.size() > 0 ? View.VISIBLE : View.GONE);
        holder.secondcommentView.setVisibility(item.newsSecondCommentDtoList != null && item.newsSecondCommentDtoList.size() > 0 ? View.VISIBLE : View.GONE);
        holder.commentView.setVisibility(item.newsSecondCommentDtoList != null && item.newsSecondCommentDtoList.size() > 0 ? View.GONE : View.VISIBLE);
        if (item.newsSecondCommentDtoList != null){
            if (item.newsSecondCommentDtoList.size() > 0){
                // Each reply is tagged by whether it names a target member. With a name it gets
                // TYPE_SECOND_FORM_MYSELF, otherwise TYPE_SECOND_FORM_PARENT, before the callback
                // lays the replies out.
                for (int i = 0; i < item.newsSecondCommentDtoList.size(); i++) {
                    CommentItemInfo.SecondCommentInfo secondComment = item.newsSecondCommentDtoList.get(i);
                    if (!TextUtils.isEmpty(secondComment.targetMemberName)){
                        secondComment.commentReplyType = CommentItemInfo.LayoutCommentType.TYPE_SECOND_FORM_MYSELF;
                    }else {
                        secondComment.commentReplyType = CommentItemInfo.LayoutCommentType.TYPE_SECOND_FORM_PARENT;
                    }
                }
            }
            // A non-null but empty reply list still shows replyList and calls onSetSecondComment
            // with hot true; the callback fills the RecyclerView.
            holder.replyList.setVisibility(View.VISIBLE);
            mOperationCallback.onSetSecondComment(item, position,true,holder.replyList);
        }else {
            holder.replyList.setVisibility(View.GONE);
        }
        //头衔
        if (item.memberNewsInfoDto != null && item.memberNewsInfoDto.memberTitleDtoList != null && item.memberNewsInfoDto.memberTitleDtoList.size() > 0){
            holder.containerTitle.setVisibility(View.VISIBLE);
            // Clearing first is needed because a recycled row still holds the previous comment's
            // title icons.
            holder.containerTitle.removeAllViews();
            for (int i = 0; i < item.memberNewsInfoDto.memberTitleDtoList.size(); i++) {
                CommentItemInfo.TitleList memberTitleDto = item.memberNewsInfoDto.memberTitleDtoList.get(i);
                // Both values are 1-based. titleType 12 and titleFlag 3 give type 1 and index 2,
                // which are used for the ITEM_ICONS_TITLE lookup when the title is none of the
                // four named ones.
                int type = memberTitleDto.titleType % 10 - 1;
                int index = memberTitleDto.titleFlag - 1;
                ImageView titleImage = new ImageView(mActivity);
                // Each icon gets an id equal to its position, 0 to n-1 within the container.
                titleImage.setId(i);
                if ("运动达人".equals(memberTitleDto.title)) {
                    titleImage.setImageResource(R.mipmap.new_title_sport);
                } else if ("早起达人".equals(memberTitleDto.title)) {
                    titleImage.setImageResource(R.mipmap.new_title_early);
                } else if ("幸运达人".equals(memberTitleDto.title)) {
                    titleImage.setImageResource(R.mipmap.new_title_luck);
                } else if ("毅力达人".equals(memberTitleDto.title)) {
                    titleImage.setImageResource(R.mipmap.new_title_patience);
                } else {
                    titleImage.setImageResource(CommentAdapter.ITEM_ICONS_TITLE[type][index]);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Weight 1 shares the container's spare width equally among the icons. Each icon
                // also gets a left margin of the x15 dimension.
                lp.weight = 1;
                lp.leftMargin = (int) mActivity.getResources().getDimension(R.dimen.x15);
                titleImage.setLayoutParams(lp);

                holder.containerTitle.addView(titleImage);
            }

        }else {
            holder.containerTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's child views, looked up once by findViewById, plus the comment currently
     * bound, which getView sets before each bind.
     */
    public class HotCommentViewHolder {
        public SimpleDraweeView avatar;
        public TextView nickName;
        public TextView commentRank;
        public TextView createTime;
        public TextView content;
        public TextView location;
        public RecyclerView replyList;
        public TextView reply;
        public TextView secondReply;
        public ImageView zan;
        public TextView likeNum;
        public ImageView cai;
        public TextView dislikeNum;
        public ImageView bg;
        public ImageView hot;
        public View commentView;
        public View secondcommentView;
        public TextView hotCommentScore;
        public CommentItemInfo.CommentInfo mCommentItem;
        public LinearLayout containerTitle;

        /**
         * Prepends a new reply to this row's comment only if the reply belongs here. With
         * commentInfo non-null the ids must match; otherwise secondComment's commentFirstId must
         * match, so secondComment must then be non-null. Only data changes, including the
         * replyNumber increment; the views update once the row is rebound.
         */
        public void updateCommentData(CommentItemInfo.CommentInfo commentInfo,CommentItemInfo.SecondCommentInfo secondComment,CommentItemInfo.SecondCommentInfo commentInfo1Second) {
            CommentItemInfo.CommentInfo item ;
            if (commentInfo != null){
                item = mCommentItem;
                if (commentInfo.id != item.id){
                    return;
                }
            }else {
                item = mCommentItem;
                if (secondComment.commentFirstId != item.commentFirstId){
                    return;
                }
            }
            // With no reply list there is nothing to prepend, and replyNumber stays unchanged.
            if (item.newsSecondCommentDtoList == null)
                return;
            item.newsSecondCommentDtoList.add(0,commentInfo1Second);
            mCommentItem.replyNumber++;
        }

        public void setCommentItem(CommentItemInfo.CommentInfo commentItem){
            mCommentItem = commentItem;
        }
    }

    /**
     * createTime and reply are null-checked when binding, so only those two can be missing from
     * the layout without a crash.
     */
    private void findViewById(View view, HotCommentViewHolder holder) {
        holder.avatar = (SimpleDraweeView) view.findViewById(R.id.avatar);
        holder.nickName = (TextView) view.findViewById(R.id.nickname);
        holder.createTime = (TextView) view.findViewById(R.id.comment_time);
        holder.content = (TextView) view.findViewById(R.id.comment_text);
        holder.location = (TextView) view.findViewById(R.id.location);
        holder.replyList = (RecyclerView) view.findViewById(R.id.layout_detail_reply_list);
        holder.reply = (TextView) view.findViewById(R.id.reply);
        holder.zan = (ImageView) view.findViewById(R.id.iv_support);
        holder.likeNum = (TextView) view.findViewById(R.id.tv_support);
        holder.cai = (ImageView) view.findViewById(R.id.iv_oppose);
        holder.bg = (ImageView) view.findViewById(R.id.comment_bg);
        holder.hot = (ImageView) view.findViewById(R.id.iv_hot);
        holder.dislikeNum = (TextView) view.findViewById(R.id.tv_oppose);
        holder.commentRank = (TextView) view.findViewById(R.id.comment_rank);
        holder.secondReply = (TextView) view.findViewById(R.id.second_reply_sum);
        holder.commentView = view.findViewById(R.id.comment_view);
        holder.secondcommentView = view.findViewById(R.id.second_view);
        holder.hotCommentScore = (TextView) view.findViewById(R.id.hot_comment_score);
        holder.containerTitle = (LinearLayout) view.findViewById(R.id.container_title);
    }

    @Override
    public boolean isEnabled(int i) {
        return false;
    }

    /**
     * Receives every row action. Positions are indexes into hotCommentList, and this adapter
     * always passes hot true to onSetSecondComment.
     */
    public interface CommentViewOperationCallback {
        void onZanOrCaiComment(ImageView zanView,TextView likeView,ImageView caiView,TextView dislikeView,int position, boolean isDislike);
        void onContentClick(CommentItemInfo.CommentInfo item, int position,boolean isSecond);
        void onLongClick(TextView mText);
        void onSetSecondComment(CommentItemInfo.CommentInfo item, int position,boolean hot,RecyclerView replyList);
        void onDeleteComment(int position);
        void onForbidComment(int position);
        void startCommentList(CommentItemInfo.CommentInfo item);
    }
}
