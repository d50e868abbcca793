/*
 * Tracks open activities in the inherited mActivitys list in push order, so the last element
 * counts as the top. Lifecycle code calls pushActivity and popActivity. The lookup methods read
 * the tail or scan from the head. The finish methods remove an entry, then call finish on the
 * activity. finishAllActivity finishes every listed activity and then clears the list, and appExit
 * wraps it.
 */
package com.lansara.weitaomi.app.impl;

import android.app.Activity;
import android.os.Build;

import com.lansara.weitaomi.app.port.ActivityManage;

import java.util.ArrayList;

public class ActivityManageImpl extends ActivityManage {
    @Override
    public void pushActivity(Activity activity) {
        // Appending keeps the newest activity at index size-1, which currentActivity and
        // getTopActivity return.
        mActivitys.add(activity);
    }

    @Override
    public void popActivity(Activity activity) {
        // Removes only when present, so popping an unregistered activity leaves the list
        // unchanged.
        if (mActivitys.contains(activity)) {
            mActivitys.remove(activity);
        }
    }

    @Override
    public Activity currentActivity() {
        // An empty list gives null instead of calling get(-1).
        if(mActivitys != null && !mActivitys.isEmpty()) {
            return mActivitys.get(mActivitys.size() - 1);
        }
        return null;
    }

    @Override
    public void finishCurrentActivity() {
        if(mActivitys == null || mActivitys.isEmpty()) {
            return;
        }
        // Delegates so the top entry is both removed from the list and finished.
        finishActivity(mActivitys.get(mActivitys.size() - 1));
    }

    @Override
    public void finishActivity(Activity activity) {
        // On an empty list the call returns without finishing even a non-null activity.
        if(mActivitys == null || mActivitys.isEmpty()) {
            return;
        }
        if (activity != null) {
            mActivitys.remove(activity);
            activity.finish();
        }
    }

    @Override
    public void finishActivity(Class<?> cls) {
        if(mActivitys == null || mActivitys.isEmpty()) {
            return;
        }
        // 遍历副本，finishActivity会从列表中移除
        for (Activity activity : new ArrayList<>(mActivitys)) {
            // Exact class match, so a subclass of cls is skipped; every matching instance is
            // finished, not just the first.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    @Override
    public Activity findActivity(Class<?> cls) {
        if (mActivitys != null) {
            // Scans from the oldest entry, so with two instances of cls the earlier pushed one is
            // returned.
            for (Activity activity : mActivitys) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    @Override
    public Activity getTopActivity() {
        synchronized (mActivitys) {
            // size holds the last index, for example 2 for three activities; -1 means the list is
            // empty.
            int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            return mActivitys.get(size);
        }
    }

    @Override
    public String getTopActivityName() {
        synchronized (mActivitys) {
            int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            return mActivitys.get(size).getClass().getName();
        }
    }
    @Override
    public void finishAllActivity() {
        if(mActivitys == null) {
            return;
        }
        for (Activity activity : mActivitys) {
            activity.finish();
        }
        mActivitys.clear();
    }

    @Override
    public void appExit() {
        try {
            finishAllActivity();
        } catch (Exception e) {
        }
    }

    /**
     * A null or finishing activity counts as destroyed; isDestroyed is checked only from API 17
     * (JELLY_BEAN_MR1) on.
     */
    public boolean isDestroy(Activity mActivity){
        boolean isDestroy = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            isDestroy = mActivity==null || mActivity.isFinishing() || mActivity.isDestroyed();
        }else{
            isDestroy = mActivity==null || mActivity.isFinishing();
        }

        return  isDestroy;
    }
}
