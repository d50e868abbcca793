package com.lansara.weitaomi.ui.center.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.CommentItemInfo;
import com.lansara.weitaomi.ui.home.CommentAdapter;

import java.util.List;

/**
 * Row of a member's title (头衔) icons, at most 4, drawn the way the comment lists draw them: the
 * four named titles have their own icon, the others come from CommentAdapter.ITEM_ICONS_TITLE by
 * titleType % 10 and titleFlag. A null or empty list hides the row.
 */
public class HonorView extends LinearLayout {
    private static final int MAX_TITLES = 4;

    public HonorView(Context context) {
        this(context, null);
    }

    public HonorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void showHonor(List<? extends CommentItemInfo.TitleList> titles) {
        removeAllViews();
        if (titles == null || titles.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size() && getChildCount() < MAX_TITLES; i++) {
            int res = iconOf(titles.get(i));
            if (res == 0) continue;
            ImageView image = new ImageView(getContext());
            image.setImageResource(res);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (getChildCount() > 0) lp.leftMargin = gap;
            addView(image, lp);
        }
        if (getChildCount() == 0) setVisibility(GONE);
    }

    /** 0 for a title with no known icon. */
    private static int iconOf(CommentItemInfo.TitleList title) {
        if (title == null) return 0;
        if ("运动达人".equals(title.title)) return R.mipmap.new_title_sport;
        if ("早起达人".equals(title.title)) return R.mipmap.new_title_early;
        if ("幸运达人".equals(title.title)) return R.mipmap.new_title_luck;
        if ("毅力达人".equals(title.title)) return R.mipmap.new_title_patience;
        int row = title.titleType % 10 - 1, column = title.titleFlag - 1;
        if (row < 0 || row >= CommentAdapter.ITEM_ICONS_TITLE.length) return 0;
        if (column < 0 || column >= CommentAdapter.ITEM_ICONS_TITLE[row].length) return 0;
        return CommentAdapter.ITEM_ICONS_TITLE[row][column];
    }
}
