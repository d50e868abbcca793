/*
 * Hosts the four bottom tabs and switches between their fragments by position, with mLastPosition
 * holding the current tab. onCreate reuses fragments the FragmentManager kept under their tags and
 * shows the first tab. It also fetches the app's initial parameters and starts an update check.
 * handleIntent runs for the launch intent and for each new intent, and opens the screens a push or
 * a sign-in reminder asks for. Tapping the current tab, a login-success intent or a return from
 * another screen refreshes the current fragment when it implements Refurbish.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.AppInitialParam;
import com.lansara.weitaomi.port.HomeRefreshListenter;
import com.lansara.weitaomi.port.Refurbish;
import com.lansara.weitaomi.port.ResultInterface;
import com.lansara.weitaomi.receiver.JPushReceiver;
import com.lansara.weitaomi.receiver.TimingReceiver;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.model.dialog.JPushDialog;
import com.lansara.weitaomi.ui.center.activity.model.location.LocationUtils;
import com.lansara.weitaomi.ui.center.activity.model.updateapk.UpdateApkUtils;
import com.lansara.weitaomi.ui.center.activity.newslogin.SelectSexActivity;
import com.lansara.weitaomi.ui.center.activity.punchcard.HomeCardActivity;
import com.lansara.weitaomi.ui.center.fragment.CenterFragment;
import com.lansara.weitaomi.ui.find.FindFragment;
import com.lansara.weitaomi.ui.home.MainIntentHandler;
import com.lansara.weitaomi.ui.home.fragment.HomeFragment;
import com.lansara.weitaomi.ui.mi.RiceBallFragment;
import com.lansara.weitaomi.utils.FragmentSeleBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面: 底部四个标签(首页, 米团, 发现, 我的), 红点, 推送和打卡的启动参数
 */
