/*
 * Stage callbacks shared by header and footer views, called in turn as a swipe moves through its
 * steps.
 */
package com.lansara.weitaomi.ui.center.activity.view.HDXRecycler;

public interface SwipeTrigger {
    void onPrepare();//刚下拉时，头部隐藏，改变提示
    void onMove(int y, boolean isComplete, boolean automatic);//下拉过程中的操作
    void onRelease();//释放时，显示正在刷新
    void onComplete();//刷新完毕（改变箭头方向，显示上次更新时间，释放可刷新等）
    void onReset();//头部、尾部重置
}
