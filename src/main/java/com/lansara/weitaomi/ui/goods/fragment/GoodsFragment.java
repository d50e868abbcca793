/*
 * Shows a tabbed pager with one feed page per channel loaded through ChannelUtil, plus an overlay
 * grid where channels can be reordered by dragging and one of them picked. Opening the overlay
 * copies the current page into mChannelSelected, and each drag swap shifts that index so it stays
 * on the same channel. Closing the overlay (shutter, item click or onBack) runs switchChannel.
 * That method renumbers each channel's sort, and if the order changed it saves the list and
 * reorders pager pages; otherwise it only moves to the selected page. The host's bottom tabs are
 * hidden while the overlay is shown.
 */
package com.lansara.weitaomi.ui.goods.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.TaobaoMessageInfo;
import com.lansara.weitaomi.ui.feed.ItemViewListener;
import com.lansara.weitaomi.ui.feed.fragment.FeedFragment;
import com.lansara.weitaomi.ui.feed.params.FeedParams;
import com.lansara.weitaomi.ui.message.ChannelUtil;
import com.lansara.weitaomi.ui.widget.dragview.SwapView;
import com.lansara.weitaomi.ui.widget.indicator.TabPagerIndicator;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.ViewUtils;
import com.ldzs.recyclerlibrary.adapter.BaseViewAdapter;
import com.ldzs.recyclerlibrary.adapter.BaseViewHolder;
import com.ldzs.recyclerlibrary.anim.FadeInDownAnimator;
import com.ldzs.recyclerlibrary.callback.OnDragItemEnableListener;
import com.ldzs.recyclerlibrary.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment  extends Fragment implements ItemViewListener{
    private static final String PAGE_INDEX = "page_index";
    FeedFragment fragment;

    /**
     * Channel parameters in current page order; FragmentAdapter reads them for count, titles and
     * ids, and replaces the array when pages are reordered.
     */
    private FeedParams[] mChannels;// 栏目
    private ChannelAdapter mAdapter;
    /**
     * Page last reported by onPageSelected, starting at 0; switchChannel and updatePageIndex
     * compare against it to skip moving to the page already shown.
     */
    private int mLastPosition;

    private FragmentAdapter mPagerAdapter;
    private View mChannelPage;
    private ViewPager mViewPager;
    private ImageView mChannelPageOpener;
    private ImageView mChannelPageShutter;
    private SwapView mChannelRecyclerView;
    private TabPagerIndicator mPageTabs;
    private TextView mMoveTitle;

    /**
     * Index into the overlay adapter's list of the highlighted channel, which is also the page to
     * show once the overlay closes.
     */
    private int mChannelSelected = 0;//當前選中
    /**
     * Saved under PAGE_INDEX in onSaveInstanceState and read back in onCreate, defaulting to 0.
     */
    protected int mLastIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mLastIndex = savedInstanceState.getInt(PAGE_INDEX, 0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // Runs each time the fragment becomes visible to the user: it asks UserModel to read
            // the channel list with a null callback and sets the status bar colour.
            UserModel.readChannelList(null);
            StatusBarUtil.setColor(getActivity(), 0xff333333);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(PAGE_INDEX, mLastIndex);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mChannelPage = view.findViewById(R.id.channel_page);
        mChannelPageOpener = (ImageView) view.findViewById(R.id.channel_sort_opener);
        mChannelPageShutter = (ImageView) view.findViewById(R.id.channel_sort_shutter);
        mChannelRecyclerView = (SwapView) view.findViewById(R.id.channel_container);
        mMoveTitle = (TextView) view.findViewById(R.id.move_title);

        SpannableString spannableString = new SpannableString(getString(R.string.channel_move));
        // Styles the first four characters of the channel_move string; setSpan throws if that
        // string is shorter than four characters.
        spannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.channel_remove_first), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMoveTitle.setText(spannableString, TextView.BufferType.SPANNABLE);


        mPageTabs = (TabPagerIndicator) view.findViewById(R.id.main_tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.main_pager);
        // Must run after every view above has been found, because initView wires the pager, tabs
        // and overlay grid.
        initView();
    }

    public void initView(){
        List<TaobaoMessageInfo.ChannelInfo> channels = ChannelUtil.loadChannelsList(getActivity());

        // initChannelList sets each item's sort to its load index, and the same item objects then
        // back the overlay adapter, so switchChannel detects a reorder by comparing sort with the
        // new list index.
        initChannelList(channels);
        initChannelPage(channels);
    }

    public void initChannelPage(final List<TaobaoMessageInfo.ChannelInfo> items) {
        mChannelPageOpener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the page on screen so the grid opens with that channel selected.
                mChannelSelected = mViewPager.getCurrentItem();
                mAdapter.notifyDataSetChanged();
                mChannelPage.setVisibility(View.VISIBLE);
                setBottomTabsVisibility(View.GONE);
            }

        });
        mChannelRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mChannelRecyclerView.setItemAnimator(new FadeInDownAnimator());
        mChannelRecyclerView.getItemAnimator().setAddDuration(300);
        mChannelRecyclerView.getItemAnimator().setRemoveDuration(300);
        mChannelRecyclerView.getItemAnimator().setMoveDuration(300);

        // The overlay grid has three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setRecycleChildrenOnDetach(true);
        mChannelRecyclerView.setLayoutManager(layoutManager);
        mChannelRecyclerView.setHasFixedSize(true);
        mAdapter = new ChannelAdapter(getActivity(), items);
        mChannelRecyclerView.setAdapter(mAdapter);

        mChannelRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position goes through getItemPosition to become an adapter index,
                // then the overlay closes and applies the choice.
                mChannelSelected = mChannelRecyclerView.getItemPosition(position);
                switchChannel();
            }
        });

        mChannelRecyclerView.setOnDragItemEnableListener(new OnDragItemEnableListener() {
            @Override
            public boolean itemEnable(int pos) {
                // The first channel cannot be dragged, and onBindViewHolder also gives it its own
                // styling.
                return pos != 0;
            }
        });

        mChannelRecyclerView.setOnSwapListener(new SwapView.OnSwapListener() {
            @Override
            public void swap(int fromPosition, int toPosition) {
                // Keeps mChannelSelected on the same channel after a move from index from to index
                // to. The moved item follows to. Items between the two indices shift one step
                // against the move. For example, with the selection at 3, a move from 5 to 1 gives
                // 4, and a move from 1 to 5 gives 2.
                int from = mChannelRecyclerView.getItemPosition(fromPosition);
                int to = mChannelRecyclerView.getItemPosition(toPosition);
                if (mChannelSelected == from) {
                    mChannelSelected = to;
                } else if ((mChannelSelected >= to && mChannelSelected < from) || (mChannelSelected > from && mChannelSelected <= to)) {
                    mChannelSelected += to > from ? -1 : 1;
                }
                // Rebinds only the new selected index so its highlight is redrawn.
                mAdapter.notifyItemChanged(mChannelSelected);
            }
        });


        mChannelPageShutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchChannel();
            }
        });

    }

    /**
     * Gets the final order from the adapter list. After the loop, pages[i] holds the old page
     * index of the channel now at position i. For example, with items A(sort 0), C(sort 2), B(sort
     * 1), pages becomes [0,2,1], the sorts are rewritten to 0,1,2, and pageChanged is true.
     */
    public void switchChannel() {
        ArrayList<TaobaoMessageInfo.ChannelInfo> items = mAdapter.getItems();
        int[] pages = new int[items.size()];
        boolean pageChanged = false;
        for (int i = 0; i < pages.length; i++) {
            TaobaoMessageInfo.ChannelInfo item = items.get(i);
            pages[i] = item.sort;
            if (item.sort != i) {
                item.sort = i;
                pageChanged = true;
            }
        }
        // A reorder saves the renumbered list and rebuilds page order, then moves to
        // mChannelSelected. With no reorder, the pager moves only if the selection differs from
        // the page shown.
        if (pageChanged) {
            ChannelUtil.saveChannelsList(items);
            updatePageIndex(pages, mChannelSelected);
        } else {
            if (mLastPosition != mChannelSelected) {
                mViewPager.setCurrentItem(mChannelSelected);
            }

        }
        // Shows the bottom tabs again and hides the overlay, whichever branch ran.
        setBottomTabsVisibility(View.VISIBLE);

        mChannelPage.setVisibility(View.GONE);
    }


    /**
     * Builds one FeedParams per channel in load order and starts the pager with them.
     */
    public void initChannelList(List<TaobaoMessageInfo.ChannelInfo> items) {
        FeedParams[] channels = new FeedParams[items.size()];
        for (int i = 0; i < channels.length; i++) {
            TaobaoMessageInfo.ChannelInfo item = items.get(i);
            // Both of the first two FeedParams arguments take the channel id, narrowed from its
            // declared type to int.
            channels[i] = new FeedParams((int) item.id, (int) item.id, item.name, 7);
            item.sort = i;
        }
        initPagerView(channels);
    }

    public void initPagerView(FeedParams[] channels) {
        // mChannels must be set before FragmentAdapter is built, since its constructor sizes its
        // array from it.
        mChannels = channels;

        mPagerAdapter = new FragmentAdapter(getFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPageTabs.setViewPager(mViewPager);
        mPageTabs.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPageTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {

                // Only records the page; onTabClicked uses it to tell whether a tab click lands on
                // the page already shown.
                if (mLastPosition != position) {
                    mLastPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mPageTabs.setOnTabClickListener(new TabPagerIndicator.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Clicking the tab of the page already shown forces that feed to refresh rather
                // than switching.
                if (mLastPosition == position) {
                    ((FeedFragment) mPagerAdapter.getItem(position)).forceToRefresh();
                }
            }
        });


    }

    // Walks up the view hierarchy until the host's bottom tabs are found
    private void setBottomTabsVisibility(int visibility) {
        // Starts at the overlay and climbs ancestors one by one. findViewById searches each
        // ancestor's subtree, so the first ancestor whose subtree has both views ends the loop. If
        // none has them, the loop ends when the parent is not a View and nothing changes. Only
        // VISIBLE and GONE start a slide animation.
        View parent = mChannelPage;
        while (parent != null) {
            View tabs = parent.findViewById(R.id.features);
            View divider = parent.findViewById(R.id.bottomPageDivider);
            if (tabs != null && divider != null) {
                tabs.setVisibility(visibility);
                divider.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    tabs.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tabs_in_from_bottom));
                } else if (visibility == View.GONE) {
                    tabs.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_tabs_out_to_bottom));
                }
                return;
            } else {
                ViewParent parent2 = parent.getParent();
                parent = parent2 instanceof View ? (View) parent2 : null;
            }
        }
    }


    @Override
    public void onItemClick(int ID) {
        // The ID argument is ignored; the page shown now is fetched through getItem (which also
        // sets the fragment field) and refreshed.
        if (mPagerAdapter != null) {
            fragment = (FeedFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem());
        }
        if(fragment != null ){
            fragment.forceToRefresh();
        }
    }


    /**
     * Backs the overlay grid with the channel list. Position 0 and the position equal to
     * mChannelSelected get their own backgrounds and text colours, so the adapter must be notified
     * whenever mChannelSelected changes.
     */
    private class ChannelAdapter extends BaseViewAdapter<ChannelAdapter.ViewHolder, TaobaoMessageInfo.ChannelInfo> {
        public ChannelAdapter(Context context, List<TaobaoMessageInfo.ChannelInfo> list) {
            super(context, list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(parent.getContext(), R.layout.channel_item, null));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            TaobaoMessageInfo.ChannelInfo item = getItem(position);
            // Compares the raw adapter position with mChannelSelected, so both must use the same
            // indexing.
            boolean selected = position == mChannelSelected;
            if (position != 0) {
                holder.container.setBackgroundResource(!selected ? R.drawable.bg_channel : R.drawable.bg_channel_dash_selected);
            } else {
                holder.container.setBackgroundResource(!selected ? R.drawable.bg_channel_selected_normal : R.drawable.bg_channel_dash_selected);
                holder.name.setTextColor(0xffb8b8b8);
            }

            holder.name.setText(item.name);


            // The final text colour is chosen here: selected, first item, or any other item; this
            // overrides the colour set for position 0 above.
            if (selected) {
                holder.name.setTextColor(0xff994e31);
            } else {

                if (position != 0) {
                    holder.name.setTextColor(0xff505050);
                } else {
                    holder.name.setTextColor(0xffb8b8b8);
                }
            }
        }

        /**
         * Holds the item's container and name views. A click delivered for the item view itself
         * scales it to 1.2 over 500 ms and then plays in reverse once, ending at normal size.
         */
        public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
            private final View container;
            private final TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                name = (TextView) itemView.findViewById(R.id.name);
            }
            @Override
            public void onClick(View v) {
                if (v == itemView) {
                    PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f);
                    PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f);

                    ObjectAnimator anim = ObjectAnimator
                            .ofPropertyValuesHolder(itemView, pvhX, pvhY);
                    anim.setDuration(500);
                    anim.setRepeatMode(ValueAnimator.REVERSE);
                    anim.setRepeatCount(1);
                    anim.start();
                }
            }
        }
    }






    /**
     * Keeps one FeedFragment per channel, index-aligned with mChannels. Fragments are created on
     * first request, and the pair of arrays is reordered together in updatePageIndex.
     */
    protected class FragmentAdapter extends FragmentPagerAdapter {
        FeedFragment[] fragments;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            // Fills slots with fragments the manager already holds under a tag built from the
            // pager id and each item id, so pages restored by the FragmentManager are reused.
            fragments = new FeedFragment[mChannels.length];
            int viewId = mViewPager.getId();
            for (int i = 0; i < fragments.length; i++) {
                String tag = ViewUtils.makeFragmentTag(viewId, getItemId(i));
                fragments[i] = (FeedFragment) fm.findFragmentByTag(tag);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Finds the page's current index by matching its channel id in mChannels. If no
            // channel matches, POSITION_NONE is returned and the pager drops that page. After a
            // reorder, this is what moves each existing page to its new slot.
            FeedFragment fragment = (FeedFragment) object;

            int id = fragment.getChannelId();
            for (int i = 0; i < mChannels.length; i++) {
                if (id == mChannels[i].id) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a page lazily from the channel's id, name and flags the first time it is
            // requested.
            if (fragments[position] == null) {
                fragments[position] = FeedFragment.create(mChannels[position].id, mChannels[position].name, mChannels[position].flags);
            }
            // `fragment` records the last page requested here; onItemClick points it at the current page before refreshing.
            fragment = fragments[position];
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
        public long getItemId(int position) {
            // FragmentPagerAdapter tags its fragments with this id, so tying it to the channel
            // rather than the position keeps a channel's fragment findable after reordering.
            return mChannels[position].page;
        }

        /**
         * items[i] is the old index of the page that moves to position i. For example, [0,2,1]
         * swaps the last two pages and channels together. Both arrays are rebuilt from the old
         * copies before notifyDataSetChanged asks getItemPosition for each page's new slot.
         */
        public void updatePageIndex(int[] items) {
            FeedFragment[] fragments = this.fragments;
            FeedParams[] channels = mChannels;

            this.fragments = new FeedFragment[fragments.length];
            mChannels = new FeedParams[fragments.length];
            for (int i = 0; i < this.fragments.length; i++) {
                this.fragments[i] = fragments[items[i]];
                mChannels[i] = channels[items[i]];
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Applies the new page order, moves to pos unless it is already shown, and reattaches the tabs
     * so they redraw their titles in the new order.
     */
    public void updatePageIndex(int[] items, int pos) {
        mPagerAdapter.updatePageIndex(items);
        if (mLastPosition != pos) {
            mViewPager.setCurrentItem(pos);
        }
        mPageTabs.setViewPager(mViewPager);
    }

    /**
     * Returns true when the back press closed the overlay, applying the channel choice the same
     * way the shutter does, and false otherwise.
     */
    public boolean onBack() {
        if (mChannelPage.getVisibility() == View.VISIBLE) {
            switchChannel();
            return true;
        }
        return false;
    }
}
