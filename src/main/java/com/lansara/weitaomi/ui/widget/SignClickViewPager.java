/*
 * A ViewPager that also watches its touch stream for a single tap and reports it through a
 * listener. Every event goes to a GestureDetector before normal dispatch, so taps are still seen
 * when child views consume them. Only a confirmed single tap, one not followed by a second tap,
 * calls the listener's onFinish. The detector never changes paging or swiping behavior.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SignClickViewPager extends ViewPager {
    private GestureDetector mDetector;

    public SignClickViewPager(Context context) {
        super(context,null);
        init();
    }

    public SignClickViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Receives onFinish on a confirmed single tap; it must be set before the first tap reaches the
     * pager.
     */
    private ToFinishActivity mListener;

    /**
     * This field initializer runs before any constructor body, so it is already set when init()
     * builds the detector. All of its callbacks do nothing and return false.
     */
    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {


        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    public interface ToFinishActivity {
        void onFinish();
    }

    public void setSignClickListener(ToFinishActivity listener) {
        mListener = listener;
    }

    private void init() {
        mDetector = new GestureDetector(getContext(), mGestureListener);

        // The detector waits for the double-tap timeout before confirming a single tap, so
        // onFinish fires a short delay after the finger lifts and never fires for a double tap.
        mDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {


                mListener.onFinish();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

    }

    /**
     * The detector's return value is ignored, and super still handles every event, so paging and
     * child touches work as in a normal ViewPager.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        mDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
