package com.lansara.weitaomi.ui.center.activity.barball;

/**
 * TreasureChestActivity implements this to mark activityUrl read and hide the dot.
 */
public interface ToSetResultInterface {
    void toSetResult(String activityUrl);

    void hidePoint();
}
