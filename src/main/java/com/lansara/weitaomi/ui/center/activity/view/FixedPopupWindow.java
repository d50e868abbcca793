package com.lansara.weitaomi.ui.center.activity.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow for full-height drop-downs. From Android 7 a MATCH_PARENT popup shown with
 * showAsDropDown covers the whole screen, anchor included; here its height is set to the space
 * below the anchor instead.
 */
public class FixedPopupWindow extends PopupWindow {
    private final boolean mFillBelow;

    public FixedPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        mFillBelow = height == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (mFillBelow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom - yoff);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
