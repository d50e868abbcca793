/*
 * Shows one report reason as tappable text. setLayout stores the BannedTypeInfo and shows its
 * forbiddenType in its textColor; a tap on that text hands the same stored object to the
 * listener's onPostDetailReport. A click therefore reports whatever item was last bound to this
 * holder.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.BannedTypeInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallPostDetailReportAdapter;

public class RiceBallPostDetailReportViewHolder extends BaseViewHolder<BannedTypeInfo> implements View.OnClickListener {
    private TextView report;
    /**
     * Kept from the last setLayout, because onClick has no other way to reach the data of the
     * tapped row.
     */
    private BannedTypeInfo info;
    private RiceBallPostDetailReportAdapter.RiceBallPostDetailReportListener listener;

    public RiceBallPostDetailReportViewHolder(View itemView) {
        super(itemView);
        this.initView();
    }


    public RiceBallPostDetailReportViewHolder(View itemView, RiceBallPostDetailReportAdapter.RiceBallPostDetailReportListener listener) {
        this(itemView);
        this.listener = listener;
    }

    private void initView() {
        report = (TextView) itemView.findViewById(R.id.report);
        // Only the report text is registered, so taps elsewhere on the row are not handled by this
        // holder.
        report.setOnClickListener(this);
    }

    @Override
    public void setLayout(BannedTypeInfo data) {
        this.info = data;
        report.setText(info.forbiddenType);
        // setTextColor takes textColor as an ARGB color value, not as a color resource id.
        report.setTextColor(info.textColor);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.report:
                if (listener != null)
                    listener.onPostDetailReport(view, info);
                break;
            default:
                break;
        }
    }
}
