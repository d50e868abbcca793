/*
 * Horizontal title bar whose background fades in as a scroll offset grows. init inflates
 * actionbar_trans, caches the child views and sets the fade range from dimension resources.
 * Callers then pass offsets to setTrans, which maps them through getTransAlpha to an alpha for the
 * root and status-bar backgrounds; past a threshold it also switches the title, right text, back
 * icon and checkbox to dark variants. setData and the listener setters fill in the texts and icon
 * and forward clicks and checks to the two callback interfaces.
 */
package com.lansara.weitaomi.ui.center.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;

/**
 * 沉浸式标题栏，随滚动位置改变背景透明度
 */
public class TranslucentActionBar extends LinearLayout {

    public View layRoot;
    public View vStatusBar;//用于沉浸式
    public TextView tvTitle;
    public CheckBox mInform;
    public View iconLeft;
    public TextView mRegulation;

    private View layLeft;

    /**
     * These defaults last only until init, which replaces them with the white color resource and
     * the y10/y100 dimensions.
     */
    private int transColor = Color.WHITE;
    private int transStartY = 50;
    private int transEndY = 300;

    public TranslucentActionBar(Context context) {
        this(context, null);
    }

    public TranslucentActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TranslucentActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        View root = inflate(getContext(), R.layout.actionbar_trans, this);
        layRoot = root.findViewById(R.id.lay_transroot);
        vStatusBar = root.findViewById(R.id.v_statusbar);
        tvTitle = (TextView) root.findViewById(R.id.centerTitle);
        mInform = (CheckBox) root.findViewById(R.id.inform);
        iconLeft = root.findViewById(R.id.iv_actionbar_left);
        mRegulation = (TextView) root.findViewById(R.id.regulation);
        setTransView(getResources().getColor(R.color.white), getResources().getDimensionPixelOffset(R.dimen.y10), getResources().getDimensionPixelOffset(R.dimen.y100));
    }

    private void setTransView(@ColorInt int color, int transStartY, int transEndY) {
        this.transStartY = transStartY;
        this.transEndY = transEndY;
        transColor = color;
        // Equal bounds pass this check; the interpolation branch is then never reached, because
        // every y meets one of the two bound tests.
        if (this.transStartY > this.transEndY) {
            throw new IllegalArgumentException("transStartY 不得大于 transEndY .. ");
        }
    }

    public void setTrans(float y) {
        int alpha = getTransAlpha(y);
        if (layRoot != null) {
            layRoot.setBackgroundColor(ColorUtils.setAlphaComponent(transColor, alpha));
        }
        // 0x30 (48 of 255) is the switch point: above it the text and icons turn dark, at or below
        // it they stay white.
        tvTitle.setTextColor(alpha > 0x30 ? Color.parseColor("#333333") : Color.WHITE);
        // This overwrites any left icon set through setData with the fixed back images.
        iconLeft.setBackgroundResource(alpha > 0x30 ? R.mipmap.back : R.mipmap.back_white);
        mRegulation.setTextColor(alpha > 0x30 ? Color.parseColor("#333333") : Color.WHITE);
        mInform.setBackgroundResource(alpha > 0x30 ? R.drawable.checkbox_style_black : R.drawable.checkbox_style_white);
        // The status-bar spacer gets a grey tint with the same alpha, so it fades together with
        // the root.
        vStatusBar.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor("#b1b1b1"), alpha));
    }

    /**
     * Maps an offset to an alpha, truncating toward zero. With start 50 and end 300: y 40 gives 0,
     * y 175 gives (125/250)*255 = 127.5, returned as 127, and y 320 gives 255.
     */
    private int getTransAlpha(float y) {
        if (transStartY != 0) {
            if (y <= transStartY) {
                return 0;
            } else if (y >= transEndY) {
                return 0xff;
            } else {
                return (int) ((y - transStartY) / (transEndY - transStartY) * 0xff);
            }
        } else {
            // With a zero start the ramp runs the other way: with end 300, y 0 gives 255 and y 150
            // gives 127, falling toward 0 near 300, then y 300 and above gives 255 again.
            if (y >= transEndY) {
                return 0xff;
            } else {
                return (int) ((transEndY - y) / transEndY * 0xff);
            }
        }
    }

    /**
     * Only the spacer's height changes; its other layout params are kept.
     */
    public void setStatusBarHeight(int height) {
        ViewGroup.LayoutParams layoutParams = vStatusBar.getLayoutParams();
        layoutParams.height = height;
        vStatusBar.setLayoutParams(layoutParams);
    }

    public void setNeedTranslucent() {
        setNeedTranslucent(true);
    }

    /**
     * @param needTrans true时清除根布局背景
     */
    public void setNeedTranslucent(boolean needTrans) {
        // false leaves the current background as it is, and nothing here restores a cleared one.
        if (needTrans) {
            layRoot.setBackgroundDrawable(null);
        }
    }

    public void setTitle(String title) {
        // An empty or null title hides the view; a later non-empty title sets the text but does
        // not make it visible again.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(GONE);
        }
    }

    public void setData(String title, @DrawableRes int iconRes, String rightTitle, final ActionBarClickListener listener) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(rightTitle)) {
            mRegulation.setVisibility(VISIBLE);
            mRegulation.setText(rightTitle);
        } else {
            mRegulation.setVisibility(GONE);
        }

        // An iconRes of 0 means no icon, so the left view is hidden.
        if (iconRes == 0) {
            iconLeft.setVisibility(GONE);
        } else {
            iconLeft.setBackgroundResource(iconRes);
            iconLeft.setVisibility(VISIBLE);
        }
        // With a null listener no click handlers are attached and any earlier ones stay. Left
        // clicks are caught on the whole left container, not only on the icon.
        if (listener != null) {
            layLeft = findViewById(R.id.lay_actionbar_left);
            layLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLeftClick();
                }
            });
            mRegulation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRightClick();
                }
            });
        }
    }

    public void setCheckBoxListener(final CheckBoxListener listener) {
        // Each checked-state change is forwarded with the new state, including changes made
        // through setChecked in code.
        mInform.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                listener.checkBoxChanger(b);
            }
        });
    }

    public interface CheckBoxListener {

        void checkBoxChanger(boolean b);
    }

    /**
     * setData connects onLeftClick to the left container and onRightClick to the right text view.
     */
    public interface ActionBarClickListener {
        void onLeftClick();

        void onRightClick();
    }

}
