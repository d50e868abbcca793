/*
 * Shows one ranking list inside HotActivity, chosen by an integer flag that create stores in the
 * arguments and that every request sends as typeId. When the page becomes visible, when its view
 * is first created while GlobalValues.IS_REQUEST is true, or when onPageRefresh is called, it
 * requests the ranking list and the user's own rank. The list goes into the RecyclerView through
 * setData, while the empty state, own rank and reward data are handed to the host activity. Each
 * row uses one of two holders, picked by whether the entry carries a gift text. All callbacks cast
 * getActivity() to HotActivity, so the host must be that activity.
 */
package com.lansara.weitaomi.ui.home.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.HotInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.home.activity.HotActivity;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：天才榜列表
 */
public class HotFragment extends Fragment {
    /**
     * Bundle key under which create stores the ranking type; onCreate reads it back into mFlag.
     */
    private static final String KEY_CHANNEL_ID = "flag";

    private RecyclerView mRecyclerView;
    /**
     * Built on the first setData call and reused for every later list, so its flag stays the one
     * it was built with.
     */
    private RecommedAdapter mAdapter;
    /**
     * Ranking type, sent as typeId in all three requests and passed to the adapter and to
     * HotActivity.setNoData.
     */
    private int mFlag;

    //三个排行请求的句柄
    private HttpMessage[] mMessages = new HttpMessage[3];

