/*
 * Binds a feed item with a title, three images in a row and a collection time to its views, and
 * switches between a delete-selection mode and opening a details screen. The constructor looks up
 * the views and registers this holder as the click listener on the R.id.ll container.
 * updateViewInfo fills the views from sSummaryInfo and uses FLAG_DELETE in sParams.flags to decide
 * whether the delete marker shows. onClick routes on that marker: selecting updates isSelect and
 * the CollectActivity's deleteSum, while opening starts the detail activity and marks the item
 * read.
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
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.center.activity.CollectActivity;
import com.lansara.weitaomi.ui.feed.FeedExtra;
import com.lansara.weitaomi.ui.feed.params.FeedParams;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 由三个图片横排组成的View
 */
public class FeedDeleteThreeTextviewHolder extends DataViewHolder<PageViewParams> {

    private final int mChannelId;
    private final TextView mThreeTitle;
    private final SimpleDraweeView mThreeSimpleOne;
    private final SimpleDraweeView mThreeSimpleTwo;
    private final SimpleDraweeView mThreeSimpleThree;
    private final TextView mNewsTime;
    private final ImageView mDelete;
    private final View mItemView;


    /**
     * Holds the three image views in left-to-right order so that updateViewInfo can pair view i
     * with image_list entry i.
     */
    private List<SimpleDraweeView> mViewList = new ArrayList<SimpleDraweeView>();

    private final View mLL;

    public FeedDeleteThreeTextviewHolder(View view, PageViewParams params, int channelId) {
        super(view, params);

        mChannelId = channelId;

        mThreeTitle = (TextView) view.findViewById(R.id.three_title);
        mNewsTime = (TextView) view.findViewById(R.id.news_time);
        mDelete = (ImageView) view.findViewById(R.id.delete);
        mThreeSimpleOne = (SimpleDraweeView) view.findViewById(R.id.three_iv_one);
        mThreeSimpleTwo = (SimpleDraweeView) view.findViewById(R.id.three_iv_two);
        mThreeSimpleThree = (SimpleDraweeView) view.findViewById(R.id.three_iv_three);
        mViewList.add(mThreeSimpleOne);
        mViewList.add(mThreeSimpleTwo);
        mViewList.add(mThreeSimpleThree);
        mLL = view.findViewById(R.id.ll);
        mItemView = view;
        mLL.setOnClickListener(this);

    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();

        // Loads one URL per image view, so image_list needs at least three entries; indices 0 to 2
        // are read whatever its size.
        for (int i = 0; i < mViewList.size(); i++) {
            ImageLoader.loadFromUrl(mViewList.get(i), sSummaryInfo.image_list.get(i));
        }
        mThreeTitle.setText(sSummaryInfo.title);
        // Unread items (isReadToday 0) get the first color and any other value gets the second;
        // setItemColor applies the same rule after a read.
        mThreeTitle.setTextColor(sSummaryInfo.isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
        mNewsTime.setVisibility(View.VISIBLE);
        // collectionTime is in seconds and is scaled to milliseconds, e.g. 1500000000 becomes
        // 1500000000000.
        mNewsTime.setText(TimeUtils.showNewsTime(sSummaryInfo.collectionTime * 1000L));
        // The delete marker shows only when the FLAG_DELETE bit is set, and its selected state is
        // restored from isSelect on every bind.
        mDelete.setVisibility((FeedParams.FLAG_DELETE & sParams.flags) == 0 ? View.GONE : View.VISIBLE);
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
            // Clearing the listener matters when this view was bound earlier in delete mode;
            // otherwise it would keep swallowing touches.
            mItemView.setOnTouchListener(null);
        }

    }


    @Override
    public void onDetailsLaunch(Intent intent) {
        Class<? extends Activity> clazz = getDetailsClass();
        if (clazz != null ) {
            // The target and extras are set, and the launch happens, only when a detail class
            // exists; the read mark below is applied either way.
            intent.setClass(sParams.sActivity, clazz);
            intent.putExtra("key_itemId", sSummaryInfo.group_id);
            super.onDetailsLaunch(intent);
        }
        setReadStatus();
    }

    @Override
    public void onClick(View v) {
        // The marker's visibility, set in updateViewInfo, decides between toggling selection and
        // opening details.
        if (mDelete.getVisibility() == View.VISIBLE) {
            setItemSelected();
        } else {
            onDetailsLaunch(new Intent());
        }
    }

    /**
     * Flips selection on both the marker and the data item, then adds one to deleteSum when
     * selecting or subtracts one when deselecting (2 becomes 3 or 1), and passes the new count to
     * delete().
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

    /**
     * Marks the item read only once: the first call sets isReadToday to 1, records group_id
     * through FeedExtra.addReadItem and recolors the title, and later calls change nothing.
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
        mThreeTitle.setTextColor(isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
    }

    public Class<? extends Activity> getDetailsClass() {
        return AppInfo.ACT_NEWS_FEED_DETAIL;
    }

    @Override
    public void onDetailsResult(Intent data) {
        super.onDetailsResult(data);
        // A true isCanCleCollect from the details screen clears isSelect, while a missing extra
        // defaults to false and sets isSelect to true.
        boolean isCanCleCollect = data.getBooleanExtra("isCanCleCollect", false);
        sSummaryInfo.isSelect = !isCanCleCollect;
    }
}
