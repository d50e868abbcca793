/*
 * Shows one feed page per product channel in a ViewPager with a tab strip, plus a drop-down panel
 * that lays the same channels out in a three-column grid where they can be dragged into a new
 * order. The channel list is loaded once and feeds both the pager (initChannelList, initPagerView)
 * and the grid (initChannelPage). mChannelSelected is the state they share: opening the panel sets
 * it to the current page, grid taps and drags move it, and switchChannel reads it when the panel
 * closes. Every way of closing the panel (shutter, grid tap, back) runs switchChannel, which saves
 * a changed order, permutes the pager's fragments and channels to match and jumps to the selected
 * page.
 */
package com.lansara.weitaomi.ui.find.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.TaobaoMessageInfo;
import com.lansara.weitaomi.ui.base.BaseForMainActivity;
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

public class FindGoodActicity extends BaseForMainActivity implements ItemViewListener {

    FeedFragment fragment;

    private static final String PAGE_INDEX = "page_index";

    /*频道横向显示列表*/
    private TabPagerIndicator mPageTabs;
    private ChannelAdapter mAdapter;
    private SwapView mChannelRecyclerView;
    private View mChannelPage;
    private ImageView mChannelPageOpener;
    private ImageView mChannelPageShutter;
    protected int mLastIndex = 0;
    /**
     * Grid index of the channel to show when the panel closes; ChannelAdapter also uses it to
     * highlight that cell.
     */
    private int mChannelSelected = 0;

    private TextView mMoveTitle;
    private TextView mTitle;

    /**
     * Channel parameters in pager order; FragmentAdapter.updatePageIndex replaces the array when
     * the user reorders channels.
     */
    private FeedParams[] mChannels;
    private FragmentAdapter mPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Page last reported selected by the tab strip; compared with a target page to skip
     * setCurrentItem calls that would not move.
     */
    private int mLastPosition;