    /**
     * Stores the flag in the arguments so that it survives fragment re-creation. onCreate reads
     * these arguments without a null check, so instances must come from here.
     */
    public static HotFragment create(int flag) {
        HotFragment fragment = new HotFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CHANNEL_ID, flag);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value is present only when the fragment was built through create().
        mFlag = getArguments().getInt(KEY_CHANNEL_ID);
    }

    /**
     *
     * 天才榜分页数据的请求
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, both requests are made again, so swiping back to a
        // page reloads it. Becoming hidden starts nothing.
        if (isVisibleToUser) {
            requestEarnHot();
            requestMyselfRank();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hot, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        // With no item animator, putting in a new list does not animate rows.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Tells the RecyclerView that changes to its content do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        // Shared static flag: the first fragment whose view is created while it is true loads at
        // once and turns it off, so fragments created afterwards load only when they become
        // visible.
        if (GlobalValues.IS_REQUEST) {
            requestEarnHot();
            requestMyselfRank();
            // Inside this branch the flag is true, so the negation always sets it to false.
            GlobalValues.IS_REQUEST = !GlobalValues.IS_REQUEST;
        }
    }


    /**
     * 显示天才榜中排行的数据
     */
    public void requestEarnHot() {
        ((HotActivity) getActivity()).setHeadLine();
        // The only parameter is the flag as text; for example, flag 2 sends typeId "2".
        HashMap<String, String> param = new HashMap<>();
        param.put("typeId", String.valueOf(mFlag));
        // The handle goes to slot 0. The callback receives the parsed reply, two kinds of error
        // message and an HttpError, and any of these may be null.
        mMessages[0] = HttpCreater.requestRankHotInfo(param, new HttpCallback<Messages.ERAN_HOT_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.ERAN_HOT_INFO eran_hot_info, Messages.REQUEST_ERROR_MESSGAE request_error_messgae, Messages.REQUEST_ERROR_FOUR_MESSGAE request_error_four_messgae, HttpError httpError) {
                // The reply can arrive after the fragment has left its activity; it is dropped
                // then, because every branch below uses getActivity().
                if (getActivity() == null) {
                    return;
                }
                if (null != eran_hot_info) {
                    if (null != eran_hot_info.data && eran_hot_info.data.size() > 0) {
                        for (int i = 0; i < eran_hot_info.data.size(); i++) {
                            HotInfo hotInfo = eran_hot_info.data.get(i);
                            // Entries with a non-empty gift get OTHER_TYPE and the rest
                            // NORMALE_TYPE. The adapter turns these into its two row layouts, and
                            // the gift-row holder relies on gift being non-empty.
                            hotInfo.layoutType = (!TextUtils.isEmpty(hotInfo.gift)) ? HotInfo.LayoutType.OTHER_TYPE : HotInfo.LayoutType.NORMALE_TYPE;
                        }
                        // The list goes to the adapter and to HotActivity. A null reply or an
                        // empty list passes null to setNoData instead and leaves the adapter's
                        // previous rows as they were.
                        setData(eran_hot_info.data);
                        ((HotActivity) getActivity()).setNoData(eran_hot_info.data, mFlag);
                    } else {
                        ((HotActivity) getActivity()).setNoData(null, mFlag);
                    }

                } else {
                    ((HotActivity) getActivity()).setNoData(null, mFlag);
                }
                // Only errorCode "04" is acted on, by showing its server message as a short toast;
                // the other error message and httpError are not read.
                if (null != request_error_four_messgae && "04".equals(request_error_four_messgae.errorCode)) {
                    ViewUtils.showToast(getActivity(), request_error_four_messgae.message, Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * 当前用户在天才榜当前列表中的排行
     */
    public void requestMyselfRank() {
        HashMap<String, String> param = new HashMap<>();
        param.put("typeId", String.valueOf(mFlag));
        // Same typeId parameter as the list request; this handle goes to slot 1.
        mMessages[1] = HttpCreater.requestRankMeInfo(param, new HttpCallback<Messages.HOT_ME_RANK_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.HOT_ME_RANK_INFO hot_me_rank_info, Messages.REQUEST_ERROR_MESSGAE request_error_messgae, Messages.REQUEST_ERROR_FOUR_MESSGAE request_error_four_messgae, HttpError httpError) {
                if (getActivity() == null) {
                    return;
                }
                // Own-rank data goes to HotActivity only when both the reply and its data are
                // present; otherwise nothing is passed on.
                if (null != hot_me_rank_info && null != hot_me_rank_info.data) {
                    Log.e("data", "llll");
                    ((HotActivity) getActivity()).setMySelfData(hot_me_rank_info.data);
                }
                if (null != request_error_four_messgae && "04".equals(request_error_four_messgae.errorCode)) {
                    ViewUtils.showToast(getActivity(), request_error_four_messgae.message, Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * The adapter is created only on the first call. Later calls give that same adapter the new
     * list and set it again.
     */
    public void setData(List<HotInfo> eran_hot_info) {
        // Calling setAdapter again, and no notify method, is what makes the RecyclerView rebuild
        // its rows from the new list.
        if (mAdapter == null) {
            mAdapter = new RecommedAdapter(mFlag, eran_hot_info);
        } else {
            mAdapter.mList = eran_hot_info;
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Refresh entry point for callers: the same pair of requests as becoming visible, without the
     * reward request.
     */
    public void onPageRefresh() {
        requestEarnHot();
        requestMyselfRank();
    }

    /**
     * Requests reward info for this ranking type into slot 2 and passes the data to
     * HotActivity.setReward. It is not part of the refresh pair, so it runs only when called.
     */
    public void updateDailog() {
        HashMap<String, String> param = new HashMap<>();
        param.put("typeId", String.valueOf(mFlag));
        mMessages[2] = HttpCreater.requestRankRewardInfo(param, new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.REQUEST_JUDGE request_judge, Messages.REQUEST_ERROR_MESSGAE request_error_messgae, Messages.REQUEST_ERROR_FOUR_MESSGAE request_error_four_messgae, HttpError httpError) {
                if (getActivity() == null) {
                    return;
                }
                if (null != request_judge && null != request_judge.data) {
                    ((HotActivity) getActivity()).setReward(request_judge.data);
                }
                if (null != request_error_four_messgae && "04".equals(request_error_four_messgae.errorCode)) {
                    ViewUtils.showToast(getActivity(), request_error_four_messgae.message, Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * Serves two row types from the layoutType that requestEarnHot set on each HotInfo; setData
     * may replace mList in place.
     */
    public class RecommedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<HotInfo> mList;
        private int flag;
        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
         */
        protected final static int STYLE_NORMAL = 1;
        protected final static int STYLE_OTHER = 2;

        public RecommedAdapter(int flag, List<HotInfo> mList) {
            this.mList = mList;
            this.flag = flag;
        }

        @Override
        public int getItemViewType(int position) {
            // A layoutType matching neither case falls back to the default type 0, which
            // onCreateViewHolder rejects.
            HotInfo.LayoutType layoutType = mList.get(position).layoutType;
            switch (layoutType) {
                case NORMALE_TYPE:
                    return STYLE_NORMAL;
                case OTHER_TYPE:
                    return STYLE_OTHER;
            }
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case STYLE_NORMAL:
                    return new RankingViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.ranking_daily_item, parent, false));
                case STYLE_OTHER:
                    return new RankingOtherRewardViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.ranking_week_item, parent, false));
            }
            // Reached only for a view type other than the two styles.
            throw new IllegalArgumentException("Invalid style, please implement it first");

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder's class rather than on the view type; both holders bind
            // from the same HotInfo.
            if (holder instanceof RankingViewHolder) {
                ((RankingViewHolder) holder).setLayoutInfo(mList.get(position));
            } else if (holder instanceof RankingOtherRewardViewHolder) {
                ((RankingOtherRewardViewHolder) holder).setLayoutInfo(mList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // mList must not be null; requestEarnHot passes only lists holding at least one entry.
            return mList.size();
        }


    }

    /**
     * 正常的数据信息
     */
    public class RankingViewHolder extends RecyclerView.ViewHolder {
        private final TextView rank;
        private final TextView rankName;
        private final TextView hotNick;
        private final SimpleDraweeView rankSimpledraweeview;
        private final TextView rankScore;
        private HotInfo hotInfo;
        private DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0

        public RankingViewHolder(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.rank);
            rankSimpledraweeview = (SimpleDraweeView) itemView.findViewById(R.id.rank_simpledraweeview);
            rankName = (TextView) itemView.findViewById(R.id.rank_name);
            hotNick = (TextView) itemView.findViewById(R.id.hot_nick);
            rankScore = (TextView) itemView.findViewById(R.id.rank_score);
        }


        /**
         * Sets rank, name, avatar, score, title icon and bonus text on every bind, so a recycled
         * view keeps nothing from its previous row.
         */
        public void setLayoutInfo(HotInfo hotInfo) {
            this.hotInfo = hotInfo;
            rank.setText(String.valueOf(this.hotInfo.rank));
            rankName.setText(this.hotInfo.memberName);
            ImageLoader.loadFromUrl(rankSimpledraweeview, this.hotInfo.imageUrl);
            // The integer part of the raw score decides how much text gets the large size. For a
            // score of 12.5, s[0] is "12", df gives "12.50米", and the span covers 0..3, which is
            // "12."; the decimals and 米 keep the default size.
            String[] s = String.valueOf(this.hotInfo.score).split("\\.");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(df.format(this.hotInfo.score) + "米");
            builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.x54)), 0, s[0].length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            rankScore.setText(builder);
            Drawable s1;
            // The title "首富" selects the richest icon set and any other title the tyrant set.
            // Within each set, typeId 1 and 2 have their own image and every other typeId gets the
            // last one.
            if ("首富".equals(this.hotInfo.title)) {
                if (this.hotInfo.typeId == 1) {
                    s1 = getResources().getDrawable(R.mipmap.richest_first);
                } else if (this.hotInfo.typeId == 2) {
                    s1 = getResources().getDrawable(R.mipmap.richest_second);
                } else {
                    s1 = getResources().getDrawable(R.mipmap.richest_last);
                }
            } else {
                if (this.hotInfo.typeId == 1) {
                    s1 = getResources().getDrawable(R.mipmap.tyrant_first);
                } else if (this.hotInfo.typeId == 2) {
                    s1 = getResources().getDrawable(R.mipmap.tyrant_second);
                } else {
                    s1 = getResources().getDrawable(R.mipmap.tyrant_three);
                }

            }
            // The icon is drawn at its intrinsic size, to the left of the bonus text.
            hotNick.setCompoundDrawablesWithIntrinsicBounds(s1, null, null, null);
            // With a bonus of 0 the text is cleared, so a reused view shows no earlier bonus.
            if (this.hotInfo.bonus != 0) {
                hotNick.setText("+" + this.hotInfo.bonus + "米");
            } else {
                hotNick.setText("");
            }
        }

    }

    /**
     * 有其他奖励的信息显示
     */
    public class RankingOtherRewardViewHolder extends RecyclerView.ViewHolder {
        private final TextView otherRank;
        private final TextView otherRankName;
        private final TextView otherRankNick;
        private final SimpleDraweeView otherRankSimpledraweeview;
        private final TextView otherRankScore;
        private final TextView otherRankExplain;
        private HotInfo hotInfo;
        private DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0

        public RankingOtherRewardViewHolder(View itemView) {
            super(itemView);
            otherRank = (TextView) itemView.findViewById(R.id.hot_other_rank);
            otherRankExplain = (TextView) itemView.findViewById(R.id.hot_other_reward_explain);
            otherRankName = (TextView) itemView.findViewById(R.id.hot_other_name);
            otherRankNick = (TextView) itemView.findViewById(R.id.hot_other_nick);
            otherRankScore = (TextView) itemView.findViewById(R.id.hot_other_score);
            otherRankSimpledraweeview = (SimpleDraweeView) itemView.findViewById(R.id.hot_other_simpledraweeview);
        }

        /**
         * Binds rank, name, avatar, score and icon exactly as RankingViewHolder does. It differs
         * in always showing the bonus and in adding the gift text with its number highlighted.
         */
        public void setLayoutInfo(HotInfo hotInfo) {
            this.hotInfo = hotInfo;
            otherRank.setText(String.valueOf(this.hotInfo.rank));
            otherRankName.setText(this.hotInfo.memberName);
            ImageLoader.loadFromUrl(otherRankSimpledraweeview, this.hotInfo.imageUrl);
            String[] s = String.valueOf(this.hotInfo.score).split("\\.");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(df.format(this.hotInfo.score) + "米");
            builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.x54)), 0, s[0].length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            otherRankScore.setText(builder);
            Drawable s1;
            if ("首富".equals(this.hotInfo.title)) {
                if (this.hotInfo.typeId == 1) {
                    s1 = getResources().getDrawable(R.mipmap.richest_first);
                } else if (this.hotInfo.typeId == 2) {
                    s1 = getResources().getDrawable(R.mipmap.richest_second);
                } else {
                    s1 = getResources().getDrawable(R.mipmap.richest_last);
                }
            } else {
                if (this.hotInfo.typeId == 1) {
                    s1 = getResources().getDrawable(R.mipmap.tyrant_first);
                } else if (this.hotInfo.typeId == 2) {
                    s1 = getResources().getDrawable(R.mipmap.tyrant_second);
                } else {
                    s1 = getResources().getDrawable(R.mipmap.tyrant_three);
                }
            }
            otherRankNick.setCompoundDrawablesWithIntrinsicBounds(s1, null, null, null);
            // Unlike the normal row, the bonus is shown even when it is 0, as "+0米".
            otherRankNick.setText("+" + this.hotInfo.bonus + "米");
            // This row type is used only for a non-empty gift. If the gift has no digit,
            // regexNumber returns an empty string and no span is set.
            String matcher = regexNumber();
            SpannableStringBuilder builderExplain = new SpannableStringBuilder();
            builderExplain.append(this.hotInfo.gift);
            // split[0] is the text before the first match of the found number, and its length
            // gives the start of the highlight; the -1 limit keeps trailing empty parts.
            String[] split = String.valueOf(this.hotInfo.gift).split(matcher, -1);
            // Colors the number plus the one character after it. For "送5元红包" the number is "5",
            // split[0] is "送", and the span runs over 1..3, which is "5元". If nothing follows the
            // number, the span ends at the end of the text.
            if (matcher.length() > 0) {
                builderExplain.setSpan(new ForegroundColorSpan(0xFFFF5E5E), split[0].length(), Math.min(split[0].length() + matcher.length() + 1, builderExplain.length()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            otherRankExplain.setText(builderExplain);
        }

        /**
         * Returns the first number in gift, preferring a decimal. For "满10元送2.5元" the decimal
         * pattern matches "2.5" even though "10" comes earlier; only when no decimal exists is the
         * first run of digits taken. It reads the hotInfo field, so setLayoutInfo must store the
         * row first.
         */
        public String regexNumber() {
            String pointNumber = "(\\d+\\.\\d+)";
            Pattern p = Pattern.compile(pointNumber);
            Matcher m = p.matcher(hotInfo.gift);
            String result = "";
            if (m.find()) {
                result = (m.group(1) == null) ? "" : m.group(1);
            } else {
                pointNumber = "(\\d+)";
                Pattern pNumber = Pattern.compile(pointNumber);
                Matcher m_number = pNumber.matcher(hotInfo.gift);
                // If gift has no digit, this find fails and the result stays empty.
                if (m_number.find()) {
                    result = (m_number.group(1) == null) ? "" : m_number.group(1);
                }
            }
            return result;
        }
    }
}
