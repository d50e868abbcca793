/*
 * Narrows the TabLayout tabs by reaching the layout's private tab strip through reflection, then
 * giving each tab view equal weight and dip-based side margins. setIndicatorWith posts the work to
 * the view's queue, so it runs after the tabs exist and are attached. setIndicator then does the
 * reflection and layout changes.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {
    public static void setIndicatorWith(final TabLayout tabs, final int leftDip, final int rightDip) {
        tabs.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabs, leftDip, rightDip);
            }
        });
    }
    /**
     * 设置指示器的宽度
     * @param tabs
     * @param leftDip 左边宽度
     * @param rightDip 右边宽度
     */
    private static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // The field is looked up on the runtime class. getDeclaredField does not search
            // superclasses, so for a TabLayout subclass both lookups fail and the tabs stay as
            // they are.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            // support library 28 renamed the strip field
            try {
                tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
            } catch (NoSuchFieldException e2) {
                e2.printStackTrace();
                return;
            }
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converted with the system display metrics; for example, 10 dip at density 2.0 gives 20
        // px, and the int cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so that only the margins control the spacing.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip. The margins then
            // narrow each tab inside that share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;

            child.setLayoutParams(params);
            child.invalidate();
        }
    }

}
