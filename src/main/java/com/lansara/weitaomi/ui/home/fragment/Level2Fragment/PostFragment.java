/*
 * Hosts a tabbed pager of post categories. initData fetches the category list from
 * "getIndexTopicGroup", and on success initViewPager builds one PostSeedFragment per category and
 * binds the tabs to the pager. Child fragments already held by the child manager are reused
 * instead. lastPosition tracks the selected page and is kept across state restore through setRes
 * and onSaveInstanceState. It is also used to pass onActivityResult and onWindowRefresh on to the
 * current child. Selecting a page asks that child to refresh if it implements Refurbish.
 */
package com.lansara.weitaomi.ui.home.fragment.Level2Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gxz.PagerSlidingTabStrip;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.HomePostCategory;
import com.lansara.weitaomi.bean.HomePostRefreshInfo;
import com.lansara.weitaomi.port.Refurbish;
import com.lansara.weitaomi.ui.adapter.QuickFragmentPageAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.home.fragment.Level2Fragment.level3Fragment.PostSeedFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页的帖子页
 */
public class PostFragment extends BaseFragment implements Refurbish, ViewPager.OnPageChangeListener {
    /**
     * Bundle key under which lastPosition is saved and restored.
     */
    private static final String KEY_FRAGMENT_INDEX = "key_fragment_index";
    private int pageIndex = 1;
    private int pageSize = 20;
    private QuickFragmentPageAdapter<Fragment> mAdapter;
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    /**
     * Empty until getData succeeds, then replaced by the server's list.
     */
    private List<HomePostCategory> topicCategoryListM = new ArrayList<>();
    /**
     * Index of the selected tab. It is restored from saved state and reset to 0 when it is past
     * the category count.
     */
    private int lastPosition = 0;
    /**
     * Null until the category list arrives; onActivityResult and onWindowRefresh check it before
     * use.
     */
    public Fragment[] fragments;

    @Override
    protected int setRes(Bundle savedInstanceState) {
        // Restored before the layout is built; initViewPager later checks it against the category
        // count.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_FRAGMENT_INDEX)) {
            lastPosition = savedInstanceState.getInt(KEY_FRAGMENT_INDEX);
        }
        return R.layout.fragment_post;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(View v) {
        this.tabs = v.findViewById(R.id.tabs);
        this.viewPager = v.findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    private void initViewPager() {
        fragments = new PostSeedFragment[topicCategoryListM.size()];
        FragmentManager manager = getChildFragmentManager();
        for (int i = 0; i < topicCategoryListM.size(); i++) {
            // Matches the tag format FragmentPagerAdapter gives its pages, so children the manager
            // restored after recreation are reused instead of being created twice.
            Fragment fragment = manager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
            fragments[i] = fragment != null ? fragment : PostSeedFragment.newInstance(topicCategoryListM.get(i));
        }
        mAdapter = new QuickFragmentPageAdapter<Fragment>(getChildFragmentManager(), fragments, topicCategoryListM);
        viewPager.setAdapter(mAdapter);
        tabs.setViewPager(viewPager);
        // A restored index past the category count falls back to the first page.
        if (lastPosition >= fragments.length) {
            lastPosition = 0;
        }
        viewPager.setCurrentItem(lastPosition);
        // Called directly so that the page shown first gets its refresh without depending on the
        // listener firing for the initial item.
        onPageSelected(lastPosition);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_FRAGMENT_INDEX, lastPosition);
    }

    @Override
    protected void setOnListeners(View v) {
        super.setOnListeners(v);
        viewPager.addOnPageChangeListener(this);
    }

    private void getData() {
        Map<String, String> maps = new HashMap<>();
        maps.put("categoryId", "0");
        maps.put("isFresh", "false");
        maps.put("pageSize", "" + pageSize);
        maps.put("pageIndex", "" + pageIndex);
        // Only topicCategoryList of the reply is read; a null list leaves the pager without an
        // adapter.
        HttpRequest.request("getIndexTopicGroup", 1, maps, NET_TYPE.GET, mContext, new HttpCallBack<BaseResult<HomePostRefreshInfo>>() {
            @Override
            public void onSucceed(BaseResult<HomePostRefreshInfo> data) {
                if (data.data.topicCategoryList != null) {
                    topicCategoryListM = data.data.topicCategoryList;
                    initViewPager();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the child on the selected page receives the result.
        if (fragments != null && lastPosition < fragments.length) {
            fragments[lastPosition].onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onWindowRefresh() {
        // Does nothing until categories have loaded.
        if (fragments == null || fragments.length == 0)
            return;
        if (isAdded() && isCanRefurbish) {
            Fragment fragment = fragments[lastPosition];
            if (fragment instanceof Refurbish) {
                ((Refurbish) fragments[lastPosition]).onWindowRefresh();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        lastPosition = position;
        // lastPosition is still updated, but an index with no fragment triggers no refresh.
        if (position >= fragments.length) {
            return;
        }
        Fragment fragment = fragments[position];
        if (fragment instanceof Refurbish) {
            ((Refurbish) fragments[position]).onWindowRefresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
