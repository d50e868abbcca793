/*
 * Shows coupons on three pages (not exchanged, exchanged and expired) in a ViewPager whose tabs
 * are the children of the navigation layout. Tab clicks and swipes both go through
 * selectNavigation, which moves the selected state and asks the current page, through
 * MStampsRefresh, to reload with typeId. Tapping the title bar opens a MStampsSlideView popup that
 * sets typeId while an arrow rotates up and back. Pages report counts through MStampsRefreshCount,
 * which updates the tab captions. initView must run before setListeners and setData, since they
 * use the views, fragment list and animators it creates.
 */
package com.lansara.weitaomi.ui.center.activity.mstamps;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.MStampsData;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.mstamps.childfragment.MStampsFragment;
import com.lansara.weitaomi.ui.center.activity.mstamps.childfragment.MStampsViewPagerAdapter;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;
import com.lansara.weitaomi.ui.widget.MStampsSlideView;

import java.util.ArrayList;
import java.util.List;

public class MStampsActivity extends BaseAppActivity implements View.OnClickListener, MStampsSlideView.MStampsSlideListener, MStampsRefreshCount {

    private View back;
    private LinearLayout navigation;
    private String[] navigateStrs;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * -1 means no tab has been selected yet, and selectNavigation then skips clearing a previous
     * tab.
     */
    private int lastPosition = -1;
    private ImageView mImage;
    private ObjectAnimator upAnimator;
    private ObjectAnimator downAnimator;
    private RelativeLayout mRLTitle;
    private TextView noExchange;
    private MStampsSlideView pw;
    /**
     * Filter picked in the slide popup, -1 until one is picked. It is passed on every page
     * refresh.
     */
    private int typeId = -1;
    /**
     * These hold the counts from the latest page report, adjusted locally by onMStampsUpDate. The
     * expired count is stored but never shown.
     */
    private int noExchangeCount = 0;
    private int yetExchangeCount = 0;
    private int overdueExchangeCount = 0;


