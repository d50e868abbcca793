package com.lansara.weitaomi.ui.center.activity.model.dialog;

import android.view.View;

/**
 * dialog 适配类
 */
public class DialogAdaptive {

    private int mParentRealityHeigth ;
    private int mParentingRealityWidth;

    private int mParentHeigth;
    private int mParentwidth;


    /**
     * @param targetView     想握有适配的空间
     * @param parentWidth    父控件的宽（实际像素）
     * @param parentHeight   父控件的高（实际像素）
     */
    public DialogAdaptive(View targetView,int parentWidth,int parentHeight) {

        //获取改个控件的实际高度
        targetView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.mParentRealityHeigth=targetView.getMeasuredHeight();
        this.mParentingRealityWidth = targetView.getMeasuredWidth();
        //父容器的高度
        this.mParentHeigth=parentHeight;
        //父容器的宽度
        this.mParentwidth=parentWidth;

    }

    /**
     *  传入想要设定的高度 获得设定后的高度
     * @param heigth  设定的高度
     * @return  设定后的高度
     */
    public int  getRealityHeigth(int heigth){
       // Multiplies before dividing, so integer truncation happens only once. For example, 200 *
       // 300 / 600 = 100. mParentHeigth must be nonzero.
       return  heigth * mParentRealityHeigth / mParentHeigth ;
    }


    /**
     *  传入想要设定的宽度 获得设定后的宽度
     * @param width  设定的宽度
     * @return  设定后的宽度
     */
    public int getRealityWidth(int width){

        // Same scaling as height; mParentwidth must be nonzero.
        return width * mParentingRealityWidth / mParentwidth;
    }
}
