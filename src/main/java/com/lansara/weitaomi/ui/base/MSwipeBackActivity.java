/*
 * Activity base that hands the swipe-to-close edge gesture to the swipebacklayout library's
 * SwipeBackActivityHelper. The helper is created in onCreate and completed in onPostCreate, once
 * the content view exists; the other methods forward to its SwipeBackLayout.
 */
package com.lansara.weitaomi.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

/**
 * 如果想实现侧滑效果，继承此activity即可
 */
public class MSwipeBackActivity extends AppCompatActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public <_Tx extends View> _Tx findViewById(int id) {
        // Falls back to the helper's lookup when the activity finds nothing; the null check covers
        // calls made before onCreate has created mHelper.
        View v = super.findViewById(id);
        if (v == null && mHelper != null)
            return (_Tx) mHelper.findViewById(id);
        return (_Tx) v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent first so the activity underneath shows while this one
        // slides away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
