/*
 * Shows two winner rankings, weekly and monthly, fetched once in onCreate through
 * HttpCreater.requestGiftListInfo. init wires the header and sets up two non-scrolling
 * RecyclerViews. The HTTP callback then either shows both empty-state messages or calls setData.
 * For each period, setData shows a date header and a WinnerAdapter when that period's list has
 * entries, and otherwise shows its empty-state message. WinnerAdapter binds each GiftMessage
 * through WinnerViewHolder.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.GiftInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.TimeUtils;

import java.util.List;

public class HotWinnersActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;
    private ImageView mBack;
    private View mDivier;

    /**
     * Holds the handle returned by the gift-list request; it has one slot because only that one
     * request is made.
     */
    private HttpMessage[] mMessages = new HttpMessage[1];
    private RecyclerView mRecyclerViewWeek;
    private RecyclerView mRecyclerViewMonth;
    private TextView mDateWeek;
    private TextView mDateMonth;
    private TextView mNoDataWeek;
    private TextView mNoDataMonth;
    private View mTitleWeek;
    private View mTitleMonth;
    private View mBg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_winners);
        // Colors the status bar with the same color value that init uses for the header
        // background.
        StatusBarUtil.setColor(this, 0xFF5F3BB1, 40);
        init();
        requestGiftList();
    }

    private void init() {
        mBack = (ImageView) findViewById(R.id.message_back_pre);
        mTitle = (TextView) findViewById(R.id.message_title);
        mDivier = findViewById(R.id.divier);
        mBg = findViewById(R.id.rl_bg);

        // The header is restyled for this screen: a different back icon, white title, the colored
        // background and no divider.
        mBack.setImageResource(R.mipmap.winner_back);
        mBack.setOnClickListener(this);
        mTitle.setText(getString(R.string.winner_title));
        mTitle.setTextColor(0xFFFFFFFF);
        mBg.setBackgroundColor(0xFF5F3BB1);
        mDivier.setVisibility(View.GONE);

        mDateWeek = (TextView) findViewById(R.id.date_week);
        mDateMonth = (TextView) findViewById(R.id.date_month);
        mNoDataWeek = (TextView) findViewById(R.id.no_data_week);
        mNoDataMonth = (TextView) findViewById(R.id.no_data_month);
        mTitleWeek = findViewById(R.id.title_week);
        mTitleMonth = findViewById(R.id.title_month);

        mRecyclerViewWeek = (RecyclerView) findViewById(R.id.recycler_week);
        mRecyclerViewMonth = (RecyclerView) findViewById(R.id.recycler_month);

        mRecyclerViewWeek.setItemAnimator(null);
        mRecyclerViewWeek.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Vertical scrolling is turned off in the layout manager, so neither list scrolls on its
        // own. Together with no item animator and a fixed size, this keeps both lists static.
        mRecyclerViewWeek.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerViewWeek.setHasFixedSize(true);

        mRecyclerViewMonth.setItemAnimator(null);
        mRecyclerViewMonth.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerViewMonth.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerViewMonth.setHasFixedSize(true);
    }

    private void requestGiftList() {
        mMessages[0] = HttpCreater.requestGiftListInfo(new HttpCallback<Messages.GIFT_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.GIFT_INFO response, Messages.REQUEST_ERROR_MESSGAE report, Messages.REQUEST_ERROR_FOUR_MESSGAE error, HttpError reason) {
                // A missing response or missing data is treated as empty for both periods; the
                // error arguments are not inspected.
                if (response == null || response.data == null) {
                    showVisible();
                } else {
                    setData(response.data);
                }
            }
        });
    }

    private void showVisible() {
        mNoDataMonth.setVisibility(View.VISIBLE);
        mNoDataWeek.setVisibility(View.VISIBLE);
        // Each message is HTML built from the same string resource with a period-specific
        // argument.
        mNoDataMonth.setText(Html.fromHtml(getString(R.string.hot_no_data, "下个月1号")));
        mNoDataWeek.setText(Html.fromHtml(getString(R.string.hot_no_data, "下周一")));
    }

    private void setData(GiftInfo data) {

        // An empty-state message shows when its list is null or has no items. For example,
        // weekList with 3 entries and monthList null leaves only the monthly message visible, and
        // only the weekly adapter is set.
        mNoDataMonth.setVisibility(data.monthList != null && data.monthList.size() > 0 ? View.GONE : View.VISIBLE);
        mNoDataWeek.setVisibility(data.weekList != null && data.weekList.size() > 0 ? View.GONE : View.VISIBLE);
        // Texts are set even on hidden messages, matching showVisible.
        mNoDataMonth.setText(Html.fromHtml(getString(R.string.hot_no_data, "下个月1号")));
        mNoDataWeek.setText(Html.fromHtml(getString(R.string.hot_no_data, "下周一")));

        if (data.monthList != null && data.monthList.size() > 0) {
            // The header date text comes from TimeUtils.showRankTime, called with 4 for the
            // monthly list and 2 for the weekly one; the period titles are made visible only here.
            mDateMonth.setText(TimeUtils.showRankTime(4));
            mTitleMonth.setVisibility(View.VISIBLE);
            WinnerAdapter winnerAdapter = new WinnerAdapter(data.monthList);
            mRecyclerViewMonth.setAdapter(winnerAdapter);
        }
        if (data.weekList != null && data.weekList.size() > 0) {
            mDateWeek.setText(TimeUtils.showRankTime(2));
            mTitleWeek.setVisibility(View.VISIBLE);
            // Each period gets its own adapter over the response list itself.
            WinnerAdapter winnerAdapter = new WinnerAdapter(data.weekList);
            mRecyclerViewWeek.setAdapter(winnerAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
        }
    }

    /**
     * Inner holder for one winner row; its views are looked up once in the constructor.
     */
    public class WinnerViewHolder extends RecyclerView.ViewHolder {

        private final TextView nick;
        private final TextView mi;
        private final TextView gift;

        public WinnerViewHolder(View itemView) {
            super(itemView);
            nick = (TextView) itemView.findViewById(R.id.winner_nick);
            mi = (TextView) itemView.findViewById(R.id.winner_mi);
            gift = (TextView) itemView.findViewById(R.id.winner_gift_reward);
        }

        public void setLayoutInfo(GiftInfo.GiftMessage info) {

            gift.setText(info.gift);
            nick.setText(info.memberName);
            // String.valueOf turns mi into text before setText, so a numeric value is not taken as
            // a resource id.
            mi.setText(String.valueOf(info.mi));
        }
    }

    /**
     * Adapter over a list it keeps by reference, with the item count following that list's size.
     * It is only created in setData after a non-null, non-empty check.
     */
    public class WinnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<GiftInfo.GiftMessage> mList;

        public WinnerAdapter(List<GiftInfo.GiftMessage> list) {
            mList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent without attaching it, since RecyclerView adds
            // the view itself.
            WinnerViewHolder viewHolder = new WinnerViewHolder(LayoutInflater.from(HotWinnersActivity.this).inflate(R.layout.hot_winner_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates WinnerViewHolder.
            GiftInfo.GiftMessage info = mList.get(position);
            ((WinnerViewHolder) holder).setLayoutInfo(info);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
