/*
 * Shows news channels as tabs over a ViewPager backed by NavigationAdapter, together with a
 * channel grid in a popup that drops down under the tabs. Clicking the dropDown view toggles the
 * popup, and an arrow image rotates up when it opens and back when it is dismissed. In the grid,
 * tapping a channel moves the pager to it, and dragging reorders channels from the fourth one on
 * while mChannelSelected follows the selected channel's new index. The views found in initView
 * must exist before initData builds adapters and animators on them.
 */
package com.lansara.weitaomi.ui.home.fragment.Level2Fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.ui.adapter.ChannelAdapter;
import com.lansara.weitaomi.ui.adapter.NavigationAdapter;
import com.lansara.weitaomi.ui.center.activity.view.FixedPopupWindow;
import com.lansara.weitaomi.ui.message.ChannelUtil;
import com.lansara.weitaomi.ui.widget.dragview.SwapView;
import com.lansara.weitaomi.ui.widget.indicator.TabPagerIndicator;
import com.ldzs.recyclerlibrary.anim.FadeInDownAnimator;
import com.ldzs.recyclerlibrary.callback.OnDragItemEnableListener;
import com.ldzs.recyclerlibrary.callback.OnItemClickListener;

import java.util.List;

public class EssayFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager mNewsViewPager;
    private TabPagerIndicator mNewTabs;
    private NavigationAdapter mNaviAdapter;
    private List<NewSummaryInfo.NewsCategory> mNewsInfos;
    private int mLastPosition = 0;
    private SwapView mDragRecyclerView;
    private View mChannelParent;
    private ChannelAdapter mAdapter;
    private FixedPopupWindow mPw;
    private ImageView mChannelImage;
    /**
     * Rotate the arrow half a turn when the popup opens and back when it closes, each over 200 ms.
     */
    private Animator upAnimator,downAnimator;
    private View mDropDown;
    /**
     * Tracks whether the popup is up, so onClick knows whether to open or close it.
     */
    private boolean isPopupShowing = false;

    @Override
    protected void initView(View v) {
        initNewsData(v);
        initChannelView();
    }

    private void initChannelView() {
        // Inflated without a parent because the view becomes the popup's content.
        mChannelParent = LayoutInflater.from(mContext).inflate(R.layout.layout_channels, null);
        mDragRecyclerView = (SwapView) mChannelParent.findViewById(R.id.channel_container);
        mDragRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mDragRecyclerView.setItemAnimator(new FadeInDownAnimator());
        // Add, remove and move animations each take 300 ms.
        mDragRecyclerView.getItemAnimator().setAddDuration(300);
        mDragRecyclerView.getItemAnimator().setRemoveDuration(300);
        mDragRecyclerView.getItemAnimator().setMoveDuration(300);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3 );
        manager.setRecycleChildrenOnDetach(true);
        mDragRecyclerView.setLayoutManager(manager);
        mDragRecyclerView.setHasFixedSize(true);

    }

    private void initNewsData(View v) {
        mNewTabs = (TabPagerIndicator) v.findViewById(R.id.news_tabs);
        mNewsViewPager = (ViewPager) v.findViewById(R.id.news_pager);
        mChannelImage = (ImageView) v.findViewById(R.id.channel_sort_opener);
        mDropDown = v.findViewById(R.id.dropDown);
        mDropDown.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //新闻tab集合
        mNewsInfos = ChannelUtil.loadNewsChannelsList(getActivity());
        // Both adapters are built over the same mNewsInfos list.
        setEssayAdapter();
        setChannelAdapter();
        creationAnimation();
    }
    //下拉按钮的动画
    private void creationAnimation(){
        upAnimator = ObjectAnimator.ofFloat(mChannelImage,"rotation",new float[]{0F,-180F});
        upAnimator.setDuration(200);
        downAnimator = ObjectAnimator.ofFloat(mChannelImage,"rotation",new float[]{-180F,0F});
        downAnimator.setDuration(200);
    }
    /**
     * Index of the channel marked selected in the grid; it starts at the first channel.
     */
    private int mChannelSelected=0;
    //下拉页面的适配器
    private void setChannelAdapter() {
        mAdapter = new ChannelAdapter(getActivity(), mNewsInfos);
        mDragRecyclerView.setAdapter(mAdapter);
        mDragRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Converts the tapped position through getItemPosition before using it as the
                // pager index.
                mNewsViewPager.setCurrentItem(mDragRecyclerView.getItemPosition(position));


            }
        });
        mDragRecyclerView.setOnDragItemEnableListener(new OnDragItemEnableListener() {
            @Override
            public boolean itemEnable(int position) {
                // The first three positions stay fixed; dragging starts only from index 3.
                return position>=3;
            }
        });

        mDragRecyclerView.setOnSwapListener(new SwapView.OnSwapListener() {
            @Override
            public void swap(int fromIndex, int toIndex) {
                final int fromItemPosition = mDragRecyclerView.getItemPosition(fromIndex);
                final int toItemPosition = mDragRecyclerView.getItemPosition(toIndex);
                // Keeps mChannelSelected on the same channel after a move: the moved channel takes
                // its target index, and a channel between the two indices shifts by one toward the
                // gap. With 2 selected, a move from 5 to 1 gives 3; with 4 selected, a move from 1
                // to 6 gives 3; with 5 selected, a move from 5 to 1 gives 1.
                if (mChannelSelected == fromItemPosition)
                    mChannelSelected = toItemPosition;
                else {
                    if (mChannelSelected >= toItemPosition && mChannelSelected < fromItemPosition
                            || mChannelSelected > fromItemPosition && mChannelSelected <= toItemPosition)
                        mChannelSelected = mChannelSelected + (toItemPosition > fromItemPosition ? -1 : 1);
                }
                // Rebinds only the selected cell at its new index.
                mAdapter.notifyItemChanged(mChannelSelected);

            }
        });

    }

    //新闻页面的适配器
    private void setEssayAdapter() {
        // Uses the child fragment manager so the page fragments belong to this fragment.
        mNaviAdapter = new NavigationAdapter(getChildFragmentManager(), mNewsInfos);
        mNewsViewPager.setAdapter(mNaviAdapter);
        mNewTabs.setViewPager(mNewsViewPager);

    }

    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_essay;
    }

    @Override
    public void onClick(View v) {
        // The popup is created on the first click and reused afterwards, and the dismiss listener
        // is attached only at creation.
        if (mPw==null){
            mPw = new FixedPopupWindow(mChannelParent,ViewGroup.LayoutParams.FILL_PARENT
                    ,ViewGroup.LayoutParams.FILL_PARENT,true);

            mPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    downAnimator.start();
                   // Clearing isPopupShowing on any dismissal, including an outside tap, lets
                   // the next click reopen it.
                   isPopupShowing = false;
                }
            });
        }

        if (!isPopupShowing){
            isPopupShowing = true;
            upAnimator.start();
            // Anchored under the tab strip.
            mPw.showAsDropDown(mNewTabs);
        }else{

            // Goes through the dismiss listener, which turns the arrow back and clears isPopupShowing.
            mPw.dismiss();
        }

    }

}
