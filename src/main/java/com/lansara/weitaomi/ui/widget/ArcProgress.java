/*
 * Draws a round progress dial: an outer ring, an inner ring just inside it, and a filled pie wedge
 * whose size stands for the progress. Values come from the ArcProgress styleable attributes, or
 * can be set later through setters. The wedge's sweep is mEndAngle multiplied by mPart, and mPart
 * is 360 divided by mAngleMax. With the defaults, 50 × (360 / 100) = 180 degrees, a half circle.
 * onSizeChanged records the view size that onDraw uses for every radius and bound.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lansara.weitaomi.R;

public class ArcProgress extends View {
    //外环宽度
    private float mExternalFrameWidth;
    //外环颜色
    private int  mExternalFrameColor;

    private int  mCenterFrameColor;

    private int  mInsideColor;

    private float mCenterFrameWidth;

    /**
     * Only stored and returned by its accessors; onDraw always starts the wedge at angle 0.
     */
    private float mStartAngle;

    /**
     * Current progress, in the same units as mAngleMax.
     */
    private float mEndAngle;

    /**
     * Degrees per progress unit, derived from mAngleMax.
     */
    private float mPart;

    /**
     * Progress value that fills the full 360 degrees.
     */
    private float mAngleMax;

    /**
     * Width and height from the latest onSizeChanged; both are 0 before the first layout.
     */
    private int mWiedth;

    private int mHeight;

    //画笔
    private Paint mPanit;


    public ArcProgress(Context context) {
        super(context);
        initData(null);
        initPaint();
    }

    public ArcProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(attrs);
        initPaint();
    }

    private void initPaint() {
        mPanit=new Paint();
        mPanit.setAntiAlias(true);
    }

    public float getmAngleMax() {
        return mAngleMax;
    }

    /**
     * Setters do not call invalidate, so changes show at the next redraw.
     */
    public void setmAngleMax(float mAngleMax) {
        this.mAngleMax = mAngleMax;
        // Recomputed here so the wedge keeps mapping mAngleMax to a full turn. For example, a max
        // of 200 gives 1.8 degrees per unit.
        mPart=360f/mAngleMax;
    }

    public float getmStartAngle() {
        return mStartAngle;
    }

    public void setmStartAngle(float mStartAngle) {
        this.mStartAngle = mStartAngle;
    }

    public int getmInsideColor() {
        return mInsideColor;
    }

    public void setmInsideColor(int mInsideColor) {
        this.mInsideColor = mInsideColor;
    }

    public int getmCenterFrameColor() {
        return mCenterFrameColor;
    }

    public void setmCenterFrameColor(int mCenterFrameColor) {
        this.mCenterFrameColor = mCenterFrameColor;
    }

    public float getmCenterFrameWidth() {
        return mCenterFrameWidth;
    }

    public void setmCenterFrameWidth(float mCenterFrameWidth) {
        this.mCenterFrameWidth = mCenterFrameWidth;
    }

    public int getmExternalFrameColor() {
        return mExternalFrameColor;
    }

    public void setmExternalFrameColor(int mExternalFrameColor) {
        this.mExternalFrameColor = mExternalFrameColor;
    }

    public float getmExternalFrameWidth() {
        return mExternalFrameWidth;
    }

    public void setmExternalFrameWidth(float mExternalFrameWidth) {
        this.mExternalFrameWidth = mExternalFrameWidth;
    }

    public float getmPart() {
        return mPart;
    }

    public void setmPart(float mPart) {
        // Overrides the derived value until setmAngleMax or initData computes it again.
        this.mPart = mPart;
    }

    public float getmEndAngle() {
        return mEndAngle;
    }

    public void setmEndAngle(float mEndAngle) {

        this.mEndAngle = mEndAngle;
    }

    private void initData(@Nullable AttributeSet attrs) {
        // Attributes are read by position 0 to 7 in the styleable's order. With a null attrs every
        // default applies: stroke widths 1, black and white colours, progress 50 of 100.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ArcProgress);
        mExternalFrameWidth=ta.getDimension(0,1);
        mExternalFrameColor=ta.getColor(1, Color.parseColor("#000000"));
        mCenterFrameWidth=ta.getDimension(2,1);
        mCenterFrameColor=ta.getColor(3, Color.parseColor("#FFFFFF"));
        mInsideColor=ta.getColor(4, Color.parseColor("#000000"));
        mStartAngle=ta.getFloat(5,1);
        mEndAngle=ta.getFloat(6,50);
        mAngleMax=ta.getFloat(7,100);
        ta.recycle();
        // Computed only after mAngleMax is read, so a custom max from XML is already in effect.
        mPart=360f/mAngleMax;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.mWiedth = w;
        this.mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画布旋转90 从12点开始
        canvas.rotate(-90,mWiedth/2,mHeight/2);

        //外环描边
        mPanit.setStyle(Paint.Style.STROKE);
        mPanit.setStrokeWidth(mExternalFrameWidth);
        mPanit.setColor(mExternalFrameColor);
        // The radius uses only the height: (height − 2 × outer width) / 2. For a height of 200 and
        // a width of 4, the radius is 96. The stroke is centred on that radius.
        canvas.drawCircle(mWiedth/2,mHeight/2,(mHeight-mExternalFrameWidth*2)/2,mPanit);

        //内环描边
        mPanit.setStrokeWidth(mCenterFrameWidth);
        mPanit.setColor(mCenterFrameColor);
        // The inner ring's radius is also reduced by twice its own width, which places it inside
        // the outer ring.
        canvas.drawCircle(mWiedth/2,mHeight/2,(mHeight-mExternalFrameWidth*2-mCenterFrameWidth*2)/2,mPanit);

        //填充样式
        mPanit.setStyle(Paint.Style.FILL);

        //设置颜色
        mPanit.setColor(mInsideColor);

        mPanit.setStyle(Paint.Style.FILL);
        //绘制扇形 (0度在3点钟方向)
        canvas.drawArc(new RectF(mExternalFrameWidth+mCenterFrameWidth,mExternalFrameWidth+mCenterFrameWidth,mWiedth-(mExternalFrameWidth+mCenterFrameWidth),mHeight-(mExternalFrameWidth+mCenterFrameWidth)),//弧线所使用的矩形区域大小
                0,                 //开始角度
                mEndAngle*mPart,                  //扫过的角度
                true,                 //是否使用中心
                mPanit);






    }


}
