/*
 * Binds a news row with a title, a publish time and three images, and opens the news detail screen
 * when the row is tapped. The three image views are kept in mViewList in layout order, so
 * setLayoutInfo can fill them by index from image_list. A tap marks the stored RecommendInfo read,
 * records its group_id through FeedExtra and greys the title; setLayoutInfo must have run first.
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
import com.lansara.weitaomi.ui.feed.FeedExtra;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendThreeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TextView mThreeTitle;
    private final Activity mContext;
    private final TextView mNewsTime;
    private final SimpleDraweeView mThreeSimpleOne;
    private final SimpleDraweeView mThreeSimpleTwo;
    private final SimpleDraweeView mThreeSimpleThree;
    private RecommendInfo recommendInfo;

    /**
     * Order matters: indices 0 to 2 pair with image_list entries 0 to 2.
     */
    private List<SimpleDraweeView> mViewList = new ArrayList<>();

    public RecommendThreeViewHolder(View itemView, Activity mainActivity) {
        super(itemView);

        this.mContext = mainActivity;

        mThreeTitle = (TextView) itemView.findViewById(R.id.three_title);
        mNewsTime = (TextView) itemView.findViewById(R.id.news_time);

        mThreeSimpleOne = (SimpleDraweeView) itemView.findViewById(R.id.three_iv_one);
        mThreeSimpleTwo = (SimpleDraweeView) itemView.findViewById(R.id.three_iv_two);
        mThreeSimpleThree = (SimpleDraweeView) itemView.findViewById(R.id.three_iv_three);

        mViewList.add(mThreeSimpleOne);
        mViewList.add(mThreeSimpleTwo);
        mViewList.add(mThreeSimpleThree);
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        mContext.startActivity(new Intent(mContext, AppInfo.ACT_NEWS_FEED_DETAIL).putExtra("key_itemId", recommendInfo.group_id));
        setReadStatus();
    }

    /**
     * The body runs only on the first tap of an unread item, so addReadItem gets each group_id
     * once while isReadToday stays 1.
     */
    private void setReadStatus() {
        if (recommendInfo.isReadToday == 0) {
            recommendInfo.isReadToday = 1;
            FeedExtra.addReadItem(recommendInfo.group_id);
            setItemColor(1);
        }
    }

    public void setItemColor(int isReadToday) {
        mThreeTitle.setTextColor(isReadToday == 0 ? 0xFF333333 : 0xFF9A9A9A);
    }

    public void setLayoutInfo(RecommendInfo hotInfo) {
        this.recommendInfo = hotInfo;
        // image_list must hold at least three entries; with only two, get(2) throws.
        for (int i = 0; i < mViewList.size(); i++) {
            ImageLoader.loadFromUrl(mViewList.get(i), recommendInfo.image_list.get(i));
        }
        mThreeTitle.setText(recommendInfo.title);
        mThreeTitle.setTextColor(recommendInfo.isReadToday == 0 ? 0xFF333333 : 0xFF9A9A9A);
        // Seconds become milliseconds in long arithmetic; for example, html_time 1500000000 gives
        // 1500000000000.
        mNewsTime.setText(TimeUtils.showNewsTime(1000l * recommendInfo.html_time));
    }


}
