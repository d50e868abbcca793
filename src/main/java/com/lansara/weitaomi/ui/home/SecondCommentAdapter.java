/*
 * Feeds a RecyclerView with the second-level replies under one first-level comment, using
 * displayChildList as its only backing list. resetList or resetCommentList replace that list and
 * may end it with one of two static sentinel rows: a reply-count footer or a loading footer.
 * getItemViewType recognises these sentinels by identity, and appendList inserts later pages just
 * before the loading footer. Each reply holder fills name, time, rank, vote counts and title
 * badges from a SecondCommentInfo and sends taps to the operation callback, while the
 * STYLE_SECOND_PARENT holder sends them to CommentListActivity. Support taps from every holder
 * share one static throttle kept in GlobalValues.
 */
package com.lansara.weitaomi.ui.home;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.CommentItemInfo;
import com.lansara.weitaomi.ui.home.activity.CommentListActivity;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * parentHolderPosition, mParentComment, mIsHot and REPLAY_NUM are written by resetList, and
 * parentHolderPosition also by resetCommentList. The holders' click handlers read them, so a reset
 * should run before rows can be tapped.
 */
public class SecondCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final Activity mActivity;

    private static final int STYLE_SECOND_FROM_PARENT = 1;
    private static final int STYLE_SECOND_FROM_MYSELF = 2;
    private static final int STYLE_SECOND_PARENT = 3;
    private static final int STYLE_FOOTER_ITEM = 4;
    private static final int STYLE_FOOTER_LOADING_ITEM = 5;
    private static final int STYLE_UNKONWN = 6;

    /**
     * Rows are indexed by titleType % 10 - 1 and columns by titleFlag - 1 in the holders' badge
     * loops, so only titleType ending in 1 to 3 and titleFlag 1 or 2 are in range. For example,
     * titleType 12 with titleFlag 2 selects row 1, column 1, which is tyrant_second_title.
     */
    public static final int[][] ITEM_ICONS_TITLE = new int[][]{
            {R.mipmap.richest_first_title, R.mipmap.tyrant_first_title},
            {R.mipmap.richest_second_title, R.mipmap.tyrant_second_title},
            {R.mipmap.richest_three_title, R.mipmap.tyrant_three_title}
    };
    public static final int[] ITEM_LAYOUTS = new int[]{
            R.dimen.x1,
            R.dimen.x85,
            R.dimen.x155
    };


    /**
     * Sentinel rows are matched by reference in getItemViewType and appendList, never by contents.
     * Because they are static, every adapter instance shares them, so commentFirstId written onto
     * ITEM_FOOTER in resetList holds the value from the latest call on any instance.
     */
    protected static final CommentItemInfo.SecondCommentInfo ITEM_FOOTER = new CommentItemInfo.SecondCommentInfo();
    protected static final CommentItemInfo.SecondCommentInfo ITEM_LOADING_FOOTER = new CommentItemInfo.SecondCommentInfo();

    /**
     * Set by resetList and handed back through onStartCommentList when the reply-count footer is
     * tapped.
     */
    public CommentItemInfo.CommentInfo mParentComment;
    /**
     * Threshold on REPLAY_NUM in resetList: a reply total above this adds the footer row.
     */
    public final int SHOW_COMMENT_SUM=3;
    /**
     * Every position given to getItemViewType and onBindViewHolder indexes this list, and it may
     * end in one sentinel row.
     */
    public final ArrayList<CommentItemInfo.SecondCommentInfo> displayChildList=new ArrayList<>();
    /**
     * Passed unchanged to onDeleteComment, onContentClick and onStartCommentList along with the
     * row's own position.
     */
    public int parentHolderPosition;//一级holder的位置 用来跟新解析childposition

    /**
     * Written only by resetList and passed through to onContentClick and onStartCommentList.
     */
    private boolean mIsHot;
    /**
     * Copied from mParentComment.replyNumber in resetList, shown by the footer row and lowered by
     * one in deleteResetList.
     */
    public int REPLAY_NUM;
    public static final int PAGER_SIZE =10 ;


    public void setSecondCommentViewOperationCallback(SecondCommentViewOperationCallback operationCallback) {
        mOperationCallback = operationCallback;
    }

    /**
     * May be null. Every call site checks it first, except the reply-count footer's click.
     */
    protected SecondCommentViewOperationCallback mOperationCallback;

    public void setSecondCommentViewLoginCallback(SecondCommentViewLoginCallback callback) {
        this.mCallback =callback;
    }

    /**
     * Optional; checked for null before isLogin is called.
     */
    protected SecondCommentViewLoginCallback mCallback;

    /**
     * The inflater is built once from the activity and reused for every holder.
     */
    public SecondCommentAdapter(Activity activity) {
        super();
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Sentinels are checked by identity first, so their own reply type is never read. Other
        // rows map commentReplyType to a style, and any value outside the three listed becomes
        // STYLE_UNKONWN, which onCreateViewHolder rejects.
        CommentItemInfo.SecondCommentInfo item=displayChildList.get(position);
        if (item == ITEM_FOOTER) {
            return STYLE_FOOTER_ITEM;
        }
        if (item == ITEM_LOADING_FOOTER) {
            return STYLE_FOOTER_LOADING_ITEM;
        }
        switch (item.commentReplyType) {
            case TYPE_SECOND_FORM_PARENT:
                return STYLE_SECOND_FROM_PARENT;
            case TYPE_SECOND_FORM_MYSELF:
                return STYLE_SECOND_FROM_MYSELF;
            case TYPE_SECOND_PARENT:
                return STYLE_SECOND_PARENT;
            default:
                return STYLE_UNKONWN;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each style inflates its own layout without attaching it to the parent. STYLE_UNKONWN
        // throws instead of building a holder, and any other unlisted value returns null.
        switch (viewType) {
            case STYLE_SECOND_FROM_PARENT:
                return new SecondCommentFromParentViewHolder(mInflater.inflate(R.layout.second_comment_item_new, parent, false));
            case STYLE_SECOND_FROM_MYSELF:
                return new SecondCommentFromSelfViewHolder(mInflater.inflate(R.layout.second_comment_item_from_myself_new, parent, false));
            case STYLE_SECOND_PARENT:
                return new SecondCommentParentViewHoler(mInflater.inflate(R.layout.second_comment_parent_item, parent, false));
            case STYLE_FOOTER_ITEM:
                return new SecondCommentFooterViewHolder(mInflater.inflate(R.layout.second_comment_footer_item, parent, false));
            case STYLE_FOOTER_LOADING_ITEM:
                return new FooterViewHolder(mInflater.inflate(R.layout.comment_item_load, parent, false));
            case STYLE_UNKONWN:
                throw new IllegalArgumentException("Invalid style, please implement it first");
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading footer (FooterViewHolder) is not bound here; its state is driven through
        // setNoMoreData. The reply holders keep the position they receive so delete taps can
        // report it.
        if (holder instanceof SecondCommentFromParentViewHolder) {
            ((SecondCommentFromParentViewHolder) holder).setLayoutInfo(displayChildList.get(position),position);
        } else if (holder instanceof SecondCommentFromSelfViewHolder) {
            ((SecondCommentFromSelfViewHolder) holder).setLayoutInfo(displayChildList.get(position),position);
        } else if (holder instanceof SecondCommentFooterViewHolder) {
            ((SecondCommentFooterViewHolder) holder).setLayoutInfo(displayChildList.get(position));
        } else if (holder instanceof SecondCommentParentViewHoler) {
            ((SecondCommentParentViewHoler) holder).setLayoutInfo(displayChildList.get(position),position);
        }
    }

    @Override
    public int getItemCount() {
        // Includes any sentinel row at the end.
        return displayChildList.size();
    }


    /**
     * Holder for STYLE_SECOND_FROM_PARENT rows, inflated from second_comment_item_new. It keeps
     * the last bound item and position so its click handlers report the row currently shown.
     */
    private class SecondCommentFromParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener  {

        public final TextView nickName;
        public final TextView location;
        public final TextView createTime;
        public final TextView content;
        public final TextView reply;
        private final ImageView zai;
        private final TextView tvSupport;
        private final ImageView cai;
        private final TextView tvOppose;
        private final TextView rank;
        private final TextView deleteComment;
        private final LinearLayout containerTitle;
        private CommentItemInfo.SecondCommentInfo item;
        private int position;

        public SecondCommentFromParentViewHolder(View view) {
            super(view);
            nickName = (TextView) view.findViewById(R.id.second_nickname);
            location = (TextView) view.findViewById(R.id.second_location);
            createTime = (TextView) view.findViewById(R.id.second_comment_time);
            content = (TextView) view.findViewById(R.id.second_comment_text);
            reply = (TextView) view.findViewById(R.id.reply);
            zai = (ImageView) view.findViewById(R.id.iv_support);
            tvSupport = (TextView) view.findViewById(R.id.tv_support);
            cai = (ImageView) view.findViewById(R.id.iv_oppose);
            tvOppose = (TextView) view.findViewById(R.id.tv_oppose);
            rank =(TextView)view.findViewById(R.id.second_rank);
            deleteComment=(TextView)view.findViewById(R.id.delete_comment);
            containerTitle=(LinearLayout)view.findViewById(R.id.container_title);
            // Taps are handled only on reply, the two vote icons and delete, while a long press is
            // handled anywhere on the row.
            reply.setOnClickListener(this);
            zai.setOnClickListener(this);
            cai.setOnClickListener(this);
            deleteComment.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        public void setLayoutInfo(CommentItemInfo.SecondCommentInfo item, int position) {
            this.item=item;
            this.position=position;
            /*nickname*/
            CommentItemInfo.UserInfo userInfo = this.item.memberNewsInfoDto;
            // Name and delete button are reset first because holders are recycled. They are filled
            // again only when user info with a non-empty member name exists.
            nickName.setText("");
            deleteComment.setVisibility(View.GONE);

            if (userInfo != null) {
                if (!TextUtils.isEmpty(this.item.memberNewsInfoDto.memberName)){
                    nickName.setText(this.item.memberNewsInfoDto.memberName);
                    // Member ids 66 and 88 get 0xFFFF982A and all others 0xFF5485CE. The delete
                    // button below shows only when setDelete allows it and the name equals
                    // UserModel.NEW_MEMBERNAME.
                    nickName.setTextColor(this.item.memberNewsInfoDto.memberId==66||this.item.memberNewsInfoDto.memberId==88?0xFFFF982A:0xFF5485CE);
                    //删除评论按钮
                    deleteComment.setVisibility(mIsAllowDelete&&UserModel.NEW_MEMBERNAME.equals(this.item.memberNewsInfoDto.memberName)?View.VISIBLE:View.GONE);
                }
            }

            /*comment_content*/
            content.setText(this.item.comment);
            /*location_createTime*/
            if (this.item.memberNewsInfoDto != null && !TextUtils.isEmpty(this.item.memberNewsInfoDto.memberAddress))
                location.setText(this.item.memberNewsInfoDto.memberAddress);
            // createTime is in seconds, hence the multiplication by 1000 below. A zero value
            // writes '刚刚' into the location view and blanks the time, replacing any address set
            // just above.
            if (this.item.createTime==0){
                location.setText("刚刚");
                createTime.setText(" ");
            }else {
                long time = this.item.createTime;
                createTime.setText(TimeUtils.showNewsTime(time * 1000));
            }

            /*排行*/
            rank.setVisibility(this.item.rank==0?View.GONE:View.VISIBLE);
            // Rank 0 hides the view; otherwise rank 5, for example, shows '5#'.
            if(this.item.rank!=0)rank.setText(this.item.rank+"#");

            //set text showing for zan and cai and text color
            tvSupport.setTextColor(this.item.agreeOrDisagree == 1 ? 0xFFFE8680 : 0xFFB8B8B8);
            // agreeOrDisagree 1 highlights the support side and 2 the oppose side, using
            // 0xFFFE8680. Any other value leaves both grey.
            tvOppose.setTextColor(this.item.agreeOrDisagree == 2 ? 0xFFFE8680 : 0xFFB8B8B8);
            //zan cai number
            tvSupport.setText(this.item.agreeNumber > 9999 ?"9999+": this.item.agreeNumber + "");
            // Counts above 9999 are capped, so 12000 shows as '9999+' while 9999 shows as it is.
            tvOppose.setText(this.item.disAgreeNumber > 9999 ? "9999+":this.item.disAgreeNumber + "");

            //set image background for zan and cai
            zai.setImageResource(this.item.agreeOrDisagree == 1 ? R.mipmap.icon_support_disable : R.mipmap.icon_support_normal);
            // The side matching agreeOrDisagree gets its _disable icon; the other side keeps the
            // normal icon.
            cai.setImageResource(this.item.agreeOrDisagree == 2 ? R.mipmap.icon_oppose_disable : R.mipmap.icon_oppose_normal);
            //todo title
            if (this.item.memberNewsInfoDto!=null&& this.item.memberNewsInfoDto.memberTitleDtoList!=null&& this.item.memberNewsInfoDto.memberTitleDtoList.size()>0){
                // The container is emptied before refilling, since a recycled holder may still
                // carry badges from an earlier item.
                containerTitle.setVisibility(View.VISIBLE);
                containerTitle.removeAllViews();
                for (int i = 0; i <this.item.memberNewsInfoDto.memberTitleDtoList.size(); i++) {
                    CommentItemInfo.TitleList titleList = this.item.memberNewsInfoDto.memberTitleDtoList.get(i);
                    // The last digit of titleType picks the row and titleFlag picks the column,
                    // both 1-based. titleType 21 with titleFlag 1 gives module 0, index 0, which
                    // is richest_first_title. The array is read only in the final else, so
                    // out-of-range values throw ArrayIndexOutOfBoundsException only for titles
                    // matching none of the four named ones.
                    int mathTitle=titleList.titleType%10;
                    int mathFlag=titleList.titleFlag;
                    int module = mathTitle-1 ;
                    int index = mathFlag-1 ;
                    ImageView image=new ImageView(mActivity);
                    // The loop index doubles as the view id, so badge ids run 0, 1, 2 and so on
                    // within the container.
                    image.setId(i);
                    // The four titles compared by string take precedence over the type and flag
                    // lookup.
                    if ("运动达人".equals(titleList.title)){
                        image.setImageResource(R.mipmap.new_title_sport);
                    }else if ("早起达人".equals(titleList.title)){
                        image.setImageResource(R.mipmap.new_title_early);
                    }else if ("幸运达人".equals(titleList.title)){
                        image.setImageResource(R.mipmap.new_title_luck);
                    }else if ("毅力达人".equals(titleList.title)){
                        image.setImageResource(R.mipmap.new_title_patience);
                    }else{
                        image.setImageResource(ITEM_ICONS_TITLE[module][index]);
                    }
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight=1;
                    // Weight 1 splits spare width evenly among badges. The x15 dimension is
                    // truncated to whole pixels for the left margin.
                    params.leftMargin=(int) mActivity.getResources().getDimension(R.dimen.x15);
                    image.setLayoutParams(params);
                    containerTitle.addView(image);
                }
            }else {
                // With no badges the container is hidden, unlike the parent holder, which keeps it
                // visible but empty.
                containerTitle.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_comment:
                    // Delete and reply both fire the operation callback first and then, if
                    // UserModel.IS_LOGIN is false, the login callback as well, so both may run for
                    // one tap.
                    if (mOperationCallback!=null){
                        mOperationCallback.onDeleteComment(parentHolderPosition,position);
                    }
                    if (!UserModel.IS_LOGIN&&mCallback!=null){
                        mCallback.isLogin();
                    }

                    break;
                case R.id.reply:
                    if (mOperationCallback!=null){
                        // The final true is passed as isReply, with the parent's position and the
                        // hot flag from the last resetList.
                        mOperationCallback.onContentClick(item,parentHolderPosition,mIsHot,true);
                    }
                    if (!UserModel.IS_LOGIN&&mCallback!=null){
                        mCallback.isLogin();
                    }
                    break;

                case R.id.iv_support:

                    // Support taps across all holders share the static GlobalValues counters. A
                    // new 5-second window starts when the current one began over 5 s ago, and a
                    // tap counts only when the last lockout stamp is over 5 s old. Starting from
                    // rest, taps 1 to 3 inside one window each count and reach onZanOrCaiComment.
                    // Tap 4 raises the count to 4, which resets it, stamps ZAN_LAS_TIME and shows
                    // the toast. Taps within 5 s of that stamp only toast.
                    long currentTime = System.currentTimeMillis();
                    if (mOperationCallback!=null){
                        if(currentTime- GlobalValues.ZAN_WITH_CAI_START_TIME>5000){
                            GlobalValues.ZAN_WITH_CAI_COUNT=0;
                            GlobalValues.ZAN_WITH_CAI_START_TIME=currentTime;
                        }
                    if (System.currentTimeMillis()-GlobalValues.ZAN_LAS_TIME>5000){
                        GlobalValues.ZAN_WITH_CAI_COUNT++;
                    }

                    // This check comes before the callback branch, so the fourth counted tap never
                    // reaches onZanOrCaiComment.
                    if (GlobalValues.ZAN_WITH_CAI_COUNT>3){
                        GlobalValues.ZAN_WITH_CAI_COUNT=0;
                        GlobalValues.ZAN_LAS_TIME=currentTime;
                        ViewUtils.showToast(mActivity,R.string.news_zan_cai_opreation,Toast.LENGTH_SHORT);
                    }else if ((System.currentTimeMillis()-GlobalValues.ZAN_LAS_TIME>5000)){
                        mOperationCallback.onZanOrCaiComment(zai, tvSupport, cai, tvOppose, item,false);
                    }else {
                        ViewUtils.showToast(mActivity,R.string.news_zan_cai_opreation,Toast.LENGTH_SHORT);
                    }
                }
                    break;

                case R.id.iv_oppose:
                    if (mOperationCallback!=null){
                        // Oppose goes straight to the callback with isoppose true and does not
                        // pass through the support throttle.
                        mOperationCallback.onZanOrCaiComment(zai, tvSupport, cai, tvOppose, item,true);
                    }

                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOperationCallback != null) {
                // Hands over the content view rather than the item; returning true consumes the
                // long press.
                mOperationCallback.onLongClick(content);
            }

            return true;
        }
    }

    /**
     * Holder for STYLE_SECOND_FROM_MYSELF rows, inflated from second_comment_item_from_myself_new.
     * It has the same views and click handling as the from-parent holder, but its content line
     * also names the reply target.
     */
    public class SecondCommentFromSelfViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public final TextView nickName;
        public final TextView location;
        public final TextView createTime;
        public final TextView content;
        public final TextView reply;
        private final ImageView zai;
        private final TextView tvSupport;
        private final ImageView cai;
        private final TextView tvOppose;
        private final TextView rank;
        private final TextView deleteComment;
        private final LinearLayout containerTitle;
        private CommentItemInfo.SecondCommentInfo item;
        private int position;

        public SecondCommentFromSelfViewHolder(View view) {
            super(view);
            nickName = (TextView) view.findViewById(R.id.second_nickname);
            location = (TextView) view.findViewById(R.id.second_location);
            createTime = (TextView) view.findViewById(R.id.second_comment_time);
            content = (TextView) view.findViewById(R.id.second_comment_text);
            reply = (TextView) view.findViewById(R.id.reply);
            zai = (ImageView) view.findViewById(R.id.iv_support);
            tvSupport = (TextView) view.findViewById(R.id.tv_support);
            cai = (ImageView) view.findViewById(R.id.iv_oppose);
            tvOppose = (TextView) view.findViewById(R.id.tv_oppose);
            rank =(TextView)view.findViewById(R.id.second_rank);
            deleteComment=(TextView)view.findViewById(R.id.delete_comment);
            containerTitle=(LinearLayout)view.findViewById(R.id.container_title);
            reply.setOnClickListener(this);
            zai.setOnClickListener(this);
            cai.setOnClickListener(this);
            deleteComment.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        public void setLayoutInfo(CommentItemInfo.SecondCommentInfo item, int position) {
            this.item=item;
            this.position=position;
            /*nickname*/
            CommentItemInfo.UserInfo userInfo = this.item.memberNewsInfoDto;

            // Here name and address are copied whenever user info exists, even when they are
            // empty, and the nickname is not cleared beforehand.
            if (userInfo != null) {
                nickName.setText(this.item.memberNewsInfoDto.memberName);
                nickName.setTextColor(this.item.memberNewsInfoDto.memberId==66||this.item.memberNewsInfoDto.memberId==88?0xFFFF982A:0xFF5485CE);
                location.setText(this.item.memberNewsInfoDto.memberAddress);
            }
            //删除评论按钮
            deleteComment.setVisibility(mIsAllowDelete&&userInfo!=null&&UserModel.NEW_MEMBERNAME.equals(this.item.memberNewsInfoDto.memberName)?View.VISIBLE:View.GONE);

            /*comment_content*/
            String commentContent = mActivity.getString(R.string.second_comment_content, htmlEncode(this.item.targetMemberName), htmlEncode(this.item.comment));
            // Both user strings are HTML-escaped before being placed into the
            // second_comment_content template. Characters such as < or & in a name or comment
            // therefore show as text, and Html.fromHtml applies only the template's own markup.
            content.setText(Html.fromHtml(commentContent));

            /*location_createTime*/
            if (userInfo != null && !TextUtils.isEmpty(this.item.memberNewsInfoDto.memberAddress))
                location.setText(this.item.memberNewsInfoDto.memberAddress);
            // Same seconds-to-milliseconds rule and zero case as the from-parent holder, including
            // overwriting the location text.
            if (this.item.createTime==0){
               location.setText("刚刚");
                createTime.setText(" ");
            }else {
                long time = this.item.createTime;
                createTime.setText(TimeUtils.showNewsTime(time * 1000));
            }

            /*排行*/
            rank.setVisibility(this.item.rank==0?View.GONE:View.VISIBLE);
            // Rank 0 hides the view; otherwise it shows the number followed by '#'.
            if(this.item.rank!=0)rank.setText(this.item.rank+"#");


            //set text showing for zan and cai and text color
            tvSupport.setTextColor(this.item.agreeOrDisagree == 1 ? 0xFFFE8680 : 0xFFB8B8B8);
            // Same vote colouring as the from-parent holder: 1 highlights support and 2 highlights
            // oppose.
            tvOppose.setTextColor(this.item.agreeOrDisagree == 2 ? 0xFFFE8680 : 0xFFB8B8B8);
            //zan cai number
            tvSupport.setText(this.item.agreeNumber > 9999 ?"9999+": this.item.agreeNumber + "");
            tvOppose.setText(this.item.disAgreeNumber > 9999 ? "9999+":this.item.disAgreeNumber + "");

            //set image background for zan and cai
            zai.setImageResource(this.item.agreeOrDisagree == 1 ? R.mipmap.icon_support_disable : R.mipmap.icon_support_normal);
            cai.setImageResource(this.item.agreeOrDisagree == 2 ? R.mipmap.icon_oppose_disable : R.mipmap.icon_oppose_normal);

            //todo title
            if (this.item.memberNewsInfoDto!=null&& this.item.memberNewsInfoDto.memberTitleDtoList!=null&& this.item.memberNewsInfoDto.memberTitleDtoList.size()>0){
                // The badge container is rebuilt from scratch on every bind.
                containerTitle.setVisibility(View.VISIBLE);
                containerTitle.removeAllViews();
                for (int i = 0; i <this.item.memberNewsInfoDto.memberTitleDtoList.size(); i++) {
                    CommentItemInfo.TitleList titleList = this.item.memberNewsInfoDto.memberTitleDtoList.get(i);
                    // Same badge lookup as the from-parent holder: the last digit of titleType and
                    // titleFlag, both 1-based, used unless one of the four named titles matches.
                    int mathTitle=titleList.titleType%10;
                    int mathFlag=titleList.titleFlag;
                    int module = mathTitle-1 ;
                    int index = mathFlag-1 ;
                    ImageView image=new ImageView(mActivity);
                    image.setId(i);
                    if ("运动达人".equals(titleList.title)){
                        image.setImageResource(R.mipmap.new_title_sport);
                    }else if ("早起达人".equals(titleList.title)){
                        image.setImageResource(R.mipmap.new_title_early);
                    }else if ("幸运达人".equals(titleList.title)){
                        image.setImageResource(R.mipmap.new_title_luck);
                    }else if ("毅力达人".equals(titleList.title)){
                        image.setImageResource(R.mipmap.new_title_patience);
                    }else{
                        image.setImageResource(ITEM_ICONS_TITLE[module][index]);
                    }
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight=1;
                    params.leftMargin=(int) mActivity.getResources().getDimension(R.dimen.x15);
                    image.setLayoutParams(params);
                    containerTitle.addView(image);
                }
            }else {
                containerTitle.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Handles each case the same way as the from-parent holder, including the login prompt
            // after delete and reply.
            switch (v.getId()) {
                case R.id.delete_comment:
                    if (mOperationCallback!=null){
                        mOperationCallback.onDeleteComment(parentHolderPosition,position);
                    }
                    if (!UserModel.IS_LOGIN&&mCallback!=null){
                        mCallback.isLogin();
                    }

                    break;

                case R.id.reply:
                    if (mOperationCallback!=null){
                        mOperationCallback.onContentClick(item,parentHolderPosition,mIsHot,true);
                    }
                    if (!UserModel.IS_LOGIN&&mCallback!=null){
                        mCallback.isLogin();
                    }
                    break;

                case R.id.iv_support:
                    // Same shared throttle as the from-parent holder; the fourth counted tap
                    // within a window locks support for 5 s.
                    long currentTime = System.currentTimeMillis();
                    if (mOperationCallback!=null) {
                        if (currentTime - GlobalValues.ZAN_WITH_CAI_START_TIME > 5000) {
                            GlobalValues.ZAN_WITH_CAI_COUNT = 0;
                            GlobalValues.ZAN_WITH_CAI_START_TIME = currentTime;
                        }
                        if (System.currentTimeMillis() - GlobalValues.ZAN_LAS_TIME > 5000) {
                            GlobalValues.ZAN_WITH_CAI_COUNT++;
                        }

                        if (GlobalValues.ZAN_WITH_CAI_COUNT > 3) {
                            GlobalValues.ZAN_WITH_CAI_COUNT = 0;
                            GlobalValues.ZAN_LAS_TIME = currentTime;
                            ViewUtils.showToast(mActivity, R.string.news_zan_cai_opreation, Toast.LENGTH_SHORT);
                        } else if ((System.currentTimeMillis() - GlobalValues.ZAN_LAS_TIME > 5000)) {
                            mOperationCallback.onZanOrCaiComment(zai, tvSupport, cai, tvOppose, item, false);
                        } else {
                            ViewUtils.showToast(mActivity, R.string.news_zan_cai_opreation, Toast.LENGTH_SHORT);
                        }
                    }
                    break;

                case R.id.iv_oppose:
                    // Oppose bypasses the throttle here too.
                    if (mOperationCallback!=null){
                        mOperationCallback.onZanOrCaiComment(zai, tvSupport, cai, tvOppose, item,true);
                    }

                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOperationCallback != null) {
                mOperationCallback.onLongClick(content);
            }
            return true;
        }
    }

    /**
     * Holder for STYLE_SECOND_PARENT rows, inflated from second_comment_parent_item. It has an
     * avatar and a floor label but no delete button, and its reply and vote taps go to
     * CommentListActivity rather than to the operation callback.
     */
    private class SecondCommentParentViewHoler extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final TextView nickName;
        private final SimpleDraweeView avatar;
        private final TextView rank;
        private final TextView location;
        private final TextView createTime;
        private final TextView content;
        private final TextView reply;
        private final ImageView zai;
        private final TextView tvSupport;
        private final ImageView cai;
        private final TextView tvOppose;
        private final LinearLayout containerTitle;
        private CommentItemInfo.SecondCommentInfo item;
        private int position;

        public SecondCommentParentViewHoler(View view) {
            super(view);
            nickName = (TextView) view.findViewById(R.id.nickname);
            avatar = (SimpleDraweeView) view.findViewById(R.id.avatar);
            // The rank text is shown in the view whose id is comment_location.
            rank = (TextView) view.findViewById(R.id.comment_location);
            location = (TextView) view.findViewById(R.id.location);
            createTime = (TextView) view.findViewById(R.id.comment_time);
            content = (TextView) view.findViewById(R.id.comment_text);
            reply = (TextView) view.findViewById(R.id.reply);
            zai = (ImageView) view.findViewById(R.id.iv_support);
            tvSupport = (TextView) view.findViewById(R.id.tv_support);
            cai = (ImageView) view.findViewById(R.id.iv_oppose);
            tvOppose = (TextView) view.findViewById(R.id.tv_oppose);
            containerTitle=(LinearLayout)view.findViewById(R.id.container_title);
            reply.setOnClickListener(this);
            zai.setOnClickListener(this);
            // No long-click listener is registered here, so onLongClick below is not reached
            // through this holder's own setup.
            cai.setOnClickListener(this);

        }

        public void setLayoutInfo(CommentItemInfo.SecondCommentInfo item, int position) {
            this.item=item;
            this.position=position;
            /*nickname*/
            CommentItemInfo.UserInfo userInfo = this.item.memberNewsInfoDto;

            if (userInfo != null) {
                nickName.setText(this.item.memberNewsInfoDto.memberName);
                nickName.setTextColor(this.item.memberNewsInfoDto.memberId==66||this.item.memberNewsInfoDto.memberId==88?0xFFFF982A:0xFF5485CE);
                // The avatar is loaded through ImageLoader only when user info exists.
                ImageLoader.loadFromUrl(avatar, this.item.memberNewsInfoDto.imageUrl);
                /*location_createTime*/
                if (!TextUtils.isEmpty(this.item.memberNewsInfoDto.memberAddress))
                    location.setText(this.item.memberNewsInfoDto.memberAddress);
            }
            /*comment_content*/
            content.setText(this.item.comment);

            // Same seconds-based time as the reply holders; zero writes '刚刚' into the location
            // view.
            if (this.item.createTime == 0) {
                location.setText("刚刚");
                createTime.setText(" ");
            } else {
                long time = this.item.createTime;
                createTime.setText(TimeUtils.showNewsTime(time * 1000));
            }

            /*排行*/
            if (this.item.rank != 0) rank.setText(this.item.rank + "楼");
            //set text showing for zan and cai and text color
            tvSupport.setTextColor(this.item.agreeOrDisagree == 1 ? 0xFFFE8680 : 0xFFB8B8B8);
            // The floor label above reads, for example, '3楼'. It is never hidden, and rank 0
            // leaves its text untouched.
            tvOppose.setTextColor(this.item.agreeOrDisagree == 2 ? 0xFFFE8680 : 0xFFB8B8B8);
            //zan cai number
            tvSupport.setText(this.item.agreeNumber > 9999 ? "9999+" : this.item.agreeNumber + "");
            tvOppose.setText(this.item.disAgreeNumber > 9999 ? "9999+" : this.item.disAgreeNumber + "");

            //set image background for zan and cai
            zai.setImageResource(this.item.agreeOrDisagree == 1 ? R.mipmap.icon_support_disable : R.mipmap.icon_support_normal);
            cai.setImageResource(this.item.agreeOrDisagree == 2 ? R.mipmap.icon_oppose_disable : R.mipmap.icon_oppose_normal);

            //todo title
            if (this.item.memberNewsInfoDto!=null&& this.item.memberNewsInfoDto.memberTitleDtoList!=null&& this.item.memberNewsInfoDto.memberTitleDtoList.size()>0){
                // Badges follow the same lookup as the reply holders.
                containerTitle.setVisibility(View.VISIBLE);
                containerTitle.removeAllViews();
                for (int i = 0; i <this.item.memberNewsInfoDto.memberTitleDtoList.size(); i++) {
                    CommentItemInfo.TitleList titleList = this.item.memberNewsInfoDto.memberTitleDtoList.get(i);
                    int mathTitle=titleList.titleType%10;
                    int mathFlag=titleList.titleFlag;
                    int module = mathTitle-1 ;
                    int index = mathFlag-1 ;
                    ImageView image=new ImageView(mActivity);
                    image.setId(i);
                    if ("运动达人".equals(titleList.title)){
                        image.setImageResource(R.mipmap.new_title_sport);
                    }else if ("早起达人".equals(titleList.title)){
                        image.setImageResource(R.mipmap.new_title_early);
                    }else if ("幸运达人".equals(titleList.title)){
                        image.setImageResource(R.mipmap.new_title_luck);
                    }else if ("毅力达人".equals(titleList.title)){
                        image.setImageResource(R.mipmap.new_title_patience);
                    }else{
                        image.setImageResource(ITEM_ICONS_TITLE[module][index]);
                    }
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight=1;
                    params.leftMargin=(int) mActivity.getResources().getDimension(R.dimen.x15);
                    image.setLayoutParams(params);
                    containerTitle.addView(image);
                }
            }else {
                // With no badges the container stays visible but is emptied.
                containerTitle.setVisibility(View.VISIBLE);
                containerTitle.removeAllViews();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.reply:
                    // Acts only when the hosting activity is a CommentListActivity; otherwise the
                    // tap does nothing.
                    if (mActivity instanceof CommentListActivity) {
                        ((CommentListActivity) mActivity).startParentReply();
                    }
                    break;

                case R.id.iv_support:
                    long currentTime = System.currentTimeMillis();
                    // The throttle still requires mOperationCallback to be set, even though the
                    // vote is sent to the activity and not to that callback.
                    if (mOperationCallback != null) {
                        if (currentTime - GlobalValues.ZAN_WITH_CAI_START_TIME > 5000) {
                            GlobalValues.ZAN_WITH_CAI_COUNT = 0;
                            GlobalValues.ZAN_WITH_CAI_START_TIME = currentTime;
                        }
                        if (System.currentTimeMillis() - GlobalValues.ZAN_LAS_TIME > 5000) {
                            GlobalValues.ZAN_WITH_CAI_COUNT++;
                        }

                        if (GlobalValues.ZAN_WITH_CAI_COUNT > 3) {
                            GlobalValues.ZAN_WITH_CAI_COUNT = 0;
                            GlobalValues.ZAN_LAS_TIME = currentTime;
                            ViewUtils.showToast(mActivity, R.string.news_zan_cai_opreation, Toast.LENGTH_SHORT);
                        } else if ((System.currentTimeMillis() - GlobalValues.ZAN_LAS_TIME > 5000)) {
                            // Same counters and 5-second rule as the reply holders, but the vote
                            // goes to commentZanWithCai with isoppose false.
                            if (mActivity instanceof CommentListActivity) {
                                ((CommentListActivity) mActivity).commentZanWithCai(zai, tvSupport, cai, tvOppose, false);
                            }
                        } else {
                            ViewUtils.showToast(mActivity, R.string.news_zan_cai_opreation, Toast.LENGTH_SHORT);
                        }
                    }
                    break;

                case R.id.iv_oppose:
                    // Oppose also requires a set operation callback and a CommentListActivity
                    // host, and skips the throttle.
                    if (mOperationCallback != null) {
                        if (mActivity instanceof CommentListActivity) {
                            ((CommentListActivity) mActivity).commentZanWithCai(zai, tvSupport, cai, tvOppose, true);
                        }
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {

            // Returns false, so a long press is not consumed.
            return false;
        }
    }


    /**
     * Holder for the ITEM_FOOTER row that resetList appends when replies exceed SHOW_COMMENT_SUM;
     * the whole row is clickable.
     */
    public class SecondCommentFooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView replySum;
        private CommentItemInfo.SecondCommentInfo item;

        public SecondCommentFooterViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            replySum = (TextView) view.findViewById(R.id.second_reply_sum);
        }

        /**
         * The item is kept, but the text uses the adapter-wide REPLAY_NUM: 12 replies formats
         * comment_reply_count with 12.
         */
        public void setLayoutInfo(CommentItemInfo.SecondCommentInfo item) {
            this.item = item;
            //TODO 回复总数
            replySum.setText(mActivity.getString(R.string.comment_reply_count, REPLAY_NUM));

        }

        @Override
        public void onClick(View v) {
            // mOperationCallback is used without a null check, so it must be set before this row
            // can be tapped.
            mOperationCallback.onStartCommentList(mParentComment,mIsHot,parentHolderPosition);
        }
    }

    /**
     * Latest loading-footer holder, set from its constructor; setNoMoreData reaches the footer
     * only through this field.
     */
    private FooterViewHolder mFooterView;
    /**
     * Holder for the ITEM_LOADING_FOOTER row. It is never bound in onBindViewHolder and is updated
     * only through setFooterLayoutView.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

         private final View footerView;
        public FooterViewHolder(View view) {
            super(view);
            // The cast requires the loading image's drawable to be an AnimationDrawable. The
            // animation is started once, when the holder is created.
            ImageView imageLoaded=(ImageView)view.findViewById(R.id.comment_iv_loading);
            ((AnimationDrawable) imageLoaded.getDrawable()).start();
            footerView = view;
            // Each new footer holder replaces the previous one in mFooterView.
            mFooterView=FooterViewHolder.this;
        }
        public void setFooterLayoutView(boolean noMore) {
            if(null != footerView){
                if (noMore){
                    // size() - 1 discounts the footer row. With 11 replies plus the footer, size
                    // 12 gives 11 > 10, so the spinner is hidden and '已经加载完毕' is shown. With 10
                    // replies the whole footer is hidden. noMore false shows the spinner and
                    // '加载中'.
                    if (displayChildList !=null&& displayChildList.size()-1>10){
                        footerView.setVisibility(View.VISIBLE);
                        footerView.findViewById(R.id.comment_iv_loading).setVisibility(View.GONE);
                        ((TextView)footerView.findViewById(R.id.comment_tv_loading)).setText("已经加载完毕");
                    }else {
                        footerView.setVisibility(View.GONE);
                    }

                }else {
                    footerView.setVisibility(View.VISIBLE);
                    footerView.findViewById(R.id.comment_iv_loading).setVisibility(View.VISIBLE);
                    ((TextView)footerView.findViewById(R.id.comment_tv_loading)).setText("加载中");
                }
            }
        }
    }


    //写入子布局
    public void resetList(CommentItemInfo.CommentInfo mParentComment, int parentHolderPosition, boolean mIsHot,boolean isCommentAdaperNotifyItemChanged) {
        // Replaces the children with mParentComment.newsSecondCommentDtoList, so mParentComment
        // must not be null. With the flag true, the change is reported as removed and inserted
        // ranges; with false, notifyDataSetChanged is used.
        this.mParentComment=mParentComment;
        this.mIsHot=mIsHot;
        ArrayList<CommentItemInfo.SecondCommentInfo> newsSecondCommentDtoList = mParentComment.newsSecondCommentDtoList;
        this.REPLAY_NUM=mParentComment.replyNumber;
        this.parentHolderPosition=parentHolderPosition;
        // The old size is captured before clearing, because notifyItemRangeRemoved needs the count
        // that was shown.
        int childSize = displayChildList.size();
        displayChildList.clear();
        if (isCommentAdaperNotifyItemChanged)notifyItemRangeRemoved(0,childSize);
        if (newsSecondCommentDtoList != null && newsSecondCommentDtoList.size() > 0) {
            displayChildList.addAll(newsSecondCommentDtoList);
            // Reply total 5 with 3 children gives 3 rows plus the footer, while a total of 3 gives
            // just 3 rows. A null or empty child list adds no footer, whatever the total.
            if (REPLAY_NUM>SHOW_COMMENT_SUM){
                // Copies the first child's commentFirstId onto the shared footer sentinel.
                ITEM_FOOTER.commentFirstId =displayChildList.get(0).commentFirstId;
                displayChildList.add(ITEM_FOOTER);
            }
        }

        // In the range case, the inserted count includes the footer row when one was added.
        if (!isCommentAdaperNotifyItemChanged) {
            this.notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(0, displayChildList.size());
        }
    }


    /**
     * Defaults to true; the reply holders read it when deciding whether to show the delete button.
     */
    private boolean mIsAllowDelete=true;
    public void setDelete(boolean isAllowDelete){
        this.mIsAllowDelete=isAllowDelete;
    }

    /**
     * Wraps TextUtils.htmlEncode so that null comes back as null instead of being encoded.
     */
    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }




    /**
     * 子列表展示
     * @param mNewlpComment
     * @param isCommentAdaperNotifyItemChanged
     */
    public void resetCommentList(List<CommentItemInfo.SecondCommentInfo> mNewlpComment,  int parentHolderPosition,boolean isCommentAdaperNotifyItemChanged) {
        // Unlike resetList, this leaves mParentComment, mIsHot and REPLAY_NUM unchanged. A
        // non-empty list ends with the loading footer instead of the reply-count footer.
        this.parentHolderPosition=parentHolderPosition;
        int childSize = displayChildList.size();
        displayChildList.clear();
        if (isCommentAdaperNotifyItemChanged)notifyItemRangeRemoved(0,childSize);
        // A null or empty list yields zero rows, with no loading footer.
        if (mNewlpComment != null && mNewlpComment.size() > 0) {
            displayChildList.addAll(mNewlpComment);
            displayChildList.add(ITEM_LOADING_FOOTER);
        }
        // The same choice between a full refresh and range notifications as in resetList.
        if (!isCommentAdaperNotifyItemChanged) {
            this.notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(0, displayChildList.size());
        }
    }
    /**
     * Does nothing until a loading footer holder has been created, since mFooterView is set only
     * in that holder's constructor.
     */
    public void setNoMoreData(boolean hasNoMoreData) {
        if (mFooterView!=null)mFooterView.setFooterLayoutView(hasNoMoreData);
    }

    /**
     * Adds a page of replies while keeping the loading footer last; a null list changes nothing.
     */
    public void appendList(List<CommentItemInfo.SecondCommentInfo> mLpComment) {

        if (mLpComment != null ) {

            int startIndex;
            int appendCount = mLpComment.size();
            int loadingIndex = displayChildList.indexOf(ITEM_LOADING_FOOTER);
            // With no footer yet, rows go at the end and the footer is added after them, so the
            // reported range is one larger. Appending 3 rows to 5 reports 4 items inserted at 5.
            if (loadingIndex == -1) {
                startIndex = displayChildList.size();
                displayChildList.addAll(mLpComment);
                displayChildList.add(ITEM_LOADING_FOOTER);
                appendCount++;

            } else {
                // With a footer present, rows are inserted one by one at the footer's index, which
                // pushes the footer down. For [a, b, c, footer] and [d, e], the inserts land at 3
                // and 4 and the footer ends at 5.
                startIndex = loadingIndex;
                for (int i = 0; i < mLpComment.size(); i++) {
                    displayChildList.add(i + startIndex, mLpComment.get(i));
                }

            }
            // A single range notification covers the whole page, plus the footer when one was
            // added.
            notifyItemRangeInserted(startIndex, appendCount);
        }
    }

    /**
     * 删除评论后重新数据
     */
    public void deleteResetList() {
        // Only the count and the footer change here; no reply row is removed. The whole list is
        // then refreshed.
        REPLAY_NUM--;
        if (displayChildList.contains(ITEM_FOOTER)){
            displayChildList.remove(ITEM_FOOTER);
        }
        notifyDataSetChanged();
    }


    /**
     * Implemented by the host and set through setSecondCommentViewOperationCallback.
     * onForbidComment is not called from this adapter.
     */
    public interface SecondCommentViewOperationCallback {

        void onContentClick(CommentItemInfo.SecondCommentInfo secondCommentInfo, int parentHolderPosition,boolean mIsHot,boolean isReply);
        void onForbidComment(int viewId);
        void onLongClick(TextView content);

        /**
         * isoppose is false for support taps and true for oppose taps; the row's vote views are
         * passed along with the item.
         */
        void onZanOrCaiComment(ImageView iv_support, TextView tv_support, ImageView iv_oppose, TextView tv_oppose, CommentItemInfo.SecondCommentInfo item, boolean isoppose);

        void onDeleteComment(int parentHolderPosition, int position);

        void onStartCommentList(CommentItemInfo.CommentInfo item,boolean mIsHot, int parentHolderPosition);
    }

    /**
     * Called only from reply and delete taps in the reply holders, and only when
     * UserModel.IS_LOGIN is false.
     */
    public interface SecondCommentViewLoginCallback {
        void isLogin();
    }
}
