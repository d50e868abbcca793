/*
 * Shows a horizontal strip of category entries inside a feed row, each with an icon, a title and
 * an optional badge, and starts an activity when an entry is tapped. updateViewInfo filters the
 * bound summary's taskCategoryList down to entries flagged isAndroid, wraps them in a LableAdapter
 * and attaches it with a horizontal layout manager. The adapter binds each entry through
 * LableViewHolder.setLayoutInfo, which picks an icon from headImageUrl. The same holder's onClick
 * routes by isWebShow, nativeFlag and headImageUrl. The rank badge and the click handler share the
 * last rank click time stored through NewsConfig: a click records it and binding compares against
 * it.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.config.NewsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads sSummaryInfo and sParams, which this class does not declare, so both come from the
 * DataViewHolder state it inherits.
 */
public class FeedTextRecommendHolder extends DataViewHolder<PageViewParams> {

    private final RecyclerView mContainerRecyclerView;//整个集合
    private LableAdapter mAdapter;
    /**
     * Holds the Android-only entries from the latest bind; every updateViewInfo call replaces it
     * with a new list.
     */
    private List<NewSummaryInfo.BannerInfo> taskCategoryList2;
    /**
     * Scrolling threshold: only with more than this many entries does the strip claim drag
     * gestures from its parent.
     */
    public static final int MIN_ITEM_COUNT = 3;

