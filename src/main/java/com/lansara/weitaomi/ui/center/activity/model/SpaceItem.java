/*
 * Gives every RecyclerView item the same margin on all four sides, R.dimen.x24 horizontally and
 * R.dimen.x20 vertically, read from resources on each offset query.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansara.weitaomi.R;

public class SpaceItem extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //获取资源对象
        Resources res = parent.getContext().getResources();

        //获取参数中存放的像素值
        int space_X = (int) res.getDimension(R.dimen.x24);
        // getDimension returns pixels as a float, and the cast drops the fraction. Each item gets
        // its own margin, so two neighbours end up 2 × space_Y apart vertically.
        int space_Y = (int) res.getDimension(R.dimen.x20);

        outRect.left = space_X;
        outRect.right = space_X;
        outRect.top = space_Y;
        outRect.bottom = space_Y;
    }

}
