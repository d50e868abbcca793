/*
 * Implements NetBaseDialog with a loading view: onDialogShow and onDialogDismiss show and hide it.
 * The view is inflated in the constructor, so the chainable setters can style it before or after
 * showing; the Dialog itself is created on the first show and reused.
 */
package com.lansara.weitaomi.ui.center.activity.model.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NetBaseDialog;

public class LoadingDialog implements NetBaseDialog {
    private Context context;
    private Dialog mDialog;
    private final View mView;
    private final TextView mMessage;
    private final RelativeLayout mParent;

    public LoadingDialog(Context context) {
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        mMessage = (TextView) mView.findViewById(R.id.mMessage);
        mParent = (RelativeLayout) mView.findViewById(R.id.parent);
    }

    public LoadingDialog setmMessage(String string) {
        mMessage.setText(string);
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
     * "#12".
     */
    public LoadingDialog setmMessageColor(String color){
        mMessage.setTextColor(Color.parseColor(color));
        return this;
    }

    public LoadingDialog setmMessage(int resID) {
        mMessage.setText(resID);
        return this;
    }

    public LoadingDialog setBackgroundColor(@ColorInt int color) {
        mParent.setBackgroundColor(color);
        return this;
    }

    @Override
    public void onDialogShow() {
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.Dialog);
            mDialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        }
        // The Context must be an Activity; nothing is shown while it is finishing.
        if (!((Activity) context).isFinishing()) {
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    public LoadingDialog setBackGroundColor(String color) {
        GradientDrawable drawable;
        // The layout's background must be a GradientDrawable or the cast throws; calling
        // setBackgroundColor first replaces it with a plain ColorDrawable, after which this cast
        // fails.
        drawable = (GradientDrawable) mParent.getBackground();
        drawable.setColor(Color.parseColor(color));
        return this;
    }

    /**
     * False until onDialogShow has created the dialog.
     */
    public boolean isShowing() {
        if (mDialog == null) {
            return false;
        } else {
            return mDialog.isShowing();
        }
    }

    @Override
    public void onDialogDismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
