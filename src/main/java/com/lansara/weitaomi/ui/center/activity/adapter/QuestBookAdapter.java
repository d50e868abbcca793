/*
 * Lists QuestLogItem entries in a ListView. Each row shows the task name, a relative time and the
 * signed point amount in 米. Rows are recycled through a tagged ViewHolder, and every field is
 * rewritten on each bind.
 */
package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.QuestLogItem;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.CenTimes;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;

import java.util.List;

public class QuestBookAdapter extends BaseAdapter {

    private Context context;
    private List<QuestLogItem> items;

    public QuestBookAdapter(Context context, List<QuestLogItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.questbook_itme, parent, false);
            holder = new ViewHolder();

            holder.mTitle = (TextView) convertView.findViewById(R.id.mTitle);
            holder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            holder.mMiBiSum = (TextView) convertView.findViewById(R.id.mMiBiSum);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuestLogItem item = items.get(position);
        double mibiSum = item.getPointCount();
        // Positive amounts get a "+", negative ones keep their own "-" and zero has no sign: 5.0
        // gives "+5.0米", -3.0 gives "-3.0米", 0 gives "0.0米".
        holder.mMiBiSum.setText((mibiSum > 0 ? ("+" + mibiSum + "") : (mibiSum + "")) + "米");
        holder.mTime.setText(TimeUtil.getTimeStamp2Date(item.getCreateTime() + "", "yyyy-MM-dd HH:mm"));
        // CenTimes gets the current time in seconds (milliseconds divided by 1000) to compare with
        // createTime; this is the text the row finally shows.
        holder.mTime.setText(CenTimes.getLandscapeTime(Long.valueOf(item.getCreateTime()), Long.valueOf(System.currentTimeMillis() / 1000)));
        holder.mTitle.setText(item.getTaskName());
        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView mTitle;
        TextView mTime;
        TextView mMiBiSum;
    }
}
