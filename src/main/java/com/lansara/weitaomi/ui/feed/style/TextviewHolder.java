/*
 * Binds a goods card on top of TitleViewHolder. The card shows a title, an optional coupon badge,
 * the price with its whole-number part enlarged, a labelled date line and a thumbnail. Clicks go
 * straight to the superclass.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

public class TextviewHolder extends TitleViewHolder {

    public final TextView mTabTextTitle;
    private final TextView mTabTextPrice;
    private final TextView mTabTextTime;
    private final SimpleDraweeView mTabSdv;
    private final TextView mTabTextCoupon;


    public TextviewHolder(View itemView, PageViewParams params) {
        super(itemView, params);
        mTabTextTitle = (TextView) itemView.findViewById(R.id.tab_text_title);
        mTabTextPrice = (TextView) itemView.findViewById(R.id.tab_text_price);
        mTabTextTime = (TextView) itemView.findViewById(R.id.tab_text_time);
        mTabSdv = (SimpleDraweeView) itemView.findViewById(R.id.tab_sdv);
        mTabTextCoupon = (TextView) itemView.findViewById(R.id.tab_text_coupon);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        mTabTextTitle.setText(sSummaryInfo.title);
        // An empty or null coupon hides the badge; otherwise the coupon text is shown with a
        // suffix.
        if (!TextUtils.isEmpty(sSummaryInfo.coupon)) {
            mTabTextCoupon.setVisibility(View.VISIBLE);
            mTabTextCoupon.setText(sSummaryInfo.coupon + "劵");
        } else {
            mTabTextCoupon.setVisibility(View.GONE);
        }
        // Only the part before the first dot is enlarged. Price "19.90" becomes "¥19.90" with the
        // x57 span over characters 1 to 3, the "19". A price with no dot has its whole number
        // enlarged. Index 1 skips the currency sign.
        String[] split = sSummaryInfo.price.split("\\.");
        SpannableStringBuilder priceSp = new SpannableStringBuilder();
        priceSp.append("¥" + sSummaryInfo.price);
        priceSp.setSpan(new AbsoluteSizeSpan(sParams.sActivity.getResources().getDimensionPixelSize(R.dimen.x57)), 1, split[0].length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTabTextPrice.setText(priceSp);

        // createTime is multiplied by 1000 before formatting, as in FeedUserRank.
        mTabTextTime.setText("天猫 | " + TimeUtils.getTaobaoDays(sSummaryInfo.createTime * 1000L));
        if (sSummaryInfo.itemsTrumbnail != null) {
            // The size and format suffix is appended to the thumbnail URL as given. A null URL
            // only sets the placeholder and starts no load.
            ImageLoader.loadFromUrl(mTabSdv, sSummaryInfo.itemsTrumbnail + "_250x250_.webp");
        } else {
            mTabSdv.getHierarchy().setPlaceholderImage(R.mipmap.taomee_normal);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
