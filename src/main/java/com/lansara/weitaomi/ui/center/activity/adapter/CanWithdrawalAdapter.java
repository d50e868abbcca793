/*
 * Feeds a list with recharge records, one row per item. Each row is inflated once and reused
 * through a ViewHolder stored as the view's tag. A row shows the record's creation time, a
 * payment-method label and the recharged total.
 */
package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RechargeSheetInfo;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;

import java.util.List;

public class CanWithdrawalAdapter extends BaseAdapter {

    public static final int WITHDRAW_DETAIL = 0;
    public static final int RECHARHE_SHEET = 1;

    private Context context;
    private List<RechargeSheetInfo> items;
    private int type;

    public CanWithdrawalAdapter(Context context, List<RechargeSheetInfo> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // three TextViews are cached in the holder; later binds of a reused row skip the
        // findViewById lookups.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.withdraw_detail_item, parent, false);

            vh.mState = (TextView) convertView.findViewById(R.id.mState);
            vh.mTip = (TextView) convertView.findViewById(R.id.mTip);
            vh.mTime = (TextView) convertView.findViewById(R.id.mTime);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        RechargeSheetInfo i = items.get(position);
        // The long creation time is turned into a string by concatenation and passed with a null
        // second argument, so TimeUtil decides the output format.
        vh.mTime.setText(TimeUtil.getTimeStamp2Date(i.getCreateTime() + "", null));
        // Only payType 0 gets the first label; every other value, including unexpected ones, shows
        // the second.
        vh.mState.setText(i.getPayType() == 0 ? "微信支付" : "支付宝支付");
        // The amount is inserted as returned by getTotalAmount, between a fixed prefix and a
        // currency suffix, with no rounding or formatting.
        vh.mTip.setText("充值" + i.getTotalAmount() + "元");
        return convertView;
    }

    static class ViewHolder {
        TextView mState, mTip, mTime;
    }
}
