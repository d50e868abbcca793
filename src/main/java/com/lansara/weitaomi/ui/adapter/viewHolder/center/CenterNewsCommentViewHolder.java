/*
 * Fills one comment row from a MemberCommentDto and turns user input on it into calls on
 * CenterNewsCommentInterface, each passing the adapter position. Only the three-argument
 * constructor looks up the child views, wires the listeners and builds the GestureDetector, and
 * setLayout uses all of them. onClick dispatches taps on child views by id: votes, source link,
 * look-over, reply preview and the two sort buttons. Touches on the row itself go to the detector,
 * which maps a confirmed single tap to a reply and a long press to the long-press callback.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.center;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.port.CenterNewsCommentInterface;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.widget.HeaderMedalView;
import com.lansara.weitaomi.utils.TimeUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class CenterNewsCommentViewHolder extends BaseViewHolder<MiPostDetailsInfo.MemberCommentDto> implements View.OnClickListener, View.OnTouchListener {

    /**
     * 用户头像
     */
    private CircleTextImageView image;

    /**
     * 楼层
     */
    private TextView floor;

    /**
     * 用户昵称
     */
    private TextView name;

    /**
     * 地址和时间
     */
    private TextView locationAndTime;

    /**
     * 用户性别
     */
    private ImageView sex;

    /**
     * 未点赞数
     */
    private TextView noZanCount;

    /**
     * 点赞数
     */
    private TextView zanCount;

    /**
     * 评论内容
     */
    private TextView content;

    /**
     * 评论
     */
    private LinearLayout commentLayout;

    /**
     * 原文
     */
    private TextView original;

    /**
     * 附加语
     */
    private TextView adjunctWord;

    /**
     * 点击看布局
     */
    private View btnLookOverLayout;

    /**
     * 点击看
     */
    private View textLook;

    /**
     * 最早
     */
    private View earliest;

    /**
     * 最新
     */
    private View newest;

    /**
     * 附加语布局
     */
    private View adjunctWordLayout;

    /**
     * 勋章
     */
    private HeaderMedalView medalView;

    /**
     * 手势
     */
    private GestureDetector gestureDetector;

    /**
     * 评论接口
     */
    private CenterNewsCommentInterface centerNewsCommentInterface;

    /**
     * 图片加载框架
     */
    private RequestManager requestManager;

    /**
     * Does not call initView or setListeners, so every view field and the gesture detector stay
     * null.
     */
    public CenterNewsCommentViewHolder(View view) {
        super(view);
    }

    public CenterNewsCommentViewHolder(View view, CenterNewsCommentInterface centerNewsCommentInterface,
                                       RequestManager requestManager) {
        super(view);
        this.centerNewsCommentInterface = centerNewsCommentInterface;
        this.requestManager = requestManager;
        initView();
        setListeners();
    }

    private void initView() {
        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        floor = (TextView) itemView.findViewById(R.id.floor);
        name = (TextView) itemView.findViewById(R.id.name);
        locationAndTime = (TextView) itemView.findViewById(R.id.locationAndTime);
        sex = (ImageView) itemView.findViewById(R.id.sex);
        medalView = (HeaderMedalView) itemView.findViewById(R.id.medalView);
        noZanCount = (TextView) itemView.findViewById(R.id.no_zan);
        zanCount = (TextView) itemView.findViewById(R.id.zan);
        content = (TextView) itemView.findViewById(R.id.content);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.comment);
        original = (TextView) itemView.findViewById(R.id.original);
        adjunctWord = (TextView) itemView.findViewById(R.id.adjunctWord);
        btnLookOverLayout = itemView.findViewById(R.id.layout);
        textLook = itemView.findViewById(R.id.look);
        adjunctWordLayout = itemView.findViewById(R.id.adjunctWordLayout);
        earliest = itemView.findViewById(R.id.earliest);
        newest = itemView.findViewById(R.id.newest);
    }

    private void setListeners() {
        zanCount.setOnClickListener(this);
        noZanCount.setOnClickListener(this);
        original.setOnClickListener(this);
        textLook.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        itemView.setOnTouchListener(this);
        earliest.setOnClickListener(this);
        newest.setOnClickListener(this);
        gestureDetector = new GestureDetector(itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (centerNewsCommentInterface != null)
                    centerNewsCommentInterface.onCenterNewsCommentReply(getAdapterPosition());
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                if (centerNewsCommentInterface != null)
                    centerNewsCommentInterface.onCenterNewsCommentLongPress(getAdapterPosition());
            }
        });
    }

    @Override
    public void setLayout(MiPostDetailsInfo.MemberCommentDto data) {
        requestManager.load(data.memberInformation.imageUrl).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.mi_rice_default_header_shape)
                .error(R.drawable.mi_rice_default_header_shape)
                .animate(R.anim.glide_ani)
                .centerCrop()
                .into(image);
        name.setText(data.memberInformation.memberName);
        // A name is drawn in the highlight color when memberId is "88" or "66" or deviceUuid is
        // "wtm_office"; every other name gets the grey color. The color is set on every bind, so a
        // recycled row never keeps the previous one.
        name.setTextColor(Color.parseColor(data.memberInformation.memberId.equals("88") || data.memberInformation.memberId.equals("66") || data.memberInformation.deviceUuid.equals("wtm_office") ? "#58bd54" : "#626262"));
        // sex 0 hides the icon; 1 shows the male icon and any other non-zero value shows the other
        // icon.
        if (data.memberInformation.sex == 0) sex.setVisibility(View.GONE);
        else {
            sex.setVisibility(View.VISIBLE);
            sex.setBackgroundResource(data.memberInformation.sex == 1 ? R.mipmap.icon_ricemass_male : R.mipmap.icon_ricemass_girlstudent);
        }
        locationAndTime.setText(data.memberInformation.memberAddress + "  " + TimeUtils.showNewsTime(data.createTime * 1000L));
        zanCount.setText(data.agreeNumber + "");
        noZanCount.setText(data.disAgreeNumber + "");
        // Each branch sets both vote views, so a recycled row never keeps the previous item's vote
        // state; 1 marks agree, 2 marks disagree, anything else neither.
        if (data.agreeOrDisagree == 1) {
            zanCount.setSelected(true);
            noZanCount.setSelected(false);
        } else if (data.agreeOrDisagree == 2) {
            zanCount.setSelected(false);
            noZanCount.setSelected(true);
        } else {
            noZanCount.setSelected(false);
            zanCount.setSelected(false);
        }
        // A non-empty target name makes this a reply: the text becomes "回复 " followed by "name:
        // comment" in the highlight color. Both parts are HTML-escaped before being wrapped in the
        // font tag, so a character like < in user text stays literal when Html.fromHtml parses it.
        if (!data.targetMemberName.equals("")) {
            content.setVisibility(View.VISIBLE);
            String reply = "回复 <font color='#58bd53'>" + TextUtils.htmlEncode(data.targetMemberName + ": " + data.comment) + "</font>";
            if (data.commentType == 2) setTextIcon(reply, data.commentType);
            else content.setText(Html.fromHtml(reply));
        } else {
            if (data.comment.equals("")) content.setVisibility(View.GONE);
            else {
                content.setVisibility(View.VISIBLE);
                // Type 2 text passes through Html.fromHtml inside setTextIcon, so it is escaped
                // first; other types are set as plain text and need no escaping.
                setTextIcon(data.commentType == 2 ? TextUtils.htmlEncode(data.comment) : data.comment, data.commentType);
            }
        }
        btnLookOverLayout.setVisibility(data.isShowClickOverLayout ? View.VISIBLE : View.GONE);
        if (data.isWithProvenience) {
            original.setVisibility(View.VISIBLE);
            // The prefix is "原帖" when commentScene is "topic" and "原文" otherwise, followed by the
            // item name.
            original.setText((data.commentScene.equals("topic") ? "原帖" : "原文") + "：" + data.itemName);
        } else original.setVisibility(View.GONE);
        // Style 0 uses only the first of the layout's three TextView children, as a "查看N条评论" link,
        // and hides the other two; e.g. replyNumber 5 gives "查看5条评论". Other styles show a preview
        // of replies instead.
        if (data.commentStyle == 0) {
            if (data.replyNumber > 0) {
                commentLayout.setVisibility(View.VISIBLE);
                for (int index = 0; index < 3; index++) {
                    TextView textView = (TextView) commentLayout.getChildAt(index);
                    if (index == 0) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText("查看" + data.replyNumber + "条评论");
                    } else textView.setVisibility(View.GONE);
                }
            } else commentLayout.setVisibility(View.GONE);
        } else setCommentSeconds(data);
        // Comments below level 1 show the parent floor plus their own rank, e.g. fatherRank 3 and
        // rank 2 give "3楼2#"; level-1 comments with rank 2 show only "2楼".
        if (data.commentLevel != 1) floor.setText(data.fatherRank + "楼" + data.rank + "#");
        else floor.setText(data.rank + "楼");
        // Both sort buttons share one flag, so they are shown or hidden together.
        earliest.setVisibility(data.isCanSort ? View.VISIBLE : View.GONE);
        newest.setVisibility(data.isCanSort ? View.VISIBLE : View.GONE);
        medalView.loadMedal(data.memberInformation.memberMedalList, data.memberInformation.memberId, data.memberInformation.deviceUuid);
        adjunctWordLayout.setVisibility(data.isWithAdjunctWord ? View.VISIBLE : View.GONE);
        if (adjunctWordLayout.getVisibility() == View.VISIBLE) {
            // mutate() gives this view its own drawable state, so recoloring one row's badge does
            // not change the background shared by other rows inflated from the same resource.
            GradientDrawable drawable = (GradientDrawable) adjunctWord.getBackground().mutate();
            // Style 0 gets the red badge and any other style the green one, matching the two ways
            // the reply area is filled above.
            if (data.commentStyle == 0) drawable.setColor(Color.parseColor("#ff5e5e"));
            else drawable.setColor(Color.parseColor("#58bd53"));
        }
    }

    /**
     * 设置二级评论
     */
    private void setCommentSeconds(MiPostDetailsInfo.MemberCommentDto data) {
        // A null or empty reply list hides the whole preview area.
        if (data.commentSeconds != null && data.commentSeconds.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            // The first two children show up to two replies, and a child with no matching reply is
            // hidden; e.g. with one reply, child 0 shows it and child 1 is hidden.
            for (int i = 0; i < 2; i++) {
                if (i < data.commentSeconds.size()) {
                    MiPostDetailsInfo.MemberCommentDto dto = data.commentSeconds.get(i);
                    // "[图片]" is appended when mediaType is "pic" or mediaMixed is non-empty. The
                    // span colors only the member name at the start of the text.
                    SpannableString spannableString = new SpannableString(dto.memberInformation.memberName + ": " + dto.comment +
                            ((!dto.mediaType.equals("pic") && dto.mediaMixed.size() <= 0) ? "" : "[图片]"));
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#58bd53")), 0, dto.memberInformation.memberName.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    commentLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    ((TextView) commentLayout.getChildAt(i)).setText(spannableString);
                } else {
                    commentLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
            // The third child links to the replies that are not previewed: replyNumber 5 shows
            // "查看3条评论", while 2 or fewer hides it. The layout must hold at least three TextView
            // children.
            if (data.replyNumber > 2) {
                commentLayout.getChildAt(2).setVisibility(View.VISIBLE);
                ((TextView) commentLayout.getChildAt(2)).setText("查看" + (data.replyNumber - 2) + "条评论");
            } else commentLayout.getChildAt(2).setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置文本显示，类型为2时在前面加图标
     */
    private void setTextIcon(String msg, int type) {
        switch (type) {
            case 2: {
                // The img source is a numeric drawable resource id. The ImageGetter below turns it
                // back into an int with Integer.parseInt and loads that drawable.
                String html = "<img src='2130903457'> ";
                content.setText(Html.fromHtml(html + msg, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        int id = Integer.parseInt(source);
                        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), id);
                        // An image span draws its drawable within the drawable's bounds, so the
                        // bounds are set to the intrinsic size; left at their empty default, the
                        // icon would not appear.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        return drawable;
                    }
                }, null));
                break;
            }
            default: {
                content.setText(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without an interface, every click is ignored.
        if (centerNewsCommentInterface == null) return;
        switch (v.getId()) {
            case R.id.original: {      //原文
                //点击原文跳转详情
                centerNewsCommentInterface.onCenterNewsCommentSkipEssay(getAdapterPosition());
                break;
            }
            case R.id.comment: {       //评论点击进入评论列表
                centerNewsCommentInterface.onCenterNewsCommentSkipDetail(getAdapterPosition());
                break;
            }
            case R.id.look: {          //点击看
                centerNewsCommentInterface.onCenterNewsCommentLookOver(getAdapterPosition());
                break;
            }
            case R.id.zan: {           //点赞
                centerNewsCommentInterface.onCenterNewsCommentZan(getAdapterPosition());
                break;
            }
            case R.id.no_zan: {        //不点赞
                centerNewsCommentInterface.onCenterNewsCommentNoZan(getAdapterPosition());
                break;
            }
            case R.id.earliest: {      //最早
                centerNewsCommentInterface.onCenterNewsCommentFrontOrder(getAdapterPosition());
                break;
            }
            case R.id.newest: {        //最新
                centerNewsCommentInterface.onCenterNewsCommentInvertedOrder(getAdapterPosition());
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event on the row, so it gets no click handling of its
        // own. Taps and long presses come only from the detector.
        gestureDetector.onTouchEvent(event);
        return true;
    }

}
