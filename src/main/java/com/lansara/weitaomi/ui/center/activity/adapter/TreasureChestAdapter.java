/*
 * Lists treasure-chest coin entries in a ListView and lets the user redeem an entry with a tap.
 * Tapping an entry that is redeemable (status 0) and not flagged as the current day sends an
 * exchange request through HttpRequest. Only after that request succeeds is the registered
 * ExchangeCallBack called with the row's views, so it can restyle that row. Otherwise the tap
 * shows a reminder toast, and on every bind setItemState sets the row's look from its status.
 */
package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.BigMoneyInfo;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.CenTimes;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreasureChestAdapter extends BaseAdapter {
    private Context context;
    private List<BigMoneyInfo> infoes;
    private ExchangeCallBack listener;

    public TreasureChestAdapter(Context context, List<BigMoneyInfo> infoes) {
        this.context = context;
        this.infoes = infoes;
    }

    @Override
    public int getCount() {
        return infoes.size();
    }

    @Override
    public Object getItem(int position) {
        return infoes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Optional: with no listener set, a tap on a redeemable entry shows the toast instead of
     * sending a request.
     */
    public void setItemExchangeListener(ExchangeCallBack listener) {
        this.listener = listener;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbx, parent, false);
            holder = new ViewHolder();
            holder.mIv_BigMoney = (ImageView) convertView.findViewById(R.id.mIv_BigMoney);
            holder.mParticulars = (TextView) convertView.findViewById(R.id.mParticulars);
            holder.mTip = (TextView) convertView.findViewById(R.id.mTip);
            holder.mRl_convert = (RelativeLayout) convertView.findViewById(R.id.mRl_convert);
            holder.mTv_convert = (TextView) convertView.findViewById(R.id.mTv_convert);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BigMoneyInfo info = infoes.get(position);
        holder.mTip.setText(info.getCoinCount() + "头条币");
        // A final copy of the holder lets the click handler and the later network callback reach
        // this row's views.
        final ViewHolder hold = holder;
        holder.mRl_convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * status 	状态 0: 可兑换 1:已兑换 2:已过期
                 */
                if (info.getStatus() == 0) {
                    // isCurrDay equal to 1 blocks the exchange and shows the come-back-tomorrow
                    // toast, and the same toast appears when no listener is set. Entries with
                    // status 1 or 2 ignore taps.
                    if (listener != null && info.getIsCurrDay() != 1) {
                        exchange(info.getId(), new ExchangeNetCallBack() {
                            @Override
                            public void callBack() {
                                listener.exchange(hold.mIv_BigMoney, hold.mTip, hold.mRl_convert, hold.mTv_convert, hold.mParticulars, position);
                            }
                        });
                    } else {
                        ViewUtils.showToast(context, "记得明天来兑换哦~", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        // The same image view is passed as both icon and statusIcon, so the image and alpha
        // changes in setItemState all land on that one view.
        setItemState(info, holder.mTip, holder.mIv_BigMoney, holder.mRl_convert, holder.mTv_convert, holder.mIv_BigMoney, holder.mParticulars);
        return convertView;
    }

    /**
     * Sends the entry id as a GET parameter with the exchangeToutiaoCoin request and shows a
     * loading dialog. Only the success hook is overridden, so callBack runs only for a successful
     * result.
     */
    private void exchange(int id, final ExchangeNetCallBack callBack) {
        Map<String, String> parms = new HashMap<>();
        parms.put("id", "" + id);
        HttpRequest.request("exchangeToutiaoCoin", 1, parms, new LoadingDialog(context), NET_TYPE.GET, context, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> result) {
                callBack.callBack();
            }
        });
    }

    private void setItemState(BigMoneyInfo info, TextView tip, ImageView icon, RelativeLayout convertLayout, TextView convertText,
                              ImageView statusIcon, TextView particulars) {
        // Status 0 picks the button background and text colour by isCurrDay and shows the days
        // left. Status 1 shows the exchange time and dims the icon to half alpha, while status 2
        // swaps in the grey icon and shows the expired text. Statuses 1 and 2 both disable the
        // button.
        switch (info.getStatus()) {
            //可兑换
            case 0:
                if (info.getIsCurrDay() != 1) {
                    convertLayout.setBackgroundResource(R.drawable.btn_shed_same_day);
                    convertText.setTextColor(Color.parseColor("#6fcb3d"));
                } else {
                    convertLayout.setBackgroundResource(R.drawable.btn_shed);
                    convertText.setTextColor(Color.parseColor("#ff6e35"));
                }
                tip.setTextColor(Color.parseColor("#333333"));
                statusIcon.setImageResource(R.mipmap.tgold_list);
                icon.setAlpha((float) 1);
                convertLayout.setEnabled(true);
                convertText.setText("兑换");
                particulars.setText((info.getLeftDays() + "天后过期"));
                break;
            //已兑换
            case 1:
                tip.setTextColor(Color.parseColor("#9c9c9c"));
                statusIcon.setImageResource(R.mipmap.tgold_list);
                convertLayout.setBackgroundResource(R.drawable.btn_shed_finish);
                convertText.setTextColor(Color.parseColor("#d0d0d0"));
                convertLayout.setEnabled(false);
                convertText.setText("已兑换");
                // The exchange time is passed to CenTimes together with the current time converted
                // from milliseconds to seconds by dividing by 1000.
                particulars.setText(CenTimes.getDateTime(Long.valueOf(info.getExchangeTime()), Long.valueOf(System.currentTimeMillis() / 1000)));
                icon.setAlpha((float) 0.5);
                break;
            //已过期
            case 2:
                tip.setTextColor(Color.parseColor("#9c9c9c"));
                statusIcon.setImageResource(R.mipmap.tgold_list_gary);
                convertLayout.setBackgroundResource(R.drawable.btn_shed_finish);
                convertText.setTextColor(Color.parseColor("#d0d0d0"));
                convertLayout.setEnabled(false);
                convertText.setText("兑换");
                particulars.setText(("已过期"));
                break;

        }
    }

    /**
     * Receives the row's views and position after a successful exchange, so the screen can mark
     * that row as redeemed.
     */
    public static interface ExchangeCallBack {
        void exchange(ImageView icon, TextView tip, RelativeLayout convertLayout, TextView convertText, TextView particulars, int position);
    }

    /**
     * Carries the network success hook back to the click handler that started the request.
     */
    public static interface ExchangeNetCallBack {
        void callBack();
    }

    static class ViewHolder {
        ImageView mIv_BigMoney;//宝箱中得所有图片
        TextView mParticulars;//详情
        TextView mTip;//标题
        RelativeLayout mRl_convert;//兑换
        TextView mTv_convert;//兑换
    }
}
