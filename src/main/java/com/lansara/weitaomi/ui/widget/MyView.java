/*
 * A horizontal row holding a delete panel and a content view, which it positions itself after the
 * normal linear layout pass. Measuring records the delete panel's full width. Each layout then
 * places the panel just off the left edge when closed, or places it at 0 and pushes the content
 * right by that width when open. open and close change switchState and request a layout. Assigning
 * the public switchState field directly moves nothing until the next layout pass.
 */
package com.lansara.weitaomi.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.TaoMeeApplication;

public class MyView extends LinearLayout{
    private int mDeleteWith;
    private int mLayoutWith;
    public MyViewSwitch switchState = MyViewSwitch.CLOSE;

    private int deMarginValue;
    private int laMarginValue;

    private RelativeLayout deleteView;
    private ViewGroup layout;

    public MyView(Context context) {
        this(context,null);
    }

    public MyView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setOrientation(HORIZONTAL);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        deleteView = (RelativeLayout) findViewById(R.id.delete);
        layout = (ViewGroup) findViewById(R.id.layout);
        if(layout != null){
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            // The content is forced to the application-wide width W, independent of the row's own
            // width.
            layoutParams.width = TaoMeeApplication.W;
            layout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(deleteView != null){
            MarginLayoutParams layoutParams = (MarginLayoutParams) deleteView.getLayoutParams();
            // The width adds margins and padding to the measured width. It stays 0 if there is no
            // delete child, and then both states place the content at 0.
            mDeleteWith = deleteView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin +
                    deleteView.getPaddingLeft() + deleteView.getPaddingRight();
            mLayoutWith = mDeleteWith;
            Log.e("mDeleteWith","" + mDeleteWith);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The linear layout positions are computed first and then overridden, so only the offsets
        // in layoutChird take effect.
        layoutChird();
    }

    /**
     * Only left and right edges depend on the state. Tops come from topMargin and heights from the
     * measured heights. For example, with mDeleteWith 150 and a row width of 1080, closed places
     * delete at -150 to 930 and content from 0. Open places delete at 0 to 1080 and content from
     * 150.
     */
    private void layoutChird() {
        if(switchState == MyViewSwitch.CLOSE){
            deMarginValue = -mDeleteWith;
            laMarginValue = 0;
        }else{
            deMarginValue = 0;
            laMarginValue = mLayoutWith;
        }
        if(deleteView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) deleteView.getLayoutParams();
            int dl = deMarginValue;
            // The right edge adds the row's measured width, not the delete panel's own width.
            int dr = deMarginValue + getMeasuredWidth();
            int dt = layoutParams.topMargin;
            int db = dt + deleteView.getMeasuredHeight();
            deleteView.layout(dl, dt, dr, db);
        }
        if(layout != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            int ll = laMarginValue;
            int lr = laMarginValue + layout.getMeasuredWidth();
            int lt = layoutParams.topMargin;
            int lb = lt + layout.getMeasuredHeight();
            layout.layout(ll, lt, lr, lb);
        }
    }

    /**
     * Requests a layout pass, whose layoutChird moves the delete panel and content to the new
     * state.
     */
    public void open(){
        switchState = MyViewSwitch.OPEN;
        requestLayout();
    }

    public void close(){
        switchState = MyViewSwitch.CLOSE;
        requestLayout();
    }

    public enum MyViewSwitch{
        OPEN,
        CLOSE
    }
}
