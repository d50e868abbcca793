/*
 * Measures views and the screen in pixels, with HeightOrWidthType choosing which dimension is
 * returned.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.view.View;

public class ViewSizeUtils {

    public enum HeightOrWidthType{
        HEIGHT,
        WIDTH
    }

    public static int getViewMeasureSize(View view,HeightOrWidthType type){
        // Both specs are UNSPECIFIED, so the view reports the size it wants with no parent limit.
        // This overwrites its earlier measured size until the next layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        switch (type){
            case HEIGHT:
                return view.getMeasuredHeight();
            case WIDTH:
                return view.getMeasuredWidth();
            // Only reached by no enum value, since a null type throws at the switch; it gives the
            // method a return on every path.
            default:
                return view.getMeasuredWidth();
        }
    }

    public static int getScreenSize(Activity activity,HeightOrWidthType type){
        switch (type){
            case HEIGHT:
                // Height is read from the default display directly, while width is delegated to
                // ScreenUtils.getScreenWidth.
                return activity.getWindowManager().getDefaultDisplay().getHeight();
            case WIDTH:
                return ScreenUtils.getScreenWidth(activity);
            default:
                return ScreenUtils.getScreenWidth(activity);
        }
    }

}
