/*
 * Shows the banners attached to a feed item in a carousel and routes taps to the matching screen.
 * updateViewInfo keeps only banners flagged isAndroid and builds parallel lists of image URLs and
 * BannerInfo, so a carousel position maps back to its banner. A tap goes to itemPositionStart,
 * which opens the shop or a banner web view for web banners and otherwise hands off to
 * SkipWithActionUtils. pingUrl appends user info to the URL when the banner asks for member info.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;
import com.lansara.weitaomi.ui.widget.banner.Banner;
import com.lansara.weitaomi.ui.widget.banner.GlideImageLoader;
import com.lansara.weitaomi.ui.widget.banner.OnBannerListener;
import com.lansara.weitaomi.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedBannerHolder extends DataViewHolder<PageViewParams> {
    private final Banner banner;
    private final View mDivider;

    public FeedBannerHolder(View itemView, PageViewParams params) {
        super(itemView, params);
        mDivider = itemView.findViewById(R.id.divider);
        banner = (Banner) itemView.findViewById(R.id.banner);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        // sSummaryInfo.nativeInfo must be non-null; with a null or empty list the carousel is not
        // touched.
        if (sSummaryInfo.nativeInfo.bannerList != null && sSummaryInfo.nativeInfo.bannerList.size() > 0) {
            final List<NewSummaryInfo.BannerInfo> bannerInfos = sSummaryInfo.nativeInfo.bannerList;
            Log.e("bannerList",new Gson().toJson(sSummaryInfo.nativeInfo.bannerList));
            List<String> imageList = new ArrayList<>();
            final List<NewSummaryInfo.BannerInfo> shownInfos = new ArrayList<>();
            // Example: banners A (Android), B (not Android) and C (Android) give images A and C
            // and shownInfos A and C, so carousel position 1 opens C.
            for (int i = 0; i < bannerInfos.size(); i++) {
                NewSummaryInfo.BannerInfo bannerInfo = bannerInfos.get(i);
                if (bannerInfo.isAndroid) {
                    imageList.add(bannerInfo.headImageUrl);
                    shownInfos.add(bannerInfo);
                }
            }
            banner
                    .setImages(imageList)
                    .setImageLoader(new GlideImageLoader())
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // position indexes shownInfos, not the original bannerList.
                            itemPositionStart(shownInfos.get(position));
                        }
                    })
                    .start();
        }
    }

    /**
     * A URL without "?" gets "?userInfo=..." appended and one with "?" gets "&userInfo=..."; for
     * non-members it is returned unchanged. url must be non-null when isMember is true.
     */
    private final String pingUrl(boolean isMember, String url) {
        if (isMember) {
            if (url.contains("?")) {
                url = url + "&userInfo=" + WebViewUtils.sendUserInfoNative();
            } else {
                url = url + "?userInfo=" + WebViewUtils.sendUserInfoNative();
            }
        }
        return url;
    }

    private final void itemPositionStart(NewSummaryInfo.BannerInfo bannerInfo) {
        // A web banner with nativeFlag "wtm_mall" opens the shop with the "url" extra; any other
        // non-empty nativeFlag opens the banner web view with the "messageShowUrl" extra.
        if (bannerInfo.isWebShow) {
            if (!TextUtils.isEmpty(bannerInfo.nativeFlag)) {
                switch (bannerInfo.nativeFlag) {
                    case "wtm_mall":
                        sParams.sActivity.startActivity(new Intent(sParams.sActivity, AppInfo.ACT_SHOP)
                                .putExtra("url", pingUrl(bannerInfo.isNeedMemberInfo == 1, bannerInfo.webShowUrl)));
                        break;
                    default:
                        sParams.sActivity.startActivity(new Intent(sParams.sActivity, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", pingUrl(bannerInfo.isNeedMemberInfo == 1, bannerInfo.webShowUrl)));
                        break;
                }
            } else {
                // Without a nativeFlag, the web view opens only when webShowUrl is non-empty;
                // otherwise the tap does nothing.
                if (!TextUtils.isEmpty(bannerInfo.webShowUrl)) {
                    sParams.sActivity.startActivity(new Intent(sParams.sActivity, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", pingUrl(bannerInfo.isNeedMemberInfo == 1, bannerInfo.webShowUrl)));
                }
            }
        } else {
            // Non-web banners get their Intent from SkipWithActionUtils and start it through the
            // holder's own startActivity; isNeedMemberInfo is passed here as the raw int, while
            // the web branches treat only 1 as member.
            startActivity(SkipWithActionUtils.skipWithMessage("0", bannerInfo.nativeFlag, bannerInfo.itemFlag, bannerInfo.isNeedMemberInfo, bannerInfo.webShowUrl));
        }
    }
}
