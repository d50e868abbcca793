/*
 * Shows the coin records of the current user in three swipeable tabs, "全部" (all), "收入" (income)
 * and "支出" (expenditure), each backed by its own fragment. initView builds the fragment list in
 * the same order as the titles array, and the inner FragmentAdapter reads both by position, so
 * index i of one always pairs with index i of the other. The TabLayout is bound to the ViewPager
 * so tab taps and swipes stay in step. The NetEvent callbacks show or hide one LoadingDialog that
 * is created on first use and then reused.
 */
package com.lansara.weitaomi.ui.center.activity.grossassets;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.fragment.DistributionFragment;
import com.lansara.weitaomi.ui.center.activity.fragment.IncomeFragment;
import com.lansara.weitaomi.ui.center.activity.fragment.TotalFragment;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.publishtask.NetEvent;
import com.lansara.weitaomi.utils.StatusBarUtil;

import java.util.ArrayList;

/**
 * 米币 ---  米币总资产 & 收入 & 支出
 */
public class IncomeExpenditureDetailActivity extends BaseActivity implements View.OnClickListener ,NetEvent {

    /**
     * Tab labels by page index; getCount returns this array's length, so fragments must hold at
     * least as many entries as there are titles.
     */
    private String[] titles = {"全部", "收入", "支出"};
    private ViewPager mViewpager;
    private FragmentAdapter adapter;
    /**
     * Filled once in initView before the adapter is attached, and read by FragmentAdapter.getItem.
     */
    private ArrayList<Fragment> fragments;

    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 30);
        setContentView(R.layout.activity_income_expenditure_detail);
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.incomeExpenditureDetailTile);

        mViewpager = (ViewPager) findViewById(R.id.view_pager);
        fragments = new ArrayList<Fragment>();
        TotalFragment totalFragment = new TotalFragment();
        IncomeFragment incomeFragment = new IncomeFragment();
        DistributionFragment distributionFragment = new DistributionFragment();
        // Explicit indices keep the page order equal to the titles order: 0 all, 1 income, 2
        // expenditure.
        fragments.add(0, totalFragment);
        fragments.add(1, incomeFragment);
        fragments.add(2, distributionFragment);
        adapter = new FragmentAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive whichever tab is shown, so
        // fragments are not rebuilt while switching tabs.
        mViewpager.setOffscreenPageLimit(2);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Creates one tab per adapter page and takes each tab's text from getPageTitle.
        mTabLayout.setupWithViewPager(mViewpager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Inner class so it can read the activity's fragments and titles fields directly.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Created lazily by createDialog on the first show or stop call, then reused for every later
     * call.
     */
    private LoadingDialog dialog;
    @Override
    public void showLoading(int code) {
        createDialog(true);
    }

    @Override
    public void showTip(String title, String content, String leftText, String rightText, String cancels) {

    }

    @Override
    public void stopLoading() {
        createDialog(false);
    }

    /**
     * The dialog is built before branching, so stopLoading called first still creates a dialog and
     * then dismisses it.
     */
    private void createDialog(boolean is) {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        if (is) {
            dialog.onDialogShow();
        } else {
            dialog.onDialogDismiss();
        }
    }

}
