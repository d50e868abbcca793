/*
 * Gives each RecyclerView item a fixed 1-pixel offset on every side, whatever the screen density.
 * Neighbours are therefore 2 pixels apart and the list edges 1 pixel.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = 1;
        outRect.right = 1;
        outRect.left = 1;
        outRect.bottom = 1;
    }

}
