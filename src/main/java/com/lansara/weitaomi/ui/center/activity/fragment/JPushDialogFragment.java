/*
 * Shows a push-message dialog whose background and text depend on a flag string passed to
 * newInstance; the details text is followed by " >>". The flag and details travel in the arguments
 * Bundle and are read back in onCreate. initView uses them once the view exists, and it needs
 * mContainer, which is assigned only in setRootView, to be set first. For one flag the text is
 * prefixed by an inline icon span. A global layout listener then shortens text that is ellipsized
 * on the second line so that it ends in "... >>", and two buttons either notify a listener or
 * close the dialog.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.punchcard.BaseDialogFragment;
import com.lansara.weitaomi.ui.center.activity.view.AlignImageSpan;

public class JPushDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String KEY_FLAG = "nativeFlag";
    private static final String KEY_DETAILS = "details";

    private JPushDialogListener mListener;
    private String mNativeFlag;
    private String mDetails;

    private TextView mExamine;
    private View mContainer;
    private TextView mTextInfo;
    private TextView mJumpOver;

    /**
     * Putting the values in the arguments Bundle rather than in fields lets them survive the
     * system recreating the fragment; onCreate reads them back under the same keys.
     */
    public static JPushDialogFragment newInstance(String nativeFlag, String details) {
        JPushDialogFragment fragment = new JPushDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FLAG, nativeFlag);
        bundle.putString(KEY_DETAILS, details);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null. mDetails would then render as "null >> "
        // through string concatenation, and the switch in initView throws NullPointerException on
        // a null flag, so a flag must always be supplied.
        if (getArguments() != null) {
            mNativeFlag = getArguments().getString(KEY_FLAG);
            mDetails = getArguments().getString(KEY_DETAILS);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListeners(view);
    }

    private void setListeners(View view) {
        mExamine.setOnClickListener(this);
        mJumpOver.setOnClickListener(this);
    }

    private void initView(View view) {
        mTextInfo = (TextView) view.findViewById(R.id.textInfo);
        mJumpOver = (TextView) view.findViewById(R.id.mJumpOver);
        mExamine = (TextView) view.findViewById(R.id.examine);

        /**
         * 底层View的布局
         */
        View ll = view.findViewById(R.id.ll);
        // The bottom layout is pushed down by the y428 dimension, and the text view is inset by
        // x48 on the left and right and by y218 from the top, all through the base class size
        // helpers.
        setPosition(ll, 0, getHeightSizes(R.dimen.y428), 0, 0);
        /**
         * 内容布局
         */
        setPosition(mTextInfo, getWidthSizes(R.dimen.x48),
                getHeightSizes(R.dimen.y218), getWidthSizes(R.dimen.x48), 0);

        /**
         * 图片需先用 Drawable.setBounds() 显式设定宽高，ImageSpan 才能正确显示
         */

        final String info = mDetails + " >>";
        // Each known flag picks its own background image for mContainer, and any other flag falls
        // through to the default image.
        switch (mNativeFlag) {
            case "main_sutoutiao":
                mContainer.setBackgroundResource(R.mipmap.news_bg);
                mTextInfo.setText(info);
                break;
            case "ActivityMessage":
                mContainer.setBackgroundResource(R.mipmap.hd_bg);
                mTextInfo.setText(info);
                break;
            case "NotificationMessage":
                mContainer.setBackgroundResource(R.mipmap.message_bg);
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.ico_jj);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                AlignImageSpan span = new AlignImageSpan(drawable, 4);
                // A leading space is added, and the span covers index 0 to 1, so the icon replaces
                // that space rather than the first character of the details.
                SpannableString spannableString = new SpannableString(" " + info);
                spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTextInfo.setText(spannableString);
                break;
            default:
                mContainer.setBackgroundResource(R.mipmap.default_bg);
                mTextInfo.setText(info);
                break;
        }
        // Truncation can only be measured once the TextView has a Layout, so it is deferred to a
        // layout listener instead of being done here.
        handleTextView();
    }


    /**
     * 处理TextView内容超出范围内容出现省略号
     */
    private void handleTextView() {
        final ViewTreeObserver.OnGlobalLayoutListener listener;
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {

            boolean isfirstRunning = true;

            @Override
            public void onGlobalLayout() {
                isfirstRunning = false;
                //已经被绘制出来的行数
                int lineNum2 = mTextInfo.getLineCount();
                if (lineNum2 < 2)
                    return;

                Layout layout = mTextInfo.getLayout();
                // Index 1 is the second line, which is why at least two lines are required before
                // asking for its ellipsis count.
                int ellipsisCount = layout.getEllipsisCount(1);
                if (ellipsisCount == 0)
                    return;

                String info = mDetails + " >>";
                if (mNativeFlag.equals("NotificationMessage")) {
                    int index2 = layout.getLineVisibleEnd(1);
                    // The span text carries an extra leading space, so one more character is cut
                    // than in the plain branch: with a visible end of 40, the first 33 characters
                    // of info plus "... >>" plus the space also total 40.
                    String targetTxt = info.substring(0, index2 - 7).concat("... >>");
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.ico_jj);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    AlignImageSpan span = new AlignImageSpan(drawable, 4);
                    SpannableString spannableString = new SpannableString(" " + targetTxt);
                    spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTextInfo.setText(spannableString);
                } else {
                    int index2 = layout.getLineVisibleEnd(1);
                    // For example, a visible end of 40 keeps the first 34 characters of info
                    // before "... >>".
                    String targetTxt = info.substring(0, index2 - 6).concat("... >>");
                    mTextInfo.setText(targetTxt);
                }
                isfirstRunning = false;
            }
        };

        mTextInfo.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    @Override
    public int setRootViewWidth() {
        // Both root sizes come from dimension resources in pixels, truncated to whole pixels by
        // getDimensionPixelOffset.
        return getResources().getDimensionPixelOffset(R.dimen.x913);
    }

    @Override
    public int setRootViewHeight() {
        return getResources().getDimensionPixelOffset(R.dimen.y513);
    }

    @Override
    public View setRootView(View contentView) {
        mContainer = contentView.findViewById(R.id.mContainer);
        return mContainer;
    }

    @Override
    public int setRes() {
        // The transparent window background lets only the layout's own background images show.
        // Android accepts requestFeature only before the window content is added, so it is called
        // here before the layout id is returned.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return R.layout.fragment_jpush_dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.examine:
                /** 点击查看跳转 */
                if (mListener != null)
                    mListener.onClickListener();
            case R.id.mJumpOver:
                /** 跳过 */
                dismiss();
                break;
        }
    }

    /**
     * The listener is optional; with none set, a click on examine notifies nobody.
     */
    public void setOnClickListener(JPushDialogListener listener) {
        this.mListener = listener;
    }

    public interface JPushDialogListener {
        void onClickListener();
    }
}
