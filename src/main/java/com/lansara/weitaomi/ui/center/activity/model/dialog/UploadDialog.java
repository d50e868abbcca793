/*
 * Holds a non-cancellable loading dialog whose message text can be set in a chained call before
 * `show()`.
 */
package com.lansara.weitaomi.ui.center.activity.model.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;

public class UploadDialog {
    private final Dialog mLoadingDailog;
    private final TextView mTvLoadingMsg;

    public UploadDialog(Context context) {
        mLoadingDailog = new Dialog(context, R.style.UpdateDialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.prograssbar, null);
        mTvLoadingMsg = (TextView) inflate.findViewById(R.id.id_tv_loadingmsg);
        mLoadingDailog.setContentView(inflate);
        // Touches outside the dialog do not close it; `show()` sets this again.
        mLoadingDailog.setCanceledOnTouchOutside(false);
    }
    public void show() {
        mLoadingDailog.show();
        mLoadingDailog.setCanceledOnTouchOutside(false);
    }
    public void dismiss() {
        mLoadingDailog.dismiss();
    }

    /**
     * The int goes to `TextView.setText(int)`, so it has to be a string resource id; the method
     * returns this so calls can be chained.
     */
    public UploadDialog setMessage(int msg) {
        mTvLoadingMsg.setText(msg);
        return this;
    }
}
