/*
 * A ListView whose height grows to fit every row instead of scrolling within a bounded height.
 */
package com.lansara.weitaomi.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HotListView extends ListView {

    public HotListView(Context context) {
        this(context, null);
    }

    public HotListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //以最大高度测量，显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, so AT_MOST never
        // clips the rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
