/*
 * Binds PunchCardItemInfo entries into RecyclerView cells that show either a date or a treasure
 * box, plus an amount and a selected marker. onBindViewHolder first sets visibility and content,
 * using boxType to pick the image from the box kind and state. It then styles the cell by sign
 * state. miBiFormat truncates amounts to two decimals, and an amount of -1 marks a day with no
 * sign-in.
 */
package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PunchCardItemInfo;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class PunchCardAdapter extends RecyclerView.Adapter<PunchCardAdapter.ViewHolder> {
    private Context context;
    private List<PunchCardItemInfo> items;

    /**
     * Overload that refreshes just one cell rather than the whole list.
     */
    public void notifyDataSetChanged(int position){
        notifyItemChanged(position);
    }

    public PunchCardAdapter(Context context, List<PunchCardItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public PunchCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_punch_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PunchCardAdapter.ViewHolder holder, int position) {
        PunchCardItemInfo info = items.get(position);
        double miCountes = info.getMiCountes();
        // A hidden item's cell is set to GONE but not removed, and the sign-state styling below
        // still runs on it.
        if (info.isHideItem()) {
            holder.item.setVisibility(View.GONE);
        } else {
            holder.item.setVisibility(View.VISIBLE);
            if (!info.isShowBox()) {
                holder.mBox.setVisibility(View.GONE);
                holder.mDate.setVisibility(View.VISIBLE);
                holder.mDate.setText(info.getDate());
            } else {
                holder.mBox.setVisibility(View.VISIBLE);
                holder.mDate.setVisibility(View.GONE);
                boxType(info, holder);
            }
            // -1 shows "未打卡"; otherwise showAdd adds a leading "+", e.g. 2.5 with showAdd gives
            // "+2.50米".
            holder.mMiCounts.setText(miCountes == -1 ? "未打卡" : info.isShowAdd() ? "+" + miBiFormat(miCountes) + "米" : miBiFormat(miCountes) + "米");
        }
        // Signed cells get red opaque text and the marker; unsigned cells get dark text and the
        // marker is hidden but still takes space.
        if (info.isSignState()) {
            holder.mMiCounts.setTextColor(Color.parseColor("#ea4d3e"));
            holder.mMiCounts.setAlpha(1.0f);
            holder.mSelected.setVisibility(View.VISIBLE);
            holder.mDate.setTextColor(Color.parseColor("#333333"));
            holder.mDate.setAlpha(1.0f);
        } else {
            // Unsigned cells with -1 are dimmed to half opacity.
            if (miCountes == -1) {
                holder.mMiCounts.setAlpha(0.5f);
                holder.mDate.setAlpha(0.5f);
            }
            if (miCountes != -1) {
                // For an unsigned cell with an amount, this replaces the text set above and drops
                // any "+" prefix.
                holder.mMiCounts.setText(miBiFormat(miCountes) + "米");
                holder.mMiCounts.setAlpha(1.0f);
                holder.mDate.setAlpha(1.0f);
            }
            holder.mMiCounts.setTextColor(Color.parseColor("#333333"));
            holder.mSelected.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Truncates rather than rounds, to two decimals with at least one integer digit: 3.456 gives
     * "3.45", 12 gives "12.00" and 0.5 gives "0.50". A new formatter is built on each call.
     */
    private String miBiFormat(double miBi) {
        DecimalFormat df = new DecimalFormat("##0.00");
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(miBi);
    }

    /**
     * Type 1 is a common box and type 2 a capped box; any other value leaves the image the
     * recycled cell last had.
     */
    private void boxType(PunchCardItemInfo info, ViewHolder holder) {
        int type = info.getTreasureBoxType();
        switch (type) {
            case 1:/*普通宝箱*/
                toSetCommonBox(info, holder);
                break;
            case 2: /*封顶宝箱*/
                toSetEndBox(info, holder);
                break;
        }
    }

    /**
     * States 3, 4 and 5 pick the capped-box images; any other state leaves the current image.
     */
    private void toSetEndBox(PunchCardItemInfo info, ViewHolder holder) {/*封顶宝箱*/
        int state = info.getBoxState();
        switch (state) {
            case 3: /*宝箱打开*/
                holder.mBox.setImageResource(R.mipmap.fifth_open);
                break;
            case 4: /*宝箱关闭*/
                holder.mBox.setImageResource(R.mipmap.fifth_close);
                break;
            case 5: /*宝箱失效*/
                holder.mBox.setImageResource(R.mipmap.disabled_box);
                break;
        }
    }

    /**
     * Uses the same states as toSetEndBox but with the common-box images; state 5 shares the
     * disabled image.
     */
    private void toSetCommonBox(PunchCardItemInfo info, ViewHolder holder) {
        int state = info.getBoxState();
        switch (state) {
            case 3: /*宝箱打开*/
                holder.mBox.setImageResource(R.mipmap.common_nox_open);
                break;
            case 4: /*宝箱关闭*/
                holder.mBox.setImageResource(R.mipmap.common_box_close);
                break;
            case 5: /*宝箱失效*/
                holder.mBox.setImageResource(R.mipmap.disabled_box);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up its views once at creation; item is the view hidden for isHideItem.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mDate;
        private ImageView mBox;
        private TextView mMiCounts;
        private ImageView mSelected;
        private View item;

        public ViewHolder(View view) {
            super(view);
            mDate = (TextView) view.findViewById(R.id.date);
            mBox = (ImageView) view.findViewById(R.id.box);
            mMiCounts = (TextView) view.findViewById(R.id.miCounts);
            mSelected = (ImageView) view.findViewById(R.id.selected);
            item = view.findViewById(R.id.item);
        }
    }
}