    @Override
    protected int setRes() {
        return R.layout.activity_mstamps;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.centerTitle)).setText("我的米券");
        back = findViewById(R.id.iv_back);
        navigation = (LinearLayout) findViewById(R.id.navigation);
        // Tab captions in page order: index 0 to 2 matches both the fragment position and the
        // navigation child id.
        navigateStrs = new String[]{"未兑换", "已兑换", "已过期"};
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mImage = (ImageView) findViewById(R.id.iv_image);
        mRLTitle = (RelativeLayout) findViewById(R.id.mRLTitle);
        noExchange = (TextView) findViewById(R.id.noExchange);
        setBottonListener();
        findViewById(R.id.iv_image).setVisibility(View.VISIBLE);
        // The fragment list must exist before setViewPagerAdapter builds the adapter from it.
        initFragment();
        setViewPagerAdapter();
        initSlideView();
    }

    private void setViewPagerAdapter() {
        // 设置缓存的页面数量
        viewPager.setOffscreenPageLimit(3);
        MStampsViewPagerAdapter adapter = new MStampsViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    private void setBottonListener() {
        TextView view = (TextView) findViewById(R.id.tv_summit);
        view.setText("规则");
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MStampsActivity.this, BannerWebViewActivity.class);
                try {
                    // If building the rules URL throws, the extra is left out and the web page
                    // activity still starts.
                    intent.putExtra("messageShowUrl",
                            WebUrlUtils.getInstances().getCommonWebUrlWithTag("miquan"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
    }

    private void initSlideView() {
        creationAnimation();
    }

    private void creationAnimation() {
        // The arrow turns to -180 degrees when the popup opens and back to 0 when it closes, each
        // turn taking 200 ms.
        upAnimator = ObjectAnimator.ofFloat(mImage, "rotation", 0f, -180f);
        upAnimator.setDuration(200);
        downAnimator = ObjectAnimator.ofFloat(mImage, "rotation", -180f, 0f);
        downAnimator.setDuration(200);
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each page receives its position, so page i lines up with navigateStrs[i].
            fragments.add(MStampsFragment.newInstance(i));
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        back.setOnClickListener(this);
        mRLTitle.setOnClickListener(this);

        for (int i = 0; i < navigation.getChildCount(); i++) {
            View v = navigation.getChildAt(i);
            // Each child's id is set to its index, and onClick reads that id as the page number.
            v.setId(i);
            v.setOnClickListener(this);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks both end here, so the tab highlight and the page refresh
                // follow the page shown.
                selectNavigation(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void setData() {
        // Tab 0 is clicked to set page 0, and selectNavigation is also called directly so that tab
        // 0 is highlighted and its page refreshed on first display.
        onClick(navigation.getChildAt(0));
        selectNavigation(0);
    }

    @Override
    public void onClick(View v) {
        // Ids 0 to 2 come from setListeners and map straight to pages.
        switch (v.getId()) {
            case 0:
            case 1:
            case 2:
                viewPager.setCurrentItem(v.getId());
                break;
            case R.id.iv_back:
                finish();
                break;

            case R.id.mRLTitle:
                showSlideView();
                break;
            default:
                break;
        }
    }

    private void showSlideView() {
        // The popup is built once and reused, so its dismiss listener and slide callback are
        // attached only when it is created.
        if (pw == null) {
            pw = new MStampsSlideView(this);
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    downAnimator.start();
                }
            });
            pw.setOnMStampsSlideListener(this);
        }
        // This keeps a second title tap from restarting the up rotation while the popup is open.
        if (!pw.isShowing()) {
            upAnimator.start();
            pw.showAsDropDown(mRLTitle);
        }
    }

    // 选中、未选中
    private void selectNavigation(int index) {
        ((ViewGroup) navigation.getChildAt(index)).getChildAt(0).setSelected(true);
        // For example, moving from tab 0 to tab 2 selects tab 2's first child, clears tab 0's,
        // then stores 2.
        if (lastPosition != -1) {
            ((ViewGroup) navigation.getChildAt(lastPosition)).getChildAt(0).setSelected(false);
        }
        // lastPosition also names the page refreshed here and in onMStampsSlideListener.
        lastPosition = index;
        ((MStampsRefresh) fragments.get(lastPosition)).onMStampsRefresh(typeId);
    }

    @Override
    public void onMStampsSlideListener(View v, MStampsSlideView.MStampsSlideInfo info) {
        // A new filter refreshes only the page shown now. The other pages pick it up from
        // selectNavigation when they are next selected.
        typeId = info.typeId;
        ((MStampsRefresh) fragments.get(lastPosition)).onMStampsRefresh(typeId);
    }

    @Override
    public void onMStampsRefreshCount(List<MStampsData.Statuscount> datas) {
        // Status 0 is not exchanged, 1 is exchanged, anything else is expired. Only the not
        // exchanged label gets a count, and only when it is nonzero.
        for (int i = 0; i < datas.size(); i++) {
            int status = datas.get(i).status;
            int count = datas.get(i).statuscount;
            if (status == 0) {
                noExchangeCount = count;
            } else if (status == 1) {
                yetExchangeCount = count;
            } else {
                overdueExchangeCount = count;
            }
            // For example, status 5 with count 3 maps to tab 2, which gets the plain caption
            // because a count is only appended on tab 0.
            int tab = status == 0 ? 0 : (status == 1 ? 1 : 2);
            ViewGroup mViewGroup = (ViewGroup) navigation.getChildAt(tab);
            ((TextView) mViewGroup.getChildAt(0)).setText(navigateStrs[tab] + (tab == 0 && count != 0 ? "(" + count + ")" : ""));
        }
        // RESULT_OK is set each time counts arrive, so the activity that started this one sees it
        // on return.
        setResult(RESULT_OK);
    }

    @Override
    public void onMStampsUpDate() {
        // One exchange is applied locally without a new report. For example, counts 3 and 1 become
        // 2 and 2, and both tabs then show (2).
        noExchangeCount--;
        yetExchangeCount++;
        // Only tabs 0 and 1 change. Unlike onMStampsRefreshCount, this also shows the exchanged
        // count, and a count of 0 drops its bracket.
        for (int i = 0; i < 2; i++) {
            ViewGroup mViewGroup = (ViewGroup) navigation.getChildAt(i);
            if (i == 0) {
                ((TextView) mViewGroup.getChildAt(0)).setText(navigateStrs[i] + (noExchangeCount == 0 ? "" : "(" + noExchangeCount + ")"));
            } else {
                ((TextView) mViewGroup.getChildAt(0)).setText(navigateStrs[i] + (yetExchangeCount == 0 ? "" : "(" + yetExchangeCount + ")"));
            }
        }
    }
}
