package com.lansara.weitaomi.ui.center.activity.barball;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.adapter.BaseFragmentAdapter;
import com.lansara.weitaomi.ui.center.activity.fragment.HeadlineGoldFragment;
import com.lansara.weitaomi.ui.center.activity.fragment.LotteryTicketFragment;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_CALLBACK;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：百宝箱Activity
 */
public class TreasureChestActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,ToSetResultInterface{

    private RelativeLayout mHeadline;
    private RelativeLayout mGiftCoupon;
    private ViewPager mViewpager;

    private List<Fragment> fragments = new ArrayList<>();
    private BaseFragmentAdapter<Fragment> mAdapter;
    private static final int PAGER_ONE = 0;
    private static final int PAGER_TWO = 1;
    private Intent returnData;
    private Bundle bundle;
    private View mPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_chest);
        // Order matters here. initView fills fragments and finds views, including mHelp, before
        // setListeners and setPagerAdapter use them.
        initView();
        setListeners();
        setPagerAdapter();
        // Callers choose the opening tab with 0 or 1, and a missing extra opens page 0.
        setDefaultPagerIndex(getIntent().getIntExtra("treasureChestPosition", 0));
        isNewsCoin();

    }


    private void isNewsCoin() {
        // The answer arrives through mCallback, which needs mPoint to be set already by initView.
        HttpRequest.request("unreadCommentCoin", 1, NET_TYPE.GET, this, mCallback);
    }

    private NET_CALLBACK<BaseResult<Boolean>> mCallback = new HttpCallBack<BaseResult<Boolean>>() {
        @Override
        public void onSucceed(BaseResult<Boolean> result) {

            // data must be non-null, because unboxing a null Boolean throws.
            mPoint.setVisibility(result.data? View.VISIBLE:View.GONE);
        }
    };

    private void setPagerAdapter() {
        mAdapter = new BaseFragmentAdapter<>(getSupportFragmentManager(), fragments);
        mViewpager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive when the tab changes.
        mViewpager.setOffscreenPageLimit(2);
    }

    /**
     * 设置默认页面
     *
     * @param position
     */
    private void setDefaultPagerIndex(int position) {
        mViewpager.setCurrentItem(position);
        // setCurrentItem fires onPageSelected only when the page actually changes, so the tabs are
        // styled directly here as well. Without this, opening on page 0 would leave both tabs
        // unstyled.
        seetToPage(position);
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mHeadline.setOnClickListener(this);
        mGiftCoupon.setOnClickListener(this);
        mViewpager.addOnPageChangeListener(this);
        mHelp.setOnClickListener(this);

    }

    private View mHelp;
    private void initView() {
        mHelp = findViewById(R.id.iv_help);
        mHelp.setVisibility(View.VISIBLE);
        TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText("百宝箱");
        mHeadline = (RelativeLayout) findViewById(R.id.mHeadline);
        mGiftCoupon = (RelativeLayout) findViewById(R.id.mGiftCoupon);
        mViewpager = (ViewPager) findViewById(R.id.mViewpager);
        fragments.add(HeadlineGoldFragment.newInstance());
        fragments.add(LotteryTicketFragment.newInstance());
        mPoint = findViewById(R.id.mPoint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.mHeadline:
                setDefaultPagerIndex(PAGER_ONE);
                break;
            case R.id.mGiftCoupon:
                setDefaultPagerIndex(PAGER_TWO);
                break;
            case R.id.iv_help:
                DialogUtils.showHDialog(TreasureChestActivity.this, "关于百宝箱",
                        "① 头条币能兑换多少米币取决于当天的汇率，汇率不同，每次所兑换的米币数量也不等。\n② 奖券兑换米币的数量具有随机性。\n③ 头条币、奖券都具有时效性，过期后将不可兑换。", "朕知道了");
                break;
        }
    }


    /**
     * Each tab layout needs a TextView as child 0 and an indicator view as child 1. The selected
     * tab gets the brown text and a visible indicator, and the other tab gets grey text and a
     * hidden indicator.
     */
    private void seetToPage(int position) {

        ((TextView) (mHeadline.getChildAt(0))).setTextColor(position == PAGER_ONE ? 0xff994e31 : 0xff929292);
        ((TextView) (mGiftCoupon.getChildAt(0))).setTextColor(position == PAGER_TWO ? 0xff994e31 : 0xff929292);

        mHeadline.getChildAt(1).setVisibility(position==0?View.VISIBLE:View.GONE);
        mGiftCoupon.getChildAt(1).setVisibility(position==1?View.VISIBLE:View.GONE);

    }

    @Override
    public void onPageSelected(int position) {
        seetToPage(position);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    /**
     * 记录已读项并设置返回结果
     *
     * @param activityUrl
     */
    @Override
    public void toSetResult(String activityUrl) {
        // The bundle and intent are created once and reused, so each call adds one more URL. After
        // two calls the result holds both URLs marked true.
        if (bundle==null){
            bundle = new Bundle();
        }
        bundle.putBoolean(activityUrl,true);
        if (returnData==null){
            returnData = new Intent();
        }
        returnData.putExtra("isReadSecret", bundle);
        // setResult runs on every call, so whatever the bundle holds at finish is returned.
        setResult(RESULT_OK, returnData);
    }

    @Override
    public void hidePoint() {
        if (mPoint.getVisibility()!=View.GONE)
        mPoint.setVisibility(View.GONE);
    }
}
