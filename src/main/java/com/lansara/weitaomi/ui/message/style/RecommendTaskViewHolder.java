/*
 * Binds a task row whose look and clickability depend on two string codes in RecommendInfo:
 * officialType picks one of two styles ("0" or "1"), and status ("0" to "3") picks the button
 * text, its colors, and whether the finished image replaces the button. setLayoutInfo stores the
 * info and reassigns both click listeners on every bind, so a recycled holder does not keep
 * listeners from its previous item. onClick then dispatches on which of the two views fired.
 */
package com.lansara.weitaomi.ui.message.style;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.RecommendInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

/**
 * 陶米任务
 */

public class RecommendTaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TextView mTaskTitle;
    private final SimpleDraweeView mTaskDraweeView;
    private final TextView mTaskOrigin;
    private final TextView mTaskRemain;
    private final TextView mTaskAttention;
    private final Activity mContext;
    private final View mRlTask;
    private final ImageView mTaskOverImage;
    private RecommendInfo recommendInfo;


    public RecommendTaskViewHolder(View itemView, Activity mainActivity) {
        super(itemView);

        this.mContext = mainActivity;

        mTaskDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.task_draweeview);
        mRlTask = itemView.findViewById(R.id.rl_read);
        mTaskTitle = (TextView) itemView.findViewById(R.id.task_title);
        mTaskOrigin = (TextView) itemView.findViewById(R.id.task_origin);
        mTaskRemain = (TextView) itemView.findViewById(R.id.task_remain);
        mTaskAttention = (TextView) itemView.findViewById(R.id.task_attention);
        mTaskOverImage = (ImageView) itemView.findViewById(R.id.task_over_iv);


    }


    @Override
    public void onClick(View v) {
        // Only the attention button and the row container register this listener, and each does so
        // only in the states chosen in setLayoutInfo.
        switch (v.getId()) {
            case R.id.rl_read:
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", recommendInfo.relatedUrl));
                break;
            case R.id.task_attention:
                // When the user is already logged in, tapping the button does nothing here.
                if (!UserModel.IS_LOGIN) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    public void setLayoutInfo(RecommendInfo hotInfo) {
        this.recommendInfo = hotInfo;

        // Logs the status at error level on every bind.
        Log.e("status---", recommendInfo.status + "");

        mTaskOrigin.setVisibility(View.VISIBLE);
        ImageLoader.loadFromUrl(mTaskDraweeView, recommendInfo.headImageUrl);
        mTaskTitle.setText(recommendInfo.title);
        // With remainNumber 12 the text is five characters long; the span over indices 0 to 2
        // greys just the two-character label, leaving the space and the count in the view's own
        // color.
        String str = "剩余 " + recommendInfo.remainNumber;
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan greySpan = new ForegroundColorSpan(0xFFB8B8B8);
        builder.setSpan(greySpan, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTaskRemain.setText(builder);
        // status and officialType must be non-null, since equals is called on them directly. The
        // button gets this listener for any status other than "2" and "3"; for example, status "2"
        // sets a null handler.
        mTaskAttention.setOnClickListener(recommendInfo.status.equals("3") || recommendInfo.status.equals("2") ? null : this);
        // The row opens the web page only when officialType is not "0" and status is "2" or "3":
        // officialType "1" with status "2" gets this listener, while officialType "0" always gets
        // null.
        mRlTask.setOnClickListener(recommendInfo.officialType.equals("0") || (!recommendInfo.status.equals("3") && !recommendInfo.status.equals("2")) ? null : this);

        // Each branch first sets its default button background and text color, then status "2"
        // overrides them with the done style. Visibility of the button and the finished image is
        // set both ways because holders are reused. Any officialType other than "0" or "1" runs
        // neither branch.
        if (recommendInfo.officialType.equals("0")) {
            mTaskAttention.setBackgroundResource(R.drawable.bg_main_read);
            mTaskAttention.setTextColor(mContext.getResources().getColor(R.color.bg_read_color));
            if (recommendInfo.status.equals("3")) {
                mTaskAttention.setVisibility(View.GONE);
                mTaskOverImage.setVisibility(View.VISIBLE);
            } else {
                mTaskAttention.setVisibility(View.VISIBLE);
                mTaskOverImage.setVisibility(View.GONE);
                if (recommendInfo.status.equals("0")) {
                    mTaskAttention.setText("待关注");
                } else if (recommendInfo.status.equals("1")) {
                    mTaskAttention.setText("领取");
                } else if (recommendInfo.status.equals("2")) {
                    mTaskAttention.setText("已关注");
                    mTaskAttention.setBackgroundResource(R.drawable.bg_main_task_already);
                    mTaskAttention.setTextColor(0xffcdcdcd);
                }
            }

            // The origin badge text and colors depend only on officialType, not on status.
            mTaskOrigin.setText("关注");
            mTaskOrigin.setTextColor(0xff4a9af3);
            mTaskOrigin.setBackgroundResource(R.drawable.bg_origin_attention);
        } else if (recommendInfo.officialType.equals("1")) {
            mTaskAttention.setBackgroundResource(R.drawable.bg_main_attention);
            mTaskAttention.setTextColor(mContext.getResources().getColor(R.color.bg_attention_color));
            if (recommendInfo.status.equals("3")) {
                mTaskAttention.setVisibility(View.GONE);
                mTaskOverImage.setVisibility(View.VISIBLE);
            } else {
                mTaskAttention.setVisibility(View.VISIBLE);
                mTaskOverImage.setVisibility(View.GONE);
                if (recommendInfo.status.equals("0")) {
                    mTaskAttention.setText("待阅读");
                } else if (recommendInfo.status.equals("1")) {
                    mTaskAttention.setText("领取");
                } else if (recommendInfo.status.equals("2")) {
                    mTaskAttention.setText("已阅读");
                    mTaskAttention.setBackgroundResource(R.drawable.bg_main_task_already);
                    mTaskAttention.setTextColor(0xffcdcdcd);
                }
            }
            mTaskOrigin.setText("阅读");
            mTaskOrigin.setTextColor(0xff37bd4d);
            mTaskOrigin.setBackgroundResource(R.drawable.bg_read_origin);
        }

    }

    /**
     * Declares a callback that hands one RecommendInfo to its receiver.
     */
    public interface RecommendInfoCallback {
        void responseRecommendInfo(RecommendInfo recommendInfo);
    }


}
