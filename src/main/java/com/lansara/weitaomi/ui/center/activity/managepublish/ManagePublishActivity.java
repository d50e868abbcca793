/*
 * Hosts the business management screen: a two-tab pager of fragments for official-account articles
 * and follows, plus a title-bar button that opens PublishTaskActivity. initView builds the
 * fragment list once, and the inner adapter serves it, so the list order must match mTitles. The
 * public skip and result methods build an intent and start another screen, or set this activity's
 * result; they keep no other state.
 */
package com.lansara.weitaomi.ui.center.activity.managepublish;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.WebActivity;
import com.lansara.weitaomi.ui.center.activity.fragment.ManPublishAttentionFragment;
import com.lansara.weitaomi.ui.center.activity.fragment.ManaPublishArticleNumberFragment;
import com.lansara.weitaomi.ui.center.activity.model.OnActvitResult;
import com.lansara.weitaomi.ui.center.activity.model.TabLayoutUtils;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.publishtask.PublishTaskActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务管理
 */
public class ManagePublishActivity extends BaseActivity implements View.OnClickListener {

    private TextView mNewsPublish;
    /**
     * Created lazily by createDialog and reused for every show and dismiss.
     */
    private LoadingDialog dialog;

    /**
     * Flag values for skipActivity: start without a result request (0) or with one (1).
     */
    public static final int noReturnValueSkip = 0;
    public static final int returnValueSkip = 1;
    private ViewPager mViewpager;
    private TabLayout mTabLayout;
    private ArrayList<Fragment> fragments;
    private List<TextView> mTextViews = new ArrayList<>();
    private List<View> mRls = new ArrayList<>();
    private int mLastIndex = 0;

    private String[] mTitles = new String[]{"公众号文章", "公众号关注"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_publish);
        initView();
        setListeners();

    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mNewsPublish.setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.business_manage);
        mNewsPublish = ((TextView) findViewById(R.id.tv_summit));
        mNewsPublish.setText(R.string.newsPublish);
        mNewsPublish.setVisibility(View.VISIBLE);
        mViewpager = (ViewPager) findViewById(R.id.mViewpager);
        fragments = new ArrayList<Fragment>();
        ManPublishAttentionFragment manPublishAttentionFragment = new ManPublishAttentionFragment();
        ManaPublishArticleNumberFragment manaPublishArticleNumberFragment = new ManaPublishArticleNumberFragment();
        // Index 0 is the articles fragment and 1 the follows fragment, matching the order of
        // mTitles for the tab labels.
        fragments.add(0, manaPublishArticleNumberFragment);
        fragments.add(1, manPublishAttentionFragment);
        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // A limit of 2 covers both pages, so neither fragment's view is destroyed when switching
        // tabs.
        mViewpager.setOffscreenPageLimit(2);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tabs take their labels from getPageTitle.
        mTabLayout.setupWithViewPager(mViewpager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutUtils.setIndicatorWith(mTabLayout, 50, 50);
    }

    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the stable id, which FragmentPagerAdapter uses to find a
            // fragment it has already added.
            return position;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_summit:
                //新闻发布
                Intent intent = new Intent();
                intent.setClass(this, PublishTaskActivity.class);
                startActivity(intent);
                break;
        }

    }


    /**
     * true shows and false dismisses the single shared LoadingDialog.
     */
    private void createDialog(boolean showDialog) {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        if (showDialog) {
            dialog.onDialogShow();
        } else {
            dialog.onDialogDismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActvitResult.onResult(this, requestCode, resultCode);
    }

    /**
     * keyName 有值传值跳转
     */
    public void skipActivity(String[] keyName, int[] keyValue, Class<?> cla, int requestCode, int flag) {
        Intent intent = new Intent();
        // Extras pair keyName[i] with keyValue[i]; keyValue drives the loop, so keyName must be at
        // least as long. A flag other than the two constants builds the intent but starts nothing.
        for (int i = 0; i < keyValue.length; i++) {
            intent.putExtra(keyName[i], keyValue[i]);
        }
        intent.setClass(this, cla);
        switch (flag) {
            case noReturnValueSkip:
                startActivity(intent);
                break;
            case returnValueSkip:
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    public void skipWebActivity(String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(this, WebActivity.class);
        startActivity(intent);
    }

    public void skipActivity(Class<?> cla) {
        Intent intent = new Intent();
        intent.setClass(this, cla);
        // Always uses request code ACTION_USER_TOTAL_SOURCE; the reply then reaches
        // onActivityResult, which hands it to OnActvitResult.
        startActivityForResult(intent, AppVariable.ACTION_USER_TOTAL_SOURCE);
    }

    public void toSetResult() {
        // Marks this activity's result with RESULT_USER_CURRENT_SOUCE for the screen that started
        // it.
        setResult(AppVariable.RESULT_USER_CURRENT_SOUCE);
    }
}
