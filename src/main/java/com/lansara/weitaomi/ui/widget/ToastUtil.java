package com.lansara.weitaomi.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast for when the app's notifications are switched off and the system toast may be hidden:
 * the text is added as a view on top of the activity's own window and removed after the duration
 * (Toast.LENGTH_SHORT 2 s, LENGTH_LONG 3.5 s). A context that is not an Activity falls back to the
 * system Toast.
 */
public class ToastUtil {
    private final Context mContext;
    private final CharSequence mText;
    private final int mDuration;

    private ToastUtil(Context context, CharSequence text, int duration) {
        mContext = context;
        mText = text;
        mDuration = duration;
    }

    public static ToastUtil makeText(Context context, CharSequence text, int duration) {
        return new ToastUtil(context, text, duration);
    }

    public void show() {
        if (!(mContext instanceof Activity)) {
            Toast.makeText(mContext.getApplicationContext(), mText, mDuration).show();
            return;
        }
        Activity activity = (Activity) mContext;
        if (activity.isFinishing() || activity.getWindow() == null) return;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        float density = activity.getResources().getDisplayMetrics().density;
        final TextView view = new TextView(activity);
        view.setText(mText);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padH = (int) (16 * density), padV = (int) (10 * density);
        view.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xcc000000);
        bg.setCornerRadius(6 * density);
        view.setBackground(bg);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        decor.addView(view, lp);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                decor.removeView(view);
            }
        }, mDuration == Toast.LENGTH_LONG ? 3500 : 2000);
    }
}
