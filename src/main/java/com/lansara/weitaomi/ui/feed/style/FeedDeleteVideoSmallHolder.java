/*
 * Binds a single video item with a thumbnail, title, publish time and duration to its views, and
 * either toggles its delete selection or opens the video detail screen. The constructor looks up
 * the views and makes this holder the click listener of the R.id.ll container. updateViewInfo
 * fills everything from sSummaryInfo, picks the pinned-top variant by layoutType and shows the
 * delete marker only under FLAG_DELETE. onClick then uses the marker's visibility to choose
 * between setItemSelected and onDetailsLaunch, and onDetailsResult writes the returned collection
 * state back into isSelect.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.center.activity.CollectActivity;
import com.lansara.weitaomi.ui.feed.FeedExtra;
import com.lansara.weitaomi.ui.feed.params.FeedParams;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

/**
 * 单张小图带删除按钮
 */
public class FeedDeleteVideoSmallHolder extends DataViewHolder<PageViewParams> {

    private final SimpleDraweeView mVideoDraweeView;
    private final TextView mVideoTitle;
    private final TextView mVideoTime;
    private final int mChannelId;
    private final ImageView mDelete;
    private final TextView mVideoItemTime;
    /**
     * Marker view shown only for VIDEO_SINGLE_SMALL_TOP items and hidden for all other layouts.
     */
    private final View stick;
    private final View mLL;

    private final View mItemView;

    public FeedDeleteVideoSmallHolder(View view, PageViewParams params, int channelId) {
        super(view, params);

        mChannelId = channelId;
        mItemView = view;
        mDelete = (ImageView) view.findViewById(R.id.delete);
        mVideoDraweeView = (SimpleDraweeView) view.findViewById(R.id.feed_item_image);
        mVideoTitle = (TextView) view.findViewById(R.id.feed_item_title);
        stick = view.findViewById(R.id.stick);
        mVideoTime = (TextView) view.findViewById(R.id.news_create_time);
        mVideoItemTime = (TextView) view.findViewById(R.id.feed_item_time);
        mLL = view.findViewById(R.id.ll);
        mLL.setOnClickListener(this);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        ImageLoader.loadFromUrl(mVideoDraweeView, sSummaryInfo.image_url);
        // Top items show the stick marker and prefix the title with four spaces; other layouts
        // hide the marker and use the plain title, with the same read-based color in both
        // branches.
        if (sSummaryInfo.layoutType == NewSummaryInfo.LayoutType.VIDEO_SINGLE_SMALL_TOP) {
            stick.setVisibility(View.VISIBLE);
            mVideoTitle.setText("    " + sSummaryInfo.title);
            mVideoTitle.setTextColor(sSummaryInfo.isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
        } else {
            stick.setVisibility(View.GONE);
            mVideoTitle.setText(sSummaryInfo.title);
            mVideoTitle.setTextColor(sSummaryInfo.isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
        }
        mVideoTime.setVisibility(View.VISIBLE);
        // html_time is in seconds and is scaled to milliseconds before it is formatted as a
        // publish time.
        mVideoTime.setText(TimeUtils.showNewsTime(sSummaryInfo.html_time * 1000L));
        Log.e("duration", "" + sSummaryInfo.duration);
        // duration is also in seconds and becomes milliseconds for formatTime, e.g. 90 becomes
        // 90000.
        mVideoItemTime.setText(TimeUtils.formatTime(sSummaryInfo.duration * 1000L));
        // Same FLAG_DELETE test as the three-image holder, written the other way round: a set bit
        // shows the marker, and its selected state is restored from isSelect.
        mDelete.setVisibility((FeedParams.FLAG_DELETE & sParams.flags) != 0 ? View.VISIBLE : View.GONE);
        mDelete.setSelected(sSummaryInfo.isSelect);
        if (mDelete.getVisibility() == View.VISIBLE) {
            // In delete mode the item consumes all touches
            mItemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            // Removing the touch listener undoes the swallowing listener when this view was
            // previously bound in delete mode.
            mItemView.setOnTouchListener(null);
        }

    }

    @Override
    public void onClick(View v) {
        // The marker's visibility is the only switch between selection and opening details.
        if (mDelete.getVisibility() == View.VISIBLE) {
            setItemSelected();
        } else {
            onDetailsLaunch(new Intent());
        }
    }

    /**
     * Toggles selection on the marker and the data item, moves CollectActivity.deleteSum up by one
     * on select or down by one on deselect, and reports the new total through delete().
     */
    public void setItemSelected() {
        boolean select = mDelete.isSelected();
        mDelete.setSelected(!select);
        sSummaryInfo.isSelect = !select;
        ((CollectActivity) sParams.sActivity).deleteSum = !select ? ((CollectActivity) sParams.sActivity).deleteSum + 1 : ((CollectActivity) sParams.sActivity).deleteSum - 1;
        if (sParams.sActivity instanceof CollectActivity) {
            ((CollectActivity) sParams.sActivity).delete(((CollectActivity) sParams.sActivity).deleteSum);
        }
    }

    @Override
    public void onDetailsLaunch(Intent intent) {
        // This detail screen receives the item under "id" together with "imageurl", not under
        // "key_itemId".
        Class<? extends Activity> clazz = getDetailsClass();
        if (clazz != null) {
            intent.setClass(sParams.sActivity, clazz);
            intent.putExtra("id", sSummaryInfo.group_id);
            intent.putExtra("imageurl", sSummaryInfo.image_url);
            super.onDetailsLaunch(intent);
        }
        setReadStatus();
    }

    /**
     * Runs its body only while isReadToday is 0: it sets the flag to 1, records group_id with
     * FeedExtra and recolors the title, so repeated opens record nothing more.
     */
    public void setReadStatus() {
        if (sSummaryInfo.isReadToday == 0) {
            sSummaryInfo.isReadToday = 1;
            FeedExtra.addReadItem(sSummaryInfo.group_id);
            setItemColor(sSummaryInfo.isReadToday);
        }
    }

    private void setItemColor(int isReadToday) {
        mVideoTitle.setTextColor(isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
    }

    public Class<? extends Activity> getDetailsClass() {
        return AppInfo.ACT_FEED_VIDEO_DETAIL;
    }

    @Override
    public void onDetailsResult(Intent data) {
        super.onDetailsResult(data);
        // The details screen reports isCanCleCollect, and isSelect becomes its inverse; with no
        // extra the default false leaves isSelect true.
        boolean isCanCleCollect = data.getBooleanExtra("isCanCleCollect", false);
        sSummaryInfo.isSelect = !isCanCleCollect;
    }

}
