/*
 * Binds a list of RankingInfo rows into a ListView row layout, with one adapter instance showing
 * one leaderboard chosen by the tag string passed to the constructor. The tag decides two things:
 * the icon drawn to the right of the member name, set once when a row is inflated, and how the
 * right-hand text is built and styled in getView, as a time, a bonus or a day count. Row views are
 * recycled through a ViewHolder stored in the view's tag.
 */
package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RankingInfo;
import com.lansara.weitaomi.ui.center.activity.model.DoubleFormatUtils;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.List;

public class RankingAdapter extends BaseAdapter {
    private List<RankingInfo> mItems;
    private Context context;
    /**
     * Selects the leaderboard by exact match against "getMemberMoningRank" and
     * "getMemberLuckyRank"; any other value falls through to the continuous-days layout and icon.
     */
    private String tag;

    public RankingAdapter(List<RankingInfo> items, Context context, String tag) {
        this.mItems = items;
        this.context = context;
        this.tag = tag;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_rank_list, null);
            holder = new ViewHolder();
            holder.ranking = (TextView) convertView.findViewById(R.id.ranking);
            holder.ranking_icon = (CircleTextImageView) convertView.findViewById(R.id.ranking_icon);
            holder.ranking_name = (TextView) convertView.findViewById(R.id.ranking_name);
            holder.time_ranking = (TextView) convertView.findViewById(R.id.time_ranking);


            // The icon is chosen only when a row is inflated; because tag never changes after
            // construction, a recycled row already carries the right icon.
            Drawable drawable = null;
            switch (tag) {
                case "getMemberMoningRank":
                    drawable = ContextCompat.getDrawable(context,R.mipmap.ico_zqdr);
                    break;
                case "getMemberLuckyRank":
                    drawable = ContextCompat.getDrawable(context,R.mipmap.ico_xydr);
                    break;
                default:
                    drawable = ContextCompat.getDrawable(context,R.mipmap.ico_yldr);
                    break;
            }
            // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to
            // its own minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.ranking_name.setCompoundDrawables(null, null, drawable, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RankingInfo info = mItems.get(position);
        holder.ranking_name.setText(info.getMemberName());
        holder.ranking.setText("" + info.getRanking());
        // The avatar shows head_portrait while loading and again if the load fails.
        Glide.with(context).load(info.getIcon()).placeholder(R.mipmap.head_portrait).error(R.mipmap.head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL).animate(R.anim.item_alpha_in).centerCrop().into(holder.ranking_icon);
        switch (tag) {
            case "getMemberMoningRank"://早起达人
                String start=TimeUtil.getTimeStamp2Date(""+info.getCreateTime(), "HH:mm:ss");
                String msec=info.getMsecString();
                // The text is the HH:mm:ss time followed by the msec suffix. Example: an
                // 8-character time and a 4-character suffix give 12 characters, and the green span
                // runs from index 9 up to, but not including, 12. It therefore covers the suffix's
                // last three characters and leaves the time uncoloured.
                String end=start+msec;
                SpannableString ss=new SpannableString(end);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#5bd27d")),(start.length()+1),(start.length()+msec.length()),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.time_ranking.setText(ss);
                break;
            case "getMemberLuckyRank"://幸运达人
                // The formatted number is followed by one unit character, and the span from length
                // to length+1 resizes just that character. For example, "12.5" gives length 4, so
                // only index 4 is styled.
                String bonus = DoubleFormatUtils.doubleFormat(info.getBonus(), "")+"米";
                SpannableString sp = new SpannableString(bonus);
                int length=DoubleFormatUtils.doubleFormat(info.getBonus(), "").length();
                sp.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.y30)), length,length+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
                holder.time_ranking.setText(sp);
                break;
            default:
                String range = "连续" + info.getContinuousDays() + "天";
                SpannableString spStr = new SpannableString(range);
                spStr.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.y33)),0,2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
                // The day count starts at index 2, after the two-character prefix, so adding its
                // digit count points at the trailing day character. For example, 15 days gives 4,
                // and this span covers index 4 only; the span above covers the prefix at 0 to 2.
                int cayLength = 2+(""+info.getContinuousDays()).length();
                spStr.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.y33)),cayLength,cayLength+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
                holder.time_ranking.setText(spStr);
                break;
        }
        return convertView;
    }

    class ViewHolder {
        private CircleTextImageView ranking_icon;
        private TextView ranking_name;
        private TextView ranking;
        private TextView time_ranking;
    }

}
