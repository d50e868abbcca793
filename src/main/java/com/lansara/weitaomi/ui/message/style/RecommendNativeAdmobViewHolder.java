/*
 * Binds one news-style recommendation row (image, title, publish time) and opens a detail screen
 * when the row is tapped. setLayoutInfo must run before any click, because onClick and
 * setReadStatus read the RecommendInfo it stores. A tap marks that shared object read and greys
 * the title, so a later rebind of the same object stays grey.
 */
package com.lansara.weitaomi.ui.message.style;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RecommendInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

public class RecommendNativeAdmobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final SimpleDraweeView mMainNativeImmobDraweeView;
    private final TextView mMainNativeImmobTitle;
    private final Activity mContext;
    private final TextView mMainNativeTime;
    private RecommendInfo recommendInfo;


    public RecommendNativeAdmobViewHolder(View itemView, Activity mainActivity) {
        super(itemView);

        this.mContext = mainActivity;

        mMainNativeImmobDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.native_draweeview);
        mMainNativeImmobTitle = (TextView) itemView.findViewById(R.id.native_title);
        mMainNativeTime = (TextView) itemView.findViewById(R.id.native_time);

        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The isRead extra carries the value from before this tap, because setReadStatus runs only
        // after the intent is built.
        mContext.startActivity(new Intent(mContext, AppInfo.ACT_NEWS_ADMOB_FEED_DETAIL).putExtra("id", recommendInfo.group_id)
                .putExtra("imageurl", recommendInfo.image_url).putExtra("name", recommendInfo.title).
                        putExtra("isRead", recommendInfo.isReadToday).putExtra("tag", recommendInfo.tag));

        setReadStatus();
    }

    /**
     * Acts only on the first tap: once isReadToday is 1, later taps neither change it nor recolor
     * the title.
     */
    private void setReadStatus() {
        if (recommendInfo.isReadToday == 0) {
            recommendInfo.isReadToday = 1;
            setItemColor(1);
        }
    }


    public void setLayoutInfo(RecommendInfo hotInfo) {
        this.recommendInfo = hotInfo;
        ImageLoader.loadFromUrl(mMainNativeImmobDraweeView, recommendInfo.image_url);
        mMainNativeImmobTitle.setText(this.recommendInfo.title);
        mMainNativeImmobTitle.setTextColor(recommendInfo.isReadToday == 0 ? 0xFF333333 : 0xFF9A9A9A);
        // html_time is scaled from seconds to milliseconds; the long literal keeps the product in
        // long arithmetic, so 1500000000 becomes 1500000000000 instead of wrapping in int.
        mMainNativeTime.setText(TimeUtils.showNewsTime(1000l * recommendInfo.html_time));
    }

    /**
     * Any nonzero value counts as read: 0 gives 0xFF333333, while 1 or 2 gives the lighter
     * 0xFF9A9A9A.
     */
    public void setItemColor(int isReadToday) {
        mMainNativeImmobTitle.setTextColor(isReadToday == 0 ? 0xFF333333 : 0xFF9A9A9A);
    }
}
