/*
 * Binds one card of the discovery list: it colors the card, shows the tip and list name, and picks
 * a count text and icon from the item's id. It also forwards card taps to the listener along with
 * the adapter position and the bound item. setLayout stores the item that onClick later passes on,
 * so a tap reports whatever was bound last.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.FindItemInfo;
import com.lansara.weitaomi.ui.adapter.FindAdapter;
import com.lansara.weitaomi.utils.DisplayUtils;

import java.text.DecimalFormat;

/**
 * 说明：发现界面的子项
 */
public class FindViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private CardView mCardview;
    private TextView mTvList;
    private TextView mTvTip;
    private TextView mTvTotal;
    private FindItemInfo info;
    private FindAdapter.FindListener mListener;

    /**
     * Delegates view lookup and click wiring to the one-argument constructor. Holders built
     * without a listener ignore taps, because onClick checks for null.
     */
    public FindViewHolder(FindAdapter.FindListener listener, View itemView) {
        this(itemView);
        mListener = listener;
    }

    public FindViewHolder(View itemView) {
        super(itemView);
        mCardview = (CardView) itemView.findViewById(R.id.cardview);
        mTvList = (TextView) itemView.findViewById(R.id.tv_list);
        mTvTip = (TextView) itemView.findViewById(R.id.tv_tip);
        mTvTotal = (TextView) itemView.findViewById(R.id.tv_total);
        mCardview.setOnClickListener(this);
    }

    public void setLayout(FindItemInfo info) {
        this.info = info;
        // backgroundColor must be a string that Color.parseColor accepts, such as "#RRGGBB"; any
        // other value makes it throw IllegalArgumentException.
        mCardview.setCardBackgroundColor(Color.parseColor(info.backgroundColor));
        mTvTip.setText(info.tip);
        mTvList.setText(info.list_name);
        String total = "";
        Drawable drawable = null;
        // id 0 formats hongrenbang with at most two decimals plus 米, so 3.456 gives "3.46米". id 1
        // appends 张 to taobaoke. Any other id appends 条 to official. Every branch ends in a
        // one-character unit, which setTotalText depends on.
        switch ((int) info.id) {
            case 0:
                total = new DecimalFormat("#.##").format(info.hongrenbang) + "米";
                drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.icon_ancrown);
                break;
            case 1:
                total = info.taobaoke + "张";
                drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.icon_coupon);
                break;
            default:
                total = info.official + "条";
                drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.icon_read);
                break;
        }
        setTotalText(total);
        //设置图片资源
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvList.setCompoundDrawables(drawable,
                null,
                null,
                null);
    }

    /**
     * Shows everything but the last character at 34dp and the last character, the unit, at 13dp.
     * For "25张", "25" is large and "张" is small. The string needs at least one character, or the
     * first span's end of -1 makes setSpan throw.
     */
    private void setTotalText(String total) {
        SpannableString spannableString = new SpannableString(total);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.dp2px(itemView.getContext(), 34.0F));
        //设置除最后一个字符外的文字大小
        spannableString.setSpan(sizeSpan, 0, total.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(DisplayUtils.dp2px(itemView.getContext(), 13.0F));
        //设置最后一个字符的大小
        spannableString.setSpan(sizeSpan1, total.length() - 1, total.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTotal.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being removed
        // or re-laid out, and it is passed on unchanged.
        if (mListener != null) {
            mListener.onItemClick(v, getAdapterPosition(), info);
        }
    }
}
