package com.lansara.weitaomi.ui.center.activity.mstamps.childfragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lansara.weitaomi.ui.center.activity.adapter.BaseFragmentAdapter;

import java.util.List;

/**
 * The ticket tabs' pages: the given fragments, in list order.
 */
public class MStampsViewPagerAdapter extends BaseFragmentAdapter<Fragment> {

    public MStampsViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
