/*
 * Binds a feed row with an inline video player, a comment count, a share button, and pinned and
 * original markers. The constructor creates a VideoHolder over the same item view and routes share
 * clicks to this holder. updateViewInfo fills the text views, builds a share URL on sSummaryInfo,
 * and then hands that item to the player. A click on share goes to the adapter's callback. Any
 * other click first calls the player's markOrigin and then takes the base click path, which leads
 * to onDetailsLaunch.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.feed.adapter.FeedAdapter;
import com.lansara.weitaomi.ui.feed.item.VideoHolder;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;
import com.lansara.weitaomi.utils.TimeUtils;

public class VideoViewHolder extends DataViewHolder<PageViewParams> {

    private final TextView mVideoNewsTitle;
    private final TextView mVideoComments;
    private final TextView mVideoShare;
    private final TextView stick;
    private final View original;
    private final View mVideoBg;
    private final TextView time;
    private final VideoHolder video;

    /**
     * May be null. onClick then ignores share clicks.
     */
    private FeedAdapter.ShareCallbackForVideo shareCallback;

    public VideoViewHolder(View itemView, PageViewParams params, FeedAdapter.ShareCallbackForVideo shareCallback) {
        super(itemView, params);
        this.shareCallback = shareCallback;

        mVideoNewsTitle = (TextView) itemView.findViewById(R.id.news_title);
        mVideoComments = (TextView) itemView.findViewById(R.id.feed_item_comments);
        mVideoShare = (TextView) itemView.findViewById(R.id.btn_share);
        stick = (TextView) itemView.findViewById(R.id.stick);
        original = itemView.findViewById(R.id.original);
        mVideoBg = itemView.findViewById(R.id.video_cover);
        time = (TextView) itemView.findViewById(R.id.time);

        // The share button is optional in the layout, so the listener is attached only when the
        // view exists.
        if (mVideoShare != null) {
            mVideoShare.setOnClickListener(this);
        }
        // The player takes its activity and fragment from the page params and looks up its own
        // views inside itemView.
        video = new VideoHolder(params.sActivity, params.sFragment, itemView);
        video.setVideoPlayerBgRadius(true);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        mVideoBg.setBackgroundResource(R.drawable.video_player_bg_radius);
        // A positive count shows as the number followed by "评", so 12 becomes "12评". A missing
        // newsData or a count of 0 shows the word "评论" instead. The view stays visible in both
        // cases.
        if (sSummaryInfo.newsData != null && sSummaryInfo.newsData.commentNumber > 0) {
            mVideoComments.setVisibility(View.VISIBLE);
            mVideoComments.setText(sSummaryInfo.newsData.commentNumber + "评");

        } else {
            mVideoComments.setVisibility(View.VISIBLE);
            mVideoComments.setText("评论");
        }

        original.setVisibility(sSummaryInfo.newsType == 1 ? View.VISIBLE : View.GONE);

        // The time view is optional in the layout. When it exists, it shows html_time converted
        // from seconds to milliseconds.
        if (time != null) {
            time.setText(TimeUtils.showNewsTime(sSummaryInfo.html_time * 1000L));
        }


        if (sSummaryInfo.layoutType == NewSummaryInfo.LayoutType.VIDEO_TOP) {
            stick.setVisibility(View.VISIBLE);
            mVideoNewsTitle.setText(sSummaryInfo.title);
        } else {
            stick.setVisibility(View.GONE);
            mVideoNewsTitle.setText(sSummaryInfo.title);
        }

        Log.e("updateViewInfo", "=========updateViewInfo=========33333");
        // Builds the share URL from the news base URL as
        // id/<group_id>/wtmNumber/<NEW_WTMNUMBER>/businessSource/main_sutoutiao. For example,
        // group_id 42 with number 7 gives base +
        // "id/42/wtmNumber/7/businessSource/main_sutoutiao". It is written onto sSummaryInfo
        // before setVideoInfo, so the object given to the player already carries it.
        sSummaryInfo.shareUrl = WebUrlUtils.getInstances().getNewsBaseUrl() +
                "id/" +
                sSummaryInfo.group_id + "/" +
                "wtmNumber/" +
                UserModel.NEW_WTMNUMBER + "/" +
                "businessSource/" +
                "main_sutoutiao";
        video.setVideoInfo(sSummaryInfo);
    }

    @Override
    public void onClick(View v) {
        if (v == mVideoShare) {
            if (shareCallback != null) {
                // getAdapterPosition is passed so the callback can find the row to share.
                shareCallback.onClickShare(v, getAdapterPosition());
            }
            //分享无需标记原来视频播放状态
        } else {
            video.markOrigin();
            super.onClick(v);
        }


    }

    @Override
    public void onDetailsLaunch(Intent intent) {
        Class<? extends Activity> cls = getDetailsClass();
        // Besides the id and the cover, this sets isFromVideoList to true. Unlike the other
        // holders, this method never marks the item read.
        if (null != cls) {
            intent.setClass(sParams.sActivity, cls);
            intent.putExtra("id", sSummaryInfo.group_id);
            intent.putExtra("imageurl", sSummaryInfo.image_url);
            intent.putExtra("isFromVideoList", true);
            super.onDetailsLaunch(intent);
        }
    }


    public Class<? extends Activity> getDetailsClass() {
        return AppInfo.ACT_FEED_VIDEO_DETAIL;
    }
}
