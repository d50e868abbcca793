/*
 * Base for bottom-sheet dialogs. onCreateView inflates the subclass layout and starts a slide-up
 * animation on it, and onViewCreated then hands that view to initView. onStart runs once the
 * dialog window exists and pins the window to the bottom of the screen at full width with a
 * transparent background. Subclasses supply the layout, the duration and an optional listener
 * through the four abstract methods.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Bottom sheet dialog: the layout from setRes() is pinned to the bottom at full width and slides
 * up from below over setAnimationDuration() ms, reporting to setAnimationListener() (may be null).
 * Subclasses find their views and set their listeners in initView.
 */
public abstract class BaseSlideListFragmentDialog extends DialogFragment {

    protected abstract int setRes();

    protected abstract void initView(View view);

    protected abstract long setAnimationDuration();

    protected abstract Animation.AnimationListener setAnimationListener();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no title bar the inflated layout is the whole dialog content; theme 0 keeps the
        // default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setRes(), container, false);
        // X stays fixed while the Y offset runs from 1, the view's own height so it starts fully
        // below its place, to 0, its resting position.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(setAnimationDuration());
        // Keeps the view at the end position once the animation finishes.
        slide.setFillAfter(true);
        Animation.AnimationListener listener = setAnimationListener();
        if (listener != null) {
            slide.setAnimationListener(listener);
        }
        view.startAnimation(slide);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only from here on.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Without this, the default dialog background would show as a frame around the layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
