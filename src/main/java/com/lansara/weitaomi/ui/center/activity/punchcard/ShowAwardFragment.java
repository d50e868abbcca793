/*
 * Shows a morning reward dialog with the amount passed to newInstance, followed by the word 米币.
 * onCreate reads the amount into earlyIncome. setRes makes the window transparent and untitled.
 * onViewCreated then finds and positions the views before attaching click listeners. Tapping share
 * tells the host through ShowAwardClickListener and then dismisses; tapping close only dismisses.
 */
package com.lansara.weitaomi.ui.center.activity.punchcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lansara.weitaomi.R;

public class ShowAwardFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String ARG_EARLY_INCOME = "early_income";
    /**
     * Stays 0.0 when no arguments were supplied.
     */
    private double earlyIncome;
    private ShowAwardClickListener mListener;
    private View mClose,mBg;
    private TextView mGetReward;
    private View share;

    public ShowAwardFragment() {
        // Required empty public constructor
    }

    public static ShowAwardFragment newInstance(double early) {
        ShowAwardFragment fragment = new ShowAwardFragment();
        Bundle args = new Bundle();
        args.putDouble(ARG_EARLY_INCOME, early);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            earlyIncome = getArguments().getDouble(ARG_EARLY_INCOME);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because setListeners uses the mClose and share fields it
        // assigns.
        initView(view);
        setListeners();
    }

    @Override
    public int setRootViewWidth() {
        // Width in pixels from a dimension resource, handed to the base dialog for sizing its root
        // view.
        return getResources().getDimensionPixelOffset(R.dimen.x730);
    }

    @Override
    public int setRootViewHeight() {
        return getResources().getDimensionPixelOffset(R.dimen.y947);
    }

    @Override
    public View setRootView(View view) {
        // The bg view is the root that the base class sizes with the two dimensions above.
        return view.findViewById(R.id.bg);
    }

    @Override
    public int setRes() {
        //透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //无标题
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return R.layout.fragment_show_award;
    }
    private void setListeners() {
         mClose.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    private void initView(View view) {
        mBg = view.findViewById(R.id.bg);
        mGetReward = (TextView) view.findViewById(R.id.getMi);
        share = view.findViewById(R.id.share);
        mClose = view.findViewById(R.id.close);

        // Each view gets a top offset from getHeightSizes of its y-dimension, with the other three
        // offsets at 0.
        setPosition(view.findViewById(R.id.tip),0, getHeightSizes(R.dimen.y320),0,0);
        setPosition(mGetReward,0, getHeightSizes(R.dimen.y478),0,0);
        setPosition(share,0, getHeightSizes(R.dimen.y751),0,0);
        setPosition(mClose,0, getHeightSizes(R.dimen.y66),0,0);

        // The double is concatenated directly, so 2.0 shows as "2.0米币" and 1.5 as "1.5米币".
        mGetReward.setText(earlyIncome + "米币");
    }

    public void onButtonPressed() {
        if (mListener != null) {
            mListener.onShowAwardClick();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ShowAwardClickListener) {
            mListener = (ShowAwardClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Only share notifies the host; both share and close end in dismiss.
        if(v.getId()==R.id.share){
            onButtonPressed();
        }
        dismiss();
    }

    public interface ShowAwardClickListener {
        void onShowAwardClick();
    }
}
