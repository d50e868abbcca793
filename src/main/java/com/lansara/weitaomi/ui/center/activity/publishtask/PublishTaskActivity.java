/*
 * Hosts two task fragments in a tabbed ViewPager and acts as their NetEvent sink. showLoading and
 * stopLoading drive one lazily created LoadingDialog. showTip routes on a type code to a toast, an
 * image toast, or a dialog that opens another screen for a result. On return, onActivityResult
 * either refreshes every fragment's network view or, after a recharge or web visit, fetches the
 * available score and pushes it, formatted, to both fragments. mFragments is shared by the adapter
 * and the refresh loops, so the adapter writes back the instances it attaches.
 */
package com.lansara.weitaomi.ui.center.activity.publishtask;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.BasisFragment;
import com.lansara.weitaomi.ui.center.activity.WebActivity;
import com.lansara.weitaomi.ui.center.activity.fragment.PublicArticleNumberFragment;
import com.lansara.weitaomi.ui.center.activity.fragment.PublicAttentionFragment;
import com.lansara.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.lansara.weitaomi.ui.center.activity.manaofficialaccounts.OfficialAccountsLoginActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.TabLayoutUtils;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布任务
 */
public class PublishTaskActivity extends BaseActivity implements View.OnClickListener,NetEvent{

