/*
 * Shows upload progress in a modal dialog that is dimmed to 0.7 and cannot be dismissed by an
 * outside touch or the back key. Callers push updates through the UploadProgress interface. The
 * arc view and the label are looked up in onViewCreated, so setProgress works only after the view
 * has been created.
 */
package com.lansara.weitaomi.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.port.UploadProgress;
import com.lansara.weitaomi.ui.widget.ArcProgress;

public class ArcDialogFragment extends DialogFragment implements UploadProgress {

    private ArcProgress mArcProgress;
    /**
     * Last progress value drawn. It lets setProgress skip repeated values.
     */
    private int mProgress;
    private TextView mUploadText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().setDimAmount(0.7f);
        getDialog().setCanceledOnTouchOutside(false);
        // Turning off cancelable also blocks dismissal by the back key, so only code can close the
        // dialog.
        getDialog().setCancelable(false);
        return inflater.inflate(R.layout.fragment_arc_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view){
        mArcProgress = (ArcProgress) view.findViewById(R.id.mArcProgress);
        mUploadText = (TextView) view.findViewById(R.id.uploadText);
    }

    /**
     *
     * @param progress 进度值，最大值为100
     * @param text 进度文字
     */
    @Override
    public void setProgress(int progress,String text) {
        // Repeats are skipped except at 100. For example, 40 then 40 redraws once, but 100 then
        // 100 updates the text both times, so a final message still shows.
        if (mProgress != progress || progress == 100){
            mProgress = progress;
            mUploadText.setText(text);
            mArcProgress.setmEndAngle(progress);
            // postInvalidate queues the redraw through the view's handler instead of drawing right
            // away.
            mArcProgress.postInvalidate();
        }
    }
}
