/*
 * Shows a dialog with a reward amount while a shine view rotates once from 0 to 180 degrees over
 * 2.5 seconds, and the dialog dismisses itself when that rotation ends. The amount comes from
 * newInstance arguments, is kept across saved state, and is drawn by initView as styled text. The
 * overrides supply the width, height, root view and layout to BaseDialogFragment.
 */
package com.lansara.weitaomi.ui.center.activity.punchcard;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class RedPacketDialogFragment extends BaseDialogFragment {
    /**
     * Same key for the creation arguments and the saved state.
     */
    private static final String ARG_AMOUNT = "param1";

    private String mAmount;
    private View mRewardShine;
    private ImageView mRewardGold;
    private TextView mTvMi;
    private AnimatorSet mAnimatorSet;

    public static RedPacketDialogFragment newInstance(String amount) {
        RedPacketDialogFragment fragment = new RedPacketDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AMOUNT, amount);
        fragment.setArguments(args);
        return fragment;
    }

    public RedPacketDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAmount = getArguments().getString(ARG_AMOUNT);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved amount replaces the one from the arguments.
        if (savedInstanceState != null) mAmount = savedInstanceState.getString(ARG_AMOUNT);
        // initView must run first because the animator targets mRewardShine, which it finds.
        initView(view);
        setAnima();
    }

    @Override
    public int setRootViewWidth() {
        return (int) getResources().getDimension(R.dimen.x584);
    }

    @Override
    public int setRootViewHeight() {
        return (int) getResources().getDimension(R.dimen.y1060);
    }

    @Override
    public View setRootView(View view) {
        return view.findViewById(R.id.bg);
    }

    @Override
    public int setRes() {
        // The window background and title flag are set here, before the layout id is returned.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return R.layout.fragment_red_packet_dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Ending the set fires onAnimationEnd, so saving state also dismisses the dialog.
        mAnimatorSet.end();
        outState.putString(ARG_AMOUNT, mAmount);
    }

    private void setAnima() {
        mAnimatorSet = new AnimatorSet();
        // A linear rotation with no repeat, so it runs once and then ends.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(mRewardShine, "rotation", 0f, 180f);
        mAnimatorSet.play(rotation);
        rotation.setDuration(2500);
        rotation.setInterpolator(new LinearInterpolator());
        mAnimatorSet.start();
        // Added after start, the listener still gets the end event because the rotation finishes
        // on later frames.
        mAnimatorSet.addListener(mAnimatorListener);
    }

    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Allows state loss because this can run from onSaveInstanceState via end().
            RedPacketDialogFragment.this.dismissAllowingStateLoss();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private void initView(View view) {
        mRewardShine = view.findViewById(R.id.reward_shine);
        mRewardGold = (ImageView) view.findViewById(R.id.reward_gold);
        mTvMi = (TextView) view.findViewById(R.id.tv_mi);
        // Gold image and text are offset down by y178 and y550; the text also gets y30 of extra
        // line spacing.
        setPosition(mRewardGold, 0, getHeightSizes(R.dimen.y178), 0, 0);
        setPosition(mTvMi, 0, getHeightSizes(R.dimen.y550), 0, 0);
        mTvMi.setLineSpacing(getHeightSizes(R.dimen.y30), 1);
        // "打卡奖励\n" is 5 characters, so the spans start at index 4 (the newline) and cover the
        // amount plus "米". With amount "12", the span runs 4..8 over "\n12米". mAmount must not be
        // null.
        SpannableString spannableString = new SpannableString("打卡奖励\n" + mAmount + "米");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffea00")), 4, 4 + mAmount.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Text size of the span is the y84 dimension in pixels.
        spannableString.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.y84)), 4, 4 + mAmount.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvMi.setText(spannableString);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRewardShine.clearAnimation();
    }
}
