package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.WithdrawItem;

import java.util.List;

/**
 * 功能描述：余额提现
 */
public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.ViewHolder> {
    private List<WithdrawItem> items;
    private Context context;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Refreshes only the one row at position, despite the name; the no-argument
     * notifyDataSetChanged() from the base class still redraws the whole list.
     */
    public void notifyDataSetChanged(int position) {
        notifyItemChanged(position);
    }

    /**
     * The list is kept by reference, so a caller that edits it must call a notify method
     * afterwards.
     */
    public WithdrawAdapter(Context context, List<WithdrawItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.withdraw_item, parent, false);
        // Each holder captures the listener when it is created, so setOnItemClickListener must be
        // called before rows are built to reach them.
        ViewHolder viewHolder = new ViewHolder(view, mOnItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getValue() is a string amount, so "50" is shown as "50元".
        holder.mItem.setText(items.get(position).getValue() + "元");
        // Both branches set background, color and enabled state because holders are reused. A
        // selected item is disabled, so it gives no further click.
        if (items.get(position).isSelected()) {
            holder.mItem.setBackgroundResource(R.drawable.witgdraw_checked);
            holder.mItem.setTextColor(context.getResources().getColor(R.color.colorBtnNo));
            holder.mItem.setEnabled(false);
        } else {
            holder.mItem.setBackgroundResource(R.drawable.select_dialog);
            holder.mItem.setTextColor(context.getResources().getColor(R.color.colorWithdrawItem));
            holder.mItem.setEnabled(true);
        }
        handlingCharge(holder.mfreeOfFee, position);
    }


    /**
     * getValue() must parse as an int, so "50.5" or an empty value throws NumberFormatException.
     * Only 50, 100, 200, 500 and 1000 get a badge. Any other amount hides it, which also clears a
     * badge left on a recycled view.
     */
    private void handlingCharge(ImageView mfreeOfFee, int position) {
        int price=Integer.parseInt(items.get(position).getValue());
        switch (price){
            case 200:
                mfreeOfFee.setVisibility(View.VISIBLE);
                mfreeOfFee.setImageResource(R.mipmap.fiveyuan);
                break;
            case 500:
                mfreeOfFee.setVisibility(View.VISIBLE);
                mfreeOfFee.setImageResource(R.mipmap.tenyuan);
                break;
            case 1000:
                mfreeOfFee.setVisibility(View.VISIBLE);
                mfreeOfFee.setImageResource(R.mipmap.twentyyuan);
                break;
            case 100:
                mfreeOfFee.setVisibility(View.VISIBLE);
                mfreeOfFee.setImageResource(R.mipmap.threeyuan);
                break;
            case 50:
                mfreeOfFee.setVisibility(View.VISIBLE);
                mfreeOfFee.setImageResource(R.mipmap.mian);
                break;
            default:
                 mfreeOfFee.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView mItem;
        OnRecyclerViewItemClickListener listener;
        ImageView mfreeOfFee;
        public ViewHolder(View view, OnRecyclerViewItemClickListener listener) {
            super(view);
            mItem = (TextView) view.findViewById(R.id.item);
            mfreeOfFee = (ImageView) view.findViewById(R.id.mfreeOfFee);
            this.listener = listener;
            mItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Hands over the whole list and the clicked position so the listener can change
                // the selection and refresh rows.
                listener.onItemClick(v, items, getPosition());
            }
        }
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, List<WithdrawItem> items, int position);
    }


}
