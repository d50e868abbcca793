package com.lansara.weitaomi.ui.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Feeds StepCountListener.countStep() once per step. It uses the hardware step detector when the
 * device has one, else peaks of the accelerometer magnitude: a peak counts when it rises at least
 * PEAK_DELTA above the last valley and comes at least MIN_INTERVAL ms after the previous step.
 * StepCount does the rest (it ignores short bursts).
 * Only one detector listens at a time: the service builds a new one on every screen-off, and the
 * older one is unregistered so no step is counted twice.
 */
public class StepDetector implements SensorEventListener {
    private static final float PEAK_DELTA = 2.0f;      // m/s^2 between valley and peak
    private static final long MIN_INTERVAL = 250;      // ms, faster than anyone walks or runs
    private static StepDetector sActive;

    private final SensorManager mSensorManager;
    private StepCountListener mListener;
    private float mLast;
    private float mValley;
    private boolean mRising;
    private boolean mHasSample;
    private long mLastStepTime;

    public StepDetector(Context context) {
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void initListener(StepCountListener listener) {
        mListener = listener;
        if (mSensorManager == null) return;
        synchronized (StepDetector.class) {
            if (sActive != null && sActive != this) {
                sActive.mSensorManager.unregisterListener(sActive);
            }
            sActive = this;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (sensor == null) {
            sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mListener == null) return;
        if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            mListener.countStep();
            return;
        }
        float[] v = event.values;
        float magnitude = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        if (!mHasSample) {
            mHasSample = true;
            mLast = mValley = magnitude;
            return;
        }
        if (magnitude < mLast) {
            if (mRising) {
                // mLast was a peak.
                long now = System.currentTimeMillis();
                if (mLast - mValley >= PEAK_DELTA && now - mLastStepTime >= MIN_INTERVAL) {
                    mLastStepTime = now;
                    mListener.countStep();
                }
                mRising = false;
            }
        } else if (magnitude > mLast) {
            if (!mRising) {
                mValley = mLast;
                mRising = true;
            }
        }
        mLast = magnitude;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
