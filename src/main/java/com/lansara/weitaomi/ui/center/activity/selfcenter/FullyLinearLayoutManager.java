package com.lansara.weitaomi.ui.center.activity.selfcenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager for a list inside a scroll view. With a wrap_content height the
 * list measures all its rows: the support library's LinearLayoutManager auto-measures already.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
