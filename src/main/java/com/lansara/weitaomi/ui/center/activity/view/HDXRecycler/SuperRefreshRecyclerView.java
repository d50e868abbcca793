package com.lansara.weitaomi.ui.center.activity.view.HDXRecycler;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list the screens use. It is CollectionRefreshRecyclerView under the name
 * the callers import: the same layout (layout_coolection_refresh_recycler), the same members.
 * setRefreshing(true) calls the OnRefreshListener given to init at once (the screens start their
 * first load that way); a pull past the header does the same.
 */
public class SuperRefreshRecyclerView extends CollectionRefreshRecyclerView {

    public SuperRefreshRecyclerView(Context context) {
        super(context);
    }

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
