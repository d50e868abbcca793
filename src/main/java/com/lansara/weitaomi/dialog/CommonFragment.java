/*
 * Shows a confirm dialog with an optional title. newInstance stores title and content in the
 * fragment arguments, and setOnClickListeners keeps the confirm callback in a field. onViewCreated
 * reads the arguments into the views and wires the buttons.
 */
package com.lansara.weitaomi.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.R;

/**
 * Confirm dialog with a title, a message, 取消 and 确定. 确定 runs the listener given to
 * setOnClickListeners, then both buttons close the dialog.
 */
public class CommonFragment extends DialogFragment {
    /**
     * Keys of the arguments Bundle; newInstance writes under these names and onViewCreated reads
     * them.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";

    /**
     * A plain field, not an argument, so it is null after the system recreates the fragment, and
     * 确定 then only dismisses.
     */
    private View.OnClickListener mConfirmListener;

    public static CommonFragment newInstance(String title, String content) {
        CommonFragment fragment = new CommonFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        // Arguments survive recreation of the fragment, so title and content still show after, for
        // example, a rotation.
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnClickListeners(View.OnClickListener confirmListener) {
        mConfirmListener = confirmListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No window title, because the layout supplies its own title view.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background lets only the layout's own background show;
            // getDialog is null when the fragment is added as a plain view.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_common_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments an empty Bundle is used, so both texts are null and the title is
        // hidden.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView title = (TextView) view.findViewById(R.id.common_dialog_title);
        String titleText = args.getString(KEY_TITLE);
        title.setText(titleText);
        title.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.common_dialog_content)).setText(args.getString(KEY_CONTENT));
        view.findViewById(R.id.common_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.common_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
