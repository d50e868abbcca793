package com.lansara.weitaomi.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tab switching for screens that keep one fragment per tab in a container.
 */
public class FragmentSeleBuilder {

    /**
     * Adds show under tag into containerId the first time, hides hide (null on first display, and
     * ignored when it is show itself), then shows show.
     */
    public static void showFragment(Fragment hide, Fragment show, FragmentManager manager, int containerId, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (hide != null && hide != show && hide.isAdded()) {
            transaction.hide(hide);
        }
        if (!show.isAdded()) {
            transaction.add(containerId, show, tag);
        }
        transaction.show(show).commit();
    }

    /**
     * Child i of bars (for i < tags.length) gets the Integer tag i and the listener, so the
     * listener reads the tab index back with (int) v.getTag().
     */
    public static void setTabListeners(String[] tags, ViewGroup bars, View.OnClickListener listener) {
        for (int i = 0; i < tags.length && i < bars.getChildCount(); i++) {
            View bar = bars.getChildAt(i);
            bar.setTag(i);
            bar.setOnClickListener(listener);
        }
    }
}
