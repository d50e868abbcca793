/*
 * Supplies a ViewPager with one SeedFragment page per NewsCategory, using each category's tagDesc
 * as the page title. As a FragmentStatePagerAdapter, it calls getItem for a new fragment whenever
 * a page must be built, and it may destroy off-screen pages while saving their state.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.ui.home.fragment.Level2Fragment.level3Fragment.SeedFragment;

import java.util.List;

public class NavigationAdapter extends FragmentStatePagerAdapter {
    private List<NewSummaryInfo.NewsCategory> mNewsInfos;

    /**
     * This constructor leaves the category list null, yet getCount, getItem and getPageTitle all
     * read it, so only the two-argument form gives a working adapter.
     */
    public NavigationAdapter(FragmentManager fm) {
        super(fm);
    }

    public NavigationAdapter(FragmentManager fm, List<NewSummaryInfo.NewsCategory> newsInfos) {
        this(fm);
        this.mNewsInfos = newsInfos;
    }

    @Override
    public Fragment getItem(int position) {
        return SeedFragment.newInstance(this.mNewsInfos.get(position));
    }

    @Override
    public int getCount() {
        return this.mNewsInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.mNewsInfos.get(position).tagDesc;
    }
}
