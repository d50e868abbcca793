package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.Detail;

import java.text.DecimalFormat;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 功能描述：余额明细
 */
public class WithdrawParticularsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private List<Detail> mItems;
    private Context context;
    private ItemClickListeners listener;
    private boolean scrollState = false;
    private DecimalFormat df;

    public WithdrawParticularsAdapter(Context context, List<Detail> mItems) {
        this.mItems = mItems;
        this.context = context;
        // Always two decimals with at least one integer digit: 0.5 gives "0.50" and 12 gives
        // "12.00".
        df=new DecimalFormat("##0.00");
    }

    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.test_list_item_layout, parent, false);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            viewHolder.mImage = (ImageView) convertView.findViewById(R.id.mImage);
            viewHolder.mAward = (TextView) convertView.findViewById(R.id.mAward);
            viewHolder.mAwardType = (TextView) convertView.findViewById(R.id.mAwardType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind so the captured position matches the row now
        // shown, not the one the view was first built for. setOnClickListeners must be called
        // before any row is clicked.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick(v, position);
            }
        });
        Detail detail = mItems.get(position);
        viewHolder.mImage.setImageResource(detail.getImageRes());
        viewHolder.mTime.setText(detail.getTime());

        double flowScore = detail.getFlowScore();
        // Positive amounts get an explicit "+", and negatives already carry "-". For example, 3.5
        // gives "+3.50", -2 gives "-2.00" and 0 gives "0.00".
        viewHolder.mAward.setText(flowScore>0.0?"+"+df.format(flowScore):df.format(flowScore));
        viewHolder.mAwardType.setText(detail.getTypeName());

        return convertView;
    }

    /**
     * One header view is shown for each group of rows that share a header id.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.m_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header text comes from the row at position, so every row in a group should carry the
        // same title.
        holder.text.setText(mItems.get(position).getProject_title());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // proj_id must be a numeric string or Long.parseLong throws. Rows share one header only
        // while consecutive items have the same id.
        return Long.parseLong(mItems.get(position).getProj_id());
    }

    class HeaderViewHolder {
        TextView text;
    }

    class ViewHolder {
        TextView mTime;//时间
        ImageView mImage;//奖励来源logo
        TextView mAward;//钱数
        TextView mAwardType;//奖励类型
    }

    public interface ItemClickListeners {
        void itemClick(View v, int position);
    }

    public void changePar(List<Integer> arrays) {
        for (Integer integer : arrays) {
            int value = integer;
            Log.e("111", "555");
        }
    }

    public void setOnClickListeners(ItemClickListeners listeners) {
        this.listener = listeners;
    }
}
