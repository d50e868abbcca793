/*
 * Binds a native item's image, title and publish time, and opens the ad detail screen with the
 * item's data. updateViewInfo colors the title by isReadToday. onDetailsLaunch passes id, image
 * URL, title, tag and the current read flag, then marks the item read in memory. This class
 * registers no click listener of its own.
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
import com.lansara.weitaomi.ui.feed.params.PageViewParams;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

public class FeedPlaceNativeViewHolder extends DataViewHolder<PageViewParams> {

    private final SimpleDraweeView mNativeImmobDraweeView;
    private final TextView mNativeImmobTitle;
    private final TextView mNativeTime;

    public FeedPlaceNativeViewHolder(View view, PageViewParams params) {
        super(view, params);
        mNativeImmobDraweeView = (SimpleDraweeView) view.findViewById(R.id.native_draweeview);
        mNativeImmobTitle = (TextView) view.findViewById(R.id.native_title);
        mNativeTime = (TextView) view.findViewById(R.id.native_time);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        Log.e("isReadToday", "" + sSummaryInfo.isReadToday);
        ImageLoader.loadFromUrl(mNativeImmobDraweeView, sSummaryInfo.image_url);
        mNativeImmobTitle.setText(sSummaryInfo.title);
        // The first color is for unread items (isReadToday 0) and the second is for any other
        // value, matching setItemColor.
        mNativeImmobTitle.setTextColor(sSummaryInfo.isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
        // html_time is in seconds, so it is multiplied by 1000L to get milliseconds.
        mNativeTime.setText(TimeUtils.showNewsTime(sSummaryInfo.html_time * 1000L));

    }

    @Override
    public void onDetailsLaunch(Intent intent) {
        Class<? extends Activity> clazz = getDetailsClass();
        if (clazz != null) {
            intent.setClass(sParams.sActivity, clazz);
            intent.putExtra("id", sSummaryInfo.group_id);
            intent.putExtra("imageurl", sSummaryInfo.image_url);
            intent.putExtra("name", sSummaryInfo.title);
            intent.putExtra("tag", sSummaryInfo.tag);
            // isRead is put before setReadStatus runs, so on the first open the details screen
            // receives 0.
            intent.putExtra("isRead", sSummaryInfo.isReadToday);
            super.onDetailsLaunch(intent);

        }
        setReadStatus();
    }


    /**
     * Sets isReadToday to 1 and recolors the title the first time only; unlike the other holders
     * it records nothing through FeedExtra.
     */
    private void setReadStatus() {
        if (sSummaryInfo.isReadToday == 0) {
            sSummaryInfo.isReadToday = 1;
            setItemColor(sSummaryInfo.isReadToday);
        }
    }


    public Class<? extends Activity> getDetailsClass() {
        return AppInfo.ACT_NEWS_ADMOB_FEED_DETAIL;
    }

    public void setItemColor(int isReadToday) {
        mNativeImmobTitle.setTextColor(isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
    }
}
