/*
 * Bottom dialog that shows one tappable entry, an icon above a text, for each ItemBean given to
 * newInstance. The list travels through the arguments as Serializable and is read back in
 * onCreate. onCreateView starts a slide-up animation, onViewCreated builds the entries, and
 * onStart pins the window to the bottom at full width. Tapping an entry dismisses the dialog and
 * reports that entry's share type to the listener set with setOnItemClickListener; tapping the
 * background only dismisses.
 */
package com.lansara.weitaomi.ui.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.home.WXUtil;

import java.io.Serializable;
import java.util.List;

/**
 * describe:新闻分享dialog
 */
public class NewsShowDialogFragment extends DialogFragment {
    /**
     * Root layout of the dialog; its first child must be a LinearLayout, which receives the
     * entries.
     */
    private RelativeLayout mParentView;

    private static final String KEY_PARAMS = "key_Beans";
    /**
     * Filled from the arguments in onCreate; initData iterates it without a null check, so it must
     * be supplied through newInstance.
     */
    private List<ItemBean> mBeans;
    /**
     * Optional; when it is not set, tapping an entry only dismisses the dialog.
     */
    private NewsShowCallBack mListener;
    /**
     * Context saved in onAttach and used to create the entry TextViews.
     */
    private Context mContext;
    public NewsShowDialogFragment() {
        // Required empty public constructor
    }

    /**
     * 使用newInstance构建参数
     * @param mBeans 参数
     * @return
     */
    public static NewsShowDialogFragment newInstance(List<ItemBean> mBeans) {
        NewsShowDialogFragment fragment = new NewsShowDialogFragment();
        Bundle args = new Bundle();
        // The cast needs a serializable list implementation such as ArrayList; ItemBean implements
        // Serializable so that its elements can be stored too.
        args.putSerializable(KEY_PARAMS, (Serializable) mBeans);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBeans = (List<ItemBean>) getArguments().getSerializable(KEY_PARAMS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requested before DialogFragment installs the content view, because window features
        // cannot be requested after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.fragment_news_show_dialog,container,false);
        slideToUp(rootView);  //进场动画
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initData() {
        // Entries are appended in list order to the root's first child.
        LinearLayout ll = (LinearLayout) mParentView.getChildAt(0);
        // A click on the root, outside the entries, closes the dialog.
        mParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        for(int i=0;i<mBeans.size();i++){
           final TextView text = new TextView(mContext);
            final ItemBean bean = mBeans.get(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each bean gives its own margins in pixels: left l, top t, right r, bottom b.
            params.setMargins(bean.l,bean.t,bean.r,bean.b);
            text.setLayoutParams(params);
            final Drawable toTop = ContextCompat.getDrawable(getActivity(), bean.imagerRes);
            // setCompoundDrawables draws with the drawable's existing bounds, unlike the
            // WithIntrinsicBounds variant, so the bounds are set here to the drawable's minimum
            // size.
            toTop.setBounds(0, 0, toTop.getMinimumWidth(), toTop.getMinimumHeight());
            text.setCompoundDrawablePadding(bean.drawablePadding);
            text.setText(bean.text);
            Log.e("TextSize","" + mContext.getResources().getDimension(R.dimen.y36));
            // The text size is fixed at 13sp; the dimension logged above is not applied.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            text.setGravity(Gravity.CENTER);
            text.setCompoundDrawables(null, toTop, null, null);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, then the share type of the bean captured for
                    // this entry is reported.
                    dismiss();
                    if (mListener != null) {
                        mListener.onShowTip(bean.shareType);
                    }
                }
            });
            ll.addView(text);
        }
    }

    private void initView(View view) {
        mParentView = (RelativeLayout) view.findViewById(R.id.mParentView);

    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Done in onStart, once the dialog window exists. Bottom gravity, full width and a
        // transparent background lay the content along the bottom edge as a sheet.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
    /**
     * Moves the view up from one full own height below its place to its place over 300 ms and
     * keeps the end position; the listener does nothing.
     */
    public  static void slideToUp(View view) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(300);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    /**
     * One dialog entry: the icon resource shown above the text, the share type reported on tap,
     * pixel margins and the padding between icon and text. It is Serializable because newInstance
     * stores the list in the arguments.
     */
    public static class ItemBean  implements Serializable{
        public int imagerRes = 0;
        public String text = "";
        public WXUtil.ShareType shareType = WXUtil.ShareType.WX_SHARE_AND_WX_FRIENDS_CIRCLE;
        public int l = 0;
        public int r = 0;
        public int t = 0;
        public int b = 0;
        public int drawablePadding = 0;
    }
    public interface NewsShowCallBack {
        /**
         * Receives the share type of the tapped entry after the dialog has been dismissed.
         */
        void onShowTip(WXUtil.ShareType type);
    }
    public void setOnItemClickListener(NewsShowCallBack listener){
        this.mListener = listener;
    }

}
