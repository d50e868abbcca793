/*
 * Base for dialog fragments whose content is laid out at a design size and scaled to the real
 * dialog. Subclasses supply the layout id, the root view and the design width and height.
 * onCreateView inflates that layout, and onViewCreated wraps the root in a DialogAdaptive.
 * getWidthSizes and getHeightSizes convert dimension resources through that adaptive, so they work
 * only after super.onViewCreated.
 */
package com.lansara.weitaomi.ui.center.activity.punchcard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.ui.center.activity.model.dialog.DialogAdaptive;

public abstract class BaseDialogFragment extends DialogFragment {
    public DialogAdaptive adaptive;
    /**
     * Set in onAttach; it is null before the fragment attaches.
     */
    public Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
    public abstract int setRootViewWidth();


    public abstract int setRootViewHeight();

    public abstract View setRootView(View view);

    public abstract int setRes();

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflates without attaching to the container; any window setup a subclass does in setRes
        // runs at this point.
        return inflater.inflate(setRes(), container, false);
    }

    @Override
    public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adaptive = new DialogAdaptive(setRootView(view), setRootViewWidth(), setRootViewHeight());

    }

    /**
     * 设置位置参数
     *
     * @param view   控件
     * @param left   左
     * @param top    上
     * @param right  右
     * @param bottom 下
     */
    public void setPosition(View view, int left, int top, int right, int bottom) {
        // A null view is skipped; otherwise its layout params must be MarginLayoutParams, or the
        // cast throws.
        if (view == null)
            return;
        ViewGroup.MarginLayoutParams margin = ((ViewGroup.MarginLayoutParams) view.getLayoutParams());
        margin.setMargins(left, top, right, bottom);
    }

    public int getWidthSizes(int resId) {
        // The dimension is read in pixels and then passed through the adapter to fit the dialog's
        // actual size.
        int width = getActivity().getResources().getDimensionPixelOffset(resId);
        return adaptive.getRealityWidth(width);
    }

    public int getHeightSizes(int resId) {
        int height = getActivity().getResources().getDimensionPixelOffset(resId);
        return adaptive.getRealityHeigth(height);
    }
}
