/*
 * Shows a three-page swipeable list screen in which each page is a RedListFragment built from one
 * tag, kept in step with a row of radio buttons. initView wires the title bar and finds the views;
 * setData then builds the pages, attaches them to the ViewPager and installs the listeners, so it
 * relies on initView having run first. Swiping checks the matching radio button, and checking a
 * button moves the pager. The title bar's right text opens a web page, and its back control closes
 * the activity.
 */
package com.lansara.weitaomi.ui.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.ui.adapter.QuickFragmentPageAdapter;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.find.RedListFragment;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;

public class RedListActivity extends BaseAppActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private RadioGroup mRgRedList;
    private TextView regulation;

    /**
     * Bundle key under which getSaveState reads the page to reopen.
     */
    public static final String KEY_POS = "key_last_position";
    public static final String KEY_STICK = "key_optimal_stick";
    public static final String KEY_EVALUATION = "key_evaluation_of_god";
    public static final String KEY_RECOMMEND = "key_recommend";

    private String[] tags;

    private QuickFragmentPageAdapter<Fragment> mPageAdapter;

    private Fragment[] fragments;
    /**
     * Page index passed to setCurrentItem when setData attaches the adapter; it stays 0 unless
     * getSaveState reads a saved value.
     */
    private int mLastPosition = 0;

    @Override
    protected int setRes() {
        return R.layout.activity_red_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Reuses a shared title bar layout: hides its divider, sets the title and makes the back
        // control finish the activity through onClick.
        findViewById(R.id.divier).setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.message_title);
        textView.setText("红人榜（周）");
        findViewById(R.id.message_back_pre).setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mRgRedList = (RadioGroup) findViewById(R.id.rg_redList);
        regulation = (TextView) findViewById(R.id.message_feedback);
        regulation.setText("规则");
        regulation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RedListActivity.this, BannerWebViewActivity.class);
                // If building the URL throws, the stack trace is printed and the web activity
                // still starts, just without the "messageShowUrl" extra.
                try {
                    intent.putExtra("messageShowUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("hongrenbang"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RedListActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Does nothing for a fresh start with no saved Bundle; otherwise it restores the position and
     * rebuilds the three fragments from tags, so tags must already be set.
     */
    private void getSaveState(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;
        mLastPosition = savedInstanceState.getInt(KEY_POS);
        fragments = new Fragment[3];
        for (int i=0;i<3;i++) {
            fragments[i] = RedListFragment.newInstance(tags[i]);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setData() {

        // Tags are assigned only once; their order fixes which fragment sits at pages 0, 1 and 2.
        if (tags == null) {
            tags = new String[]{"optimal_stick","evaluation_of_god","recommend"};
        }

        fragments = new Fragment[]{
                RedListFragment.newInstance(tags[0]),
                RedListFragment.newInstance(tags[1]),
                RedListFragment.newInstance(tags[2])
        };
        mPageAdapter = new QuickFragmentPageAdapter<>(getSupportFragmentManager(), fragments, null);
        mViewPager.setAdapter(mPageAdapter);
        // Runs before setListener, so this first page change does not check a radio button through
        // the pager listener.
        mViewPager.setCurrentItem(mLastPosition);
        setListener();
    }

    private void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Relies on the RadioGroup's children being RadioButtons in the same order as the
            // pages. Checking one fires onCheckedChanged, which sets the pager to the page it is
            // already on.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) mRgRedList.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mRgRedList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button ID to a fixed page; any other ID leaves the pager unchanged.
                switch (checkedId) {
                    case R.id.rb_redListOne:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_redListTwo:
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_redListThree:
                        mViewPager.setCurrentItem(2);
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The only view registered with this activity as its click listener is the back control.
        if (v.getId() == R.id.message_back_pre) {
            finish();
        }

    }
}
