/*
 * Wraps a plain `Dialog` that shows download progress as a progress bar and a percentage label.
 * The content view and its click listeners are set up in the constructor. The `Dialog` itself is
 * created on the first `showDialog` and reused afterwards. `updateProgressBar` writes to the views
 * whether or not the dialog is showing, and both buttons only close it.
 */
package com.lansara.weitaomi.ui.center.activity.model.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansara.weitaomi.R;

public class UpdateVersionDialog implements View.OnClickListener {
    private Dialog mDialog;
    private View mView;
    private TextView mSchedule;
    private final ProgressBar mProgressBar;
    private Context context;

    public UpdateVersionDialog(Context context) {
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.update_version_dialog, null);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.mProgressBar);
        mSchedule = (TextView) mView.findViewById(R.id.mSchedule);
        mView.findViewById(R.id.mHiddenWindow).setOnClickListener(this);
        mView.findViewById(R.id.mClose).setOnClickListener(this);
    }

    public void showDialog() {
        // The content view is added only once; creating the dialog again would try to attach the
        // same view to a second parent.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.Dialog);
            mDialog.addContentView(this.mView, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        }
        mDialog.show();
    }

    public void closeDialog() {
        if (mDialog != null)
            mDialog.dismiss();
    }


    /**
     * Sets the bar and label together; for example, 42 displays "42%".
     */
    public void updateProgressBar(int progress) {
        Log.e("log", "updateProgressBar");
        mProgressBar.setProgress(progress);
        mSchedule.setText(progress + "%");
    }

    @Override
    public void onClick(View view) {
        // Both buttons only dismiss the dialog; its views and progress stay in place for the next
        // `showDialog`.
        switch (view.getId()) {
            case R.id.mHiddenWindow://最小化隐藏
                closeDialog();
                break;
            case R.id.mClose://取消更新
                closeDialog();
                break;
        }
    }

}
