// Stand-in for ldzs recyclerlibrary's FadeInDownAnimator (not served): added items fade in while dropping into
// place from a quarter of their height above; removals and moves animate as in DefaultItemAnimator.
package com.ldzs.recyclerlibrary.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FadeInDownAnimator extends DefaultItemAnimator {
    private final List<RecyclerView.ViewHolder> mAdding = new ArrayList<>();

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View v = holder.itemView;
        endAnimation(holder);
        v.setAlpha(0f);
        v.setTranslationY(-v.getHeight() * 0.25f);
        mAdding.add(holder);
        dispatchAddStarting(holder);
        v.animate().alpha(1f).translationY(0f).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                v.setAlpha(1f);
                v.setTranslationY(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.animate().setListener(null);
                mAdding.remove(holder);
                dispatchAddFinished(holder);
                if (!isRunning()) dispatchAnimationsFinished();
            }
        }).start();
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        if (mAdding.contains(item)) item.itemView.animate().cancel();
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder h : new ArrayList<>(mAdding)) h.itemView.animate().cancel();
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !mAdding.isEmpty() || super.isRunning();
    }
}
