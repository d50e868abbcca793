package com.lansara.weitaomi.utils;

import android.content.Context;

public class DisplayUtils {
    /**
     * dp to px, rounded to the nearest pixel: 15dp at density 3 gives 45.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