    public FeedTextRecommendHolder(View itemView, PageViewParams params) {
        super(itemView, params);
        mContainerRecyclerView = (RecyclerView) itemView.findViewById(R.id.lable_recyclerview);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        List<NewSummaryInfo.BannerInfo> taskCategoryList = sSummaryInfo.nativeInfo.taskCategoryList;
        // A fresh list on each bind keeps entries from an earlier summary out. Source order is
        // kept and entries with isAndroid false are dropped, so flags true, false, true give two
        // entries.
        taskCategoryList2 = new ArrayList<>();
        for (int i = 0; i < taskCategoryList.size(); i ++) {
            NewSummaryInfo.BannerInfo bannerInfo = taskCategoryList.get(i);
            if (bannerInfo.isAndroid) {
                taskCategoryList2.add(bannerInfo);
            }
        }

        // The layout manager and adapter are rebuilt on every bind, so the strip always reflects
        // the current summary.
        LinearLayoutManager manager = new LinearLayoutManager(sParams.sActivity);//布局管理
        manager.setOrientation(OrientationHelper.HORIZONTAL);//水平
        mAdapter = new LableAdapter(taskCategoryList2);//创建适配器
        //给recyclerview设置适配器、布局管理
        mContainerRecyclerView.setLayoutManager(manager);
        mContainerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Earlier listeners are removed first because this holder is rebound repeatedly; without
        // this, each bind would stack another listener on the same RecyclerView.
        mContainerRecyclerView.clearOnScrollListeners();
        mContainerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Once scrolling stops, the parent is allowed to intercept touches again.
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    // With 4 entries the parent is blocked during a drag or fling. With 3 or
                    // fewer, or with no adapter or data yet, the parent keeps intercepting.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //条目较多可横向滑动时，不让父容器拦截触摸事件
                        recyclerView.getParent().requestDisallowInterceptTouchEvent((mAdapter != null && mAdapter.data != null && mAdapter.data.size() > MIN_ITEM_COUNT));
                        break;
                }
            }
        });
        mContainerRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Keeps a reference to the list passed in rather than a copy, so it shows whatever that list
     * holds.
     */
    public class LableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<NewSummaryInfo.BannerInfo> data;

        public LableAdapter(List<NewSummaryInfo.BannerInfo> taskCategoryList) {
            data = taskCategoryList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the activity from sParams and attachToRoot false, leaving RecyclerView
            // to add the view itself.
            LayoutInflater inflater = LayoutInflater.from(sParams.sActivity);
            return new LableViewHolder(inflater.inflate(R.layout.recommend_lable_view,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only creates LableViewHolder instances, so this check passes for
            // every holder made here.
            if (holder instanceof LableViewHolder) {
                LableViewHolder viewHolder = (LableViewHolder) holder;
                viewHolder.setLayoutInfo(data.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * 顶部tab的点击事件
     */
    public class LableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final SimpleDraweeView itemLableDraweeView;
        private final TextView itemLableTitle;
        private final ImageView itemRankCategory;
        /**
         * The entry from the last setLayoutInfo call, which onClick routes on, so a holder must be
         * bound before it can be clicked.
         */
        private NewSummaryInfo.BannerInfo bannerInfo;

        public LableViewHolder(View itemView) {
            super(itemView);
            //icon 标题
            itemLableDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.item_lable_draweeview);
            itemLableTitle = (TextView) itemView.findViewById(R.id.item_lable_title);
            itemRankCategory = (ImageView) itemView.findViewById(R.id.rank_category);
            itemView.setOnClickListener(this);//item的点击
        }


        //设置标题和图标
        public void setLayoutInfo(NewSummaryInfo.BannerInfo bannerInfo1) {

            // Stored before anything else because onClick reads it after the view has been
            // recycled and rebound.
            bannerInfo = bannerInfo1;
            //标题
            itemLableTitle.setText(bannerInfo.title);
            //图片
            if (bannerInfo.isWebShow) {
                // headImageUrl selects the icon from five known keys. Any other value sets no icon
                // and leaves the badge as the view's previous binding left it, and a null value
                // throws in the string switch. Both isWebShow branches use the same mapping.
                switch (bannerInfo.headImageUrl) {
                    case "main_article":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_article);
                        // Non-rank entries hide the badge, because a recycled view may still show
                        // one from a rank entry.
                        itemRankCategory.setVisibility(View.GONE);
                        break;
                    case "main_subscribe":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_subscribe);
                        itemRankCategory.setVisibility(View.GONE);
                        break;
                    case "main_game":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_game);
                        itemRankCategory.setVisibility(View.GONE);
                        break;
                    case "main_rank": {
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_user_rank);
                        // The badge is shown only when more than a day has passed since the last
                        // recorded rank click. Otherwise its visibility is not changed here.
                        boolean    flag = (System.currentTimeMillis() - NewsConfig.clickRankTime(sParams.sActivity) > DateUtils.DAY_IN_MILLIS);
                        if (flag) {
                            itemRankCategory.setVisibility(View.VISIBLE);

                            // A TimeUtils.showRankCategory result of 1 selects the day image and 2
                            // the week image; any other value selects the month image.
                            int i = TimeUtils.showRankCategory();
                            if (i == 1) {
                                itemRankCategory.setImageResource(R.mipmap.feed_recommed_day);
                            } else if (i == 2) {
                                itemRankCategory.setImageResource(R.mipmap.feed_recommed_week);
                            } else {
                                itemRankCategory.setImageResource(R.mipmap.feed_recommed_month);
                            }
                        }

                        break;
                    }
                    case "walk_earning":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_step);
                        itemRankCategory.setVisibility(View.GONE);
                        break;
                }

            } else {
                // Mirrors the web-show branch, with the same icons and the same badge rule.
                switch (bannerInfo.headImageUrl) {
                    case "main_article":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_article);
                        itemRankCategory.setVisibility(View.GONE);
                        break;
                    case "main_subscribe":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_subscribe);
                        itemRankCategory.setVisibility(View.GONE);
                        break;
                    case "main_game":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_game);
                        itemRankCategory.setVisibility(View.GONE);
                        break;
                    case "main_rank":
                    {
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_user_rank);

                        // Same one-day rule as above: with the last click 25 hours ago the badge
                        // is shown, while with 23 hours the badge state is left untouched.
                        boolean flag = (System.currentTimeMillis() - NewsConfig.clickRankTime(sParams.sActivity) > DateUtils.DAY_IN_MILLIS);
                        if (flag) {

                            itemRankCategory.setVisibility(View.VISIBLE);

                            int i = TimeUtils.showRankCategory();
                            if (i == 1) {
                                itemRankCategory.setImageResource(R.mipmap.feed_recommed_day);
                            } else if (i == 2) {
                                itemRankCategory.setImageResource(R.mipmap.feed_recommed_week);
                            } else {
                                itemRankCategory.setImageResource(R.mipmap.feed_recommed_month);
                            }

                        }


                        break;
                    }
                    case "walk_earning":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_step);
                        itemRankCategory.setVisibility(View.GONE);
                        break;
                }

            }

        }

        @Override
        public void onClick(View v) {

            // Web entries open a web screen carrying webShowUrl; the others open a native screen
            // chosen by headImageUrl.
            if (bannerInfo.isWebShow) {
                if (!TextUtils.isEmpty(bannerInfo.nativeFlag)) {
                    //跳转店铺的逻辑
                    String id = bannerInfo.nativeFlag;

                    // Only "wtm_mall" opens the shop activity, with the URL under "url". Any other
                    // non-empty flag uses the banner web view with the URL under "messageShowUrl".
                    switch (id) {
                        case "wtm_mall":
                            sParams.sActivity.startActivity(new Intent(sParams.sActivity, AppInfo.ACT_SHOP).putExtra("url", bannerInfo.webShowUrl));
                            break;
                        default:
                            sParams.sActivity.startActivity(new Intent(sParams.sActivity, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", bannerInfo.webShowUrl));
                            break;
                    }
                } else {
                    // An empty or null nativeFlag also falls back to the banner web view.
                    sParams.sActivity.startActivity(new Intent(sParams.sActivity, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", bannerInfo.webShowUrl));
                }

            } else {
                // A rank entry with isWebShow set takes the web path above and never records a
                // click time.
                switch (bannerInfo.headImageUrl) {
                    case "main_article":
                        sParams.sActivity.startActivity(new Intent(sParams.sActivity, AppInfo.ACT_SUBSCRIBE_ACCOUNT));
                        break;
                    case "main_subscribe":
                        sParams.sActivity.startActivity(new Intent(sParams.sActivity, AppInfo.ACT_ACCOUNT_ARTICLE));
                        break;
                    case "main_game":
                        // Only the game screen receives the entry id, passed under "id".
                        sParams.sActivity.startActivity(new Intent(sParams.sActivity, AppInfo.ACT_MAIN_GAME).putExtra("id", bannerInfo.id));

                        break;
                    case "main_rank":
                        // The click time is recorded only while the badge is visible, which hides
                        // it for at least a day, since setLayoutInfo shows it again only after
                        // DAY_IN_MILLIS have passed. Clicks while the badge is hidden leave the
                        // stored time unchanged.
                        if (itemRankCategory.getVisibility() == View.VISIBLE) {
                            NewsConfig.setClickRankTime(sParams.sActivity, System.currentTimeMillis());
                            itemRankCategory.setVisibility(View.GONE);
                        }

                        sParams.sActivity.startActivity(new Intent(sParams.sActivity, AppInfo.ACT_MAIN_HOT));

                        break;
                    case "walk_earning":
                        // The step screen requires login; otherwise LoginActivity opens in its
                        // place.
                        if (UserModel.IS_LOGIN) {
                            sParams.sActivity.startActivity(new Intent(sParams.sActivity, AppInfo.ACT_APP_STEP));
                        } else {
                            sParams.sActivity.startActivity(new Intent(sParams.sActivity, LoginActivity.class));
                        }
                        break;
                }

            }

        }
    }
}
