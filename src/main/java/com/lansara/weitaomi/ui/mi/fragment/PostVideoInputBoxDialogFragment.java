/*
 * Shows a title-less dialog pinned full width to the bottom of the screen, with one text field and
 * a publish button. onViewCreated wires the button and focuses the field. The keyboard is
 * requested once the dialog window shows, and onStart sets the window's position, background and
 * keyboard mode.
 */
package com.lansara.weitaomi.ui.mi.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.utils.ViewUtils;

/**
 * Comment input box at the bottom of the video screen. It opens with the keyboard up; 发表 hands
 * the trimmed text to VideoInputBoxListener.onPublish and closes. Blank text is not published.
 */
public class PostVideoInputBoxDialogFragment extends DialogFragment {
    private VideoInputBoxListener mListener;
    private EditText mInput;

    public void setVideoInputBoxListener(VideoInputBoxListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_post_video_input_box, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInput = (EditText) view.findViewById(R.id.video_input_box_text);
        view.findViewById(R.id.video_input_box_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text of only spaces counts as empty and gets the toast instead.
                String message = mInput.getText().toString().trim();
                if (message.isEmpty()) {
                    ViewUtils.showToast(getActivity(), "先写点什么吧", Toast.LENGTH_SHORT);
                    return;
                }
                if (mListener != null) {
                    mListener.onPublish(message);
                }
                // Closes even when no listener is set.
                dismiss();
            }
        });
        mInput.requestFocus();
        // getDialog() is null when the fragment is used as a plain fragment rather than shown as a
        // dialog.
        if (getDialog() != null) {
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The keyboard is requested only after the dialog window is showing, because a
                    // window without focus may ignore the request.
                    InputMethodManager imm = (InputMethodManager) mInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, so its layout attributes are set here.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A transparent window leaves only the inflated layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Opens with the keyboard visible and resizes the window so the box stays above the
        // keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The trimmed, non-empty text is handed to onPublish just before the dialog closes.
     */
    public interface VideoInputBoxListener {
        void onPublish(String message);
    }
}
