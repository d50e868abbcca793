/*
 * Shows a screen with a title bar and two swipeable tabs, one holding a CommentFragment and one a
 * PraiseAndTrampleFragment. onCreate calls the setup steps in a fixed order. initView finds the
 * pager and creates both fragments, setListeners wires the back button, and setPagerAdapter
 * attaches FragmentAdapter and links the tab strip. The order matters because the adapter reads
 * the fragments array and mViewpager, and initView fills both of them.
 */
package com.lansara.weitaomi.ui.center.activity.tidings;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.fragment.CommentFragment;
import com.lansara.weitaomi.ui.center.activity.fragment.PraiseAndTrampleFragment;
import com.lansara.weitaomi.ui.center.activity.model.TabLayoutUtils;
import com.lansara.weitaomi.utils.StatusBarUtil;

public class MyTidingsActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout mTabLayout;
    private ViewPager mViewpager;
    private FragmentAdapter mAdapter;
    private static final int PAGER_ONE = 0;
    private static final int PAGER_TWO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is only set above KitKat (API 19); older devices keep the system
        // default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(MyTidingsActivity.this, 0xFF333333);
        }
        setContentView(R.layout.activity_my_tidings);

        initView();
        setListeners();
        setPagerAdapter();
    }

    /**
     * Both arrays are indexed by pager position, with entry 0 for the first tab and entry 1 for
     * the second. Their lengths and order must stay matched, since getCount returns the fragment
     * array length and getPageTitle reads the titles by the same index.
     */
    private Fragment[] fragments = new Fragment[2];
    private String[] mTitles = new String[]{"评论", "赞与踩"};

    private void setPagerAdapter() {
        mAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // A limit of 2 covers every other page, so neither fragment's view is torn down when the
        // user swipes between the two tabs.
        mViewpager.setOffscreenPageLimit(2);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Once the tab strip is linked to the pager, it takes its tab labels from
        // FragmentAdapter.getPageTitle.
        mTabLayout.setupWithViewPager(mViewpager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式，当前为系统默认模式
        TabLayoutUtils.setIndicatorWith(mTabLayout, 40, 40);

    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Serves the fragments already built in initView instead of creating them in getItem.
     * FragmentPagerAdapter can reuse a fragment its manager already holds rather than calling
     * getItem again.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    private RelativeLayout mComment, mPraiseAndTrample;

    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText("最新动态");
        mViewpager = (ViewPager) findViewById(R.id.mViewpager);
        fragments[0] = CommentFragment.newInstance();
        fragments[1] = PraiseAndTrampleFragment.newInstance();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

}
