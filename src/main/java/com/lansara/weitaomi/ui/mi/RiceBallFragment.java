/*
 * Screen with a tab bar that switches between a post list and a topic list, hosted as child
 * fragments in one container, plus a search entry, a publish button and a bouncing hint image.
 * setRes reads the saved tab index. initView then builds or reuses the children, shows the
 * selected one and opens the preferences that decide whether the hint appears. mLastPosition
 * indexes RICE_BALL_TAG, fragments and the tab views in navigationBars, so all three must keep the
 * same order. Refresh requests and activity results are forwarded only to the selected child.
 */
package com.lansara.weitaomi.ui.mi;

import android.animation.ObjectAnimator;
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
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.port.Refurbish;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.home.activity.NewPostActivity;
import com.lansara.weitaomi.ui.home.fragment.Level2Fragment.PostFragment;
import com.lansara.weitaomi.ui.mi.activity.OutSearchActivity;
import com.lansara.weitaomi.ui.mi.fragment.TopicFragment;
import com.lansara.weitaomi.utils.FragmentSeleBuilder;
import com.lansara.weitaomi.utils.ViewUtils;

/**
 * 米饭的第一个界面
 */
public class RiceBallFragment extends BaseFragment implements View.OnClickListener, Refurbish {
    // 固定一个应该为帖子的Fragment
    public static final String TAG_POST = "post_tag";
    // 固定一个应该为话题的Fragment
    public static final String TAG_TOPIC = "topic_tag";
    // 记录当前item位置的键
    public static final String KEY_RICE_BALL_POSITION = RiceBallFragment.class.getSimpleName() + "key_position";
    // tags 数组
    private static final String[] RICE_BALL_TAG = new String[]{TAG_POST, TAG_TOPIC};
    /**
     * Holds the hint animation so tipForUser and onDestroy can cancel it; it stays null until the
     * hint is first shown.
     */
    ObjectAnimator objectAnimator;
    SharedPreferences sp;
    /**
     * Compared with 3.0.2 in tipForUser, and written to preferences under tipfortop when publish
     * is tapped.
     */
    String versionName="3.0.3";
    /**
     * 对应fragement 的引用 数组，为了方便访问
     */
    private Fragment[] fragments;
    /**
     * 当前选择的分类
     */
    private int mLastPosition = 0;
    /**
     * 导航条对象
     */
    private ViewGroup navigationBars;
    private ImageView img_rice_top;

