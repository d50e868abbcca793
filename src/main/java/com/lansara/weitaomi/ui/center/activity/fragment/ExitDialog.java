/*
 * A slide-in dialog built from popup_logout_selector with a 400 ms animation. The OK button calls
 * ExitCallback.confirm and then dismisses; any other click handled here dismisses and then calls
 * cancle.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.lansara.weitaomi.R;

public class ExitDialog extends BaseSlideListFragmentDialog implements View.OnClickListener {
    /**
     * Set through setOnExitDialogListener, which returns this for chaining. It must be set before
     * either button is clicked, because onClick calls it without a check.
     */
    private ExitCallback mListener;



    @Override
    protected int setRes() {
        return R.layout.popup_logout_selector;
    }


    @Override
    protected long setAnimationDuration() {
        return 400;
    }

    @Override
    protected Animation.AnimationListener setAnimationListener() {
        return null;
    }


    @Override
    protected void initView(View view) {
        view.findViewById(R.id.button_ok).setOnClickListener(this);
        view.findViewById(R.id.button_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // confirm runs while the dialog is still showing, before dismiss.
        if (v.getId() == R.id.button_ok) {
            mListener.confirm();
        }
        dismiss();
        // Runs only when the OK button was not the one clicked.
        if (v.getId() != R.id.button_ok) {
            mListener.cancle();
        }
    }

    public ExitDialog setOnExitDialogListener(ExitCallback mListener){
        this.mListener = mListener;
        return this;
    }

    public interface ExitCallback{
        void confirm();
        void cancle();
    }

}
