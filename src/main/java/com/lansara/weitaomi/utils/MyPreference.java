package com.lansara.weitaomi.utils;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.lansara.weitaomi.R;

/**
 * The debug screen's title row (key "userInfo" in res/xml/debug_setting): the preference title
 * with a back view, R.id.tool_bar_back, whose clicks go to the listener set here.
 */
public class MyPreference extends Preference {
    private View.OnClickListener mOnClickListener;

    public MyPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_debug_toolbar);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        view.findViewById(R.id.tool_bar_back).setOnClickListener(mOnClickListener);
    }
}
