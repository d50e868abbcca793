/*
 * Pages over a fixed array of fragments, one per position, and takes each tab title from the
 * matching HomePostCategory's topicCateName.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lansara.weitaomi.bean.HomePostCategory;

import java.util.List;

public class QuickFragmentPageAdapter<T extends Fragment> extends FragmentPagerAdapter {


    private T[] mList;
    private List<HomePostCategory> mStrings;

    public QuickFragmentPageAdapter(FragmentManager fm, T[] fragments, List<HomePostCategory> strings) {
        super(fm);
        mList = fragments;
        mStrings = strings;
    }



    @Override
    public Fragment getItem(int position) {
        return mList[position];
    }

    @Override
    public int getCount() {
        return mList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With a null title list, the PagerAdapter default title is used. Otherwise the list must
        // hold at least as many entries as there are fragments; for example, asking for position 3
        // with only two categories throws.
        if (mStrings == null) {
            return super.getPageTitle(position);
        } else {
            return mStrings.get(position).topicCateName;
        }
    }
}
