/*
 * Shows the home screen as a tab bar that swaps two child fragments, an ArticleFragment and a
 * GodEvaluationFragment, into R.id.container through the child FragmentManager. The selected tab
 * index, mLastPosition, is the shared state: setRes restores it from the saved Bundle before
 * initView builds the fragments, and tab clicks, result forwarding and refreshes all use it to
 * find the current child. The search button opens OutSearchActivity. The post button opens
 * NewPostActivity or LoginActivity depending on login state. A bouncing tip image is shown or
 * hidden from a SharedPreferences flag compared with versionName.
 */
package com.lansara.weitaomi.ui.home.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.port.Refurbish;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.home.activity.NewPostActivity;
import com.lansara.weitaomi.ui.home.fragment.Level2Fragment.ArticleFragment;
import com.lansara.weitaomi.ui.home.fragment.Level2Fragment.GodEvaluationFragment;
import com.lansara.weitaomi.ui.mi.activity.OutSearchActivity;
import com.lansara.weitaomi.utils.FragmentSeleBuilder;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.ViewUtils;

/**
 * 主页fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, Refurbish {
    /** 顶部导航条当前选中下标 */
    public final static String KEY_INDEX = "key_index";
    /** fragment标签 */
    private final String[] HOME_FRAGMENT_TAGS = {"essay_tag", "god_evaluation"};
    /** 导航条 */
    private LinearLayout mNavigationBars;
    private ImageView mSearch;
    private View mRlIssued;
    /** fragment数组 */
    private Fragment[] mFragments;
    /** 上次选中的下标 */
    private int mLastPosition = 0;
    /**
     * Each tab's tag must be an Integer index into mFragments and HOME_FRAGMENT_TAGS. Tapping the
     * tab that is already selected does nothing.
     */
    private View.OnClickListener mTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int currentPosition = (Integer) v.getTag();
            if (currentPosition != mLastPosition) {
                FragmentSeleBuilder.showFragment(mFragments[mLastPosition], mFragments[currentPosition], getChildFragmentManager(), R.id.container, HOME_FRAGMENT_TAGS[currentPosition]);
                mNavigationBars.getChildAt(mLastPosition).setSelected(false);

                // Each tab is a ViewGroup whose second child acts as an indicator. It is shown on
                // the new tab and set INVISIBLE on the old one, so the old tab keeps its layout
                // space.
                View view1 = ((ViewGroup) mNavigationBars.getChildAt(currentPosition)).getChildAt(1);
                view1.setVisibility(View.VISIBLE);
                View view2 = ((ViewGroup) mNavigationBars.getChildAt(mLastPosition)).getChildAt(1);
                view2.setVisibility(View.INVISIBLE);

                v.setSelected(true);
                // mLastPosition is updated before onWindowRefresh, so the refresh goes to the
                // newly shown child rather than the one just hidden.
                mLastPosition = currentPosition;
                onWindowRefresh();
            }
        }
    };
    private ImageView img_home_top;
    SharedPreferences sp;
    ObjectAnimator objectAnimator;

    /**
     * 当前Fragment是否显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached or before initFragment has filled
        // mFragments, hence the guards. Once set up, the hint is passed on to the currently shown
        // child only.
        if (isAdded() && mFragments != null && mFragments[mLastPosition] != null) {
            mFragments[mLastPosition].setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    protected int setRes(Bundle savedInstanceState) {
        StatusBarUtil.setColor(getActivity(), 0xFFFFFF);
        // The index must be restored here because initView, and with it initFragment, runs later
        // and reads mLastPosition. For example, a saved value of 1 reopens on the
        // GodEvaluationFragment tab.
        if (savedInstanceState != null) {
            getFragmentData(savedInstanceState);
        }
        return R.layout.fragment_home;
    }

    private void getFragmentData(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey(KEY_INDEX)) {
            mLastPosition = savedInstanceState.getInt(KEY_INDEX);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same KEY_INDEX that getFragmentData reads back.
        outState.putInt(KEY_INDEX, mLastPosition);
    }

    /**
     * 初始化视图组件
     */
    @Override
    protected void initView(View view) {
        mNavigationBars = (LinearLayout) view.findViewById(R.id.navigationBars);
        img_home_top = (ImageView) view.findViewById(R.id.img_home_top);
        mSearch = (ImageView) view.findViewById(R.id.ivSearch);
        mRlIssued = view.findViewById(R.id.rlIssued);

        mRlIssued.setOnClickListener(this);
        view.findViewById(R.id.RlSearch).setOnClickListener(this);

        initFragment();
        // sp must be set before tipForUser runs. Until then tipForUser does nothing, which covers
        // onHiddenChanged firing before initView.
        sp = getActivity().getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        tipForUser();
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        mFragments = new Fragment[HOME_FRAGMENT_TAGS.length];

        FragmentManager manager = getChildFragmentManager();
        for (int i = 0; i < HOME_FRAGMENT_TAGS.length; i++) {
            // After recreation the child manager may already hold fragments under these tags.
            // Reusing them avoids stacking duplicate fragments in the container.
            Fragment fragment = manager.findFragmentByTag(HOME_FRAGMENT_TAGS[i]);
            switch (i) {
                case 0:
                    mFragments[0] = fragment == null ? new ArticleFragment() : fragment;
                    break;
                case 1:
                    mFragments[1] = fragment == null ? new GodEvaluationFragment() : fragment;
                    break;
                default:
                    break;
            }
        }
        // 绑定fragment
        FragmentSeleBuilder.setTabListeners(HOME_FRAGMENT_TAGS, mNavigationBars, mTabListener);
        // Passes null as the previous fragment because nothing is shown yet on first setup.
        FragmentSeleBuilder.showFragment(null, mFragments[mLastPosition], getChildFragmentManager(), R.id.container, HOME_FRAGMENT_TAGS[mLastPosition]);
        mNavigationBars.getChildAt(mLastPosition).setSelected(true);
        ((ViewGroup) mNavigationBars.getChildAt(mLastPosition)).getChildAt(1).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results of startActivityForResult calls made from this fragment to the selected
        // child, so that child sees them too.
        if (mLastPosition == 0 || mLastPosition == 1 || mLastPosition == 2) {
            mFragments[mLastPosition].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RlSearch:
                Intent it = new Intent(mContext, OutSearchActivity.class);
                Bundle bundle = new Bundle();
                // The tag and text arrays line up by position, and index 0 preselects the first
                // tab.
                bundle.putStringArray("key_navigation_tags", new String[]{"essay", "post", "riceBall"});
                bundle.putStringArray("key_navigation_texts", new String[]{"文章", "帖子", "话题"});
                bundle.putInt("index", 0); // 默认选中第一个结果
                it.putExtras(bundle);
                startActivity(it);
                ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.rlIssued:
                // A logged-in user is blocked only when appInitialParam exists and isWordAllowed
                // is false. If appInitialParam is null, posting is allowed. A logged-out user goes
                // to login under a separate request code.
                if (UserModel.IS_LOGIN) {
                    if (UserModel.appInitialParam != null) {
                        boolean isWordAllowed = UserModel.appInitialParam.isWordAllowed;
                        if (isWordAllowed) {
                            Intent intentIssued = new Intent(getActivity(), NewPostActivity.class);
                            startActivityForResult(intentIssued, AppVariable.ACTION_CREATE_TOPIC_ACTIVITY);
                        } else {
                            ViewUtils.showToast(mContext, "您已经被禁言", Toast.LENGTH_SHORT);
                        }
                    } else {
                        Intent intentIssued = new Intent(getActivity(), NewPostActivity.class);
                        startActivityForResult(intentIssued, AppVariable.ACTION_CREATE_TOPIC_ACTIVITY);
                    }

                } else {
                    Intent intentIssued = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intentIssued, AppVariable.ACTION_NATION_LOGIN);
                }
                // Any tap on the post button dismisses a visible tip and stores versionName under
                // "tipfortop", so tipForUser keeps it hidden from then on. commit writes
                // synchronously.
                if (img_home_top.getVisibility() == View.VISIBLE) {
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("tipfortop", versionName);
                    edit.commit();
                    img_home_top.setVisibility(View.GONE);
                }


                break;
            default:
                break;
        }
    }

    /**
     * Compared in tipForUser to decide whether the tip may appear at all.
     */
    String versionName = "3.0.3";

    @Override
    public void onWindowRefresh() {
        // Casts the current child to Refurbish, so every fragment placed in mFragments must
        // implement it.
        if (isAdded() && isCanRefurbish) {
            ((Refurbish) mFragments[mLastPosition]).onWindowRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-runs tipForUser each time the fragment becomes visible again, so the tip reflects any
        // change to the stored flag.
        if (!hidden) {
            //变为显示时更新提示
            tipForUser();
        }
    }

    public void tipForUser() {
        if (sp != null) {
            String tipfortop = sp.getString("tipfortop", "");
            // The tip appears only when versionName equals "3.0.2" and "tipfortop" is empty. With
            // versionName "3.0.3" the else branch always runs: it hides the image and stops any
            // running bounce.
            if (versionName.equals("3.0.2")) {
                if (TextUtils.isEmpty(tipfortop)) {
                    img_home_top.setVisibility(View.VISIBLE);
                    translateAnimation(img_home_top);
                } else {
                    img_home_top.setVisibility(View.GONE);
                }
            } else {
                img_home_top.setVisibility(View.GONE);
                if (objectAnimator != null) {
                    objectAnimator.cancel();
                }
            }
        }
    }

    private void translateAnimation(ImageView img_home_top) {

        // The image moves from 0 to 20 to 0 pixels along Y every 1500 ms and restarts forever,
        // which makes a bounce that only cancel() stops.
        objectAnimator = ObjectAnimator.ofFloat(img_home_top, "translationY", 0, 20, 0);
        objectAnimator.setDuration(1500);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);//动画重复次数；
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);//动画模式
        objectAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animator repeats infinitely and holds the image view, so it is cancelled here when
        // the fragment is destroyed.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }
}
