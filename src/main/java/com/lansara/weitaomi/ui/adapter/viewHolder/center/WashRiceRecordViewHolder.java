/*
 * Binds one point-log row: the task name, a signed point change, and its creation time formatted
 * against the current time in seconds.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.center;

import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.QuestLogItem;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.CenTimes;

public class WashRiceRecordViewHolder extends BaseViewHolder<QuestLogItem> {

    private TextView name;
    private TextView mi;
    private TextView time;

    public WashRiceRecordViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        name = (TextView) itemView.findViewById(R.id.name);
        mi = (TextView) itemView.findViewById(R.id.mi);
        time = (TextView) itemView.findViewById(R.id.time);
    }

    @Override
    public void setLayout(QuestLogItem questLogItem) {
        name.setText(questLogItem.taskName);
        // Values of zero or more get an explicit plus sign; for example 5 becomes "+5" and 0
        // becomes "+0", while -3 keeps its own minus sign as "-3".
        mi.setText(questLogItem.pointCount >= 0 ? "+" + questLogItem.pointCount : questLogItem.pointCount + "");
        // The current time is divided by 1000 so that both arguments are in seconds, the same unit
        // as createTime.
        time.setText(CenTimes.getLandscapeTime(Long.valueOf(questLogItem.createTime), Long.valueOf(System.currentTimeMillis() / 1000)));
    }
}
