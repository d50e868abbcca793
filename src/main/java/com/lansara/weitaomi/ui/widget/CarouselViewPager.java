/*
 * A ViewPager subclass whose constructors both call init. init has an empty body, so the pager
 * behaves as a plain ViewPager.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CarouselViewPager extends ViewPager{



    public CarouselViewPager(@NonNull Context context) {
        super(context);
        init();
    }

    public CarouselViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

}
