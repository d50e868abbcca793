/*
 * Binds a small video feed row: cover image, title, publish time, duration, and pinned and
 * original markers. updateViewInfo runs the base binding first and then fills these views from
 * sSummaryInfo. onDetailsLaunch opens the video detail screen with the item id and cover URL, then
 * marks the item read. Unlike the topic holders, marking it read also greys the title immediately.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.feed.FeedExtra;
import com.lansara.weitaomi.ui.feed.params.FeedParams;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

public class VideoSmallHolder extends DataViewHolder<PageViewParams> {
	private final SimpleDraweeView mVideoDraweeView;
	private final TextView mVideoTitle;
    private final TextView mVideoTime;
    private final TextView mVideoItemTime;
    private final View stick;
    private final View original;
    private final int mChannelId;
	
	public VideoSmallHolder(View itemView, PageViewParams param,int channelId) {
		super(itemView, param);
		mChannelId = channelId;
		mVideoDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.feed_item_image);
		mVideoTitle = (TextView) itemView.findViewById(R.id.feed_item_title);
        mVideoTime = (TextView) itemView.findViewById(R.id.news_create_time);
        mVideoItemTime = (TextView)itemView.findViewById(R.id.feed_item_time);
        stick = itemView.findViewById(R.id.stick);
        original = itemView.findViewById(R.id.original);
	}
	
	@Override
    public void updateViewInfo() {
        super.updateViewInfo();
        ImageLoader.loadFromUrl(mVideoDraweeView, sSummaryInfo.image_url);
        // Both branches set the same title and colour. The layout type only decides whether the
        // pinned marker is shown.
        if(sSummaryInfo.layoutType == NewSummaryInfo.LayoutType.VIDEO_SINGLE_SMALL_TOP){
            stick.setVisibility(View.VISIBLE);
            mVideoTitle.setText(sSummaryInfo.title);
            mVideoTitle.setTextColor(sSummaryInfo.isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
        }else{
            stick.setVisibility(View.GONE);
            mVideoTitle.setText(sSummaryInfo.title);
            mVideoTitle.setTextColor(sSummaryInfo.isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
        }

        // The original marker appears only when newsType is 1.
        original.setVisibility(sSummaryInfo.newsType == 1 ? View.VISIBLE : View.GONE);
        mVideoTime.setVisibility(View.VISIBLE);
        // html_time and duration are treated as seconds and scaled to milliseconds. For example, a
        // duration of 90 becomes 90000. The 1000L operand makes the product a long, so a seconds
        // timestamp near 1.5 billion cannot overflow int.
        mVideoTime.setText(TimeUtils.showNewsTime(sSummaryInfo.html_time * 1000L));
        Log.e("duration",""+sSummaryInfo.duration);
        mVideoItemTime.setText(TimeUtils.formatTime(sSummaryInfo.duration * 1000L));
        // This overrides the VISIBLE set above: the publish time is hidden when category is
        // "recommend". A null category throws here.
        mVideoTime.setVisibility(sSummaryInfo.category.equals("recommend") ? View.GONE : View.VISIBLE);
    }

	@Override
	public void onDetailsLaunch(Intent intent) {
		Class<? extends Activity> cls = getDetailsClass();
        // Passes the id under "id" and the cover under "imageurl", which are different keys from
        // the topic holders' "key_itemId". A null detail class skips the launch, but the item can
        // still be marked read.
        if (null != cls) {
            intent.setClass(sParams.sActivity, cls);
            intent.putExtra("id", sSummaryInfo.group_id);
            intent.putExtra("imageurl", sSummaryInfo.image_url);
            super.onDetailsLaunch(intent);
        }
        // The item is marked read only when the FLAG_TRACT bit is clear in the feed flags.
        if ((sParams.flags & FeedParams.FLAG_TRACT) == 0) {
            setReadStatus();
        }
	}

    /**
     * On the first call for an item, sets isReadToday to 1, records group_id with FeedExtra, and
     * greys the title at once without waiting for a rebind. Later calls do nothing.
     */
    public void setReadStatus(){
        Log.e("current-status:",""+sSummaryInfo.isReadToday);
        if(sSummaryInfo.isReadToday == 0){
            sSummaryInfo.isReadToday = 1;
            FeedExtra.addReadItem(sSummaryInfo.group_id);
            setItemColor(1);
        }
    }
    private void setItemColor(int isReadToday){
        mVideoTitle.setTextColor(isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
    }
    public Class<? extends Activity> getDetailsClass() {
        return AppInfo.ACT_FEED_VIDEO_DETAIL;
    }
}
