/*
 * Binds a feed row holding a looping banner carousel. updateViewInfo collects each banner's
 * thumbnail URL into a fresh list and passes it to LoopPicture, along with a click listener. A
 * click opens either a web page or a goods detail screen, depending on that banner's isWebShow.
 * When the item has no banners, the carousel gets an empty list and its click listener is cleared,
 * so a recycled row keeps neither old images nor old clicks.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.content.Intent;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.TaobaoMessageInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;
import com.lansara.weitaomi.ui.widget.LoopPicture;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerViewHolder extends DataViewHolder<PageViewParams> {

    private final LoopPicture mLoopPicture;
    private final View mDivider;
    /**
     * Holds the banner from the last loop pass, so after binding it refers to the last banner in
     * the list.
     */
    private TaobaoMessageInfo.BannerInfo mBannerInfo;

    public ViewPagerViewHolder(View view, PageViewParams params) {
        super(view, params);
        mDivider = view.findViewById(R.id.divider);
        mLoopPicture = (LoopPicture) view.findViewById(R.id.loop);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        List<String> imageList = new ArrayList<>();
        if (sSummaryInfo.bannerList != null && sSummaryInfo.bannerList.size() > 0) {
            List<TaobaoMessageInfo.BannerInfo> infoList = sSummaryInfo.bannerList;
            imageList.clear();
            for (int i = 0; i < infoList.size(); i++) {
                mBannerInfo = infoList.get(i);
                // Each URL is added in list order, so carousel index i matches bannerList index i,
                // which the click handler relies on.
                imageList.add(mBannerInfo.itemsTrumbnail);
            }

            mLoopPicture.setImageUrlList(imageList);
            // The listener reads sSummaryInfo at click time rather than holding the list, so it
            // uses whichever item is bound when the click happens.
            mLoopPicture.setOnTouchPicListener(new LoopPicture.OnImageItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The loop acts only on the index equal to position. A position outside the
                    // list opens nothing.
                    for (int i = 0; i < sSummaryInfo.bannerList.size(); i++) {
                        if (i == position) {
                            // An isWebShow of 1 opens the banner web view with webShowUrl. Any
                            // other value opens goods details with the title, price, creation
                            // time, coupon and item id.
                            if (sSummaryInfo.bannerList.get(i).isWebShow == 1) {
                                startActivity(new Intent(sParams.sActivity, AppInfo.ACT_BANNER_WEBVIEW)
                                        .putExtra("messageShowUrl", sSummaryInfo.bannerList.get(i).webShowUrl)
                                );
                            } else {
                                startActivity(new Intent(sParams.sActivity, AppInfo.ACT_GOODS_DETAILS)
                                        .putExtra("name", sSummaryInfo.bannerList.get(i).title)
                                        .putExtra("price", sSummaryInfo.bannerList.get(i).price)
                                        .putExtra("time", sSummaryInfo.bannerList.get(i).createTime)
                                        .putExtra("coupon", sSummaryInfo.bannerList.get(i).coupon)
                                        .putExtra("id", sSummaryInfo.bannerList.get(i).itemId)
                                );
                            }
                        }
                    }
                }
            });
        } else {
            mLoopPicture.setImageUrlList(imageList);
            mLoopPicture.setOnTouchPicListener(null);
        }
    }
}
