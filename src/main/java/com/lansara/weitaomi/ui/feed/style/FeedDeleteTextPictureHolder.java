/*
 * Binds a collected-article row with image, title and collection time, and picks one of two modes
 * from the FLAG_DELETE bit of the page flags. In normal mode a tap opens the news detail activity
 * and marks the item read. In delete mode the delete mark is visible, taps toggle selection, and
 * the owning CollectActivity's deleteSum counter is updated and passed to its delete method.
 * isSelect and isReadToday are written back to sSummaryInfo, so rebinding shows the same state.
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

public class FeedDeleteTextPictureHolder extends DataViewHolder<PageViewParams> {
    private final TextView mNewsTitle;
    private final SimpleDraweeView mNewsDraweeView;
    private final TextView mNewsTime;
    private final ImageView mDelete;
    private final View mLL;
    private final int mChannelId;
    private final View mItemView;

    public FeedDeleteTextPictureHolder(View itemView, PageViewParams params, int channelId) {
        super(itemView, params);
        mChannelId = channelId;
        mNewsDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.news_draweeview);
        mNewsTitle = (TextView) itemView.findViewById(R.id.news_title);
        mNewsTime = (TextView) itemView.findViewById(R.id.news_time);
        mDelete = (ImageView) itemView.findViewById(R.id.delete);
        mLL = itemView.findViewById(R.id.ll);
        mItemView = itemView;
        // Clicks on the inner ll view and on the whole item view, which DataViewHolder registered,
        // both reach the overridden onClick.
        mLL.setOnClickListener(this);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        ImageLoader.loadFromUrl(mNewsDraweeView, sSummaryInfo.image_url);
        mNewsTitle.setText(sSummaryInfo.title);
        // Unread items (isReadToday == 0) get dark titles and read ones grey, the same colours
        // setItemColor uses.
        mNewsTitle.setTextColor(sSummaryInfo.isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
        mNewsTime.setVisibility(View.VISIBLE);
        // collectionTime is scaled by 1000 as a long before formatting, so 1500 becomes 1500000.
        mNewsTime.setText(TimeUtils.showNewsTime(sSummaryInfo.collectionTime * 1000L));
        Log.e("sParams",""+(sParams.flags& FeedParams.FLAG_DELETE));
        // The mark shows only when bit 128 is set: flags 135 show it, flags 7 hide it.
        mDelete.setVisibility((sParams.flags & FeedParams.FLAG_DELETE) == 0 ? View.GONE : View.VISIBLE);
        mDelete.setSelected(sSummaryInfo.isSelect);
        // In delete mode the item view's touch listener returns true and consumes every touch, so
        // the item view's own click handling is not reached; otherwise the listener is removed.
        if (mDelete.getVisibility() == View.VISIBLE)
            mItemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        else
            mItemView.setOnTouchListener(null);
    }

    @Override
    public void onDetailsLaunch(Intent intent) {
        // Without a details class nothing is started, but the item is still marked read.
        Class<? extends Activity> clazz = getDetailsClass();
        if (clazz != null) {
            intent.setClass(sParams.sActivity, clazz);
            // The detail screen receives the item's group_id under "key_itemId".
            intent.putExtra("key_itemId",sSummaryInfo.group_id);
            super.onDetailsLaunch(intent);
        }
        setReadStatus();
    }

    @Override
    public void onClick(View v) {
        // The mode is read from the delete mark's visibility, which updateViewInfo set from the
        // flags.
        if (mDelete.getVisibility() == View.VISIBLE) {
            setItemSelected();
        } else {
            onDetailsLaunch(new Intent());
        }
    }

    public void setItemSelected() {
        // Toggles the mark and isSelect together and moves deleteSum by +1 on select or -1 on
        // deselect, so with 2 items selected a new selection gives 3, which is passed to delete.
        // sActivity must be a CollectActivity for the count update.
        boolean isSelect = mDelete.isSelected();
        mDelete.setSelected(!isSelect);
        sSummaryInfo.isSelect = !isSelect;
        ((CollectActivity) sParams.sActivity).deleteSum =
                !isSelect ? ((CollectActivity) sParams.sActivity).deleteSum + 1 : ((CollectActivity) sParams.sActivity).deleteSum - 1;
        if (sParams.sActivity instanceof CollectActivity) {
            ((CollectActivity) sParams.sActivity).delete(((CollectActivity) sParams.sActivity).deleteSum);
        }
    }

    public void setReadStatus() {
        // Only the first read counts: the flag is set, group_id goes to FeedExtra.addReadItem and
        // the title turns grey; later calls do nothing.
        if (sSummaryInfo.isReadToday == 0) {
            sSummaryInfo.isReadToday = 1;
            FeedExtra.addReadItem(sSummaryInfo.group_id);
            setItemColor(1);
        }
    }

    private void setItemColor(int isReadToday) {
        mNewsTitle.setTextColor(isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);
    }

    public Class<? extends Activity> getDetailsClass() {
        return AppInfo.ACT_NEWS_FEED_DETAIL;
    }

    @Override
    public void onDetailsResult(Intent intent) {
        super.onDetailsResult(intent);
        // isSelect becomes the inverse of the "isCanCleCollect" extra, so a missing extra (default
        // false) sets it to true.
        boolean isCanCleCollect = intent.getBooleanExtra("isCanCleCollect", false);
        sSummaryInfo.isSelect = !isCanCleCollect;
    }
}
