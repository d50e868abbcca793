/*
 * Shows a bottom-anchored share sheet that slides up into view and presents up to two horizontal
 * rows of share actions built from a ShareImageInfo. When the info allows a share image, a switch
 * shows or hides a ShowShareImage preview, and the switch state decides whether a screenshot of
 * that preview is sent along. Tapping any action in either row builds a ShareHandleInfo through
 * ShareDialogUtils, hands it to the Share callback and closes the dialog. The cancel button closes
 * the dialog and reports a cancel action to the PostDetailShareCallback.
 */
package com.lansara.weitaomi.ui.mi.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.ShareHandleInfo;
import com.lansara.weitaomi.bean.ShareImageInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallPostShareAdapter;
import com.lansara.weitaomi.ui.widget.ShowShareImage;
import com.lansara.weitaomi.utils.ShareDialogUtils;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key derived from the class name, shared by newInstance and onAttach.
     */
    public static final String KEY_INFO = ShareDialogFragment.class.getSimpleName() + "info";
    private ShareImageInfo info;
    private RecyclerView shareRecyclerView, editorsRecyclerView;
    private View divider;
    private RiceBallPostShareAdapter mTopAdapter;
    private RiceBallPostShareAdapter mCenterAdapter;
    private RiceBallPostShareAdapter.RiceBallPostShareListener mShareListener;
    private PostDetailShareCallback onItemClick;
    private Context mContext;
    private Share shareCallBack;
    private ShowShareImage shareImage;
    private Switch switcher;

    public static ShareDialogFragment newInstance(ShareImageInfo serializable) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_INFO, serializable);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Reads the info before onCreateView, so initView and setAdapter can rely on it;
        // getArguments() is non-null only for instances made by newInstance.
        info = (ShareImageInfo) getArguments().getSerializable(KEY_INFO);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart; bottom gravity with MATCH_PARENT width turns the dialog
        // into a full-width bottom sheet.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = width;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_dialog2, container, false);
        // The slide-up starts as soon as the view is created, so the sheet rises from below on
        // every view creation.
        slideToUp(view, getAnimationDuration(), getAnimationListener());
        return view;
    }

    private Animation.AnimationListener getAnimationListener() {
        return animationListener;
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setLisdteners(view);
    }

    private void setLisdteners(View view) {
        // Runs after initView because switcher is only assigned there; the checked state toggles
        // the preview's visibility directly.
        view.findViewById(R.id.cancle).setOnClickListener(this);
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shareImage.showOrHide(isChecked);
            }
        });
    }

    private void initView(View view) {
        shareRecyclerView = (RecyclerView) view.findViewById(R.id.shareRecyclerView);
        editorsRecyclerView = (RecyclerView) view.findViewById(R.id.editorsRecyclerView);
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        editorsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        divider = view.findViewById(R.id.divider);
        shareImage = (ShowShareImage) view.findViewById(R.id.shareImage);
        // The preview gets data and its control row is shown only when isSwithImage is set;
        // otherwise the switch stays hidden and unchecked.
        if (info.isSwithImage) {
            shareImage.setData(info);
        }
        switcher = (Switch) view.findViewById(R.id.switcher);
        view.findViewById(R.id.controlLayout).setVisibility(info.isSwithImage ? View.VISIBLE : View.GONE);

        setAdapter();

    }

    public void setShareCallBack(Share shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    private void setAdapter() {

        mShareListener = new RiceBallPostShareAdapter.RiceBallPostShareListener() {
            @Override
            public void onShareClick(View v, String action, boolean isCollect) {
                if (shareCallBack != null) {
                    // The screenshot is taken only when the switch is on, so with it off
                    // ShareDialogUtils receives null and a false flag.
                    shareCallBack.handleAction(ShareDialogUtils.getShareHandleInfo(action, switcher.isChecked() ? shareImage.getScreenshot() : null, info, switcher.isChecked()));
                }
                dismiss();
            }
        };

        // The editor row and its divider are shown together and only when shareCenterInfos has at
        // least one entry; both rows use the same click listener.
        if (info.shareCenterInfos != null && info.shareCenterInfos.size() > 0) {
            editorsRecyclerView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            mCenterAdapter = new RiceBallPostShareAdapter(info.shareCenterInfos);
            mCenterAdapter.setOnShareItemListener(mShareListener);
            editorsRecyclerView.setAdapter(mCenterAdapter);
        } else {
            editorsRecyclerView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // The top row is hidden when shareTopInfos is null or empty.
        if (info.shareTopInfos != null && info.shareTopInfos.size() > 0) {
            shareRecyclerView.setVisibility(View.VISIBLE);
            mTopAdapter = new RiceBallPostShareAdapter(info.shareTopInfos);
            mTopAdapter.setOnShareItemListener(mShareListener);
            shareRecyclerView.setAdapter(mTopAdapter);
        } else {
            shareRecyclerView.setVisibility(View.GONE);
        }
    }

    public void setOnItemClick(PostDetailShareCallback listener) {
        onItemClick = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Cancel dismisses first, then reports the label "取消" with isCollect false, only if a
        // listener is registered.
        if (viewId == R.id.cancle) {
            dismiss();
            if (onItemClick != null) {
                onItemClick.onClickAction("取消", false);
            }
        }
    }

    public void slideToUp(View view, long duration, Animation.AnimationListener listener) {
        // The Y offset runs from 1.0 to 0.0 of the view's own height, so the sheet starts one full
        // height below its resting place; X is unchanged.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        slide.setDuration(duration);
        // fillAfter keeps the view at the end position once the animation finishes instead of
        // snapping back.
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
        if (listener != null) {
            slide.setAnimationListener(listener);
        }
    }

    private long getAnimationDuration() {
        // Slide-up duration in milliseconds.
        return 400;
    }

    public interface PostDetailShareCallback {
        void onClickAction(String action, boolean isCollect);
    }

    public interface Share {
        void handleAction(ShareHandleInfo info);
    }
}
