/*
 * Shows the banner row: setLayout collects each banner entry's headImageUrl, in order, and hands
 * the list to the LoopPicture carousel.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallBannerInfo;
import com.lansara.weitaomi.bean.RiceBallInfo;
import com.lansara.weitaomi.ui.widget.LoopPicture;

import java.util.ArrayList;
import java.util.List;

public class RiceBallBannerViewHolder extends RiceBallViewHoler {

    private LoopPicture mLoopPicture;

    public RiceBallBannerViewHolder(View itemView) {
        super(itemView);
        mLoopPicture = (LoopPicture) itemView.findViewById(R.id.mLoopPicture);
    }

    @Override
    public void setLayout(RiceBallInfo obj) {
        mLoopPicture.setImageUrlList(getImageUriList(obj));
    }

    /**
     * Builds a new list on each call. An empty banner list gives an empty list, and a null one
     * throws in the for-each.
     */
    private List<String> getImageUriList(RiceBallInfo riceBallInfo){
        List<String> list = new ArrayList<>();
        for(RiceBallBannerInfo riceBallBannerInfo : riceBallInfo.banner){
            list.add(riceBallBannerInfo.headImageUrl);
        }
        return list;
    }
}