    /**
     * Both overloads store the current page under PAGE_INDEX so onCreate can read it back into
     * mLastPosition.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (outState != null) {
            outState.putInt(PAGE_INDEX, mLastPosition);
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PAGE_INDEX, mLastPosition);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        if( savedInstanceState != null ) {
            mLastPosition = savedInstanceState.getInt(PAGE_INDEX, 0);
        }
        setContentView(R.layout.fragment_goods);

        StatusBarUtil.setColor(this, 0xFF333333);

        UserModel.readChannelList(null); //读取保存的排序
        mChannelPage = findViewById(R.id.channel_page);
        mChannelPageOpener = (ImageView) findViewById(R.id.channel_sort_opener);
        mChannelPageShutter = (ImageView) findViewById(R.id.channel_sort_shutter);
        mChannelRecyclerView = (SwapView) findViewById(R.id.channel_container);
        mMoveTitle = (TextView) findViewById(R.id.move_title);
        mTitle = (TextView) findViewById(R.id.message_title);
        // The header arrow acts like the system back key: an open channel panel is closed first
        // and the activity only finishes otherwise.
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( !onBack() ) {
                    finish();
                }
            }
        });

        String template = getString(R.string.channel_move);
        SpannableString spannableString = new SpannableString(template);
        // Styles the first four characters of the template, so the string resource must be at
        // least four characters long or setSpan throws.
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.channel_remove_first), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMoveTitle.setText(spannableString, TextView.BufferType.SPANNABLE);

        mPageTabs = (TabPagerIndicator) findViewById(R.id.main_tabs);
        mViewPager = (ViewPager) findViewById(R.id.main_pager);
        mTitle.setText("惠惠买");

        // Runs last because the pager, tabs and panel views must already be looked up.
        initView();
    }
    private void initView(){
        // One list feeds both views, so the grid starts in the same order as the pager pages.
        List<TaobaoMessageInfo.ChannelInfo> data = ChannelUtil.loadChannelsList(FindGoodActicity.this);
        initChannelList(data);
        initChannelPage(data);

    }
    public void initChannelPage( List<TaobaoMessageInfo.ChannelInfo> data){
        mChannelPageOpener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Syncs the grid highlight with the page on screen before the panel slides in.
                mChannelSelected = mViewPager.getCurrentItem();
                mAdapter.notifyDataSetChanged();

                mChannelPage.setVisibility(View.VISIBLE);

                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_top);

                mChannelPage.startAnimation(animation);
            }
        });

        mChannelRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mChannelRecyclerView.setItemAnimator(new FadeInDownAnimator());
        mChannelRecyclerView.getItemAnimator().setAddDuration(300);
        mChannelRecyclerView.getItemAnimator().setRemoveDuration(300);
        mChannelRecyclerView.getItemAnimator().setMoveDuration(300);
        // Three columns per row, with children recycled on detach.
        GridLayoutManager lm = new GridLayoutManager(this, 3);
        lm.setRecycleChildrenOnDetach(true);
        mChannelRecyclerView.setLayoutManager(lm);
        mChannelRecyclerView.setHasFixedSize(true);
        mAdapter = new ChannelAdapter(this, data);
        mChannelRecyclerView.setAdapter(mAdapter);
        mChannelRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Closing the panel right after a tap makes the tapped channel the page to show.
                mChannelSelected = mChannelRecyclerView.getItemPosition(position);
                switchChannel();
            }
        });
        mChannelRecyclerView.setOnDragItemEnableListener(new OnDragItemEnableListener() {
            @Override
            public boolean itemEnable(int adapterPosition) {
                // Position 0 can never be dragged, and onBindViewHolder draws it differently, so
                // the first channel stays pinned at the head.
                return (adapterPosition != 0);
            }
        });
        mChannelRecyclerView.setOnSwapListener(new SwapView.OnSwapListener() {
            @Override
            public void swap(int from, int to) {
                int newFrom = mChannelRecyclerView.getItemPosition(from);
                int newTo = mChannelRecyclerView.getItemPosition(to);

                // Keep the selection following the moved item or shifting with its neighbours
                if( mChannelSelected == newFrom )
                {
                    mChannelSelected = newTo;
                }
                else if( ( mChannelSelected >= newTo && mChannelSelected < newFrom )
                        ||  ( mChannelSelected > newFrom && mChannelSelected <= newTo )) {
                    // Example: selected 2, item moved from 4 to 1; 2 lies in [1,4), so it becomes
                    // 3. Moving from 1 to 4 with selected 3 falls in (1,4], giving 2.
                    mChannelSelected += newTo > newFrom ? -1 : 1;
                }

                // Only the cell now holding the selection is rebound here.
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
    public void switchChannel() {
        ArrayList<TaobaoMessageInfo.ChannelInfo> data = mAdapter.getItems();
        // indexs[i] ends up as the old pager index of the channel now at grid slot i. Example:
        // pages A,B,C dragged to C,A,B gives {2,0,1}.
        int[] indexs = new int[data.size()];
        boolean isIndexsChanged = false;
        for (int i = 0; i < indexs.length; i++) {
            TaobaoMessageInfo.ChannelInfo item = data.get(i);
            indexs[i] = item.sort;

            // Resetting sort to the new slot keeps it equal to the pager index once the pages are
            // permuted below.
            if( item.sort != i ) {
                item.sort = i;
                isIndexsChanged = true;
            }
        }
        if( isIndexsChanged )
        {
            // 保存顺序
            ChannelUtil.saveChannelsList(data);

            // Saves first, then reorders the pages and moves to the selected one in a single step.
            updatePageIndex(indexs,mChannelSelected);
        }
        else
        {
            // Without a reorder only a different selected channel causes a page change.
            if( mLastPosition != mChannelSelected ) {
                mViewPager.setCurrentItem(mChannelSelected);
            }
        }

        // The panel is hidden only when the slide-out ends, so the animation stays visible while
        // it runs.
        Animation animation = AnimationUtils.loadAnimation(FindGoodActicity.this, R.anim.slide_out_to_top);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mChannelPage.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mChannelPage.startAnimation(animation);
    }
    /*初始化横着滚动页面*/
    public void initChannelList( List<TaobaoMessageInfo.ChannelInfo> data){
        // The channel id fills the first two FeedParams arguments; getItemId and getItemPosition
        // later read page and id from these params.
        FeedParams[] channels = new FeedParams[data.size()];
        for (int i = 0; i < channels.length; i++) {
            TaobaoMessageInfo.ChannelInfo item = data.get(i);
            channels[i] = new FeedParams((int) item.id, (int) item.id, item.name, 7);
            // Records each channel's pager index, which switchChannel compares with its grid slot
            // to detect a reorder.
            item.sort = i;
        }

        initPagerView(channels);
    }
    public void initPagerView(FeedParams[] channels){
        mChannels = channels;
        // FragmentAdapter's constructor reads mChannels and mViewPager, so mChannels must be
        // assigned before this line.
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mPagerAdapter);
        mPageTabs.setViewPager(mViewPager);
        mPageTabs.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPageTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps mLastPosition equal to the page on screen, whether it was reached by a
                // swipe, a tab or setCurrentItem.
                if (mLastPosition != position) {
                     mLastPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mPageTabs.setOnTabClickListener(new TabPagerIndicator.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Tapping the tab that is already selected refreshes that feed instead of
                // switching.
                if (mLastPosition == position) {
                    ((FeedFragment) mPagerAdapter.getItem(position)).forceToRefresh();
                }
            }
        });
    }
    /**
     * Walks from the channel panel up through its ancestors until one contains both the features
     * view and the bottom divider, then sets both to the given visibility. The features view
     * slides in when shown and slides out when hidden.
     */
    private void setBottomTabsVisibility(int visibility)
    {
        View parent = mChannelPage;
        for(;parent != null;){
            View target   = parent.findViewById(R.id.features);
            View divider = parent.findViewById(R.id.bottomPageDivider);
            if (target != null && divider != null){
                target.setVisibility(visibility);
                divider.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(FindGoodActicity.this, R.anim.slide_tabs_in_from_bottom);
                    target.startAnimation(animation);
                }
                else if(visibility == View.GONE){
                    Animation animation = AnimationUtils.loadAnimation(FindGoodActicity.this, R.anim.slide_tabs_out_to_bottom);
                    target.startAnimation(animation);
                }
                break;
            }
            // Moves up one level; the search stops at the first ancestor that holds both views.
            if (parent.getParent() instanceof View)
                parent = (View) parent.getParent();
        }

    }

    @Override
    public void onItemClick(int position) {
        // Refreshes the fragment of the page currently shown by the pager.
        FeedFragment current = mPagerAdapter.fragments[mViewPager.getCurrentItem()];
        // Reads the array rather than calling getItem, so no fragment is built just to be
        // refreshed; a page never created is null and skipped.
        if (current != null) {
            current.forceToRefresh();
        }
    }

    /**
     * Pager adapter that keeps its own fragment array parallel to mChannels, so reordering can
     * permute fragments without recreating them.
     */
    protected class FragmentAdapter extends FragmentPagerAdapter {
        FeedFragment[] fragments;
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            fragments = new FeedFragment[mChannels.length];

            // Reuse fragments the manager already restored for this pager
            int viewId = mViewPager.getId();
            for (int i = 0; i < fragments.length; i++) {
                // Looks up, by this pager's id and each page's item id, fragments the manager has
                // restored. A miss leaves the slot null for getItem to fill.
                fragments[i] = (FeedFragment) fm.findFragmentByTag(ViewUtils.makeFragmentTag(viewId, getItemId(i)));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a page's fragment on first request and caches it in the array for later
            // calls and for onItemClick.
            if (fragments[position] == null) {
                fragments[position] = FeedFragment.create(mChannels[position].id, mChannels[position].name, mChannels[position].flags);
            }
            // The activity's fragment field always holds the fragment most recently returned here.
            fragment = fragments[position];
            return fragments[position];
        }

        @Override
        public int getCount() {
            return mChannels.length;
        }

        public CharSequence getPageTitle(int position) {
            return mChannels[position].name;
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the channel's params rather than its position, so it moves with
            // the channel when pages are reordered.
            return mChannels[position].page;
        }

        @Override
        public int getItemPosition(Object object) {
            FeedFragment nsv = (FeedFragment) object;
            int newId = nsv.getChannelId();
            for (int i = 0; i < mChannels.length; i++) {
                if (newId == mChannels[i].id) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        /**
         * indexs must be a permutation of 0..n-1 with length n. Slot i takes the old entry at
         * indexs[i]: with {2,0,1}, old pages A,B,C become C,A,B.
         */
        public void updatePageIndex(int[] indexs){
            FeedFragment[] f = fragments;
            FeedParams[] ch = mChannels;

            fragments = new FeedFragment[f.length];
            mChannels = new FeedParams[f.length];
            for (int i = 0; i < fragments.length; i++) {
                    fragments[i] = f[indexs[i]];
                    mChannels[i] = ch[indexs[i]];
            }
            // Makes the pager call getItemPosition and move existing pages to their new slots.
            notifyDataSetChanged();
        }
    }

    /**
     * Permutes the pages, then shows the chosen channel. The tab strip is re-bound so its titles
     * follow the new order.
     */
    public void updatePageIndex(int[] indexs,int position){
        mPagerAdapter.updatePageIndex(indexs);
        if( mLastPosition != position ) {
            mViewPager.setCurrentItem(position);
        }

        mPageTabs.setViewPager(mViewPager);
    }

    private class ChannelAdapter extends BaseViewAdapter<ChannelAdapter.ViewHolder, TaobaoMessageInfo.ChannelInfo> {

        public ChannelAdapter(Context context, List<TaobaoMessageInfo.ChannelInfo> data) {
            super(context, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.channel_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder vHolder, int position) {
            TaobaoMessageInfo.ChannelInfo item = getItem(position);

            // mChannelSelected is a grid position, the same indexing as position here.
            final boolean selected = position == mChannelSelected;

            // Regular cells use the normal background, while the pinned first cell uses its own
            // background and gray text.
            if( position != 0 )
            {

                vHolder.container.setBackgroundResource(selected ? R.drawable.bg_channel_dash_selected : R.drawable.bg_channel);
            }
            else
            {
                vHolder.container.setBackgroundResource(selected ? R.drawable.bg_channel_dash_selected : R.drawable.bg_channel_selected_normal);
                vHolder.name.setTextColor(0xFFB8B8B8);
            }

            vHolder.name.setText(item.name);
            if( selected )
            {
                // Selection overrides the gray that the first cell's branch set above.
                vHolder.name.setTextColor(0xFF994E31);
            }
            else
            {
                vHolder.name.setTextColor((position != 0) ? 0xFF505050 : 0xFFB8B8B8);
            }
        }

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
                // Pulses the cell to 1.2x scale over 500 ms, then back once in reverse, for about
                // one second in total.
                if (v == itemView) {
                    PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X ,1.2f);
                    PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y ,1.2f);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(itemView, pvhX, pvhY);
                    objectAnimator.setDuration(500);
                    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    objectAnimator.setRepeatCount(1);
                    objectAnimator.start();
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        if( !onBack() ) {
            finish();
        }
    }

    /**
     * Returns true when it consumed back by closing the open channel panel, which also applies any
     * reorder or selection. It returns false when the panel is hidden, so the caller finishes.
     */
    public boolean onBack() {
        if( mChannelPage.getVisibility() == View.VISIBLE ) {
            switchChannel();
            return true;
        }
        return false;
    }

}
