/*
 * Base RecyclerView holder that keeps its params and turns a click on the whole row into a details
 * launch for a result. When it starts an activity for a result, it stores itself in
 * sParams.sListener so the params can hand the result back. onActivityResult passes a successful
 * details result to onDetailsResult and then clears that listener. Subclasses fill updateViewInfo,
 * onDetailsResult and the other empty hooks.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansara.weitaomi.ui.feed.ActivityListener;
import com.lansara.weitaomi.ui.feed.params.ItemViewParams;

/**
 * Feed子页面。用于将逻辑Activity、Fragment等事件进行分发，真正的UI创建监听事件等均由各个子view实现。
 * @param <VP> The view params corresponding to the view
 */
public class ItemViewHolder<VP extends ItemViewParams>
        extends RecyclerView.ViewHolder
        implements View.OnClickListener, ActivityListener {

    public final VP sParams;

    public ItemViewHolder(View itemView, VP params) {
        super(itemView);
        sParams = params;
        itemView.setOnClickListener(this);
    }

    public void updateViewInfo() {}

    @Override
    public void onClick(View v) {
        if (v == itemView) {
            // The base passes an Intent with no target class set.
            onDetailsLaunch(new Intent());
        }
    }

    public void onDetailsLaunch(Intent intent) {
        // REQUEST_DETAILS marks a details launch. sListener lets the params route the
        // result back to this holder.
        sParams.startActivityForResult(intent, REQUEST_DETAILS);
        sParams.sListener = this;
    }

    public void startAnimation() {
        // Slides the row up into place from 100 px below over 250 ms.
        ObjectAnimator.ofFloat(itemView, "translationY", 100, 0).setDuration(250).start();
    }

    public void clearAnimation() {
        itemView.clearAnimation();
    }

    /**
     * Does nothing by default.
     */
    public void reset() {

    }

    /**
     * Does nothing by default.
     */
    public void onLoginResult() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DETAILS && resultCode == Activity.RESULT_OK) {
            onDetailsResult(data);
        }
        // The listener is cleared whatever the request code or result.
        sParams.sListener = null;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        sParams.startActivityForResult(intent, requestCode);
        // Same registration as onDetailsLaunch but for any request code. Results for other codes
        // still reach onActivityResult, but they skip onDetailsResult.
        sParams.sListener = this;
    }

    public void startActivity(Intent intent) {
        sParams.startActivity(intent);
    }

    public void onDetailsResult(Intent data) {

    }

}
