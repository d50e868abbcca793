/*
 * Shows news channels as tabs over a ViewPager, one NewsFeedFragment per channel, plus a hidden
 * channel page that lays the channels out in a three-column grid where they can be dragged into a
 * new order. initViewData loads the channel list and turns it into FeedParams for the pager. It
 * hands a shallow copy of the list to the grid adapter, so both lists share the same NewsCategory
 * objects. mLastPosition follows the selected page and moves the isCurrentItem flag between
 * categories. Reselecting a tab, onItemClick and onWindowRefresh each force a refresh of a page,
 * and onBack closes the channel page before the host handles back.
 */
package com.lansara.weitaomi.ui.home.fragment.Level2Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.port.Refurbish;
import com.lansara.weitaomi.ui.adapter.ChannelAdapter;
import com.lansara.weitaomi.ui.base.BasicsFragment;
import com.lansara.weitaomi.ui.feed.ItemViewListener;
import com.lansara.weitaomi.ui.feed.params.FeedParams;
import com.lansara.weitaomi.ui.find.SimpleItemTouchHelperCallback;
import com.lansara.weitaomi.ui.home.fragment.Level2Fragment.level3Fragment.NewsFeedFragment;
import com.lansara.weitaomi.ui.message.ChannelUtil;
import com.lansara.weitaomi.ui.widget.indicator.TabPagerIndicator;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends BasicsFragment implements ItemViewListener, Refurbish
{

    /**
     * Bundle key under which mLastIndex is saved and restored.
     */
    private final static String PAGE_INDEX = "page_index";

    private RecyclerView mChannelRecyclerView;
    private TextView mMoveTitle;
    private View mChannelPage;
    private TextView mChannelPageShutter;

    /**
     * Holds the last fragment produced by the pager adapter's getItem; callers that need the
     * visible page re-read it from the adapter first.
     */
    NewsFeedFragment fragment;
    private ChannelAdapter mAdapter;
    private TabPagerIndicator mNewsTabs;
    private ViewPager mNewsViewPager;
    private ImageView mChannelPageOpener;
    /**
     * Built by initChannelList from channelInfos in the same order, one entry per pager page.
     */
    private FeedParams[] mChannels;
    /**
     * Index of the selected page; it starts at 0 to match the first category being marked current
     * in initViewData.
     */
    private int mLastPosition;
    private List<NewSummaryInfo.NewsCategory> channelInfos;

    private FragmentAdapter mPagerAdapter;
    /**
     * 最后一次的页面索引
     */
    protected int mLastIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; a fresh one keeps index 0.
        if(savedInstanceState != null) {
            mLastIndex = savedInstanceState.getInt(PAGE_INDEX, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            outState.putInt(PAGE_INDEX, mLastIndex);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            StatusBarUtil.setColor(getActivity(),0xffffff);
        }else{
            // When the fragment is hidden, the tabs go back to the first channel; mNewsTabs is
            // still null until initView has run.
            if(mNewsTabs!=null)
                mNewsTabs.setCurrentItem(0);
        }

    }
    @Override
    protected void initView(View view)
    {
        mChannelPage = view.findViewById(R.id.channel_page);
        mChannelPageOpener = (ImageView) view.findViewById(R.id.channel_sort_opener);
        mChannelPageShutter = (TextView) view.findViewById(R.id.channel_sort_shutter);
        mChannelRecyclerView = (RecyclerView) view.findViewById(R.id.channel_container);
        mMoveTitle = (TextView) view.findViewById(R.id.move_title);
        SpannableString ss = new SpannableString(getString(R.string.channel_move));
        // Styles the first four characters; setSpan throws if the channel_move string is shorter
        // than four.
        ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.channel_remove_first),
                0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMoveTitle.setText(ss,TextView.BufferType.SPANNABLE);

        mNewsTabs = (TabPagerIndicator) view.findViewById(R.id.news_tabs);
        mNewsViewPager = (ViewPager) view.findViewById(R.id.news_pager);

    }

    @Override
    protected void initViewData() {
        channelInfos = ChannelUtil.loadNewsChannelsList(getActivity());
        // Needs at least one channel, otherwise get(0) throws; marking the first one current
        // matches mLastPosition's starting value.
        channelInfos.get(0).isCurrentItem = true;
        // The pager gets FeedParams that keep each category's loaded sort value, while
        // initChannelList rewrites sort on the categories themselves to their list index.
        FeedParams[] params = initChannelList(channelInfos);
        initPagerView(params);
        // The grid gets its own list, so changes to that list's order do not reach channelInfos,
        // while changes to the shared category objects show in both.
        initChannelPage(copyList(channelInfos));

    }

    /**
     * Copies references only: the new ArrayList holds the same category objects in the same order.
     */
    private List<NewSummaryInfo.NewsCategory> copyList(List<NewSummaryInfo.NewsCategory> newsChannelsList) {
        List<NewSummaryInfo.NewsCategory> list = new ArrayList<>();
        list.addAll(newsChannelsList);
        return list;
    }

    @Override
    protected int setRes() {
        return R.layout.fragment_article;
    }

    public void initChannelPage(final List<NewSummaryInfo.NewsCategory> channelInfos) {
        mChannelPageOpener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinds the grid before showing it so isCurrentItem changes made while paging
                // are displayed.
                mAdapter.notifyDataSetChanged();
                mChannelPage.setVisibility(View.VISIBLE);
            }
        });
        // Three channels per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3 );
        mChannelRecyclerView.setLayoutManager(manager);
        mAdapter = new ChannelAdapter(getActivity(), channelInfos);
        mChannelRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickChannelListener(new ChannelAdapter.ChannelListener() {
            @Override
            public void onClickChannelListener(final int position) {
                switchChannel(position);
            }
        });

        SimpleItemTouchHelperCallback mCallback = new SimpleItemTouchHelperCallback(
                ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT|ItemTouchHelper.UP|ItemTouchHelper.DOWN,0,mAdapter);
        mCallback.setDragEnabled(new SimpleItemTouchHelperCallback.DragEnabledListener() {
            @Override
            public boolean getDragEnabled(int position) {
                // A category with isFixed equal to 1 can neither be dragged nor be dropped onto;
                // this checks the list handed to the grid, not the channelInfos field.
                return channelInfos.get(position).isFixed != 1;
            }

            @Override
            public boolean getTargetEnabled(int position) {
                return channelInfos.get(position).isFixed != 1;
            }
        });
        ItemTouchHelper helper = new ItemTouchHelper(mCallback);
        helper.attachToRecyclerView(mChannelRecyclerView);

        mChannelPageShutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mChannelPage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The grid position is used directly as the pager index, and the channel page closes after the
     * jump.
     */
    public void switchChannel(int position){
        mNewsViewPager.setCurrentItem(position);
        mChannelPage.setVisibility(View.GONE);
    }

    /**
     * Caches one NewsFeedFragment per channel and keys each page by the channel's sort value.
     */
    protected class FragmentAdapter extends FragmentPagerAdapter {
        NewsFeedFragment[] fragments;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            // Reads mChannels and mNewsViewPager, so both must be set before construction, as
            // initPagerView does.
            fragments = new NewsFeedFragment[mChannels.length];
            final int viewId = mNewsViewPager.getId();
            for(int i = 0; i < fragments.length; ++i) {
                // Picks up fragments the FragmentManager already holds under the tag built from
                // pager id and item id, so a recreated screen reuses them instead of adding new
                // ones; slots with no match stay null and getItem fills them.
                fragments[i] = (NewsFeedFragment)fm.findFragmentByTag(ViewUtils.makeFragmentTag(viewId, this.getItemId(i)));
            }
        }

        @Override
        public Fragment getItem(int position) {

            // Creates the page's fragment lazily from that channel's FeedParams on the first
            // request.
            if (fragments[position] == null) {
                fragments[position] = NewsFeedFragment.create(
                        position, mChannels[position].stId,
                        mChannels[position].name,
                        mChannels[position].category,
                        mChannels[position].flags,
                        mChannels[position].rank);
            }
            { // 存储页面fragment
                // Holds whichever fragment getItem last returned, which is not always the page on
                // screen. onItemClick and onActivityResult point it at the current page first.
                ArticleFragment.this.fragment = fragments[position];
            }
            return fragments[position];
        }

        @Override
        public int getCount() {
            return mChannels.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mChannels[position].name;
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps a page at the index of the channel with the same id; a channel that is no
            // longer present returns POSITION_NONE, so the pager drops that page when it
            // refreshes.
            String channelid = ((NewsFeedFragment)object).getChannelId();
            for(int i = 0; i < mChannels.length; ++i) {
                if(channelid.equals(mChannels[i].stId)) // channel id has not changed
                    return i;
            }
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            // Uses the sort value stored in FeedParams, which is the one loaded with the category,
            // not the list index that initChannelList writes back.
            return mChannels[position].sort;
        }
    }

    public FeedParams[] initChannelList(List<NewSummaryInfo.NewsCategory> typeList) {
        // Builds one FeedParams per category, all flagged FLAGS_NEWS; for example, categories
        // loaded with sort 7, 3, 9 give FeedParams sorts 7, 3, 9 and leave the categories with
        // sort 0, 1, 2.
        FeedParams[] params = new FeedParams[typeList.size()];
        for (int i = 0; i < params.length; i++) {
            NewSummaryInfo.NewsCategory info = typeList.get(i);
            params[i] = new FeedParams(info.tag, info.sort, info.category, info.tagDesc, info.rank,
                    FeedParams.FLAGS_NEWS);
            info.sort=i;
        }
        return params;
    }
    public void initPagerView(FeedParams[] params) {
        mChannels = params;
        // mChannels is assigned first because the adapter constructor reads its length.
        mPagerAdapter = new FragmentAdapter(getFragmentManager());
        mNewsViewPager.setAdapter(mPagerAdapter);
        mNewsTabs.setViewPager(mNewsViewPager);
        mNewsTabs.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mNewsTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Moves the isCurrentItem flag from the old page's category to the new one; going
                // from page 0 to page 2 clears it on category 0 and sets it on category 2.
                if (mLastPosition != i){
                    channelInfos.get(mLastPosition).isCurrentItem = false;
                    channelInfos.get(i).isCurrentItem = true;
                    mLastPosition = i;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mNewsTabs.setOnTabClickListener(new TabPagerIndicator.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Tapping the tab that is already selected refreshes that page instead of
                // switching.
                if (mLastPosition == position)
                    ((NewsFeedFragment)mPagerAdapter.getItem(position)).forceToRefresh();
            }
        });
    }

    @Override
    public void onItemClick(int postion) {
        if(mPagerAdapter != null) {
            // Re-reads the visible page's fragment, since the field may point at a neighbour the
            // pager created later.
            fragment = (NewsFeedFragment)mPagerAdapter.getItem(mNewsViewPager.getCurrentItem());
        }
        if(fragment !=null){
            fragment.forceToRefresh();
        }

    }

    /**
     * Refreshes the selected page found through mLastPosition; mPagerAdapter must already exist.
     */
    @Override
    public void onWindowRefresh()
    {
        ((NewsFeedFragment)mPagerAdapter.getItem(mLastPosition)).forceToRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mPagerAdapter != null) {
            // Forwards the result only to the fragment of the page currently shown.
            fragment = (NewsFeedFragment)mPagerAdapter.getItem(mNewsViewPager.getCurrentItem());
        }
        if(fragment != null) {
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Returns true when back was consumed by closing the channel page, and false to let the caller
     * handle it.
     */
    public boolean onBack() {
        if (mChannelPage.getVisibility() == View.VISIBLE){
            mChannelPage.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
