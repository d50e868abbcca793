/*
 * Shows a paged list of LevelInfo rows in a RecyclerView, choosing one of three row layouts from
 * each item's type string. Once the list holds more than PAGER_SIZE entries, it ends with a
 * loading footer. The footer is one shared sentinel object kept inside the data list and found by
 * identity. resetList replaces the data, appendList inserts new pages just before the footer, and
 * setNoMoreData switches the footer between its loading and end-of-list states. The footer holder
 * registers itself with the adapter when it is created, so setNoMoreData does nothing until the
 * footer row has been laid out at least once.
 */
package com.lansara.weitaomi.ui.message;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.LevelInfo;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids are consecutive from 1: attribute 1, time 2, attributeSecond 3, footer 4 and
     * unknown 5. STYLE_UNKNOWN has no holder, and onCreateViewHolder rejects it.
     */
    protected static final int STYLE_ATTRIBUTE = 1;
    protected static final int STYLE_TIME = STYLE_ATTRIBUTE + 1;
    protected static final int STYLE_ATTRIBUTE_SECOND = STYLE_TIME + 1;
    protected static final int STYLE_FOOTER = STYLE_ATTRIBUTE_SECOND + 1;
    protected static final int STYLE_UNKNOWN = STYLE_FOOTER + 1;
    /**
     * This sentinel footer row is matched by reference, with == and indexOf, not by content.
     * Because it is static, the same instance serves every adapter.
     */
    protected static final LevelInfo ITEM_FOOTER = new LevelInfo();

    //子推客等级清单
    private final List<LevelInfo> mSubLevelInfoList = new ArrayList<>();


    private Activity mContext;
    /**
     * Holds the most recently created footer holder, which FooterViewHolder's constructor assigns.
     * It stays null until the footer row has been inflated.
     */
    private FooterViewHolder mFooterView;
    /**
     * This is the footer threshold. A list needs more than 15 data rows, that is at least 16,
     * before the footer is added or updated.
     */
    public static final int PAGER_SIZE = 15;

    public LevelAdapter(Activity context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        LevelInfo item = mSubLevelInfoList.get(position);
        // The identity check runs before the switch, so the sentinel always maps to STYLE_FOOTER
        // whatever its type field holds.
        if (item == ITEM_FOOTER) {
            return STYLE_FOOTER;
        }

        switch (item.type) {
            case "attribute":
                return STYLE_ATTRIBUTE;
            case "time":
                return STYLE_TIME;
            case "attributeSecond":
                return STYLE_ATTRIBUTE_SECOND;
            // Any other type string yields STYLE_UNKNOWN, which onCreateViewHolder turns into an
            // IllegalArgumentException.
            default:
                return STYLE_UNKNOWN;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case STYLE_ATTRIBUTE:
                return new SubAttributeViewHolder(LayoutInflater.from(mContext).inflate(
                        R.layout.level_attribute_item, parent, false));
            case STYLE_TIME:
                return new SubTimeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.level_time_item, parent, false));
            case STYLE_FOOTER:
                return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.feed_item_load, parent, false));
            // This case shares level_attribute_item with STYLE_ATTRIBUTE; only the text its holder
            // binds differs.
            case STYLE_ATTRIBUTE_SECOND:
                return new SubAttributeSecondViewHolder(LayoutInflater.from(mContext).inflate(
                        R.layout.level_attribute_item, parent, false));
            default:
                throw new IllegalArgumentException("Invalid style, please implement it first");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders match no branch and are never bound here; their content changes only
        // through setNoMoreData.
        if (holder instanceof SubAttributeViewHolder) {
            ((SubAttributeViewHolder) holder).setLayoutInfo(mSubLevelInfoList.get(position), position);
        } else if (holder instanceof SubTimeViewHolder) {
            ((SubTimeViewHolder) holder).setLayoutInfo(mSubLevelInfoList.get(position), position);
        } else if (holder instanceof SubAttributeSecondViewHolder) {
            ((SubAttributeSecondViewHolder) holder).setLayoutInfo(mSubLevelInfoList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mSubLevelInfoList.size();
    }

    /**
     * A null list is ignored and the current rows stay in place. For example, 15 items give 15
     * rows and no footer, while 16 items give 17 rows with the footer last.
     */
    public void resetList(List<LevelInfo> data) {
        if (data == null) {
            return;
        }

        mSubLevelInfoList.clear();
        mSubLevelInfoList.addAll(data);
        if (data.size() > PAGER_SIZE) {
            mSubLevelInfoList.add(ITEM_FOOTER);
        }
        notifyDataSetChanged();
    }

    public void appendList(List<LevelInfo> data) {
        if (data == null) {
            return;
        }

        // New rows go just before the footer so that it stays last. For example, with 16 rows and
        // the footer at index 16, appending 15 items inserts them at 16 to 30, moves the footer to
        // 31 and notifies (16, 15).
        int start = mSubLevelInfoList.indexOf(ITEM_FOOTER);
        int size = data.size();

        if (start != -1) {
            for (int i = 0; i < data.size(); i++) {
                mSubLevelInfoList.add(i + start, data.get(i));
            }

        } else {
            // With no footer yet, the page is appended and a footer is added after it whatever the
            // page size, so size counts one extra row. For example, 10 rows plus 5 new items
            // notify (10, 6).
            start = mSubLevelInfoList.size();
            mSubLevelInfoList.addAll(data);
            mSubLevelInfoList.add(ITEM_FOOTER);
            size += 1;
        }

        notifyItemRangeInserted(start, size);
    }

    /**
     * Subtracting one leaves out the footer row, so the footer is updated only when more than
     * PAGER_SIZE data rows are listed.
     */
    public void setNoMoreData(boolean noMore) {
        if (mFooterView != null){
            if (mSubLevelInfoList.size() - 1 > PAGER_SIZE) {
                mFooterView.setFooterLayoutView(noMore);
            }
        }
    }

    /**
     * 等级列表条目，显示下级推客数量
     *
     */
    public class SubAttributeViewHolder extends RecyclerView.ViewHolder {
        private LevelInfo subLevelInfo;

        private SimpleDraweeView attributeDraweeView;
        private TextView attributeName;
        private TextView attributeScore;
        private TextView attributeSum;
        private TextView attributeRank;

        public SubAttributeViewHolder(View view) {
            super(view);

            attributeDraweeView = (SimpleDraweeView) view.findViewById(R.id.attribute_draweeview);
            attributeName = (TextView) view.findViewById(R.id.attribute_name);
            attributeScore = (TextView) view.findViewById(R.id.attribute_score);
            attributeSum = (TextView) view.findViewById(R.id.attribute_level_sum);
            attributeRank = (TextView) view.findViewById(R.id.attribute_rank);
        }

        /**
         * The rank is the adapter position plus one, so the first row shows 1 and the ranking
         * follows list order. The score is printed with two decimals in the default locale, so
         * 3.456 shows as "3.46".
         */
        public void setLayoutInfo(LevelInfo sub, int position) {
            subLevelInfo = sub;
            ImageLoader.loadFromUrl(attributeDraweeView, subLevelInfo.imageUrl);
            attributeName.setText(subLevelInfo.memberName);
            attributeScore.setText(String.format("%.2f", subLevelInfo.score));
            attributeSum.setText(subLevelInfo.subApprenticeNumber + "");
            attributeRank.setText((position + 1) + "");
        }
    }

    /**
     * 等级列表条目，显示师父名称
     *
     */
    public class SubAttributeSecondViewHolder extends RecyclerView.ViewHolder {
        private LevelInfo subLevelInfo;

        private SimpleDraweeView attributeDraweeView;
        private TextView attributeName;
        private TextView attributeScore;
        private TextView attributeSum;
        private TextView attributeRank;

        public SubAttributeSecondViewHolder(View view) {
            super(view);

            attributeDraweeView = (SimpleDraweeView) view.findViewById(R.id.attribute_draweeview);
            attributeName = (TextView) view.findViewById(R.id.attribute_name);
            attributeScore = (TextView) view.findViewById(R.id.attribute_score);
            attributeSum = (TextView) view.findViewById(R.id.attribute_level_sum);
            attributeRank = (TextView) view.findViewById(R.id.attribute_rank);

        }

        /**
         * Binds the same fields as the attribute row, except that the count slot shows masterName
         * instead of subApprenticeNumber.
         */
        public void setLayoutInfo(LevelInfo sub, int position) {
            subLevelInfo = sub;
            ImageLoader.loadFromUrl(attributeDraweeView, subLevelInfo.imageUrl);
            attributeName.setText(subLevelInfo.memberName);
            attributeScore.setText(String.format("%.2f", subLevelInfo.score));
            attributeSum.setText(subLevelInfo.masterName + "");
            attributeRank.setText((position + 1) + "");

        }
    }

    /**
     * 按邀请时间排列的等级列表条目
     *
     */
    public class SubTimeViewHolder extends RecyclerView.ViewHolder {
        private LevelInfo subLevelInfo;

        private SimpleDraweeView timeDraweeView;
        private TextView timeName;
        private TextView timeScore;
        private TextView timeLevelSum;
        private TextView timeLevel;

        public SubTimeViewHolder(View view) {
            super(view);

            timeDraweeView = (SimpleDraweeView) view.findViewById(R.id.time_draweeview);
            timeName = (TextView) view.findViewById(R.id.time_name);
            timeScore = (TextView) view.findViewById(R.id.time_score);
            timeLevelSum = (TextView) view.findViewById(R.id.time_level_sum);
            timeLevel = (TextView) view.findViewById(R.id.time_level);

        }

        /**
         * Shows no rank. The L suffix in 1000L makes the seconds-to-milliseconds product a long
         * even if invitedTime is an int, so values such as 1,600,000,000 seconds do not overflow.
         */
        public void setLayoutInfo(LevelInfo sub, int position) {
            subLevelInfo = sub;
            ImageLoader.loadFromUrl(timeDraweeView, subLevelInfo.imageUrl);
            timeName.setText(subLevelInfo.memberName);
            timeScore.setText(String.format("%.2f", subLevelInfo.score));
            timeLevelSum.setText(subLevelInfo.subApprenticeNumber + "");
            // 秒转毫秒
            timeLevel.setText(TimeUtils.getTaobaoDays(subLevelInfo.invitedTime * 1000L));
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private final View footerView;

        /**
         * Starts the spinner as soon as the holder is built, which requires iv_loading's drawable
         * to be an AnimationDrawable. The holder also registers itself as the adapter's
         * mFooterView so that setNoMoreData can reach it.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            ImageView loadingIv = (ImageView) itemView.findViewById(R.id.iv_loading);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingIv.getDrawable();
            animationDrawable.start();
            footerView = itemView;
            mFooterView = this;
        }

        /**
         * There are three outcomes. Loading shows the footer with the spinner and the loading
         * text. No more data with over PAGER_SIZE data rows hides the spinner and shows the end
         * text. No more data with a shorter list hides the whole footer view.
         */
        public void setFooterLayoutView(boolean noMore) {
            if (footerView != null) {
                if (noMore) {
                    if (mSubLevelInfoList != null && mSubLevelInfoList.size() - 1 > PAGER_SIZE) {
                        footerView.setVisibility(View.VISIBLE);
                        footerView.findViewById(R.id.iv_loading).setVisibility(View.GONE);
                        ((TextView) footerView.findViewById(R.id.tv_loading)).setText("亲~没有更多数据了哦~~");

                    } else {
                        footerView.setVisibility(View.GONE);
                    }
                } else {
                    footerView.setVisibility(View.VISIBLE);
                    footerView.findViewById(R.id.iv_loading).setVisibility(View.VISIBLE);
                    ((TextView) footerView.findViewById(R.id.tv_loading)).setText("加载中~~~~~");
                }
            }
        }
    }
}
