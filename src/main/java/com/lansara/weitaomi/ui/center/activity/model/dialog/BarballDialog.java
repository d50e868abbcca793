/*
 * Shows a MyhXDialog built from a fixed style and layout, hands it the miSum text and a callback,
 * and forwards the dialog's events to the caller. The end of the animation reaches the AnimState
 * listener given in the constructor, and a close request from the dialog goes through
 * dismissDialog. The Context must be an Activity because dialogShow casts it to check isFinishing.
 */
package com.lansara.weitaomi.ui.center.activity.model.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.view.MyhXDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BarballDialog {
    private Context context;
    private String miSum;
    private AnimState listener;
    private View mView;
    public static final int HEADER_LINE = 1;
    public static final int TICKETS_FOR = 2;



    public BarballDialog(Context context, String miSum, AnimState listener) {
        this.context = context;
        this.miSum = miSum;
        this.listener = listener;
    }

    private MyhXDialog mDialog;

    //显示Dialog的method
    public void dialogShow(int extra) {
        // The dialog is built only on the first call, so the extra passed then is the one used;
        // later calls reuse it and ignore a different extra.
        if (mDialog == null) {
            mDialog = new MyhXDialog(context, R.style.BarballDialog, R.layout.dialog_custom_base, extra);
        }
        // Nothing is shown while the Activity is finishing, and setData is then not called either.
        if (!((Activity) context).isFinishing()) {
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setData(miSum, miCalllBack);


        }

    }

    /**
     * Bridges MyhXDialog events: complete forwards to listener.AnimEnd, and dissDialog closes this
     * dialog.
     */
    private MyhXDialog.MiCalllBack miCalllBack = new MyhXDialog.MiCalllBack() {
        @Override
        public void complete() {
            listener.AnimEnd();
            Log.e("动画","4");
        }

        @Override
        public void dissDialog() {
            Log.e("动画","5");
            dismissDialog();
        }

    };


    private void handleToDismiss() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                SystemClock.sleep(1500);
                e.onNext(1);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (integer == 1) {
                            dismissDialog();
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
     * Does nothing if dialogShow has never built the dialog.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Implemented by the caller to learn when the dialog's animation has finished.
     */
    public interface AnimState {
        void AnimEnd();
    }

    public void animation(int value) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mView, "scaleX", 0.0f, .5f, 1f).setDuration(value);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mView, "scaleY", 0.0f, .5f, 1f).setDuration(value);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();

    }


}
