package com.lansara.weitaomi.ui.step;

/**
 * StepCount passes its running total CURRENT_SETP, not the increment.
 */
public interface StepValuePassListener {


    /**
     * 监听步数回调
     *
     * @param steps 当前步数
     */
    public void stepChanged(int steps);

}
