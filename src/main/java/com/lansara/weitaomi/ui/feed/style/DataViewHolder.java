/*
 * Base holder for rows bound to a NewSummaryInfo: setLayoutInfo stores the item and position, then
 * refreshes the views through updateViewInfo, and a click on the whole item view launches details
 * with an empty Intent.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.content.Intent;
import android.view.View;

import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.ui.feed.params.ItemViewParams;

public class DataViewHolder<VP extends ItemViewParams> extends ItemViewHolder<VP> {

    public NewSummaryInfo sSummaryInfo;
    public int sPosition;

    public DataViewHolder(View itemView, VP params) {
        super(itemView, params);
        itemView.setOnClickListener(this);
    }

    /**
     * Final, so subclasses hook in through updateViewInfo, which already sees the new sSummaryInfo
     * and sPosition.
     */
    public final void setLayoutInfo(NewSummaryInfo summaryInfo, int position) {
        sSummaryInfo = summaryInfo;
        sPosition = position;
        updateViewInfo();
    }

    @Override
    public void onClick(View view) {
        if (view == itemView) {
            onDetailsLaunch(new Intent());
        }
    }
}
