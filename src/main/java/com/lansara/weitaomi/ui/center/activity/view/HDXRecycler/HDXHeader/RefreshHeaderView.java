/*
 * A refresh header that plays the img_animation animation on a loading image while a refresh is
 * under way. init inflates layout_refresh_header, finds the image and prepares the animation with
 * a linear interpolator. onPrepare and onRefresh start the animation only when the isRunAnimation
 * flag is false, then set it. onReset clears the animation and the flag so the next onPrepare or
 * onRefresh can start it again. The other callbacks only log.
 */
package com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.HDXHeader;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SwipeTrigger;

public class RefreshHeaderView extends FrameLayout implements SwipeRefreshTrigger,SwipeTrigger {
    private ImageView loading;
    private Animation mImaRotateAnimation;
    /**
     * True from the moment the animation is started until onReset. It stops a second start call
     * from restarting the animation from its beginning.
     */
    private boolean isRunAnimation=false;
    public RefreshHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public RefreshHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_refresh_header,this);
        loading = (ImageView) findViewById(R.id.loading);
        mImaRotateAnimation = AnimationUtils.loadAnimation(context,R.anim.img_animation);
        // A linear interpolator runs the animation at constant speed and replaces any interpolator
        // the animation resource sets.
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        mImaRotateAnimation.setInterpolator(linearInterpolator);
    }

    @Override
    public void onPrepare() {
        // onPrepare and onRefresh can both arrive in one refresh. Without this check the second
        // call would restart the animation and make it jump back to its first frame.
        if (!isRunAnimation){
            loading.startAnimation(mImaRotateAnimation);

            isRunAnimation=true;
        }

        Log.e("RefreshHeaderView11","onPrepare");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

    }
    private void setProgress(int y) {

    }
    @Override
    public void onRelease() {

        Log.e("RefreshHeaderView11","onRelease");

    }

    @Override
    public void onRefresh() {
        if (!isRunAnimation){
            loading.startAnimation(mImaRotateAnimation);

            isRunAnimation=true;
        }

        Log.e("RefreshHeaderView11","onRefresh");
    }

    @Override
    public void onComplete() {

        Log.e("RefreshHeaderView11","onComplete");

    }

    @Override
    public void onReset() {
        // Stops the animation on the image. The flag is reset right after; if it stayed true,
        // every later start call would be skipped and the image would never animate again.
        loading.clearAnimation();
        isRunAnimation=false;

        Log.e("RefreshHeaderView11","onReset");
    }
}
