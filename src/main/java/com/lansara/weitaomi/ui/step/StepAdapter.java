/*
 * Feeds a RecyclerView a ranking list of StepInfo rows, framed by a header and, for longer lists,
 * a loading footer. The sentinel objects ITEM_HEADER and ITEM_FOOTER sit inside stepList itself,
 * so getItemViewType, onCreateViewHolder and onBindViewHolder all work from one list. resetList
 * rebuilds that list and appendList adds pages ahead of the footer. setNoMoreData, setViewIcon and
 * setHeaderShare reach the bound header and footer through references that each holder stores in
 * the adapter when it is constructed. Header icons read static status fields on StepActivity, and
 * header clicks call back into that activity.
 */
package com.lansara.weitaomi.ui.step;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.StepInfo;
import com.lansara.weitaomi.ui.center.activity.StepActivity;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Threshold for the footer: resetList adds one only when a page holds more than 15 entries,
     * and the no-more-data display needs a similar count.
     */
    public static final int PAGER_SIZE = 15;

    /**
     * Shared empty rows placed into stepList, which getItemViewType recognises by reference rather
     * than by content.
     */
    protected final static StepInfo ITEM_FOOTER = new StepInfo();
    protected final static StepInfo ITEM_HEADER = new StepInfo();
    private List<StepInfo> stepList = new ArrayList();

    protected static final int STYLE_FOOTER = 1;
    protected static final int STYLE_HEADER = 2;
    protected static final int STYLE_STEPS = 3;
    protected static final int STYLE_UNKNOWN = 4;
    /**
     * Assigned in the holder constructors, so each field points at the most recently created
     * header or footer holder; both are null until RecyclerView creates one, which is why the
     * public setters check them.
     */
    private HeaderViewHolder mHeaderView;
    private FooterViewHolder mFooterView;
    private Activity mContext;

    public interface upLoadInterface {
        void onUpLoad();

        void onRewardOrShare();
    }

    public StepAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Sentinels map to the header and footer styles, and other rows are typed by their type
     * string. c starts at 65535 as a no-match marker and becomes 0 only when the hash case is
     * confirmed by equals, so only the exact type "step" gives STYLE_STEPS and anything else gives
     * STYLE_UNKNOWN. item.type must not be null, because hashCode is called on it.
     */
    @Override
    public int getItemViewType(int position) {

        StepInfo item = stepList.get(position);
        if (item == ITEM_FOOTER) {
            return STYLE_FOOTER;
        } else if (item == ITEM_HEADER) {
            return STYLE_HEADER;
        } else {
            String type = item.type;
            char c = 65535;
            switch (type.hashCode()) {
                case 3540684:
                    if (type.equals("step")) {
                        c = 0;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    return STYLE_STEPS;

                default:
                    return STYLE_UNKNOWN;
            }
        }
    }


    /**
     * Any view type other than the three known ones, including STYLE_UNKNOWN, throws, so a row
     * with an unrecognised type string fails as soon as RecyclerView creates its view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case STYLE_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.step_item_header, parent, false));

            case STYLE_FOOTER:
                return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.feed_item_load, parent, false));

            case STYLE_STEPS:
                return new StepViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_step, parent, false));

            case STYLE_UNKNOWN:
            default:
                throw new IllegalArgumentException("Invalid style, please implement it first");
        }
    }

    /**
     * Footer holders are not bound here; their content changes only through setNoMoreData.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StepViewHolder) {
            ((StepViewHolder) holder).setLayoutInfo(stepList.get(position));
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setLayoutInfo();
        }
    }


    @Override
    public int getItemCount() {
        return stepList.size();
    }

    //重置整个list,超过一页时添加尾部
    public void resetList(List<StepInfo> list) {

        stepList.clear();
        // The header always takes position 0, even when the list is null.
        stepList.add(ITEM_HEADER);
        if (list != null) {
            stepList.addAll(list);
            // Example: 20 rows give header, 20 rows and footer, so 22 items; 15 rows give 16 items
            // and no footer.
            if (list.size() > PAGER_SIZE) {
                stepList.add(ITEM_FOOTER);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * When a footer exists, the new rows go just before it so it stays last. Otherwise the rows
     * and a new footer are appended, and count includes the footer. Example: 22 items with the
     * footer at 21, plus 15 new rows, inserts at 21 to 35 and reports (21, 15). A null list is
     * ignored, but an empty list with no footer still adds a footer.
     */
    public void appendList(List<StepInfo> list) {
        if (list == null) {
            return;
        }

        int index = stepList.indexOf(ITEM_FOOTER);

        int count = list.size();
        if (index != -1) {

            for (int i = 0; i < list.size(); i++) {
                stepList.add(i + index, list.get(i));
            }
        } else {

            index = stepList.size();
            stepList.addAll(list);
            stepList.add(ITEM_FOOTER);
            count += 1;// for footer
        }
        notifyItemRangeInserted(index, count);
    }

    //设置尾部是否显示没有更多数据
    public void setNoMoreData(boolean isNoMore) {
        // Requires stepList to hold at least 17 items, counting header and footer.
        if (mFooterView != null && stepList.size() - 1 > PAGER_SIZE) {
            mFooterView.setFooterLayoutView(isNoMore);
        }
    }

    /**
     * Updates only the upload icon of the current header holder from StepActivity.UPLOAD_STATUS;
     * unlike setLayoutInfo, it also covers the uploading state.
     */
    public void setViewIcon() {

        if (mHeaderView != null) {
            mHeaderView.setClickUploadStep();
        }
    }

    /**
     * Forces the share icon regardless of STATUE_SHARE_OR_REWARD, until the header is bound again.
     */
    public void setHeaderShare() {
        if (mHeaderView != null) {
            mHeaderView.setShareStatus();
        }
    }


    //头部  ViewHolder
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mStepUpload;
        private final TextView sendFinalTime;
        private final ImageView stepRewardOrShare;

        public HeaderViewHolder(View view) {
            super(view);
            mStepUpload = (ImageView) view.findViewById(R.id.step_upload);
            sendFinalTime = (TextView) view.findViewById(R.id.send_final_time);
            stepRewardOrShare = (ImageView) view.findViewById(R.id.step_reward_or_share);
            mStepUpload.setOnClickListener(this);
            stepRewardOrShare.setOnClickListener(this);
            // Hands this holder to the adapter so the setters above can update it without a
            // rebind.
            mHeaderView = this;
        }

        public void setLayoutInfo() {
            // When TimeUtils.isAvalide() is true, the no-upload icon is shown whatever
            // UPLOAD_STATUS says. Any status other than the two handled below leaves the image the
            // view already had.
            if (TimeUtils.isAvalide()) {
                mStepUpload.setImageResource(R.mipmap.step_no_upload);
            } else {
                if (StepActivity.UPLOAD_STATUS == StepActivity.UPLOADED_STEP) {

                    mStepUpload.setImageResource(R.mipmap.uploaded_step);
                } else if (StepActivity.UPLOAD_STATUS == StepActivity.UPLOAD_STEP) {

                    mStepUpload.setImageResource(R.drawable.icon_step_upload);
                }
            }

            // The string resource is parsed as HTML, so markup in it is rendered as styled text.
            sendFinalTime.setText(Html.fromHtml(mContext.getString(R.string.step_send_final_time)));
            // A value of 0 selects the reward icon; any other value selects the share icon.
            stepRewardOrShare.setImageResource(StepActivity.STATUE_SHARE_OR_REWARD == 0 ? R.drawable.icon_step_reward : R.drawable.icon_step_share);
        }

        public void setClickUploadStep() {

            if (StepActivity.UPLOAD_STATUS == StepActivity.UPLOADING_STEP) {

                mStepUpload.setImageResource(R.mipmap.uploading_step);
            } else if (StepActivity.UPLOAD_STATUS == StepActivity.UPLOADED_STEP) {

                mStepUpload.setImageResource(R.mipmap.uploaded_step);
            } else if (StepActivity.UPLOAD_STATUS == StepActivity.UPLOAD_STEP) {

                mStepUpload.setImageResource(R.drawable.icon_step_upload);
            }

        }


        public void setShareStatus() {

            stepRewardOrShare.setImageResource(R.drawable.icon_step_share);
        }

        @Override
        public void onClick(View v) {
            // Both branches cast mContext to StepActivity, which throws ClassCastException if the
            // adapter was built with another Activity.
            switch (v.getId()) {
                case R.id.step_upload:
                    ((StepActivity) mContext).onUpLoad();
                    break;
                case R.id.step_reward_or_share:
                    ((StepActivity) mContext).onRewardOrShare();
                    break;
            }
        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private final View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_loading);
            // The iv_loading drawable in feed_item_load must be an AnimationDrawable; it is
            // started once, when the holder is created.
            AnimationDrawable ad = (AnimationDrawable) imageView.getDrawable();
            ad.start();
            footerView = itemView;
            mFooterView = this;
        }

        /**
         * With no more data, the footer hides the spinner and shows text only when the list passes
         * the same 17-item threshold as setNoMoreData; otherwise the footer is hidden. With more
         * data to come, it always shows the spinner and the loading text.
         */
        public void setFooterLayoutView(boolean isNoMoreData) {

            if (footerView != null) {
                if (isNoMoreData) {
                    if (stepList != null && stepList.size() - 1 > PAGER_SIZE) {

                        footerView.setVisibility(View.VISIBLE);
                        footerView.findViewById(R.id.iv_loading).setVisibility(View.GONE);
                        TextView tv = ((TextView) footerView.findViewById(R.id.tv_loading));
                        tv.setText("我们是有底线的");
                    } else {

                        footerView.setVisibility(View.GONE);
                    }

                } else {

                    footerView.setVisibility(View.VISIBLE);
                    footerView.findViewById(R.id.iv_loading).setVisibility(View.VISIBLE);
                    TextView tv = ((TextView) footerView.findViewById(R.id.tv_loading));
                    tv.setText("加载中~~");

                }
            }
        }
    }

    public class StepViewHolder extends RecyclerView.ViewHolder {

        private final TextView rank;
        private final SimpleDraweeView rankSimpledraweeview;
        private final TextView rankName;
        private final TextView stepNick;
        private final TextView stepScore;
        private final ImageView picDe;
        private StepInfo stepInfo;

        public StepViewHolder(View view) {
            super(view);


            rank = (TextView) view.findViewById(R.id.step_rank);
            rankSimpledraweeview = (SimpleDraweeView) view.findViewById(R.id.step_simpledraweeview);
            rankName = (TextView) view.findViewById(R.id.step_name);
            stepNick = (TextView) view.findViewById(R.id.step_nick);
            stepScore = (TextView) view.findViewById(R.id.step_score);
            picDe = (ImageView) view.findViewById(R.id.pic_de);


        }

        /**
         * Binds one ranking row and sets every view on each bind, because holders are recycled and
         * stale values would otherwise remain.
         */
        public void setLayoutInfo(StepInfo stepInfo) {

            this.stepInfo = stepInfo;
            ImageLoader.loadFromUrl(rankSimpledraweeview, this.stepInfo.imgUrl);
            rank.setText(String.valueOf(this.stepInfo.rank));
            rankName.setText(this.stepInfo.nickName);

            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(this.stepInfo.steps + "步");

            // Only the digits are enlarged. For steps = 1234 the text is "1234" plus one suffix
            // character, and the span covers 0 to 4, leaving the suffix at the default size.
            sb.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.x54)), 0, String.valueOf(this.stepInfo.steps).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            stepScore.setText(sb);

            // The score line is hidden when TimeUtils.isAvalide() is false. When it is shown, a
            // score of 0 or less clears the text so a recycled row does not keep an earlier value.
            if (!TimeUtils.isAvalide()) {
                stepNick.setVisibility(View.GONE);

            } else {

                stepNick.setVisibility(View.VISIBLE);

                if (this.stepInfo.score > 0) {
                    stepNick.setText("+" + this.stepInfo.score + "米");
                } else {
                    stepNick.setText("");
                }
            }

            // The pic_de image appears only for rows with a non-empty title.
            picDe.setVisibility(!TextUtils.isEmpty(this.stepInfo.title) ? View.VISIBLE : View.GONE);
        }
    }
}
