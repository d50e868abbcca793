/*
 * Hosts two pages of AttentionOrReadingFragment, one per key in strs, in a ViewPager, with two
 * indicator views above them that act as tabs. Indicator children get their index as view id, so
 * clicks, swipes and the initial selection all end in swicher, which marks one tab text selected
 * and shows only that tab's underline. The back view shares the same click handler and falls
 * through to swicher, which finishes the activity on its id. A separate regulation view opens
 * BannerWebViewActivity with a web URL looked up under a tag.
 */
package com.lansara.weitaomi.ui.find.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.ui.adapter.QuickFragmentPageAdapter;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.find.AttentionOrReadingFragment;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;

public class AttentionAndReadingActivity extends BaseAppActivity implements View.OnClickListener {
    private View back;

    private TextView attentionText;
    private TextView readingText;
    private View attentionLine;
    private View readingLine;

    private ViewPager viewPager;
    private ViewGroup indicator;

    private Fragment[] fragments;
    private int mLastPosition=0;

    private QuickFragmentPageAdapter<Fragment> mPageAdapter;

    /**
     * Keys for the two pages: index 0 builds the attention page and index 1 the reading page,
     * matching the pager positions and indicator ids.
     */
    private String[] strs={"attention","reading"};
    @Override
    protected void setData() {

    }

    @Override
    protected int setRes() {
        return R.layout.activity_attention_and_reading;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        back=findViewById(R.id.back);
        attentionText= (TextView) findViewById(R.id.attentionText);
        readingText=(TextView)findViewById(R.id.readingText);
        attentionLine=findViewById(R.id.attentionLine);
        readingLine=findViewById(R.id.readingLine);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        indicator=(ViewGroup)findViewById(R.id.indicator);

        back.setOnClickListener(this);

        // Array order fixes page order, so fragments[i] sits at pager position i and is driven by
        // indicator child i.
        fragments = new Fragment[] {  AttentionOrReadingFragment.newInstance(strs[0]),
                AttentionOrReadingFragment.newInstance(strs[1])};

        mPageAdapter = new QuickFragmentPageAdapter<Fragment>(getSupportFragmentManager(), fragments,null);
        viewPager.setAdapter(mPageAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach the tab styling here; position is 0 or 1, the same values onClick
                // passes.
                swicher(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Indicator children get their index as id so onClick can map them to pages
        for (int i=0;i<indicator.getChildCount();i++){
            indicator.getChildAt(i).setId(i);
            indicator.getChildAt(i).setOnClickListener(this);
        }
        // Styles tab 0 at startup through the normal click path; the direct swicher call matters
        // because the pager already shows page 0.
        onClick(indicator.getChildAt(0));



        findViewById(R.id.regulation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent();
                intent.setClass(AttentionAndReadingActivity.this, BannerWebViewActivity.class);
                try {
                    // If the URL lookup throws, the trace is printed and the web activity still
                    // starts, just without this extra.
                    intent.putExtra("messageShowUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("guanzhuyuedu"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);/* 启动Activity */
            }
        });
    }

    @Override
    @SuppressLint("ResourceType")
    public void onClick(View v) {
        // Ids 0 and 1 come from the indicator loop in initView; any other clicked view, such as
        // back, keeps its layout id.
        switch (v.getId()){
            case 0:
            case 1:
                viewPager.setCurrentItem(v.getId());
            // No break above: cases 0 and 1 fall through, so the tab is styled at once as well as
            // by onPageSelected, while other ids go straight to swicher.
            default:
            swicher(v.getId());

        }
    }
    /**
     * Restyles the two tabs so exactly one text is selected and one underline visible; the back id
     * closes the screen instead.
     */
    private void swicher(int num){
        switch (num){
            case 0:
                attentionText.setSelected(true);
                attentionLine.setVisibility(View.VISIBLE);
                readingText.setSelected(false);
                readingLine.setVisibility(View.GONE);
                break;
            case 1:
                attentionText.setSelected(false);
                attentionLine.setVisibility(View.GONE);
                readingText.setSelected(true);
                readingLine.setVisibility(View.VISIBLE);
                break;
            // Reached from onClick's default branch when the back view is tapped.
            case R.id.back:
                finish();
                break;
        }
    }
}
