/*
 * Feeds a RecyclerView with task rows for two kinds of entry, subscribe and article, plus a blank
 * footer row that is appended last. resetList replaces the adapter's own list and forces a full
 * rebind. getItemViewType maps each entry to a style, onCreateViewHolder turns that style into a
 * holder, and onBindViewHolder fills the holder. Each holder reads a numeric status to decide
 * which parts of the row are shown, what the action button says and which taps are wired. A tap
 * either sends a logged-out user to login, opens a web screen with the entry's URL, or hands the
 * entry to an IDCalback on the fragment or the activity.
 */
package com.lansara.weitaomi.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.SubscribeInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //用于占位,末尾一条空白数据
    protected static final SubscribeInfo ITEM_FOOTER = new SubscribeInfo();

    //订阅的类型
    private static final String SUBSCRIBE = "subscribe";
    /**
     * Matched exactly and case-sensitively against SubscribeInfo.type, and any other value maps to
     * STYLE_UNKNOWN.
     */
    private static final String ARITICLE = "ariticle";

    /**
     * Owned by the adapter: resetList copies the caller's entries in, so later edits to the
     * caller's list do not reach the view until resetList is called again. After a reset the last
     * element is ITEM_FOOTER.
     */
    private final List<SubscribeInfo> mSubscribeInfoList = new ArrayList<>();

    protected static final int STYLE_SUBSCRIBE = 0;
    protected static final int STYLE_ARITICLE = 1;
    /**
     * Returned only for the ITEM_FOOTER instance, which getItemViewType recognises by identity.
     */
    protected static final int STYLE_FOOTER = 3;
    /**
     * Has no holder, because onCreateViewHolder throws for it, so every entry given to resetList
     * needs one of the two known types.
     */
    protected static final int STYLE_UNKNOWN = 4;
    private final Activity mContext;
    private final Fragment mfragment;

    /**
     * The activity is used for inflating, starting screens and reading resources. The fragment is
     * the callback target, or the activity when no fragment is given.
     */
    public SubscribeAdapter(Activity activity, Fragment fragment) {
        this.mContext = activity;
        this.mfragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        SubscribeInfo subscribeInfo = mSubscribeInfoList.get(position);
        // Identity check: an ordinary SubscribeInfo whose fields equal the footer's still goes
        // through the type switch.
        if (subscribeInfo == ITEM_FOOTER) {
            return STYLE_FOOTER;
        } else {
            // A switch on a String calls hashCode on it, so type must not be null here.
            switch (subscribeInfo.type) {
                case SUBSCRIBE: {
                    return STYLE_SUBSCRIBE;
                }
                case ARITICLE: {
                    return STYLE_ARITICLE;
                }
            }
            return STYLE_UNKNOWN;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case STYLE_SUBSCRIBE: {
                // Both entry styles inflate account_item. The holders differ in which status field
                // they read and in how taps are handled.
                return new SuscribeItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.account_item, parent, false));
            }
            case STYLE_ARITICLE: {
                return new AriticleItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.account_item, parent, false));
            }
            case STYLE_FOOTER: {
                return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.subscribe_footer, parent, false));
            }
        }
        // Reached for STYLE_UNKNOWN, which means an entry whose type is neither of the two known
        // strings.
        throw new IllegalArgumentException("Invalid style, please implement it first");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders match neither branch and stay exactly as inflated.
        if (holder instanceof SuscribeItemViewHolder) {
            ((SuscribeItemViewHolder) holder).setLayoutInfo(mSubscribeInfoList.get(position));
        } else if (holder instanceof AriticleItemViewHolder) {
            ((AriticleItemViewHolder) holder).setLayoutInfo(mSubscribeInfoList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Counts the footer too, so a reset with one entry reports 2.
        return mSubscribeInfoList.size();
    }

    public void resetList(List<SubscribeInfo> subscribeInfoList) {
        // A null list is ignored and keeps the current rows. An empty list yields a single footer
        // row, so the count is never 0 after a reset.
        if (subscribeInfoList != null) {
            mSubscribeInfoList.clear();
            mSubscribeInfoList.addAll(subscribeInfoList);
            // Appended after every reset, so the footer always holds the last position.
            mSubscribeInfoList.add(ITEM_FOOTER);
            this.notifyDataSetChanged();
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Row for subscribe entries, driven by articleStatus. It shows 0 待阅读, 1 领取, 2 已阅读 and 4 去看看 on
     * the button, and status 3 hides the button and shows the finished icon.
     */
    public class SuscribeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final SimpleDraweeView mSubscribeDraweeView;
        private final TextView mSubscribeTitle;
        private final TextView mSubscribeRemain;
        private final TextView mSubscribeDesc;
        private final TextView mSubscribeAttention;
        private final ImageView mSubscribeOver;
        private final View mRlRead;
        private final View mLLTask;
        /**
         * Written by setLayoutInfo on each bind and read by onClick, so a click acts on the entry
         * last bound to this recycled holder.
         */
        private SubscribeInfo subscribeInfo;

        public SuscribeItemViewHolder(View view) {
            super(view);
            mSubscribeDraweeView = (SimpleDraweeView) view.findViewById(R.id.task_draweeview);
            mRlRead = view.findViewById(R.id.rl_read);
            mLLTask = view.findViewById(R.id.ll_task);
            mSubscribeTitle = (TextView) view.findViewById(R.id.task_title);
            mSubscribeRemain = (TextView) view.findViewById(R.id.task_remain);
            mSubscribeDesc = (TextView) view.findViewById(R.id.task_desc);
            mSubscribeAttention = (TextView) view.findViewById(R.id.task_attention);
            mSubscribeOver = (ImageView) view.findViewById(R.id.task_over_iv);

        }

        public void setLayoutInfo(SubscribeInfo info) {
            subscribeInfo = info;

            // Status 4 swaps the task block for the remark text. Every other status shows the task
            // block and hides the remark.
            mSubscribeDesc.setVisibility(subscribeInfo.articleStatus == 4 ? View.VISIBLE : View.GONE);
            mLLTask.setVisibility(subscribeInfo.articleStatus != 4 ? View.VISIBLE : View.GONE);

            ImageLoader.loadFromUrl(mSubscribeDraweeView, subscribeInfo.imageUrl);
            mSubscribeTitle.setText(subscribeInfo.username);

            SpannableStringBuilder builder = new SpannableStringBuilder("剩余 "
                    + subscribeInfo.remainNumber);
            // '剩余 ' is three characters, so the number starts at index 3. With remainNumber 12 the
            // text is '剩余 12', and the green span covers indices 3 to 5, which is just the digits.
            builder.setSpan(new ForegroundColorSpan(0xff58bd53), 3,
                    ("" + subscribeInfo.remainNumber).length() + 3,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mSubscribeRemain.setText(builder);

            mSubscribeDesc.setText(subscribeInfo.remark);
            // The row opens the article only for statuses 2, 3 and 4. For other statuses the
            // listener is cleared, so a recycled holder cannot keep the previous entry's listener.
            mRlRead.setOnClickListener(subscribeInfo.articleStatus == 3 || subscribeInfo.articleStatus == 2|| subscribeInfo.articleStatus == 4 ? this : null);
            // The button is inert for statuses 2 and 3. As a result, the button branch in onClick
            // only sees 0, 1, 4 and unlisted values.
            mSubscribeAttention.setOnClickListener(subscribeInfo.articleStatus == 3 || subscribeInfo.articleStatus == 2 ? null : this);

            if (subscribeInfo.articleStatus == 3) {
                mSubscribeAttention.setVisibility(View.GONE);
                mSubscribeOver.setVisibility(View.VISIBLE);
            } else {
                mSubscribeAttention.setVisibility(View.VISIBLE);
                mSubscribeOver.setVisibility(View.GONE);

                // The default look is reapplied before the per-status overrides. This keeps a
                // recycled holder that last showed status 2 or 4 from keeping its grey or
                // recommendation style.
                mSubscribeAttention.setBackgroundResource(R.drawable.bg_main_attention);
                mSubscribeAttention.setTextColor(mContext.getResources().getColor(R.color.bg_attention_color));
                if (subscribeInfo.articleStatus == 0) {
                    mSubscribeAttention.setText("待阅读");
                } else if (subscribeInfo.articleStatus == 1) {
                    mSubscribeAttention.setText("领取");
                } else if (subscribeInfo.articleStatus == 2) {
                    mSubscribeAttention.setText("已阅读");
                    mSubscribeAttention.setBackgroundResource(R.drawable.bg_main_task_already);
                    mSubscribeAttention.setTextColor(0xffcdcdcd);
                }else if (subscribeInfo.articleStatus==4){
                    mSubscribeAttention.setText("去看看");
                    mSubscribeAttention.setBackgroundResource(R.drawable.bg_task_recommend);
                    mSubscribeAttention.setTextColor(0xff979797);
                }
            }
            // Overwrites the username set above, so the title view ends up showing articleTitle.
            mSubscribeTitle.setText( subscribeInfo.articleTitle);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.task_attention: {
                    // A logged-out user goes to the login screen whatever the status.
                    if (!UserModel.IS_LOGIN) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        if (subscribeInfo.articleStatus==4){   //去看看   跳入app应用的url
                            // The URL travels in the messageShowUrl extra, the same key the row
                            // tap uses.
                            mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW)
                                    .putExtra("messageShowUrl", subscribeInfo.articleUrl));
                        }else {
                            // The fragment gets the callback when it implements IDCalback, else
                            // the activity (the two task screens pass no fragment).
                            if (mfragment instanceof IDCalback) {
                                ((IDCalback) mfragment).responseView(subscribeInfo);
                            } else if (mContext instanceof IDCalback) {
                                ((IDCalback) mContext).responseView(subscribeInfo);
                            }
                        }

                    }
                    break;
                }
                // The row tap checks no login and opens the article URL directly.
                case R.id.rl_read: {   //跳转详情
                    mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW)
                            .putExtra("messageShowUrl", subscribeInfo.articleUrl));
                    break;
                }
            }
        }
    }

    /**
     * Receives the tapped entry when a logged-in user presses an enabled button. The adapter tries
     * the fragment first, then the activity, and does nothing if neither implements it.
     */
    public interface IDCalback {
        void responseView(SubscribeInfo info);
    }

    /**
     * Row for article entries. It mirrors the subscribe row but reads status instead of
     * articleStatus, and its button shows 0 待关注, 1 领取, 2 已关注 and 4 去看看.
     */
    public class AriticleItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final SimpleDraweeView mAriticleDraweeView;
        private final TextView mAriticleTitle;
        private final TextView mAriticleRemain;
        private final TextView mAriticleDesc;
        private final TextView mAriticleAttention;
        private final ImageView mAriticleOver;
        private final View mLLTask;
        private SubscribeInfo subscribeInfo;

        public AriticleItemViewHolder(View itemView) {
            super(itemView);
            mAriticleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.task_draweeview);
            mAriticleTitle = (TextView) itemView.findViewById(R.id.task_title);
            mAriticleRemain = (TextView) itemView.findViewById(R.id.task_remain);
            mAriticleDesc = (TextView) itemView.findViewById(R.id.task_desc);
            mAriticleAttention = (TextView) itemView.findViewById(R.id.task_attention);
            mAriticleOver = (ImageView) itemView.findViewById(R.id.task_over_iv);
            mLLTask = itemView.findViewById(R.id.ll_task);
        }

        public void setLayoutInfo(SubscribeInfo info) {

            subscribeInfo = info;

            // Same swap as the subscribe row, keyed on status: 4 shows the remark and hides the
            // task block.
            mAriticleDesc.setVisibility(subscribeInfo.status == 4 ? View.VISIBLE : View.GONE);
            mLLTask.setVisibility(subscribeInfo.status != 4 ? View.VISIBLE : View.GONE);

            ImageLoader.loadFromUrl(mAriticleDraweeView, subscribeInfo.imageUrl);
            mAriticleTitle.setText(subscribeInfo.username);

            SpannableStringBuilder builder = new SpannableStringBuilder("剩余 "
                    + subscribeInfo.remainNumber);
            // Starts at index 2, so with remainNumber 12 the span covers indices 2 to 5 and
            // colours the space before the digits as well.
            builder.setSpan(new ForegroundColorSpan(0xff58bd53), 2,
                    ("" + subscribeInfo.remainNumber).length() + 3,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mAriticleRemain.setText(builder);

            mAriticleDesc.setText(subscribeInfo.remark);
            // Button taps reach onClick only for statuses other than 2 and 3.
            mAriticleAttention.setOnClickListener(subscribeInfo.status == 3 || subscribeInfo.status == 2 ? null : this);

            // Visibility of the icon and the button is set on every bind, so recycled rows flip
            // correctly between finished and unfinished.
            mAriticleOver.setVisibility(subscribeInfo.status == 3 ? View.VISIBLE : View.GONE);    //已完成
            mAriticleAttention.setVisibility(subscribeInfo.status == 3 ? View.GONE : View.VISIBLE);

            if (subscribeInfo.status != 3) {
                // Default read styling is reapplied before the overrides, for the same recycling
                // reason as in the subscribe row.
                mAriticleAttention.setBackgroundResource(R.drawable.bg_main_read);
                mAriticleAttention.setTextColor(mContext.getResources().getColor(R.color.bg_read_color));
                if (subscribeInfo.status == 0) {       //待关注
                    mAriticleAttention.setText("待关注");
                } else if (subscribeInfo.status == 1) {
                    mAriticleAttention.setText("领取");
                } else if (subscribeInfo.status == 2) {
                    mAriticleAttention.setText("已关注");
                    mAriticleAttention.setBackgroundResource(R.drawable.bg_main_task_already);
                    mAriticleAttention.setTextColor(0xffcdcdcd);
                }else if (subscribeInfo.status==4){
                    mAriticleAttention.setText("去看看");
                    mAriticleAttention.setBackgroundResource(R.drawable.bg_task_recommend);
                    mAriticleAttention.setTextColor(0xff979797);
                }

            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.task_attention: { //关注和领取点击
                    if (!UserModel.IS_LOGIN) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {                       //已登录
                        // Unlike the subscribe row, status 4 gets no special case here, so every
                        // enabled button tap by a logged-in user goes to the callback.
                        if (mfragment instanceof IDCalback) {
                            ((IDCalback) mfragment).responseView(subscribeInfo);
                        } else if (mContext instanceof IDCalback) {
                            ((IDCalback) mContext).responseView(subscribeInfo);
                        }
                    }
                    break;
                }
                case R.id.rl_read: {    //文章详情点击
                    mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW)
                            .putExtra("messageShowUrl", subscribeInfo.articleUrl));
                    break;
                }
            }

        }
    }
}
