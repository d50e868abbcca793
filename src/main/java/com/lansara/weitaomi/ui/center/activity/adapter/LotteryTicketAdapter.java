/*
 * Lists comment coupons. Each row shows a type label, an expiry or completion time and an exchange
 * button, and the status decides the button text, its color and the row background. Tapping the
 * button on a status-0 coupon posts an exchangeCommentCoin request with the coupon id. After a
 * successful response, the TicketsFor listener receives the row position and the row's parent
 * layout so the caller can update that row. The listener must be set with setTicketsListener
 * before such a tap, since it is called without a check.
 */
package com.lansara.weitaomi.ui.center.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.LotteryTicketInfo;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.CenTimes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotteryTicketAdapter extends BaseAdapter {

    private Activity context;
    private List<LotteryTicketInfo> mItems;
    /**
     * Called only after a successful exchange response, through the TicketsForNet bridge created
     * in getView.
     */
    private TicketsFor listener;

    public LotteryTicketAdapter(Activity context, List<LotteryTicketInfo> mItems) {
        this.context = context;
        this.mItems = mItems;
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

    public void setTicketsListener(TicketsFor listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_treasure_chest, parent, false);

            vh = new ViewHolder();
            vh.mBuzzStamps = (TextView) convertView.findViewById(R.id.mBuzzStamps);
            vh.mTime = (TextView) convertView.findViewById(R.id.mTime);

            vh.mParentView = (RelativeLayout) convertView.findViewById(R.id.mParentView);
            vh.mBtnConvert = (TextView) convertView.findViewById(R.id.mBtnConvert);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final LotteryTicketInfo info = mItems.get(position);
        // Cleared first so a type id outside 1–3 shows empty text instead of a recycled row's
        // label.
        vh.mBuzzStamps.setText("");
        //1(热评) 2(热评贡献) 3(神评)
        switch (info.getTypeId()) {
            case 1:
                vh.mBuzzStamps.setText("热评券");
                break;
            case 2:
                vh.mBuzzStamps.setText("热评贡献券");
                break;
            case 3:
                vh.mBuzzStamps.setText("神评券");
                break;
        }
        // A final copy of the holder lets the anonymous click listener reach this row's parent
        // layout.
        final ViewHolder holder = vh;
        vh.mBtnConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("item_log", "" + position);
                Log.e("item_log", "" + info.getStatus());
                // Only status 0 starts an exchange; taps on exchanged or expired coupons do
                // nothing.
                if (info.getStatus() == 0) {
                    TicketsFor((int) info.getId(), new TicketsForNet() {
                        @Override
                        public void callBack() {
                            listener.callBack(position, holder.mParentView);
                        }
                    });
                }
            }
        });
        setStyle(vh.mTime, vh.mParentView, info, vh.mBtnConvert);
        return convertView;
    }

    /**
     * Status 0 shows the days left and an active button with a normal background. Status 1 shows
     * when the exchange happened, and status 2 the update time. Both of those grey the button and
     * switch to the disabled background of the same type.
     */
    private void setStyle(TextView mTime, RelativeLayout parent, LotteryTicketInfo info, TextView mBtnConvert) {
        switch (info.getStatus()) {
            case 0:
                // Zero days left gets the same-day wording; otherwise the count is inserted, so 3
                // gives a "3 days" expiry text.
                if (info.getLeftDays() == 0) {
                    mTime.setText("今天后过期");
                } else {
                    mTime.setText(info.getLeftDays() + "天后过期");
                }
                mBtnConvert.setText("立即兑换");
                mBtnConvert.setTextColor(Color.parseColor("#ffffff"));
                convertible(parent, info);
                break;
            case 1:
                mBtnConvert.setText("已兑换");
                mBtnConvert.setTextColor(Color.parseColor("#e5e5e5"));
                // The current time is passed in seconds (milliseconds / 1000) together with the
                // exchange time, and CenTimes builds the displayed text from the two.
                mTime.setText(CenTimes.getGiftCouponTime(info.getExchangeTime(),
                        System.currentTimeMillis() / 1000) + " " + "兑换完成");
                hasChanges(parent, info.getTypeId());
                break;
            case 2:
                mBtnConvert.setText("已过期");
                mBtnConvert.setTextColor(Color.parseColor("#e5e5e5"));
                mTime.setText(CenTimes.getDateTime(info.getUpdateTime(),
                        System.currentTimeMillis() / 1000));
                hasChanges(parent, info.getTypeId());
                break;
        }
    }

    /**
     * Picks the active background for types 1–3; any other type keeps the background the row
     * already had.
     */
    private void convertible(RelativeLayout parent, LotteryTicketInfo info) {
        switch (info.getTypeId()) {
            case 1:
                parent.setBackgroundResource(R.mipmap.rp_normal);
                break;
            case 2:
                parent.setBackgroundResource(R.mipmap.rpgx_normal);
                break;
            case 3:
                parent.setBackgroundResource(R.mipmap.sp_normal);
                break;
        }
    }

    /**
     * Disabled counterparts of the backgrounds set in convertible, keyed by the same type ids.
     */
    private void hasChanges(RelativeLayout parent, int typeId) {
        switch (typeId) {
            case 1:
                parent.setBackgroundResource(R.mipmap.rp_disable);
                break;
            case 2:
                parent.setBackgroundResource(R.mipmap.rpgx_disable);
                break;
            case 3:
                parent.setBackgroundResource(R.mipmap.sp_disable);
                break;
        }
    }

    /**
     * Sends the coupon id as commentCoinId in a POST, with a LoadingDialog bound to the activity.
     * Only onSucceed is overridden here, so callBack runs only after a successful response.
     */
    private void TicketsFor(int couponId, final TicketsForNet callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("commentCoinId", couponId + "");
        HttpRequest.request("exchangeCommentCoin", 1, params, new LoadingDialog(context), NET_TYPE.POST, context, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> result) {
                callBack.callBack();
            }
        });
    }

    static class ViewHolder {
        TextView mBuzzStamps, mTime, mBtnConvert;
        RelativeLayout mParentView;
    }

    /**
     * Implemented by the screen to react to a completed exchange for a given position and row
     * layout.
     */
    public interface TicketsFor {
        void callBack(int position, RelativeLayout holder);
    }

    /**
     * Bridges the network success in TicketsFor back to the click handler that knows the row
     * position and holder.
     */
    public interface TicketsForNet {
        void callBack();
    }
}
