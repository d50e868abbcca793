/*
 * Runs a 120-second resend countdown for a verification code and reports each tick, in whole
 * seconds, to a CountdownTime listener. While it runs, it clears the static SAIL_GO flag, which
 * says whether a new SMS may be sent. The first call creates and starts the timer; later calls
 * replace the listener and restart the timer only when mTime is 1.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.util.Log;

import com.lansara.weitaomi.ui.center.activity.model.timeTool.CountdownSum;

public class ResendVerificationCode {
    private CountdownSum mCountdownSum;
    /**
     * 是否能发送短信
     */
    public static boolean SAIL_GO = true;

    /**
     * 更新倒计时
     */
    public void getcountdownTime(final CountdownTime mTick) {

        this.mTick = mTick;
        if (mCountdownSum == null) {
            mCountdownSum = new CountdownSum(120 * 1000, 1000l, new CountdownSum.SetOnListeners() {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left: 119500 ms becomes 119.
                    mTime = millisUntilFinished / 1000;
                    if (ResendVerificationCode.this.mTick != null) {
                        ResendVerificationCode.this.mTick.onTickTime(mTime);
                        // SAIL_GO is static, so every instance shares it; it goes false on each
                        // tick and back to true on finish, in both cases only when a listener is
                        // set.
                        SAIL_GO = false;
                    }

                }

                @Override
                public void onFinish() {
                    if (ResendVerificationCode.this.mTick != null) {
                        SAIL_GO = true;
                        ResendVerificationCode.this.mTick.onFinishTick();
                    }
                }
            });
            mCountdownSum.start();
        } else {
            // mTime is 1 only before the first tick or after a tick that reported one second left;
            // otherwise a running countdown is left alone.
            if (mTime==1L) {
                Log.e("mTime", mTime+"");
                mCountdownSum.start();
            }

        }
    }

    public interface CountdownTime {
        void onTickTime(long time);

        void onFinishTick();
    }

    private CountdownTime mTick;
    private long mTime=1;

    public long getcountTime() {
        return mTime;
    }
}
