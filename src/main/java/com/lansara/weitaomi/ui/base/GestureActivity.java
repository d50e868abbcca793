/*
 * Activity base that treats a mostly horizontal rightward drag as a back action and tints the
 * status bar. dispatchTouchEvent feeds every touch to the gesture detector first; onDown clears
 * mBackFired at the start of each swipe, and onScroll sets it when back fires.
 */
package com.lansara.weitaomi.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lansara.weitaomi.utils.StatusBarUtil;

/**
 * 手势返回的Activity
 */
public class GestureActivity extends AppCompatActivity {

	protected GestureDetector mDetector;
	private boolean mBackFired;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				mBackFired = false;
				// Returning false leaves the down event unconsumed, so it still reaches the views
				// through normal dispatch.
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
                try {
                    // Back fires after a rightward drag of more than 200 px with under 60 px of
                    // vertical drift, e.g. 250 right and 30 down. It fires at most once per swipe,
                    // so later scroll events of the same swipe do not repeat it.
                    if (e2.getX() - e1.getX() > 200
                            && Math.abs(e2.getY() - e1.getY()) < 60
                            && !isFinishing()
                            && !mBackFired) {
                        mBackFired = true;
                        onGestureBack();
                        return true;
                    }

                }
                catch (Exception e) {
                    // Any exception during detection is printed and the event is reported as not
                    // handled.
                    e.printStackTrace();
                }

                return false;
			}
		});
		setStatusBar();
	}
	protected void setStatusBar(){
		// Applied only above KitKat, with an opaque dark grey.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			StatusBarUtil.setColor(this, 0xff333333);
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the detector consumes the event (only on the scroll that fires back), super is
        // skipped and views never receive it.
        if(isGestureEnabled())
            return mDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
		else
			return super.dispatchTouchEvent(ev);
	}

    /**
     * Subclasses can override this to change the swipe action, or isGestureEnabled to turn the
     * gesture off.
     */
    protected void onGestureBack() {
        onBackPressed();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    protected boolean isGestureEnabled() {
        return true;
    }
}
