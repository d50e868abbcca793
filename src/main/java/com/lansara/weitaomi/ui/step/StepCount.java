/*
 * Turns detected peaks into a step total and reports it every 30 seconds. countStep is called once
 * per peak. It adds to the static CURRENT_SETP only after eleven peaks in a row, each within 2.5 s
 * of the one before, and after that it adds one per peak. A Handler runnable, first posted by the
 * constructor, compares CURRENT_SETP with recordCount every 30 s, passes plausible gains to the
 * StepValuePassListener and discards the rest. reset stops that runnable. The totals are static,
 * so all instances share them.
 */
package com.lansara.weitaomi.ui.step;

import android.content.Context;
import android.os.Handler;

public class StepCount implements StepCountListener {

    /**
     * Length of the current run of close peaks; once it reaches 11 it stops changing until a gap
     * resets it.
     */
    private int count = 0;
    private long timeOfLastPeak = 0;
    private long timeOfThisPeak = 0;
    /**
     * Running total shared across instances; it can go down when the 30-second check discards a
     * gain.
     */
    public static int CURRENT_SETP = 0;
    private Handler mHandler;
    //定时回调步数的间隔
    private final long SEND_STEP_MAX_TIME = 1000 * 30;

    private StepValuePassListener mStepValuePassListener;

    /**
     * Total at the last accepted report; the constructor sets it to CURRENT_SETP so the first
     * window measures only new steps.
     */
    public static int recordCount;

    private Context mContext;


    public StepCount(Context context, StepValuePassListener stepValuePassListener) {

        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, and the runnable then runs on that thread.
        mHandler = new Handler();
        this.mContext = context;
        recordCount = CURRENT_SETP;
        mStepValuePassListener = stepValuePassListener;

        mHandler.removeCallbacks(stepCallBackRunable);
        mHandler.postDelayed(stepCallBackRunable, SEND_STEP_MAX_TIME);
    }

    /**
     * Example: peaks 1 to 10, each within 2.5 s of the last, only raise count to 10; the 11th adds
     * 11 at once, and every later close peak adds 1. Because timeOfThisPeak starts at 0, the first
     * peak always looks like a long gap and starts the run at 1.
     */
    @Override
    public void countStep() {

        this.timeOfLastPeak = this.timeOfThisPeak;
        this.timeOfThisPeak = System.currentTimeMillis();

        // 达到初步计步条件 
        if (timeOfThisPeak - timeOfLastPeak <= 2500) {

            if (count < 10) {
                count++;
            } else if (count == 10) {
                count++;
                CURRENT_SETP += count;// 加上前面的累计步
            } else {
                // 处理连续的步
                CURRENT_SETP++;
            }
        } else {
            // 超过2.5秒重新计步 
            count = 1;
        }

    }

    /**
     * 监听步数返回步数给监听者
     */
    private Runnable stepCallBackRunable = new Runnable() {

        @Override
        public void run() {

            // Example: with recordCount 100 and CURRENT_SETP 140 the gain is 40, which is reported
            // and becomes the new recordCount. A gain of 100 or of 10 falls outside (15, 90], so
            // CURRENT_SETP is set back to 100 and nothing is reported.
            int oldRecordStep = CURRENT_SETP - recordCount;

            if (oldRecordStep > 15 && oldRecordStep <= 90) {

                notifyListener();
                recordCount = CURRENT_SETP;

            } else {

                CURRENT_SETP -= oldRecordStep;
            }
            // Posts itself again so the check repeats every 30 s until reset removes it.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, SEND_STEP_MAX_TIME);
        }
    };

    public void notifyListener() {

        if (this.mStepValuePassListener != null) {

            mStepValuePassListener.stepChanged(CURRENT_SETP);
        }
    }

    /**
     * 停止定时回调步数
     */
    public void reset() {

        // Nulling the handler makes later reset calls do nothing; a new StepCount is needed to
        // restart reporting.
        if (mHandler != null) {
            mHandler.removeCallbacks(stepCallBackRunable);
            mHandler = null;
        }
    }
}