public class MainActivity extends BaseActivity implements JPushReceiver.JpushListener, JPushReceiver.JpushDialog,
        HomeRefreshListenter, ResultInterface, View.OnClickListener {
    /** 标签, 也是推送里 scene 的取值 */
    public static final String[] TAB_TAGS = {"home", "riceBall", "find", "personal"};
    /**
     * Indexed by tab position, parallel to TAB_TAGS.
     */
    private Fragment[] mFragments = new Fragment[TAB_TAGS.length];
    private ViewGroup mTabBar;
    private View mRefreshIcon;
    /**
     * Index of the visible tab, used both for refresh and to find which fragment to hide on a
     * switch.
     */
    private int mLastPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabBar = (ViewGroup) findViewById(R.id.main_tab_bar);
        mRefreshIcon = findViewById(R.id.main_home_refresh);
        // onClick casts each tab's tag to Integer as the tab position, so the tab views must carry
        // that tag.
        FragmentSeleBuilder.setTabListeners(TAB_TAGS, mTabBar, this);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            // After a recreation the FragmentManager still holds the fragments under their tags,
            // so these lookups avoid adding a second copy.
            mFragments[i] = fm.findFragmentByTag(TAB_TAGS[i]);
        }
        if (mFragments[0] == null) mFragments[0] = new HomeFragment();
        if (mFragments[1] == null) mFragments[1] = new RiceBallFragment();
        if (mFragments[2] == null) mFragments[2] = new FindFragment();
        if (mFragments[3] == null) mFragments[3] = new CenterFragment();
        // null means there is no fragment to hide on first show.
        FragmentSeleBuilder.showFragment(null, mFragments[0], fm, R.id.main_container, TAB_TAGS[0]);
        mTabBar.getChildAt(0).setSelected(true);

        requestAppInitialParam();
        new UpdateApkUtils(this, UpdateApkUtils.NO_VERSION_REMINDER).showUpdateDialog();
        // Location only starts for a logged-in user.
        if (UserModel.IS_LOGIN) {
            LocationUtils.mainActivityToLocation(this);
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent returns the newest one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserModel.sMinePointNumber > 0) setRedPosition(TAB_TAGS[3], true);
    }

    /** 推送打开(launchBundle), 打卡提醒(sign_in_extra_bundle), 登录成功 */
    private void handleIntent(Intent intent) {
        Bundle push = intent.getBundleExtra(JPushReceiver.EXTRA_BUNDLE);
        if (push != null) {
            // Removed before handling, so a later call with this same intent object does not open
            // the target again.
            intent.removeExtra(JPushReceiver.EXTRA_BUNDLE);
            try {
                Intent target = SkipWithActionUtils.skipWithMessage(new JSONObject(push.getString(JPushReceiver.KEY_EXTRA)));
                if (target != null) startActivity(target);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Bundle signIn = intent.getBundleExtra(TimingReceiver.SIGN_IN_EXTRA_BUNDLE);
        // Opens only when the bundle is there and its value equals SIGN_IN.
        if (signIn != null && TimingReceiver.SIGN_IN.equals(signIn.getString(TimingReceiver.KEY_SIGN_IN))) {
            intent.removeExtra(TimingReceiver.SIGN_IN_EXTRA_BUNDLE);
            startActivity(new Intent(this, HomeCardActivity.class));
        }
        if (intent.getBooleanExtra(MainIntentHandler.LOGIN_SUCCEED, false)) {
            refreshCurrent();
        }
    }

    /** 应用初始参数(发帖权限等) */
    private void requestAppInitialParam() {
        HttpRequest.request("getAppInitialParams", 2, NET_TYPE.GET, this, new HttpCallBack<BaseResult<AppInitialParam>>() {
            @Override
            public void onSucceed(BaseResult<AppInitialParam> result) {
                // Overwrites the shared value with whatever data the server sent.
                UserModel.appInitialParam = result.data;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // A tap on the tab already shown refreshes it instead of switching.
        if (position == mLastPosition) {
            refreshCurrent();
            return;
        }
        // Uses the old mLastPosition to hide the previous fragment, so the position is updated
        // only after the switch and the selection change.
        FragmentSeleBuilder.showFragment(mFragments[mLastPosition], mFragments[position],
                getSupportFragmentManager(), R.id.main_container, TAB_TAGS[position]);
        mTabBar.getChildAt(mLastPosition).setSelected(false);
        v.setSelected(true);
        mLastPosition = position;
    }

    private void refreshCurrent() {
        Fragment current = mFragments[mLastPosition];
        // Skips a fragment that is not a Refurbish or is not attached to the activity.
        if (current instanceof Refurbish && current.isAdded()) {
            ((Refurbish) current).onWindowRefresh();
        }
    }

    @Override
    public void setRedPosition(String position, boolean isShow) {
        // Compares by tag string; a tag not in TAB_TAGS changes nothing.
        for (int i = 0; i < TAB_TAGS.length; i++) {
            if (TAB_TAGS[i].equals(position)) {
                View dot = mTabBar.getChildAt(i).findViewById(R.id.main_tab_dot);
                dot.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void setBundle(String key, Bundle bundle) {
        if (JPushReceiver.DIALOG_EXTRA_BUNDLE.equals(key)) {
            JPushDialog.showDialog(bundle, this);
        }
    }

    @Override
    public void startAnimation() {
        // Spins around the icon's center, one turn every 800ms, until stopAnimation.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        mRefreshIcon.setVisibility(View.VISIBLE);
        mRefreshIcon.startAnimation(rotate);
    }

    @Override
    public void stopAnimation() {
        // Clears the endless rotation before hiding the view.
        mRefreshIcon.clearAnimation();
        mRefreshIcon.setVisibility(View.GONE);
    }

    @Override
    public void onSetSex() {
        startActivity(new Intent(this, SelectSexActivity.class));
    }

    /** "我的"里打开的页面返回后刷新当前标签 */
    @Override
    public void onActivityReturn(int requestCode, int resultCode, Intent data) {
        // Every return refreshes, whatever the codes.
        refreshCurrent();
    }
}
