/*
 * Binds one news item with a title, a time and up to three images, and marks it read when its
 * details are launched. The constructor collects the three image views into mViewList so that
 * updateViewInfo can fill them in order from image_list. onDetailsLaunch points the intent at the
 * detail activity with group_id and requestId. It then calls setReadStatus unconditionally, which
 * flips isReadToday to 1 once, records group_id through FeedExtra and greys the title.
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

import java.util.ArrayList;
import java.util.List;

public class FeedThreeTextTopviewHolder extends DataViewHolder<PageViewParams> {

    private final TextView mThreeTitle;
    private final TextView mNewsTime;
    private final SimpleDraweeView mThreeSimpleOne, mThreeSimpleTwo, mThreeSimpleThree;
    private final View original;
    private final int mChannelId;
    /**
     * Fixed order one, two, three, matching the index into image_list.
     */
    private List<SimpleDraweeView> mViewList = new ArrayList<>();

    public FeedThreeTextTopviewHolder(View itemView, final PageViewParams params, int channelId) {
        super(itemView, params);
        mChannelId = channelId;
        mThreeTitle = (TextView) itemView.findViewById(R.id.three_title);
        mNewsTime = (TextView) itemView.findViewById(R.id.news_time);
        mThreeSimpleOne = (SimpleDraweeView) itemView.findViewById(R.id.three_iv_one);
        mThreeSimpleTwo = (SimpleDraweeView) itemView.findViewById(R.id.three_iv_two);
        mThreeSimpleThree = (SimpleDraweeView) itemView.findViewById(R.id.three_iv_three);
        original = itemView.findViewById(R.id.original);

        mViewList.add(mThreeSimpleOne);
        mViewList.add(mThreeSimpleTwo);
        mViewList.add(mThreeSimpleThree);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();

        if (sSummaryInfo.image_list != null && sSummaryInfo.image_list.size() > 0) {

            // The loop stops at the shorter list: two URLs fill views one and two and leave the
            // third showing what it had before, and URLs past the third are ignored.
            for (int i = 0; i < mViewList.size() && i < sSummaryInfo.image_list.size(); i++) {
                ImageLoader.loadFromUrl(mViewList.get(i), sSummaryInfo.image_list.get(i));
            }
        }

        mThreeTitle.setText(sSummaryInfo.title);
        mThreeTitle.setTextColor(sSummaryInfo.isReadToday==0? 0xFF333333 : 0xFF9A9A9A);
        original.setVisibility(sSummaryInfo.newsType ==1? View.VISIBLE : View.GONE);
        // Multiplying by 1000L keeps the arithmetic in long, so large html_time values do not wrap
        // the int range.
        mNewsTime.setText(TimeUtils.showNewsTime(sSummaryInfo.html_time*1000L));
        // With the FLAG_TRACT bit set the time is always hidden; otherwise only the "recommend"
        // category hides it.
        if((sParams.flags&FeedParams.FLAG_TRACT)!=0){
            mNewsTime.setVisibility(View.GONE);
        } else {
            mNewsTime.setVisibility(sSummaryInfo.category.equals("recommend") ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDetailsLaunch(Intent adapterIntent) {
        // A null details class skips only the launch; the read mark still happens.
        Class<? extends Activity> detailsClass = getDetailsClass();
        if (detailsClass != null) {
            adapterIntent.setClass(sParams.sActivity, detailsClass);
            adapterIntent.putExtra("key_itemId",sSummaryInfo.group_id);
            adapterIntent.putExtra("requestId", sSummaryInfo.requestId);
            super.onDetailsLaunch(adapterIntent);
        }
        // Unlike FeedTextTopHolder, marking an item read here does not depend on FLAG_TRACT.
        setReadStatus();
    }



    public void setReadStatus(){
        Log.e("current-status:",sSummaryInfo.isReadToday+"");
        // Only the first change from 0 to 1 records the item and recolours the title, so repeated
        // launches add nothing further through FeedExtra.
        if(sSummaryInfo.isReadToday==0){
            sSummaryInfo.isReadToday = 1;
            FeedExtra.addReadItem(sSummaryInfo.group_id);
            setItemColor(sSummaryInfo.isReadToday);
        }
    }
    private void setItemColor(int isReadToday) {
        mThreeTitle.setTextColor(isReadToday==0? 0xFF333333 : 0xFF9A9A9A);//更改文字颜色
    }

    public Class<? extends Activity> getDetailsClass(){
        return AppInfo.ACT_NEWS_FEED_DETAIL;
    }

}
