/*
 * Runs a CountDownTimer and forwards each tick and the finish to the SetOnListeners given at
 * construction. With a null listener, both callbacks do nothing.
 */
package com.lansara.weitaomi.ui.center.activity.model.timeTool;

import android.os.CountDownTimer;

/**
 * 倒计时, 回调交给 SetOnListeners. start() 从头开始计时.
 */
public class CountdownSum extends CountDownTimer {

    private final SetOnListeners mListeners;

    /**
     * Both values are in milliseconds. For example, 60000 and 1000 give a tick about once a second
     * for one minute.
     */
    public CountdownSum(long millisInFuture, long countDownInterval, SetOnListeners listeners) {
        super(millisInFuture, countDownInterval);
        mListeners = listeners;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mListeners != null) {
            mListeners.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mListeners != null) {
            mListeners.onFinish();
        }
    }

    public interface SetOnListeners {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
