/*
 * Shows a RecyclerView of rate options, each a single TextView labelled with the rate plus a
 * multiplier suffix, and reports taps to one listener. Each row takes one of three looks from its
 * RateInfo flags: checked, blocked by isNotSelected, or selectable.
 */
package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RateInfo;

import java.util.List;

public class RateAdapter extends RecyclerView.Adapter<RateAdapter.ViewHolder> {
    private Context context;
    private List<RateInfo> items;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Rebinds only the row at the given position instead of the whole list, for example after that
     * row's checked flag changes.
     */
    public void notifyDataSetChanged(int position) {
        notifyItemChanged(position);
    }
    public RateAdapter(Context context, List<RateInfo> items) {
        this.context = context;
        this.items = items;
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, List<RateInfo> datas, int position);
    }

    /**
     * Holders copy the listener when they are created, so set it before the list is laid out.
     * Holders made earlier keep whatever listener they were given.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rate, parent, false);
        return new ViewHolder(view, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mRate.setText(items.get(position).getRate() + "倍");
        // A checked row is disabled so that tapping it again fires nothing, but it keeps full
        // alpha to look active. An unchecked row blocked by isNotSelected is disabled and dimmed
        // to half alpha; otherwise the row is enabled at full alpha.
        if (items.get(position).isChecked() == true) {
            holder.mRate.setBackgroundResource(R.drawable.stick_ship_three_grade_selected);
            holder.mRate.setTextColor(context.getResources().getColor(R.color.colorBtnNo));
            holder.mRate.setEnabled(false);
            holder.mRate.setAlpha(1f);
        } else {
            holder.mRate.setBackgroundResource(R.drawable.stick_ship_unselected);
            holder.mRate.setTextColor(Color.parseColor("#919191"));
            if (items.get(position).isNotSelected() == true) {
                holder.mRate.setEnabled(false);
                holder.mRate.setAlpha(0.5f);
            } else {
                holder.mRate.setEnabled(true);
                holder.mRate.setAlpha(1f);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mRate;
        OnRecyclerViewItemClickListener listener;

        public ViewHolder(View itemView, OnRecyclerViewItemClickListener listener) {
            super(itemView);
            mRate = (TextView) itemView.findViewById(R.id.mRate);
            this.listener = listener;
            mRate.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Passes the whole backing list and this holder's position, so the receiver can
                // change the flags and refresh rows itself.
                listener.onItemClick(v, items, getPosition());
            }
        }
    }
}
