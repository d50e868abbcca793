/*
 * Shows a short tip text that fades in and out, either with how many new items a refresh brought
 * or with a network error message. Both public methods set the text first and then run the same
 * alpha animation. The one running animator is held in a field, so a new call stops the previous
 * fade before starting its own.
 */
package com.lansara.weitaomi.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lansara.weitaomi.R;

/**
 * 刷新状态提示view
 */
public class RefreshTipView extends TextView {
    /**
     * The running fade animator, or null before the first tip; it is replaced on every call.
     */
    private ObjectAnimator mRefreshNoteAnim;

    public RefreshTipView(Context context) {
        super(context);
    }

    public RefreshTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With newsCount 3 the formatted count string is shown whatever newsTips holds; with newsCount
     * 0 the caller's newsTips is shown, or "暂无更新" when newsTips is null or empty.
     */
    public void showRefreshTip(int newsCount, String newsTips) {
        if (!TextUtils.isEmpty(newsTips)){
            //更新数超过0条的时候显示条数
            setText(newsCount > 0 ? getContext().getString(R.string.refresh_title_news_num, newsCount) : newsTips);
        }else {
            setText(newsCount > 0 ? getContext().getString(R.string.refresh_title_news_num, newsCount) : "暂无更新");
        }
        // end() jumps the old fade to its final alpha of 0 before the new animator starts, so two
        // animators never drive alpha at once.
        if (mRefreshNoteAnim != null) {
            mRefreshNoteAnim.end();
            mRefreshNoteAnim.removeAllUpdateListeners();
            mRefreshNoteAnim = null;
        }
        // Alpha rises from 0 to 0.9 and falls back to 0 over 2400 ms, so the tip is brightest at
        // about 1200 ms and is invisible again once the animation ends.
        mRefreshNoteAnim = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 0.9f, 0.0f);
        mRefreshNoteAnim.setDuration(2400);
        mRefreshNoteAnim.start();
    }

    public void showNetErrerTip() {
        setText(R.string.feed_neterror_tips);
        if (mRefreshNoteAnim != null) {
            mRefreshNoteAnim.end();
            mRefreshNoteAnim.removeAllUpdateListeners();
            mRefreshNoteAnim = null;
        }
        mRefreshNoteAnim = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 0.9f, 0.0f);
        mRefreshNoteAnim.setDuration(2400);
        mRefreshNoteAnim.start();
    }
}
