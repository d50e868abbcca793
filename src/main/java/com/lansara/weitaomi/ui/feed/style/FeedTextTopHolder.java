/*
 * Binds one news item with a single image, a title and a time into a feed row, and opens its
 * detail screen on launch. updateViewInfo draws from the inherited sSummaryInfo. onDetailsLaunch
 * fills the intent with the item's group_id and requestId. Unless the FLAG_TRACT bit is set in
 * sParams.flags, it also marks the item read, which greys the title and records the item through
 * FeedExtra.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.feed.FeedExtra;
import com.lansara.weitaomi.ui.feed.params.FeedParams;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

public class FeedTextTopHolder extends DataViewHolder<PageViewParams>{
    private final SimpleDraweeView mNewsDraweeView;
    private final TextView mNewsTitle;
    private final TextView mNewsTime;
    private final View original;
    private final int mChannelId;

    public FeedTextTopHolder(View itemView, final PageViewParams params, int channelId) {
        super(itemView, params);
        mChannelId = channelId;
        mNewsDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.news_draweeview);
        mNewsTitle = (TextView) itemView.findViewById(R.id.news_title);
        mNewsTime = (TextView) itemView.findViewById(R.id.news_time);
        original = itemView.findViewById(R.id.original);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        ImageLoader.loadFromUrl(mNewsDraweeView, sSummaryInfo.image_url);
        mNewsTitle.setText(sSummaryInfo.title);//标题
        // Unread titles (isReadToday 0) use the darker colour and any other value the lighter one;
        // setItemColor applies the same rule after a click.
        mNewsTitle.setTextColor(sSummaryInfo.isReadToday==0? 0xFF333333 : 0xFF9A9A9A);
        // The original marker appears only when newsType is exactly 1.
        original.setVisibility(sSummaryInfo.newsType ==1? View.VISIBLE : View.GONE);
        mNewsTime.setVisibility(View.VISIBLE);
        // The factor 1000L forces long arithmetic, so a value such as 1,600,000,000 becomes
        // 1,600,000,000,000 without wrapping the int range.
        mNewsTime.setText(TimeUtils.showNewsTime(sSummaryInfo.html_time*1000L));
        // This call sets the final visibility: the "recommend" category hides the time and every
        // other category shows it.
        mNewsTime.setVisibility(sSummaryInfo.category.equals("recommend") ? View.GONE : View.VISIBLE);//当前是否为推荐页

    }

    @Override
    public void onDetailsLaunch(Intent adapterIntent) {
        // When getDetailsClass returns null no activity starts, but the read mark below can still
        // apply.
        Class<? extends Activity> detailsClass = getDetailsClass();
        if (detailsClass != null) {
            adapterIntent.setClass(sParams.sActivity, detailsClass);
            adapterIntent.putExtra("key_itemId", sSummaryInfo.group_id);
            adapterIntent.putExtra("requestId", sSummaryInfo.requestId);
            super.onDetailsLaunch(adapterIntent);
        }
        // With the FLAG_TRACT bit set, the item stays unread.
        if((sParams.flags&FeedParams.FLAG_TRACT)==0){
            setReadStatus();//标记已读
        }
    }
    public void setReadStatus(){
        Log.e("current-status:",sSummaryInfo.isReadToday+"");
        // Only the first change from 0 to 1 records the item and recolours the title; later calls
        // just log.
        if(sSummaryInfo.isReadToday==0){
            sSummaryInfo.isReadToday = 1;
            FeedExtra.addReadItem(sSummaryInfo.group_id);//添加已读文章信息
            setItemColor(sSummaryInfo.isReadToday);
        }
    }
    private void setItemColor(int isReadToday) {
        mNewsTitle.setTextColor(isReadToday==0? 0xFF333333 : 0xFF9A9A9A);//更改文字颜色
    }

    public Class<? extends Activity> getDetailsClass(){
        return AppInfo.ACT_NEWS_FEED_DETAIL;
    }

}
