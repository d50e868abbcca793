package com.lansara.weitaomi.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * For screens that draw under a translucent status bar: keeps the content above an on-screen
 * navigation bar.
 */
public class AndroidWorkaround {

    /**
     * True when the device shows a software navigation bar (the framework's
     * config_showNavigationBar; without it, when there is no hardware back key).
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return res.getBoolean(id);
        }
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /**
     * content is android.R.id.content. Its first child gets, on every layout, the height that ends
     * at the bottom of the visible window frame, i.e. above the navigation bar.
     */
    public static void assistActivity(View content) {
        new AndroidWorkaround(content);
    }

    private final View mChild;
    private int mUsableHeight;

    private AndroidWorkaround(View content) {
        mChild = ((ViewGroup) content).getChildAt(0);
        if (mChild == null) {
            return;
        }
        mChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect frame = new Rect();
        mChild.getWindowVisibleDisplayFrame(frame);
        int usableHeight = frame.bottom;
        if (usableHeight > 0 && usableHeight != mUsableHeight) {
            mUsableHeight = usableHeight;
            ViewGroup.LayoutParams params = mChild.getLayoutParams();
            params.height = usableHeight;
            mChild.requestLayout();
        }
    }
}
