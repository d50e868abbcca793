/*
 * Adds the page number and channel flags of a whole page to the item parameters; the Activity-only
 * constructor leaves fragment null and page and flags at 0.
 */
package com.lansara.weitaomi.ui.feed.params;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 对应Fragment（Page）的参数封装
 */
public class PageViewParams extends ItemViewParams {
    /**
     * 新闻渠道属性
     */
    public int flags;
    /**
     * 第几页
     */
    public int page;

    public PageViewParams(Activity activity) {
        this(activity, null, 0, 0);
    }

    public PageViewParams(Fragment fragment, int page, int flags) {
        // The fragment must be attached, since its activity is read here and stored as sActivity.
        this(fragment.getActivity(), fragment, page, flags);
    }

    public PageViewParams(Activity activity, Fragment fragment, int page, int flags) {
        super(activity, fragment);
        this.page = page;
        this.flags = flags;
    }

}
