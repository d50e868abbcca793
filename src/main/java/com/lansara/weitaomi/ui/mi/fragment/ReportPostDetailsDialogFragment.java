/*
 * Bottom-anchored dialog that lists report reasons in a two-column grid and hands the chosen one
 * to a listener. newInstance packs the reasons and an optional target name into arguments, and
 * onAttach unpacks them. onCreateView starts a slide-up animation, then onViewCreated builds the
 * title and grid. onStart pins the dialog window to the bottom of the screen at full width with a
 * transparent background.
 */
package com.lansara.weitaomi.ui.mi.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.BannedTypeInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallPostDetailReportAdapter;

import java.util.ArrayList;

/**
 * 帖子详情的举报理由弹出框
 */

public class ReportPostDetailsDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys, prefixed with the class name to stay distinct within the Bundle.
     */
    public static final String KEY = ReportPostDetailsDialogFragment.class.getSimpleName() + "ReportInfo";
    public static final String KEY_NAME = ReportPostDetailsDialogFragment.class.getSimpleName() + "name";
    private ArrayList<BannedTypeInfo> reportInfos;
    private RecyclerView reportRecyclerView;
    private Context mContext;
    private RiceBallPostDetailReportAdapter mAdapter;
    private ReportPostDetailsDialogListener listener;
    private TextView title;
    private String name;

    public static ReportPostDetailsDialogFragment newInstance(ArrayList<BannedTypeInfo> reportInfos, String name) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY, reportInfos);
        bundle.putString(KEY_NAME, name);
        ReportPostDetailsDialogFragment reportPostDetailsDialogFragment = new ReportPostDetailsDialogFragment();
        reportPostDetailsDialogFragment.setArguments(bundle);
        return reportPostDetailsDialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Relies on the arguments set by newInstance; a null name only skips the title setup in
        // initView.
        reportInfos = getArguments().getParcelableArrayList(KEY);
        name = getArguments().getString(KEY_NAME);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_post_details, container, false);
        // The slide-up runs on the root view returned here, lasting the 400 ms from
        // getAnimationDuration.
        slideToUp(view, getAnimationDuration(), getAnimationListener());
        return view;
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    /**
     * 设置弹出动画监听
     */
    private Animation.AnimationListener getAnimationListener() {
        return animationListener;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        view.findViewById(R.id.cancle).setOnClickListener(this);
        if (name != null) {
            title = view.findViewById(R.id.title);
            title.setVisibility(View.VISIBLE);
            String reportTitle = "正在举报" + name + "，请选择举报理由：";
            SpannableString builder = new SpannableString(reportTitle);
            // The prefix 正在举报 is four characters long, so the span from 4 to 4 + name.length()
            // colours exactly the name; for a three-character name that covers indices 4 to 7.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8b70")),
                    4, 4 + name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            title.setText(builder);
        }
        reportRecyclerView = view.findViewById(R.id.reportRecyclerView);
        reportRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        mAdapter = new RiceBallPostDetailReportAdapter(reportInfos);
        mAdapter.setOnPostDetailReportListener(new RiceBallPostDetailReportAdapter.RiceBallPostDetailReportListener() {
            @Override
            public void onPostDetailReport(View view, BannedTypeInfo info) {
                // Every tap closes the dialog, but a reason whose forbiddenType is 取消 acts as a
                // cancel entry and is not passed on; with no listener set, taps only dismiss.
                if (listener != null && !info.forbiddenType.equals("取消")) {
                    listener.onReportPostDetailsDialogListener(info);
                }
                dismiss();
            }
        });
        reportRecyclerView.setAdapter(mAdapter);
    }

    private  long getAnimationDuration() {
        return 400;
    }

    /**
     * 从底部向上滑动
     *
     * @param v       执行动画view
     * @param timeout 持续时间
     */
    public void slideToUp(View v, long timeout, Animation.AnimationListener l) {
        // Y moves from 1 (one full view height below its place) to 0 while X stays fixed;
        // fillAfter keeps the final frame so the view rests in place.
        TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        anim.setDuration(timeout);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        v.startAnimation(anim);
        // The listener is optional; passing null leaves the animation unobserved.
        if (l != null) {
            anim.setAnimationListener(l);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is available here because DialogFragment creates its dialog before onStart;
        // setting gravity and width on the window turns the dialog into a full-width bottom panel.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM; // 显示在屏幕底部
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 背景透明
    }


    /**
     * Receives the picked reason; it is not called for the 取消 entry.
     */
    public interface ReportPostDetailsDialogListener {
        void onReportPostDetailsDialogListener(BannedTypeInfo info);
    }

    public void setOnReportPostDetailsDialogListener(ReportPostDetailsDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this click listener.
        switch (v.getId()) {
            case R.id.cancle:
                dismiss();
                break;
        }
    }
}
