package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.WithdrawDetailInfo;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;

import java.util.List;

/**
 * 功能描述：余额提取记录
 */
public class WithdrawDetailAdapter extends BaseAdapter {

    private Context context;
    private List<WithdrawDetailInfo> items;

    public WithdrawDetailAdapter(Context context, List<WithdrawDetailInfo> items) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CanWithdrawalAdapter.ViewHolder viewHolder;
        // Views are inflated and looked up once per row. Recycled rows bring their holder back
        // through the tag.
        if (convertView == null) {
            viewHolder = new CanWithdrawalAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.withdraw_detail_item, parent, false);
            viewHolder.mState = (TextView) convertView.findViewById(R.id.mState);
            viewHolder.mTip = (TextView) convertView.findViewById(R.id.mTip);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CanWithdrawalAdapter.ViewHolder) convertView.getTag();
        }
        WithdrawDetailInfo info = items.get(position);
        // The numeric createTime is turned into a string before it is formatted as a date.
        viewHolder.mTime.setText(TimeUtil.getTimeStamp2Date(info.getCreateTime() + "", null));

        setState(info.getPayStatus(), viewHolder.mState);
        // An amount of 100 shows as "提现100元".
        viewHolder.mTip.setText("提现" + info.getAmount() + "元");
        return convertView;
    }

    /**
     * Maps payStatus 0 to 3 to a label and a color, and 0 and 2 share the same amber. Other values
     * change neither the text nor the color, so a recycled row keeps what it showed before.
     */
    private void setState(int payStatus, TextView mState) {
        switch (payStatus) {
            case 0:
                mState.setText("待审核");
                mState.setTextColor(Color.parseColor("#fab51f"));
                break;
            case 1:
                mState.setText("已通过");
                mState.setTextColor(Color.parseColor("#60c75b"));
                break;
            case 2:
                mState.setText("处理中");
                mState.setTextColor(Color.parseColor("#fab51f"));
                break;
            case 3:
                mState.setText("已处理");
                mState.setTextColor(Color.parseColor("#ff5e1e"));
                break;
        }
    }

    static class ViewHolder {
        TextView mTime;//时间
        TextView mTip;//提现钱数
        TextView mState;//状态
    }
}