    private TabLayout mTabLayout;
    private ViewPager mViewpager;
    private List<Integer> positions = new ArrayList<>();
    /**
     * Slot 0 holds the article fragment and slot 1 the attention fragment; the array length is the
     * page count.
     */
    public BasisFragment[] mFragments = new BasisFragment[2];
    /**
     * Indexed in step with mFragments by getPageTitle.
     */
    private String[] titles = {"公众号文章","公众号关注"};
    /**
     * Created on the first showLoading or stopLoading call and reused after that, so every caller
     * shares one dialog.
     */
    private LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_task);
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void initView() {
        ((TextView)findViewById(R.id.centerTitle)).setText(R.string.business_post);
        mViewpager =(ViewPager) findViewById(R.id.mViewpager);
        mFragments[0] = new PublicArticleNumberFragment();
        mFragments[1] = new PublicAttentionFragment();
        // The adapter records the instances it actually shows, built above or restored, so refresh
        // loops reach the very fragments shown in the pager.
        FragmentAdapter sectionsPagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(sectionsPagerAdapter);
        // With only two pages, a limit of 2 keeps the off-screen page alive, so both fragments
        // stay attached for the refresh loops.
        mViewpager.setOffscreenPageLimit(2);
        mTabLayout = (TabLayout)findViewById(R.id.tabLayout);
        mTabLayout.setupWithViewPager(mViewpager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutUtils.setIndicatorWith(mTabLayout, 40, 40);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void showLoading(int viewId) {
        // The caller's id is appended, but stopLoading takes no id, so any stop call dismisses the
        // one shared dialog.
        positions.add(viewId);
        createDialog(true);
    }

    @Override
    public void stopLoading() {
        createDialog(false);
    }

    @Override
    public void showTip(final String type, String msg, String dialogTitle, String confirm, String cancel) {
        // type must not be null, because equals is called on it; codes "0", "4" and "5" return
        // early without a dialog.
        if (type.equals("0")){
            ViewUtils.showToast(PublishTaskActivity.this,msg,Toast.LENGTH_SHORT);
            return;
        }
        if (type.equals("4")){
            // The result code is set before anything else, so the launching screen is told even if
            // the user leaves without further action.
            setResult(AppVariable.RESULT_USER_CURRENT_SOUCE);
            refrshWindow();
            ViewUtils.showImageToast(this, true, msg);
            return;
        }
        if (type.equals("5")){
            ViewUtils.showImageToast(this, false, msg);
            return;
        }
        // Every other code shows a dialog; its listener acts only for "2" (login screen) and "1"
        // (recharge), so other codes show a dialog whose click does nothing here.
        DialogUtils.showBaseDialog(this, dialogTitle, msg, cancel, confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (type){
                    case "2":
                        Intent intent = new Intent();
                        intent.setClass(PublishTaskActivity.this, OfficialAccountsLoginActivity.class);   //这里设置了跳转的页面
                        // Request code 4 comes back through onActivityResult, which refreshes the
                        // fragments whatever the result code is.
                        startActivityForResult(intent,4);
                        break;
                    case "1":
                        Intent i1 = new Intent();
                        i1.setClass(PublishTaskActivity.this, RechargeActivity.class);   //这里设置了跳转的页面
                        startActivityForResult(i1, AppVariable.ACTION_USER_TOTAL_SOURCE);
                        break;
                }
            }
        });
    }

    /**
     * Shows or dismisses the shared dialog, building it first if needed; a stop before any show
     * still creates the dialog and then dismisses it.
     */
    private void createDialog(boolean isShow){
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        if (isShow) {
            dialog.onDialogShow();
        } else {
            dialog.onDialogDismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 4:
                refrshWindow();
                break;
            case AppVariable.ACTION_USER_TOTAL_SOURCE:
                // The caller's result is set as soon as this request returns, even when the
                // recharge or web screen reports another code.
                setResult(AppVariable.RESULT_USER_CURRENT_SOUCE);
                if (resultCode == AppVariable.RESULT_USER_CURRENT_SOUCE){
                    // Only when the returning screen reports RESULT_USER_CURRENT_SOUCE is the
                    // score fetched again; this activity is passed in as the request's NetEvent
                    // host.
                    HttpRequest.request("getScoreFixed", 2, NET_TYPE.GET, this, new HttpCallBack<BaseResult<ScoreFixEntity>>() {
                        @Override
                        public void onSucceed(BaseResult<ScoreFixEntity> data) {
                            // The pattern gives exactly two decimals and no grouping: 12.5 becomes
                            // "12.50", 0 becomes "0.00" and 1234.567 becomes "1234.57".
                            DecimalFormat df1 = new DecimalFormat("##0.00");
                            refresh("" + df1.format(data.data.avaliableScore));
                        }
                    });
                }
                break;
        }
    }

    /**
     * 刷新数据
     * @param mimin
     */
    private void refresh(String mimin){
        // Pushes the same score string to both fragments and relies on no slot being null, which
        // initView ensures.
        for (BasisFragment fragment : mFragments) {
            fragment.refreshWebMibi(mimin);
        }
    }

    /**
     * 刷新页面
     */
    private void refrshWindow(){
        // Each fragment re-runs its own network refresh; called after a login return or a type "4"
        // tip.
        for (BasisFragment fragment : mFragments) {
            fragment.refreshNetWindow();
        }
    }

    /**
     * getItem hands out the prebuilt instances. instantiateItem may return a fragment the
     * FragmentManager already holds, so its result replaces the slot.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasisFragment fragment = (BasisFragment) super.instantiateItem(container, position);
            mFragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Logs on every title lookup, which happens once per tab when setupWithViewPager
            // builds the tabs.
            Log.e("12position",position+"");
            return titles[position];
        }
    }

    /**
     * 跳转到浏览器
     */
    public void skipWebView(String url) {
        // Uses the recharge request code, so returning from the web screen follows the same score
        // refresh path.
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(PublishTaskActivity.this, WebActivity.class);   //这里设置了跳转的页面
        startActivityForResult(intent, AppVariable.ACTION_USER_TOTAL_SOURCE);
    }

    /**
     * Shape of the data payload of the getScoreFixed response; only avaliableScore is read.
     */
    class ScoreFixEntity {
        public double avaliableScore;
    }

    /**
     * Reaches TabLayout's private mTabStrip field by reflection; getDeclaredField looks only in
     * the runtime class itself, not its superclasses.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // dip values become pixels with the system display metrics and are truncated, e.g. 40 dip
        // at density 2.0 gives 80 px, and at 1.5 gives 60 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly among the tabs; the margins then inset
            // each tab and its indicator.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
