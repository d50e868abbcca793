/*
 * Shows the punch-card result as a dialog in one of three looks, chosen by an int mode read from
 * its arguments: early success with a gift, early success without one, or failure for any other
 * value. The base class inflates the layout from setRes and builds the size adapter. onViewCreated
 * then places views with scaled offsets and fills in styled text, backgrounds and the button label
 * for the mode. The host activity must implement OnAwardDialogClock, which onAttach enforces.
 * Pressing the main button reports the mode to the host before the dialog dismisses.
 */
package com.lansara.weitaomi.ui.center.activity.punchcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.model.annotation.AnnotationConstant;

/**
 * 打卡结果
 */
public class AwardDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String KEY = "key_argument";
    private TextView mBtnEarly;
    private View mClose;
    private TextView mEarlyFailure;
    private TextView mMorning;
    /**
     * Compared with the AnnotationConstant award values; any value that matches neither falls to
     * the failure layout.
     */
    private int mMode;
    private OnAwardDialogClock mListener;
    private RelativeLayout mEarlyReward;
    private View mRootView;

    /**
     * The framework recreates fragments through this constructor and restores their arguments,
     * which is why the mode travels in the bundle.
     */
    public AwardDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Keeping the mode in the arguments rather than a field lets it survive the fragment being
     * recreated.
     */
    public static AwardDialogFragment newInstance(int argument) {
        AwardDialogFragment fragment = new AwardDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY, argument);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mMode stays 0, so the gift branch is shown.
            mMode = getArguments().getInt(KEY);
        }
    }


    @Override
    public int setRootViewWidth() {
        // The width and height from dimens are the design size that DialogAdaptive scales offsets
        // against.
        return (int) getResources().getDimension(R.dimen.x808);
    }

    @Override
    public int setRootViewHeight() {
        return (int) getResources().getDimension(R.dimen.y1094);
    }

    @Override
    public View setRootView(View view) {
        // The inner layout_root, not the inflated top view, receives each mode's background and is
        // measured by the adapter.
        mRootView = view.findViewById(R.id.layout_root);
        return mRootView;
    }

    @Override
    public int setRes() {
        // Runs from the base onCreateView, after the dialog exists but before its content is set,
        // which requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background means only the root view's mode-specific image is
        // drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = getResources().getDimensionPixelOffset(R.dimen.x808);      //设置宽高 自己控制
        params.height = getResources().getDimensionPixelOffset(R.dimen.y1094);
        getDialog().getWindow().setAttributes(params);
        return R.layout.fragment_award_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBtnEarly = (TextView) view.findViewById(R.id.btn_early);
        mClose = view.findViewById(R.id.close);
        mEarlyReward = (RelativeLayout) view.findViewById(R.id.rl_early_reward);
        mMorning = (TextView) view.findViewById(R.id.tv_morning);
        mEarlyFailure = (TextView) view.findViewById(R.id.early_failure);
        // getHeightSizes reads the adapter that super.onViewCreated creates, so these calls must
        // come after it.
        setPosition(mBtnEarly, 0, getHeightSizes(R.dimen.y905), 0, 0);
        setPosition(mClose, 0, getHeightSizes(R.dimen.y26), getWidthSizes(R.dimen.x26), 0);
        setPosition(mEarlyReward, 0, getHeightSizes(R.dimen.y744), 0, 0);
        setPosition(mMorning, 0, getHeightSizes(R.dimen.y787), 0, 0);
        setPosition(mEarlyFailure, 0, getHeightSizes(R.dimen.y756), 0, 0);
        setPosition(view.findViewById(R.id.tv_mo), 0, getHeightSizes(R.dimen.y23), 0, 0);

        mBtnEarly.setOnClickListener(this);
        mClose.setOnClickListener(this);
        switch (mMode) {
            case AnnotationConstant.AwardDialogConstant.EARLY_SUCCEED_GIFT_DIALOG:
                mEarlyReward.setVisibility(View.VISIBLE);
                SpannableString s = new SpannableString("您意外获得了一份神秘礼物");
                // Characters 8 to 11 of the text, "神秘礼物", are colored and bolded; the end index 12
                // is exclusive.
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#a45fe3")), 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                s.setSpan(new StyleSpan(Typeface.BOLD), 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                TextView tvTip2 = (TextView) view.findViewById(R.id.tv_tip2);
                tvTip2.setText(s);
                SpannableString style = new SpannableString("您的早起收入最迟10:00到账");
                // Indexes 8 to 12 cover "10:00" in the text, so only the time is colored.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5f4a")), 8, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                TextView tv_mo = (TextView) view.findViewById(R.id.tv_mo);
                tv_mo.setText(style);
                mRootView.setBackgroundResource(R.mipmap.gift_early_success);
                mBtnEarly.setText("什么神秘礼物？");
                break;
            case AnnotationConstant.AwardDialogConstant.EARLY_SUCCEED_NO_GIFT_DIALOG:
                mMorning.setVisibility(View.VISIBLE);
                SpannableString spannableStrings = new SpannableString("您的早起收入最迟10:00到账");
                spannableStrings.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5f4a")), 8, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mMorning.setText(spannableStrings);
                mRootView.setBackgroundResource(R.mipmap.win_bg);
                // mContext is set by the base class in onAttach, so it is available here.
                Drawable earlyDefeate = ContextCompat.getDrawable(mContext, R.drawable.btn_early_defeate_shape);
                mBtnEarly.setBackground(earlyDefeate);
                mBtnEarly.setText("朕知道了");
                break;
            default:
                mEarlyFailure.setVisibility(View.VISIBLE);
                SpannableString internalType = new SpannableString("你的参与金将被成功者瓜分，\n记得挑战时间是6:00~8:00哦！");
                // The newline counts as one character, so 21 to 29 is exactly "6:00~8:00".
                internalType.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5f4a")), 21, 30, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mRootView.setBackgroundResource(R.mipmap.lost_bg);
                // The extra line spacing is scaled like the offsets; the multiplier 1.0 leaves
                // normal spacing otherwise.
                mEarlyFailure.setLineSpacing(getHeightSizes(R.dimen.y15), 1.0f);
                mEarlyFailure.setText(internalType);
                Drawable mipmap = ContextCompat.getDrawable(mContext, R.drawable.btn_early_defeate_shape);
                mBtnEarly.setBackground(mipmap);
                mBtnEarly.setText("我不服，继续早起");
                break;
        }
    }

    /**
     * 按钮点击
     *
     * @param mode
     */
    public void onButtonPressed(int mode) {
        // Does nothing after onDetach has cleared the listener.
        if (mListener != null) {
            mListener.onAwardDialog(mode);
        }
    }

    public interface OnAwardDialogClock {
        void onAwardDialog(int mode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is the host activity, so a host that does not implement the interface fails
        // as soon as the dialog attaches.
        if (context instanceof OnAwardDialogClock) {
            mListener = (OnAwardDialogClock) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a detached dialog keeps no reference to its old activity.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;

            case R.id.btn_early:
                // Passes mMode, not the view id, so the host learns which result the button was
                // pressed on.
                onButtonPressed(mMode);
                dismiss();
                break;
        }
    }
}
