/*
 * Drives a RecyclerView news feed. mNewsList holds the entries plus an optional shared footer
 * sentinel, getItemViewType maps each entry's layoutType to a style constant, and
 * onCreateViewHolder inflates the matching holder. Every holder receives the same PageViewParams,
 * whose flags and sListener the adapter reads and writes, so flag changes reach holders without
 * rebuilding them. Callers fill the list with resetList, appendList for paging, or updateNewsList
 * for refreshes near the top. canLoadMore, setNoMoreData and getFooterView coordinate paging with
 * the bound footer holder.
 */
package com.lansara.weitaomi.ui.feed.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.ui.feed.ActivityListener;
import com.lansara.weitaomi.ui.feed.FeedExtra;
import com.lansara.weitaomi.ui.feed.params.FeedParams;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;
import com.lansara.weitaomi.ui.feed.style.DataViewHolder;
import com.lansara.weitaomi.ui.feed.style.FeedBannerHolder;
import com.lansara.weitaomi.ui.feed.style.FeedDeleteTextPictureHolder;
import com.lansara.weitaomi.ui.feed.style.FeedDeleteThreeTextviewHolder;
import com.lansara.weitaomi.ui.feed.style.FeedDeleteVideoSmallHolder;
import com.lansara.weitaomi.ui.feed.style.FeedPlaceNativeViewHolder;
import com.lansara.weitaomi.ui.feed.style.FeedTextPictureHolder;
import com.lansara.weitaomi.ui.feed.style.FeedTextRecommendHolder;
import com.lansara.weitaomi.ui.feed.style.FeedTextTopHolder;
import com.lansara.weitaomi.ui.feed.style.FeedThreeTextTopviewHolder;
import com.lansara.weitaomi.ui.feed.style.FeedThreeTextviewHolder;
import com.lansara.weitaomi.ui.feed.style.FeedUserRank;
import com.lansara.weitaomi.ui.feed.style.FooterViewHolder;
import com.lansara.weitaomi.ui.feed.style.TextviewHolder;
import com.lansara.weitaomi.ui.feed.style.TopicOneImageViewHolder;
import com.lansara.weitaomi.ui.feed.style.TopicThreeImageViewHolder;
import com.lansara.weitaomi.ui.feed.style.VideoSmallHolder;
import com.lansara.weitaomi.ui.feed.style.VideoViewHolder;
import com.lansara.weitaomi.ui.feed.style.ViewPagerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<DataViewHolder> implements ActivityListener {
    /**
     * Live backing list, public and also returned by getmNewsList; edits made from outside skip
     * the notify calls that keep the RecyclerView in step.
     */
    public final List<NewSummaryInfo> mNewsList = new ArrayList<>();

    /**
     * One sentinel instance shared by all adapters, found by identity in getItemViewType and by
     * indexOf in appendList.
     */
    protected static final NewSummaryInfo ITEM_FOOTER = new NewSummaryInfo();
    protected boolean mAnimateEnabled = false;
    private final LayoutInflater mInflater;
    /**
     * The same object goes to every holder; it carries the flags and the pending sListener.
     */
    private final PageViewParams mViewParams;
    /**
     * Footer holder currently bound, or null after it is recycled; canLoadMore and getFooterView
     * depend on it.
     */
    protected FooterViewHolder mFooter;
    /**
     * Style values run from 1 to 21 with 6 unused, because STYLE_PLACE_NATIVE adds 2. All are
     * distinct, and none is 0, the value super.getItemViewType returns.
     */
    protected static final int STYLE_FOOTER = 1;
    protected static final int STYLE_VP_GROUP = STYLE_FOOTER + 1;
    protected static final int STYLE_TEXT = STYLE_VP_GROUP + 1;
    protected static final int STYLE_THREE_TEXT = STYLE_TEXT + 1;
    protected static final int STYLE_TEXT_PICTURE = STYLE_THREE_TEXT + 1;
    protected static final int STYLE_PLACE_NATIVE = STYLE_TEXT_PICTURE + 2;
    protected static final int STYLE_THREE_TEXT_DELETEED = STYLE_PLACE_NATIVE + 1;
    protected static final int STYLE_TEXT_PICTURE_DELETEED = STYLE_THREE_TEXT_DELETEED + 1;
    protected static final int STYLE_TRACK_TEXT_PICTURE_DELETEED = STYLE_TEXT_PICTURE_DELETEED + 1;
    protected static final int STYLE_NEWS_BANNER = STYLE_TRACK_TEXT_PICTURE_DELETEED + 1;
    protected static final int STYLE_NEWS_RECOMMEND = STYLE_NEWS_BANNER + 1;
    protected static final int STYLE_NEWS_TOP = STYLE_NEWS_RECOMMEND + 1;
    protected static final int STYLE_USER_RANK = STYLE_NEWS_TOP + 1;
    protected static final int STYLE_USER_RANK_VIDEO = STYLE_USER_RANK + 1;
    protected static final int STYLE_NEWS_TOP_THREE = STYLE_USER_RANK_VIDEO + 1;
    protected static final int STYLE_VIDEO_VIEW = STYLE_NEWS_TOP_THREE + 1;
    protected static final int STYLE_VIDEO_SMALL = STYLE_VIDEO_VIEW + 1;
    protected static final int STYLE_VIDEO_SMALL_DELETE = STYLE_VIDEO_SMALL + 1;

    protected static final int STYLE_THREE_PICTURE_TOPIC_DELETEED = STYLE_VIDEO_SMALL_DELETE + 1;

    protected static final int STYLE_ONE_PICTURE_TOPIC_DELETEED = STYLE_THREE_PICTURE_TOPIC_DELETEED + 1;
    private Fragment mFragment;

    static {
        // Runs once, when the class is first loaded: FeedExtra.init fills the read list on a
        // background thread, so no adapter waits on ReadListDao. Until it finishes,
        // FeedExtra.isItemRead may not yet see stored titles.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FeedExtra.init();
            }
        }).start();
    }

    public FeedAdapter(@NonNull Activity activity, final int flags) {
        // The fragment is null, and mChannelId keeps its default of 0; channel 0 also goes to
        // PageViewParams.
        this(activity, null, 0, flags);
    }

    public FeedAdapter(@NonNull Activity activity, final int flags, final int channelId) {
        // The private constructor passes channelId to PageViewParams but does not store it, so
        // mChannelId is set here for the holders that take it.
        this(activity, null, channelId, flags);
        this.mChannelId = channelId;
    }

    public FeedAdapter(@NonNull Activity activity, final int flags, final int channelId, final String pager, @NonNull Fragment fragment) {
        this(activity, fragment, channelId, flags);
        this.mChannelId = channelId;
        // mId is compared with "all" in updateNewsList to decide whether the first two entries
        // stay in place.
        this.mId = pager;
    }

    private int mChannelId;
    private String mId;

    /**
     * The argument order differs from the public constructors: fragment, then channelId, then
     * flags.
     */
    private FeedAdapter(@NonNull Activity activity, @Nullable Fragment fragment, int channelId, final int flags) {
        mFragment = fragment;
        mInflater = LayoutInflater.from(activity);
        mViewParams = new PageViewParams(activity, mFragment, channelId, flags);
    }

    /**
     * Adds a page at the end, before the footer if one is present, and clears FLAG_NO_MORE so
     * loading can resume. With a footer, [a,b,F] plus [c,d] gives footIndex 2, inserts at 2 and 3
     * for [a,b,c,d,F], and notifies (2,2). Without one, [a,b] plus [c] gives [a,b,c,F] and
     * notifies (2,2), with count including the new footer. Unlike resetList, this adds the footer
     * whatever FLAG_FOOTER says. A null page does nothing.
     */
    public void appendList(@Nullable final List<NewSummaryInfo> pager) {
        if (pager == null) return;
        int offset = 0;
        int count = pager.size();

        final int footIndex = mNewsList.indexOf(ITEM_FOOTER);
        if (footIndex != -1) {
            for (int i = 0; i < pager.size(); i++) {
                mNewsList.add(i + footIndex, pager.get(i));
            }
            offset = footIndex;
        } else {
            offset = mNewsList.size();
            mNewsList.addAll(pager);
            mNewsList.add(ITEM_FOOTER);
            count++;
        }
        mViewParams.flags &= ~FeedParams.FLAG_NO_MORE;
        notifyItemRangeInserted(offset, count);
    }

    @Override
    public int getItemViewType(int position) {
        final NewSummaryInfo info = mNewsList.get(position);
        if (info == ITEM_FOOTER) {
            return STYLE_FOOTER;
        }
        // Some layout types share a style: VIDEO_TOP and VIDEO both map to STYLE_VIDEO_VIEW, and
        // both VIDEO_SINGLE_SMALL kinds map to STYLE_VIDEO_SMALL. layoutType must be non-null,
        // because switching on a null enum throws NullPointerException.
        NewSummaryInfo.LayoutType type = info.layoutType;
        switch (type) {
            case FEED_USER_RANK: {
                return STYLE_USER_RANK;
            }
            case NEWS_BANNER: {
                return STYLE_NEWS_BANNER;
            }
            case NEWS_RECOMMEND: {
                return STYLE_NEWS_RECOMMEND;
            }
            case NEWS_TOP: {
                return STYLE_NEWS_TOP;
            }
            case NEWS_TOP_THREE: {
                return STYLE_NEWS_TOP_THREE;
            }
            case PLACE_NATIVE: {
                return STYLE_PLACE_NATIVE;
            }
            case TEXT: {
                return STYLE_TEXT;
            }
            case THREE_TEXT: {
                return STYLE_THREE_TEXT;
            }
            case THREE_TEXT_DELETED: {
                return STYLE_THREE_TEXT_DELETEED;
            }
            case TRACK_TEXT_PICTURE_DELETED: {
                return STYLE_TRACK_TEXT_PICTURE_DELETEED;
            }
            case TEXT_PICTURE: {
                return STYLE_TEXT_PICTURE;
            }
            case TEXT_PICTURE_DELETED: {
                return STYLE_TEXT_PICTURE_DELETEED;
            }
            case VP_GROUP: {
                return STYLE_VP_GROUP;
            }
            case FEED_USER_RANK_VIDEO: {
                return STYLE_USER_RANK_VIDEO;
            }
            case VIDEO_TOP: {
                return STYLE_VIDEO_VIEW;
            }
            case VIDEO: {
                return STYLE_VIDEO_VIEW;
            }
            case VIDEO_SINGLE_SMALL: {
                return STYLE_VIDEO_SMALL;
            }
            case VIDEO_SINGLE_SMALL_TOP: {
                return STYLE_VIDEO_SMALL;
            }
            case VIDEO_SINGLE_SMALL_DELETE: {
                return STYLE_VIDEO_SMALL_DELETE;
            }
            case TOPIC_THREE_IAMGE: {
                return STYLE_THREE_PICTURE_TOPIC_DELETEED;
            }
            case TOPIC_ONE_IAMGE: {
                return STYLE_ONE_PICTURE_TOPIC_DELETEED;
            }
        }
        // An unlisted layout type falls back to 0, which onCreateViewHolder rejects with
        // IllegalArgumentException.
        return super.getItemViewType(position);
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case STYLE_FOOTER: {
                // The footer is recorded when it is created, and again on each bind.
                mFooter = new FooterViewHolder(mInflater.inflate(R.layout.feed_item_load, parent, false), mViewParams);
                return mFooter;
            }
            case STYLE_TEXT:
                return new TextviewHolder(mInflater.inflate(R.layout.feed_item_text, parent, false), mViewParams);
            case STYLE_THREE_TEXT:
                return new FeedThreeTextviewHolder(mInflater.inflate(R.layout.recommend_item_news_three, parent, false), mViewParams, mChannelId);
            case STYLE_TEXT_PICTURE:
                return new FeedTextPictureHolder(mInflater.inflate(R.layout.recommend_item_news, parent, false), mViewParams, mChannelId);
            case STYLE_VP_GROUP:
                return new ViewPagerViewHolder(mInflater.inflate(R.layout.feed_item_banner_goods, parent, false), mViewParams);
            case STYLE_PLACE_NATIVE:
                return new FeedPlaceNativeViewHolder(mInflater.inflate(R.layout.feed_item_native, parent, false), mViewParams);
            case STYLE_NEWS_BANNER:
                return new FeedBannerHolder(mInflater.inflate(R.layout.feed_item_vp, parent, false), mViewParams);
            case STYLE_NEWS_TOP:
                return new FeedTextTopHolder(mInflater.inflate(R.layout.feed_item_text_top, parent, false), mViewParams, mChannelId);
            case STYLE_NEWS_RECOMMEND:
                return new FeedTextRecommendHolder(mInflater.inflate(R.layout.recommend_item_lable, parent, false), mViewParams);
            case STYLE_USER_RANK:
                return new FeedUserRank(mInflater.inflate(R.layout.feed_item_user_rank, parent, false), mViewParams);
            case STYLE_USER_RANK_VIDEO:
                // Uses the same holder and layout as STYLE_USER_RANK.
                return new FeedUserRank(mInflater.inflate(R.layout.feed_item_user_rank, parent, false), mViewParams);
            case STYLE_TEXT_PICTURE_DELETEED:
            case STYLE_TRACK_TEXT_PICTURE_DELETEED:
                return new FeedDeleteTextPictureHolder(mInflater.inflate(R.layout.recommend_item_news_delete, parent, false), mViewParams, mChannelId);
            case STYLE_THREE_TEXT_DELETEED:
                return new FeedDeleteThreeTextviewHolder(mInflater.inflate(R.layout.recommend_item_news_three_delete, parent, false), mViewParams, mChannelId);
            case STYLE_NEWS_TOP_THREE:
                return new FeedThreeTextTopviewHolder(mInflater.inflate(R.layout.feed_item_three_top, parent, false), mViewParams, mChannelId);
            case STYLE_VIDEO_VIEW:
                // shareCallback is read at creation, so holders created before
                // setShareCallbackForVideo receive the earlier value, which may be null.
                return new VideoViewHolder(mInflater.inflate(R.layout.feed_item_video_view, parent, false), mViewParams, shareCallback);
            case STYLE_VIDEO_SMALL_DELETE: {
                return new FeedDeleteVideoSmallHolder(mInflater.inflate(R.layout.recommend_item_video_delete, parent, false), mViewParams, mChannelId);
            }
            case STYLE_VIDEO_SMALL:
                return new VideoSmallHolder(mInflater.inflate(R.layout.feed_item_video_small, parent, false), mViewParams, mChannelId);
            case STYLE_THREE_PICTURE_TOPIC_DELETEED: {
                return new TopicThreeImageViewHolder(mInflater.inflate(R.layout.feed_item_topic_three_image_view, parent, false), mViewParams, mChannelId);
            }
            case STYLE_ONE_PICTURE_TOPIC_DELETEED: {
                return new TopicOneImageViewHolder(mInflater.inflate(R.layout.feed_item_topic_one_image_view, parent, false), mViewParams, mChannelId);
            }
        }
        throw new IllegalArgumentException("Invalid style, please implement it first");
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        final NewSummaryInfo info = mNewsList.get(position);
        // Holders receive both the entry and its adapter position. The footer is recorded again
        // here because onViewRecycled clears mFooter when the footer leaves the screen.
        holder.setLayoutInfo(info, position);
        if (mAnimateEnabled) holder.startAnimation();
        if (holder instanceof FooterViewHolder) {
            mFooter = (FooterViewHolder) holder;
        }
    }

    @Override
    public void onViewRecycled(DataViewHolder holder) {
        // References to a recycled holder are dropped so that onActivityResult and canLoadMore
        // never act on a view later bound to another row. While the footer is off screen,
        // canLoadMore returns false.
        holder.reset();
        if (mViewParams.sListener == holder) {
            mViewParams.sListener = null;
        } else if (mFooter == holder) {
            mFooter = null;
        }
    }

    public List<NewSummaryInfo> getmNewsList() {
        return mNewsList;
    }

    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delivery happens once: the pending holder receives the result and is then cleared, so a
        // second result goes nowhere. With no pending holder the call is ignored, and requestCode
        // is not checked here.
        if (mViewParams.sListener != null) {
            mViewParams.sListener.onActivityResult(requestCode, resultCode, data);
            mViewParams.sListener = null;
        }
    }

    public void setAnimateState(boolean enable) {
        // Affects only binds made after the call.
        mAnimateEnabled = enable;
    }

    /**
     * Replaces the whole list. oldCount is taken before clear so the removal notice covers the old
     * rows. Example with animate and FLAG_FOOTER set: 5 old rows and 3 new give remove(0,5), then
     * insert(0,4). A null or empty page leaves the list empty, adds no footer, and leaves
     * FLAG_NO_MORE as it was.
     */
    public void resetList(@Nullable final List<NewSummaryInfo> pager, final boolean animate) {
        final int oldCount = mNewsList.size();
        mNewsList.clear();
        if (animate) notifyItemRangeRemoved(0, oldCount);
        if (pager != null && pager.size() > 0) {
            mNewsList.addAll(pager);
            if ((mViewParams.flags & FeedParams.FLAG_FOOTER) != 0) {
                mNewsList.add(ITEM_FOOTER);
            }
            mViewParams.flags &= ~FeedParams.FLAG_NO_MORE;
        }
        if (!animate) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(0, mNewsList.size());
        }
    }

    /**
     * Inserts a refresh page near the top. When mId is "all", the first two entries stay in place
     * (fewer if the list is shorter). filterNewsList then drops top and untyped entries from that
     * point, and the page goes in there in order. Example: mId "all", [x,y,T,n] with T of NEWS_TOP
     * and n of TEXT_PICTURE, page [p,q] gives [x,y,p,q,n]. A null page changes nothing; an empty
     * page still filters and notifies.
     */
    public void updateNewsList(@Nullable final List<NewSummaryInfo> pager) {
        int offset = "all".equals(mId) ? Math.min(2, mNewsList.size()) : 0;
        if (pager != null) {
            filterNewsList(offset);
            int count = pager.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    mNewsList.add(i + offset, pager.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only reads html_time and changes nothing. With latest, the first entry's time is returned
     * whatever its type.
     */
    public long updateRefreshTime(boolean latest) {
        if (mNewsList.size() > 0) {
            if (latest) return mNewsList.get(0).html_time;
            // A trailing footer is skipped to read the last news item. An empty list, or one
            // holding only the footer, gives 0.
            int last = mNewsList.size() - 1;
            if (mNewsList.get(last) == ITEM_FOOTER) last--;
            if (last < 0) return 0;
            return mNewsList.get(last).html_time;
        }
        return 0;
    }

    public boolean canLoadMore() {
        // All three conditions must hold: a bound footer, FLAG_NO_MORE clear and a non-empty list.
        // appendList clears the flag, and so does resetList with a non-empty page.
        return mFooter != null
                && (mViewParams.flags & FeedParams.FLAG_NO_MORE) == 0
                && getItemCount() > 0;
    }

    public View getFooterView() {
        // Null whenever no footer holder is currently bound.
        return mFooter != null ? mFooter.itemView : null;
    }

    public void setNoMoreData() {
        // Holders share mViewParams, so a footer bound later reads the same flags. updateViewInfo
        // refreshes only the footer that is already bound.
        mViewParams.flags |= FeedParams.FLAG_NO_MORE;
        if (mFooter != null) mFooter.updateViewInfo();
    }

    public void setDelete(final boolean isShow) {
        // True sets 0x80. False clears it.
        mViewParams.flags = isShow ? mViewParams.flags | FeedParams.FLAG_DELETE : mViewParams.flags & ~FeedParams.FLAG_DELETE;
        // When showing, every selected entry is deselected, so entering with isShow true starts
        // with nothing selected; hiding leaves isSelect as it is. Nothing is notified here, so
        // visible rows change only when they are rebound.
        if (isShow) {
            for (int i = 0; i < mNewsList.size(); i++) {
                NewSummaryInfo info = mNewsList.get(i);
                //如果是选中的状态，取消选中状态
                if (info.isSelect == true) {
                    info.isSelect = !info.isSelect;
                }
            }
        }
    }

    /**
     * 从pos开始移除置顶及无类型的条目，遇到普通新闻条目为止
     */
    protected void filterNewsList(int pos) {
        if (mNewsList != null) {
            // Entries of other types are passed over and kept. pos-- before pos++ keeps the index
            // on the element that slid into the removed slot. If no THREE_TEXT or TEXT_PICTURE
            // entry exists, the scan runs to the end.
            while (pos < mNewsList.size()) {
                NewSummaryInfo summary = mNewsList.get(pos);
                if (summary.layoutType == NewSummaryInfo.LayoutType.NEWS_TOP) {
                    mNewsList.remove(pos);
                    pos--;
                } else if (summary.layoutType == null) {
                    mNewsList.remove(pos);
                    pos--;
                } else if (summary.layoutType == NewSummaryInfo.LayoutType.THREE_TEXT || summary.layoutType == NewSummaryInfo.LayoutType.TEXT_PICTURE) {
                    return;
                }
                pos++;
            }
        }
    }

    /**
     * Passed to each VideoViewHolder when it is created; receives a view and a position.
     */
    public interface ShareCallbackForVideo {
        void onClickShare(View view, int pos);
    }

    /**
     * Null until setShareCallbackForVideo is called; only holders created after that call receive
     * it.
     */
    private ShareCallbackForVideo shareCallback;

    public void setShareCallbackForVideo(ShareCallbackForVideo callback) {
        this.shareCallback = callback;
    }
}
