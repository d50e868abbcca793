/*
 * Binds a text-and-picture news item (image, title, optional original marker, and either a source
 * or a time) and opens the news detail screen on launch. updateViewInfo reads every value from
 * sSummaryInfo. onDetailsLaunch passes the item id and requestId and then marks the item read
 * unless FLAG_TRACT is set in sParams.flags. setReadStatus records the read once through FeedExtra
 * and recolors the title.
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

/**
 * 文本图文样式
 */
public class FeedTextPictureHolder extends DataViewHolder<PageViewParams> {

    private final SimpleDraweeView mNewsDraweeView;
    private final TextView mNewsTitle;
    private final TextView mNewsTime;
    private final View original;
    private final int mChannelId;

    public FeedTextPictureHolder(View view, PageViewParams params, int channelId) {
        super(view, params);

        mChannelId = channelId;

        mNewsDraweeView = (SimpleDraweeView) view.findViewById(R.id.news_draweeview);
        mNewsTitle = (TextView) view.findViewById(R.id.news_title);
        mNewsTime = (TextView) view.findViewById(R.id.news_time);
        // The marker view that is shown only when newsType is 1.
        original = view.findViewById(R.id.original);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        ImageLoader.loadFromUrl(mNewsDraweeView, sSummaryInfo.image_url);
        mNewsTitle.setText(sSummaryInfo.title);
        // Unread items (isReadToday 0) use the first color and all others use the second, the same
        // rule as setItemColor.
        mNewsTitle.setTextColor(sSummaryInfo.isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
        original.setVisibility(sSummaryInfo.newsType == 1 ? View.VISIBLE : View.GONE);
        mNewsTime.setVisibility(View.VISIBLE);
        // category must be non-null because equals is called on it; "recommend" items show their
        // source, and all others show html_time (seconds scaled to milliseconds) as a time.
        mNewsTime.setText(sSummaryInfo.category.equals("recommend") ? sSummaryInfo.source : TimeUtils.showNewsTime(sSummaryInfo.html_time * 1000L));

    }

    @Override
    public void onDetailsLaunch(Intent intent) {
        Class<? extends Activity> clazz = getDetailsClass();
        if (clazz != null) {
            intent.setClass(sParams.sActivity, clazz);
            intent.putExtra("key_itemId", sSummaryInfo.group_id);
            // requestId travels with the item id so the detail screen gets both values from the
            // feed entry.
            intent.putExtra("requestId", sSummaryInfo.requestId);
            super.onDetailsLaunch(intent);
        }
        // With FLAG_TRACT set, no read mark is applied, so the title keeps its unread color and
        // FeedExtra records nothing.
        if (FeedParams.FLAG_TRACT != (sParams.flags & FeedParams.FLAG_TRACT))
            setReadStatus();
    }


    /**
     * Acts only while isReadToday is 0: it flips the flag to 1, adds group_id with
     * FeedExtra.addReadItem and recolors the title, so later calls have no effect.
     */
    public void setReadStatus() {
        Log.e("current-status:", "" + sSummaryInfo.isReadToday);
        if (sSummaryInfo.isReadToday == 0) {
            sSummaryInfo.isReadToday = 1;
            FeedExtra.addReadItem(sSummaryInfo.group_id);
            setItemColor(sSummaryInfo.isReadToday);
        }
    }

    private void setItemColor(int isReadToday) {
        mNewsTitle.setTextColor(isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
    }

    public Class<? extends Activity> getDetailsClass() {
        return AppInfo.ACT_NEWS_FEED_DETAIL;
    }
}
