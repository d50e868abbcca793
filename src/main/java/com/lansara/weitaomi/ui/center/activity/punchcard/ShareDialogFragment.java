/*
 * Shows a share dialog with the user's avatar, name and a QR code of an invite URL plus the user's
 * number; in SHARE_CLOCK_SUCCESS style it also shows income and title badges from an
 * InfoSpecifyDay argument. Tapping a share button captures the rounded background layout as a
 * bitmap and passes it, with the chosen SeleItem, to the host OmShareDialogListener, then
 * dismisses. onViewCreated runs initView before setListeners, which reads the views initView
 * finds. The style also picks the QR code position and the background image.
 */
package com.lansara.weitaomi.ui.center.activity.punchcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.InfoSpecifyDay;
import com.lansara.weitaomi.ui.center.activity.model.DoubleFormatUtils;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.utils.BitmapUtils;
import com.lansara.weitaomi.utils.CodeUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.List;

public class ShareDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String KEY_STYLE = "style";
    private static final String KEY_INFO = "key_info";
    public static final int SHARE_CLOCK_SUCCESS = 1;
    public static final int SHARE_INVITE = 2;
    /**
     * Indexed by title value minus 31, so titles 31, 32 and 33 map to these three images in order.
     */
    private final int[] RESOURCES = {R.mipmap.share_zqdr, R.mipmap.share_xydr, R.mipmap.share_yldr
    };
    private CircleTextImageView mHeaderImage;
    private TextView mUserName;
    private ImageView mQRcode;

    private int mDialogForm;
    private LinearLayout mLabelLayout;
    private LinearLayout mBtnShareLayout;
    private RelativeLayout mRlMiBi;
    private InfoSpecifyDay info;
    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed checks it.
     */
    private OmShareDialogListener mListener;
    private Context mContext;
    private RelativeLayout mRlBg;

    public static ShareDialogFragment newInstance(int style) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_STYLE, style);
        fragment.setArguments(args);
        return fragment;
    }

    public static ShareDialogFragment newInstance(int style, InfoSpecifyDay mInfo) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_STYLE, style);
        args.putParcelable(KEY_INFO, mInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public ShareDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDialogForm = getArguments().getInt(KEY_STYLE);
            // info is only read for SHARE_CLOCK_SUCCESS and stays null for other styles;
            // setListeners reads it only in that style.
            if (mDialogForm == SHARE_CLOCK_SUCCESS)
                info = getArguments().getParcelable(KEY_INFO);
        }

    }

    @Override
    public View setRootView(View view) {
        return view.findViewById(R.id.rl_bg);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListeners(view);
    }

    @Override
    public int setRootViewWidth() {
        return (int) getResources().getDimension(R.dimen.x976);
    }

    @Override
    public int setRootViewHeight() {
        return (int) getResources().getDimension(R.dimen.y1117);
    }

    @Override
    public int setRes() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Dims what lies behind the dialog to 70 percent.
        getDialog().getWindow().setDimAmount(0.7f);
        return R.layout.fragment_share_dialog;
    }

    private void setListeners(View view) {
        // Each share button's id becomes its child index, which onClick maps to a SeleItem.
        for (int i = 0; i < mBtnShareLayout.getChildCount(); i++) {
            View child = mBtnShareLayout.getChildAt(i);
            child.setId(i);
            child.setOnClickListener(this);
        }
        view.findViewById(R.id.btn_canlel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (mDialogForm == SHARE_CLOCK_SUCCESS) {
            // Returns if both the income row and the badge row are missing.
            if (mRlMiBi == null && mLabelLayout == null) return;
            // A non-negative income shows the row with the formatted amount and adds the title
            // badges; a negative one hides it. The row's first child must be a TextView.
            if (mDialogForm == SHARE_CLOCK_SUCCESS && info.rankSelf.incomeScore >= 0)
            {
                mRlMiBi.setVisibility(View.VISIBLE);
                ((TextView) (mRlMiBi.getChildAt(0))).setText("早起收入: " + DoubleFormatUtils.doubleFormat(info.rankSelf.incomeScore, "") + " 米币");
                addLabel(info.rankSelf.title);
            } else mRlMiBi.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        mHeaderImage = (CircleTextImageView) view.findViewById(R.id.header_image);
        mUserName = (TextView) view.findViewById(R.id.userName);
        mLabelLayout = (LinearLayout) view.findViewById(R.id.label);
        mQRcode = (ImageView) view.findViewById(R.id.QRcode);
        mBtnShareLayout = (LinearLayout) view.findViewById(R.id.btn_share_layout);
        mRlMiBi = (RelativeLayout) view.findViewById(R.id.rl_miBi);
        mRlBg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        setPosition(mHeaderImage, 0, getHeightSizes(R.dimen.y70), 0, 0);
        setPosition(mUserName, 0, getHeightSizes(R.dimen.y13), 0, 0);
        setPosition(mLabelLayout, 0, getHeightSizes(R.dimen.y27), 0, 0);
        setPosition(mBtnShareLayout, 0, getHeightSizes(R.dimen.y57), 0, 0);
        setPosition(view.findViewById(R.id.btn_canlel), 0, getHeightSizes(R.dimen.y50), 0, 0);
        // Every share button after the first gets a left margin of x96.
        for (int i = 0; i < mBtnShareLayout.getChildCount(); i++) {
            View child = mBtnShareLayout.getChildAt(i);
            if (i != 0) setPosition(child, getWidthSizes(R.dimen.x96), 0, 0, 0);
        }
        // The invite style places the QR code at x283, y932; the other style at x416, y833.
        if (mDialogForm == SHARE_INVITE)
            setPosition(mQRcode, getWidthSizes(R.dimen.x283), getHeightSizes(R.dimen.y932), 0, 0);
        else setPosition(mQRcode, getWidthSizes(R.dimen.x416), getHeightSizes(R.dimen.y833), 0, 0);
        // The avatar is loaded only for a non-empty URL, with the same image as placeholder and
        // error, cached on disk and center-cropped.
        if (!TextUtils.isEmpty(UserModel.NEW_IMAGEURL))
            Glide.with(this).load(UserModel.NEW_IMAGEURL).placeholder(R.mipmap.head_portrait).error(R.mipmap.head_portrait).diskCacheStrategy(DiskCacheStrategy.ALL).animate(R.anim.item_alpha_in).centerCrop().into(mHeaderImage);
        mUserName.setText(UserModel.NEW_MEMBERNAME);
        // Rounded background chosen by style with a corner radius of y10.
        mRlBg.setBackground(rectRoundBitmap(mDialogForm, getResources().getDimension(R.dimen.y10)));
        // The QR size is computed from the URL within y147 bounds; the same URL, a decoded image
        // and that size then go to generateQRCode.
        int size = CodeUtils.getQRCodeSize(WebUrlUtils.getInstances().getCommonWebUrlWithTag("invitor") + UserModel.NEW_WTMNUMBER + "/businessSource/morning_sign", getSize(R.dimen.y147), getSize(R.dimen.y147));
        mQRcode.setImageBitmap(CodeUtils.generateQRCode(WebUrlUtils.getInstances().getCommonWebUrlWithTag("invitor") + UserModel.NEW_WTMNUMBER + "/businessSource/morning_sign",
                BitmapFactory.decodeResource(getResources(), R.mipmap.toword), size, size
        ));
    }

    private void addLabel(List<Integer> list) {
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only badges after one already in the layout get the x10 left margin.
            if (mLabelLayout.getChildCount() != 0) params.leftMargin = getWidthSizes(R.dimen.x10);
            imageView.setImageResource(RESOURCES[list.get(i) - 31]);
            imageView.setLayoutParams(params);
            mLabelLayout.addView(imageView);
        }
    }


    public void onButtonPressed(SeleItem item) {
        // The background layout is captured at click time, so the bitmap shows what is on screen
        // then.
        if (mListener != null) mListener.onShareClick(item, BitmapUtils.captureScreen(mRlBg));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Attaching to a host that does not implement OmShareDialogListener throws.
        if (mContext instanceof OmShareDialogListener) {
            mListener = (OmShareDialogListener) mContext;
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
        // Ids 0, 1 and 2 pick the first three cases; any other id takes the default.
        switch (v.getId()) {
            case 0:
                onButtonPressed(SeleItem.CIRCLE_OF_FRIENDS);
                break;
            case 1:
                onButtonPressed(SeleItem.WECHAT);
                break;
            case 2:
                onButtonPressed(SeleItem.QQ_ZONE);
                break;
            default:
                onButtonPressed(SeleItem.QQ);
                break;
        }
        // The dialog closes after any share button, whether or not a listener was set.
        dismiss();
    }

    /**
     * 对外公布的分享面通道
     */
    public interface OmShareDialogListener {
        void onShareClick(SeleItem item, Bitmap bitmap);

        void onGainMiBiCount(MiCount count);
    }

    public interface MiCount {
        void setMi(double incomeScore, List<Integer> title);

        void gainDefeated();
    }

    public enum SeleItem {CIRCLE_OF_FRIENDS, WECHAT, QQ, QQ_ZONE}

    /**
     * SHARE_INVITE uses the invite background and any other style the other image, drawn
     * anti-aliased with the given corner radius.
     */
    private RoundedBitmapDrawable rectRoundBitmap(int type, float raduis) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), type
                == SHARE_INVITE ? R.mipmap.share_yq_bg : R.mipmap.share_cg_bg
        );
        RoundedBitmapDrawable roundedBitmapDrawable =
                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.setAntiAlias(true);
        roundedBitmapDrawable.setCornerRadius(raduis);
        return roundedBitmapDrawable;
    }


    /**
     * Reads the dimension through the activity, so the fragment must be attached.
     */
    public int getSize(int id_size) {
        return getActivity().getResources().getDimensionPixelOffset(id_size);
    }
}
