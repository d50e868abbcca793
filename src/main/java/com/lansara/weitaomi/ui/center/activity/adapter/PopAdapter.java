/*
 * Fills a popup list with task type names from TaskStypeInfo and reports row taps through
 * PopListener, passing the row's text view, position and view. The first row is always drawn in
 * colorBtnNo. Every other row is reset to the colour its layout defines.
 */
package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.TaskStypeInfo;

import java.util.List;

public class PopAdapter extends BaseAdapter {

    /**
     * The flag is shared by the whole adapter and records that the first row has been bound.
     * The first row gets colorBtnNo on every bind; other rows get back their original colours.
     */
    private boolean isfirstCall = true;

    private Context context;
    private List<TaskStypeInfo> stypes;
    private PopAdapter.PopListener listener;

    public PopAdapter(Context context, List<TaskStypeInfo> stypes) {
        this.context = context;
        this.stypes = stypes;
    }


    @Override
    public int getCount() {
        return stypes.size();
    }

    @Override
    public Object getItem(int position) {
        return stypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void setPopListener(PopListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // With no parent, the root's layout_ attributes in pop_item are not applied, and the
            // list sizes the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_item, null, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            // Captured once, before any recolouring, so that a recycled row can be returned to its
            // layout colour.
            holder.defaultColors = holder.textView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskStypeInfo info=stypes.get(position);
        holder.textView.setText(info.getTaskName());
        // Position 0 is highlighted on every bind; the else branch keeps a recycled first-row view
        // from staying highlighted at another position.
        if(position == 0){
            holder.textView.setTextColor(context.getResources().getColor(R.color.colorBtnNo));
            isfirstCall=false;
        } else {
            holder.textView.setTextColor(holder.defaultColors);
        }
        final ViewHolder finalHolder = holder;
        // The whole row is clickable, and setPopListener must have been called before a tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.popItemClick(finalHolder.textView,position,v);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView textView;
        private ColorStateList defaultColors;
    }

    public interface PopListener {
        void popItemClick(TextView mTv, int position,View v);
    }
}
