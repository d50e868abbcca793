/*
 * Extends the swipe-menu RecyclerView so that horizontal drags can be claimed by the list itself
 * while an edit state is on. Every constructor builds a GestureDetector that sees each intercepted
 * touch event. Its onScroll reports a horizontal move of more than 10 pixels as handled only when
 * canEditState is true, and onInterceptTouchEvent then returns true without calling the
 * superclass. stopSlideMenu and openSlideMenu flip that flag, and closeMenu animates shut an item
 * menu that is already open.
 */
package com.lansara.weitaomi.ui.center.activity.view.HDXRecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class CollectionRecyclerView extends SwipeMenuRecyclerView {

    public CollectionRecyclerView(Context context) {
        super(context);
        initGestureDetector();
    }

    public CollectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public CollectionRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }
    /**
     * False by default, so the superclass's swipe handling runs until stopSlideMenu is called.
     */
    private boolean canEditState = false;

    public void stopSlideMenu() {
        canEditState = true;

    }
    public void openSlideMenu() {
        canEditState = false;

    }
    /**
     * Guards against a null field and skips menus that are already closed, so calling this
     * repeatedly is harmless.
     */
    public void closeMenu() {
        if (mOldSwipedLayout != null){
            if(mOldSwipedLayout.isMenuOpen()){
                mOldSwipedLayout.smoothCloseMenu();
            }
        }
    }

    private GestureDetector mGestureDetector;

    private void initGestureDetector() {
        mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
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
                // Measures the total horizontal distance from the down event, not the per-step
                // distanceX. For example, down at x=100 and now at x=85 gives leftDistance=15,
                // which is over 10.
                int downX = (int) e1.getX();
                int currentX = (int) e2.getX();

                int leftDistance = downX - currentX;
                int rightDistance = currentX - downX;
                // Only horizontal travel counts here; a purely vertical drag of any length returns
                // false, so this check does not intercept vertical scrolling.
                if (leftDistance > 10 || rightDistance > 10) {
                    return canEditState;
                }

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

        });

    }

    /**
     * Once the detector reports a qualifying horizontal move, the event is intercepted and
     * super.onInterceptTouchEvent is skipped for it, so the superclass does not see that move and
     * cannot start a swipe from it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        //1当前动作触发是我们监听的事件


        if (mGestureDetector.onTouchEvent(e)) {


            return true;
        }

        return super.onInterceptTouchEvent(e);

    }
}
