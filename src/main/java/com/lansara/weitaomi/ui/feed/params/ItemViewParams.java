/*
 * Carries the Activity and the optional Fragment that own a feed item, and starts other activities
 * from whichever is present, so that with a fragment the launch and its result go through that
 * fragment.
 */
package com.lansara.weitaomi.ui.feed.params;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.feed.ActivityListener;

/**
 * 对应条目（Item）的参数封装
 */
public class ItemViewParams {
    /**
     * 当前Activity或者其绑定的实体
     */
    public final Activity sActivity;

    /**
     * 当前Fragment或者其绑定的实体
     */
    public final Fragment sFragment;

    /**
     * 当前Activity中的动作监听器
     */
    public ActivityListener sListener;

    public ItemViewParams(Activity activity) {
        this(activity, null);
    }

    public ItemViewParams(Activity activity, Fragment fragment) {
        sActivity = activity;
        sFragment = fragment;
    }

    /**
     * The fragment takes precedence when set, but the slide transition is always applied on
     * sActivity, so sActivity must be non-null even when a fragment is given.
     */
    public void startActivity(Intent intent) {
        if (sFragment != null) {
            sFragment.startActivity(intent);
        } else {
            sActivity.startActivity(intent);
        }
        sActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Same routing as startActivity; with a fragment, onActivityResult is delivered to that
     * fragment.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (sFragment != null) {
            sFragment.startActivityForResult(intent, requestCode);
        } else {
            sActivity.startActivityForResult(intent, requestCode);
        }
        sActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
