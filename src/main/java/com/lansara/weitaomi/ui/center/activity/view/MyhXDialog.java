/*
 * A dialog that inflates a layout chosen by the caller over a semi-transparent background, then
 * plays a frame animation next to an amount label and reports its progress through a callback. The
 * constructor stores the layout id and the animation kind, and onCreate binds the views. Because
 * onCreate binds the views, show() must run before setData. setData picks the drawable from stype
 * and starts a timeline on an io thread. That timeline sends the steps 0, 1 and 2 back to the main
 * thread, which start the animation, stop it and then ask the caller to close the dialog.
 */
package com.lansara.weitaomi.ui.center.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.model.dialog.BarballDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MyhXDialog extends Dialog {


    private RelativeLayout relativeLayout;
    private ImageView mImageMi;
    private TextView mTvMi;
    /**
     * buju is the layout resource inflated in onCreate; stype selects both the frame drawable and
     * which timeline setData runs.
     */
    private int stype, buju;


    public MyhXDialog(Context context, int theme, int buju, int stype) {
        super(context, theme);
        this.buju = buju;
        this.stype = stype;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(buju, null);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.barball_dialog);
        // Alpha runs from 0 to 255, so 200 leaves the background about 78% opaque.
        drawable.setAlpha(200);
        layout.setBackgroundDrawable(drawable);
        setContentView(layout);
        // relativeLayout is looked up through the dialog, while the image and the text are looked
        // up on the inflated layout.
        relativeLayout = (RelativeLayout) findViewById(R.id.rl);
        mImageMi = (ImageView) layout.findViewById(R.id.iv);
        mTvMi = (TextView) layout.findViewById(R.id.tv1);
    }

    @Override
    public void show() {
        super.show();
        // The window animation style is applied after super.show(), so it takes effect on the
        // window that is already showing.
        animation(700);
    }

    public void animation(int time) {
        // 设置弹窗的窗口动画
        Window mWindow = getWindow();
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        layoutParams.windowAnimations = R.style.MusicDialog;
        mWindow.setAttributes(layoutParams);
    }


    public void setData(String mi, final MiCalllBack calllBack) {


        // Any stype other than HEADER_LINE gets the tickets drawable. The switch below only acts
        // on the two constants, so any other value sets the image, starts no timeline and never
        // calls the callback.
        mImageMi.setImageResource(stype == BarballDialog.HEADER_LINE ? R.drawable.headline_anim : R.drawable.ticketsfor_anim);
        switch (stype) {
            case BarballDialog.HEADER_LINE://头条动画
                toHandleHeaderLineAnmai(mi, calllBack);
                break;
            case BarballDialog.TICKETS_FOR://打赏动画
                Log.e("动画", 6 + "");
                toHandleTicketsAnmai(mi, calllBack);
                break;
        }
    }

    private void toHandleTicketsAnmai(String mi, final MiCalllBack calllBack) {
        mTvMi.setText(mi + "米币");
        // The cast requires the chosen drawable resource to be an AnimationDrawable; otherwise a
        // ClassCastException is thrown here on the main thread.
        AnimationDrawable anim = (AnimationDrawable) mImageMi.getDrawable();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                int time = getAnimTotalTime(anim);
                Log.e("time", time + "");
                // The timeline sleeps on the io thread. Example: with 10 frames of 100 ms each,
                // time is 1000, so the animation starts at 500 ms, stops at about 1580 ms and
                // dismissal is requested at about 2180 ms.
                SystemClock.sleep(500);
                //延迟后开始帧动画
                e.onNext(0);
                //所有帧播完后停止动画
                SystemClock.sleep(time+80);
                e.onNext(1);
                //再等待一段时间后关闭弹窗
                SystemClock.sleep(600);
                e.onNext(2);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Values arrive on the main thread in emission order, so start, stop and
                        // dismissal always follow one another and never overlap.
                        switch (integer) {
                            case 0:
                                Log.e("动画",3+"");
                                anim.start();
                                break;
                            case 1:
                                Log.e("动画",2+"");
                                anim.stop();
                                mImageMi.clearAnimation();
                                // complete is called only after the frames have been stopped and
                                // cleared.
                                calllBack.complete();
                                break;
                            case 2:
                                Log.e("动画",1+"");
                                // The dialog does not dismiss itself; closing it is left to the
                                // caller's dissDialog.
                                calllBack.dissDialog();
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Runs the same three-step timeline as the tickets path, with the same 500 ms, frame-total
     * plus 80 ms and 600 ms delays, but without logging.
     */
    private void toHandleHeaderLineAnmai(String mi, final MiCalllBack calllBack) {
        mTvMi.setText(mi + "米币");
        AnimationDrawable anim = (AnimationDrawable) mImageMi.getDrawable();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                int time = getAnimTotalTime(anim);
                Log.e("time", time + "");
                SystemClock.sleep(500);
                //延迟后开始帧动画
                e.onNext(0);
                //所有帧播完后停止动画
                SystemClock.sleep(time+80);
                e.onNext(1);
                //再等待一段时间后关闭弹窗
                SystemClock.sleep(600);
                e.onNext(2);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        switch (integer) {
                            case 0:
                                anim.start();
                                break;
                            case 1:
                                anim.stop();
                                mImageMi.clearAnimation();
                                calllBack.complete();
                                break;
                            case 2:
                                calllBack.dissDialog();
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * complete fires when the frames end, and dissDialog fires about 600 ms later.
     */
    public interface MiCalllBack {
        void complete();
        void dissDialog();
    }

    /**
     * Sums the duration of each frame, so a drawable with no frames yields 0, and the stop step
     * then follows the start step after only 80 ms.
     */
    private int getAnimTotalTime(AnimationDrawable animationDrawable) {
        int totaltime = 0;//起始时间
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            // 得到每一帧的时间
            totaltime += animationDrawable.getDuration(i);
        }
        return totaltime;
    }


}