    /**
     * 标签点击事件
     */
    private View.OnClickListener mTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tab view's tag must be an Integer index, because a missing tag throws
            // NullPointerException when unboxed.
            int position = (int) v.getTag();
            // Tapping the already selected tab does nothing, not even a refresh.
            if (position != mLastPosition) {
                FragmentSeleBuilder.showFragment(fragments[mLastPosition],
                        fragments[position], getChildFragmentManager(), R.id.container,
                        RICE_BALL_TAG[position]);
                // This cleanup of the old tab reads mLastPosition, so it must run before that
                // field is overwritten. Child 1 of each tab is the indicator toggled here.
                navigationBars.getChildAt(mLastPosition).setSelected(false);
                ((ViewGroup) navigationBars
                        .getChildAt(position)).getChildAt(1).setVisibility(View.VISIBLE);
                ((ViewGroup) navigationBars
                        .getChildAt(mLastPosition)).getChildAt(1).setVisibility(View.INVISIBLE);
                v.setSelected(true);
                mLastPosition = position;

                // Runs after the new index is stored, so the refresh goes to the newly shown
                // child.
                onWindowRefresh();
            }
        }
    };

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that setRes can restore the same tab after the fragment is recreated.
        outState.putInt(KEY_RICE_BALL_POSITION, mLastPosition);
    }

    @Override
    protected int setRes(Bundle savedInstanceState) {
        // Without saved state, or without this key, the default index 0 selects the post tab.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_RICE_BALL_POSITION)) {
            mLastPosition = savedInstanceState.getInt(KEY_RICE_BALL_POSITION);
        }
        return R.layout.fragment_rice_ball;
    }

    @Override
    protected void initView(View parentView) {
        navigationBars = (ViewGroup) parentView.findViewById(R.id.navigationBars);
        img_rice_top = (ImageView) parentView.findViewById(R.id.img_rice_top);
        // createFragment must fill the array before showFragment indexes it. sp is assigned before
        // tipForUser, which does nothing while sp is null.
        createFragment();
        showFragment();
        sp = getActivity().getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        tipForUser();
    }

    private void showFragment() {
        // Null is passed as the fragment to hide because nothing is shown yet at first display.
        FragmentSeleBuilder.showFragment(null,
                fragments[mLastPosition], getChildFragmentManager(), R.id.container,
                RICE_BALL_TAG[mLastPosition]);
        navigationBars.getChildAt(mLastPosition)
                .setSelected(true);
        ((ViewGroup) navigationBars
                .getChildAt(mLastPosition)).getChildAt(1).setVisibility(View.VISIBLE);

    }

    private void createFragment() {
        fragments = new Fragment[RICE_BALL_TAG.length];
        FragmentManager fragmentManager = getChildFragmentManager();
        for (int i = 0; i < RICE_BALL_TAG.length; i++) {
            // Reusing a child that the FragmentManager already holds under the same tag, as after
            // recreation, keeps a second copy from being added to the container.
            Fragment fragment = fragmentManager.findFragmentByTag(RICE_BALL_TAG[i]);
            switch (RICE_BALL_TAG[i]) {
                case TAG_POST:
                    fragments[i] = fragment == null ? new PostFragment() : fragment;
                    break;
                case TAG_TOPIC:
                    fragments[i] = fragment == null ? new TopicFragment() : fragment;
                    break;
            }
        }
    }

    @Override
    protected void setOnListeners(View parentView) {
        super.setOnListeners(parentView);
        parentView.findViewById(R.id.RlSearch).setOnClickListener(this);
        parentView.findViewById(R.id.rlIssued).setOnClickListener(this);
        FragmentSeleBuilder.setTabListeners(RICE_BALL_TAG, navigationBars, mTabListener);
    }

    @Override
    protected void initData() {
    }

    /**
     * 点击效果；
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.RlSearch://点击搜索框跳转到搜索界面
                intent = new Intent(mContext, OutSearchActivity.class);
                Bundle myBundle = new Bundle();
                String tag[] = {"essay", "post", "riceBall"};
                String  text[] = {"文章", "帖子", "话题"};
                myBundle.putStringArray("key_navigation_tags",tag);
                myBundle.putStringArray("key_navigation_texts",text);
                // The search screen's arrays start with essay, so its index is shifted by one: the
                // post tab (0) opens index 1, post, and the topic tab (1) opens index 2, riceBall.
                myBundle.putInt("index", mLastPosition + 1);
                intent.putExtras(myBundle);
                startActivity(intent);
                ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.rlIssued://点击发布
                if (UserModel.IS_LOGIN) {
                    // When appInitialParam is null, the publish screen opens without the ban
                    // check. The banned toast shows only when isWordAllowed is explicitly false.
                    if (UserModel.appInitialParam!=null){
                        if(UserModel.appInitialParam.isWordAllowed){
                            intent = new Intent(getActivity(), NewPostActivity.class);
                            startActivityForResult(intent, AppVariable.ACTION_CREATE_TOPIC_ACTIVITY);
                        }
                        else {
                            ViewUtils.showToast(mContext,getString(R.string.already_banned_to_post),Toast.LENGTH_SHORT);

                        }

                    }else {
                        intent = new Intent(getActivity(), NewPostActivity.class);
                        startActivityForResult(intent, AppVariable.ACTION_CREATE_TOPIC_ACTIVITY);
                    }

                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, AppVariable.ACTION_NATION_LOGIN);
                }
                // Runs on every publish tap, whether logged in or not, so using the button
                // dismisses the hint for good.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("tipfortop",versionName);
                editor.commit();
                img_rice_top.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onWindowRefresh() {
        // Skips the refresh if initView has not yet built the array. A child that doesn't
        // implement Refurbish is skipped as well.
        if (fragments != null && fragments.length > 0) {
            Fragment fragment = fragments[mLastPosition];
            if (fragment != null && fragment instanceof Refurbish) {
                ((Refurbish) fragment).onWindowRefresh();
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rechecks the hint each time the fragment becomes visible again.
        if (!hidden) {
            tipForUser();
        }

    }

    public void tipForUser() {
        if (sp != null) {
            String tipfortop = sp.getString("tipfortop", "");
            // With versionName set to 3.0.3 this test is false, so the else branch hides the hint
            // and stops any running animator.
            if (versionName.equals("3.0.2")) {
                // An empty stored value means publish has never been tapped, so the hint is shown
                // and bounces.
                if (TextUtils.isEmpty(tipfortop)) {
                    img_rice_top.setVisibility(View.VISIBLE);
                    translateAnimation(img_rice_top);
                } else {
                    img_rice_top.setVisibility(View.GONE);
                }
            } else {
                img_rice_top.setVisibility(View.GONE);
                if (objectAnimator != null) {
                    objectAnimator.cancel();
                }

            }

        }
    }

    private void translateAnimation(ImageView view) {
        // Moves the view down 20 pixels and back over 1500 ms, restarting from 0 until it is
        // cancelled.
        objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0,
                20, 0);
        objectAnimator.setDuration(1500);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animator repeats without end and holds the view, so it is cancelled here.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for requests started from this fragment, such as publish or login, are passed on
        // to the selected child only.
        if (fragments != null && fragments.length > mLastPosition) {
            Fragment fragment = fragments[mLastPosition];
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
