/*
 * Binds CommentDynamicInfo items to rows of a user's activity feed in one of two modes fixed at
 * construction: praise/trample entries or comment entries. getView recycles rows through a
 * ViewHolder and checks whether the item's group is a video. It hands the title and time lines to
 * toSetTitle, which dispatches on the mode. It then loads the news image with Glide and routes
 * taps on the content area to a TreasureCallback with the row position. That callback must be
 * registered with setOnItemTreasureClisk before any row is tapped, because the click handler calls
 * it directly.
 */
package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.CommentDynamicInfo;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;
import com.lansara.weitaomi.utils.TimeUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<CommentDynamicInfo> items;
    private TreasureCallback listener;
    /**
     * Mode chosen by the constructor's type argument; toSetTitle leaves the title and time views
     * as they were for any value other than PRAISE_AND_TRAMPLE or COMMENT.
     */
    private int Stype;

    public static final int PRAISE_AND_TRAMPLE = 1;
    public static final int COMMENT = 2;

    public CommentAdapter(Context context, List<CommentDynamicInfo> items, int type) {
        this.context = context;
        this.items = items;
        Stype = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setOnItemTreasureClisk(TreasureCallback listener) {
        this.listener = listener;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
            vh = new ViewHolder();

            vh.mTitleComment = (TextView) convertView.findViewById(R.id.mTitleComment);
            vh.mCommentContent = (TextView) convertView.findViewById(R.id.mCommentContent);
            vh.mCommentIcon = (ImageView) convertView.findViewById(R.id.mCommentIcon);
            vh.mCommentTime = (TextView) convertView.findViewById(R.id.mCommentTime);
            vh.mRlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            vh.mVideoStyle = (ImageView) convertView.findViewById(R.id.videoStyle);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final CommentDynamicInfo info = items.get(position);
        // The same video flag drives the play badge below and, in comment mode, the wording at the
        // end of the time line.
        boolean video = HandleActionUtil.isVideo(info.getGroupId());
        toSetTitle(info, vh.mTitleComment, vh.mCommentTime, video);
        String title = info.getNewsTitle();
        // getNewsTitle must not return null, since equals is called on it; an empty title is
        // replaced by a fixed prompt text.
        vh.mCommentContent.setText(title.equals("")?"点击查看原文":title);
        // The placeholder image shows while loading and again on error. All cache variants are
        // kept on disk, and the image fades in with the item_alpha_in animation.
        Glide.with(context).load(info.getNewsImage())
                .placeholder(R.mipmap.main_new_normal).centerCrop()
                .error(R.mipmap.main_new_normal)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.item_alpha_in)
                .centerCrop()
                .into(vh.mCommentIcon);
        // A new listener is set on every bind so the captured position matches the item now shown,
        // even when the row view was recycled from another position.
        vh.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.treasureClick(position);
            }
        });
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's badge state.
        if (video) {
            vh.mVideoStyle.setVisibility(View.VISIBLE);
        } else {
            vh.mVideoStyle.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void toSetTitle(CommentDynamicInfo info, TextView titleComment, TextView commentTime, boolean isVideo) {
        switch (Stype) {
            case PRAISE_AND_TRAMPLE:
                setPraiseAndTramples(info, titleComment, commentTime);
                break;
            case COMMENT:
                setComment(info, titleComment, commentTime, isVideo);
                break;
        }
    }

    /**
     * agreeOrDisagree 1 or 2 picks the two-character verb before the member name, and the time
     * line gets the matching suffix. The span offsets below rely on that two-character prefix.
     */
    private void setPraiseAndTramples(CommentDynamicInfo info, TextView titleComment, TextView commentTime) {
        String memberName = info.getMemberName();
        String s = "";
        switch (info.getAgreeOrDisagree()) {
            case 1:
                s = "赞了" + memberName;
                // createTime is in seconds and is multiplied by 1000L in long arithmetic; for
                // example, 1,600,000,000 seconds becomes 1,600,000,000,000 ms, which is far beyond
                // the int range.
                commentTime.setText(TimeUtils.showNewsTime(info.getCreateTime() * 1000L) + "  " + "赞了米友");
                break;
            case 2:
                s = "踩了" + memberName;
                commentTime.setText(TimeUtils.showNewsTime(info.getCreateTime() * 1000L) + "  " + "踩了米友");
                break;
        }
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The name span starts right after the prefix; with a 3-character name it covers indices 2
        // to 5, which is the end of the string.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5485ce")), 2, 2 + memberName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleComment.setText(spannableString);
    }

    private void setComment(CommentDynamicInfo info, TextView titleComment, TextView commentTime, boolean video) {
        String name;
        // A value of -1 marks a first-level comment; any other id means a reply to another
        // comment.
        long id = info.getCommentSecondId();

        if (id != -1) {
            //二级评论
            Log.e("CommentSecondId", "" + id);
            // The reply target's name is preferred; an empty one falls back to the name of the
            // first-level comment's author.
            name = info.getTargetMemberName();
            if (name.equals("")) {
                name = info.getCommentFirstMemberName();
            }
            String comment = "";
            //二级评论有引用的评论内容以及名字

            comment = "回复" + name + ":  " + "“" + info.getComment() + "”";
            // The text has the layout prefix(2) + name(n) + colon and two spaces(3) + open
            // quote(1) + comment(c) + close quote(1), for a length of 7+n+c. For n=2 and c=5 the
            // spans are 0–2, 2–4, 4–6 and 6–13 in a 14-character string, so the closing quote at
            // index 13 keeps the view's default color.
            SpannableString spannableString = new SpannableString(comment);
            // 初始坐标开始计算
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#a9a9a9")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //人名
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5485ce")), 2, 2 + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 冒号
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#a9a9a9")), 2 + name.length(), 4 + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //评论的内容
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 4 + name.length(), 6 + name.length() + info.getComment().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleComment.setText(spannableString);
            commentTime.setText(TimeUtils.showNewsTime(info.getCreateTime() * 1000L) + "  " + "回复了米友");

        } else {
            //一级评论直接显示评论的内容
            titleComment.setText(info.getComment());
            // The suffix says video or article depending on the flag computed in getView.
            commentTime.setText(TimeUtils.showNewsTime(info.getCreateTime() * 1000L) + "  " + "评论了" + (video ? "视频" : "文章"));
        }
    }

    static class ViewHolder {
        TextView mTitleComment, mCommentContent, mCommentTime;
        ImageView mCommentIcon, mVideoStyle;
        RelativeLayout mRlContent;
    }


    /**
     * Receives the adapter position of the row whose content area was tapped.
     */
    public interface TreasureCallback {
        void treasureClick(int position);
    }

}
