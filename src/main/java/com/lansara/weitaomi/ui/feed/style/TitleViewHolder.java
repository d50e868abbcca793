/*
 * Holder for rows that open a details screen. onDetailsLaunch asks getDetailsClass for the target
 * activity, fills the Intent with the item's fields through initIntent, and hands it to the
 * superclass launch. Subclasses can change the target by overriding getDetailsClass.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;

public class TitleViewHolder extends DataViewHolder<PageViewParams> {

    public final View divider;

    public TitleViewHolder(View itemView, PageViewParams params) {
        super(itemView, params);
        divider = itemView.findViewById(R.id.divider);
    }

    @Override
    public void onDetailsLaunch(Intent intent) {
        Class<? extends Activity> clazz = getDetailsClass();
        // A null class launches nothing.
        if (clazz != null) {
            intent.setClass(sParams.sActivity, clazz);
            initIntent(intent, sSummaryInfo);
            super.onDetailsLaunch(intent);
        }
    }

    /**
     * Puts the extras under the keys name, price, time, coupon, id and imageurl; createTime is
     * passed as stored, without scaling.
     */
    public void initIntent(Intent intent,NewSummaryInfo item) {
        intent.putExtra("name", item.title);
        intent.putExtra("price", item.price);
        intent.putExtra("time", item.createTime);
        intent.putExtra("coupon", item.coupon);
        intent.putExtra("id", item.itemId);
        intent.putExtra("imageurl", item.itemsTrumbnail);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
    }



    public Class<? extends Activity> getDetailsClass() {
        return AppInfo.ACT_GOODS_DETAILS;
    }
}
