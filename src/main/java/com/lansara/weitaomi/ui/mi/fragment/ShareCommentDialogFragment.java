/*
 * Shows a bottom-anchored dialog that previews one comment for sharing and offers a horizontal row
 * of share actions. The static factory packs the comment, the post title, the action labels and a
 * position into the arguments, and onAttach unpacks them before any view exists. onViewCreated
 * then binds the views, builds the action list and a QR code for a link to the comment, and fills
 * the preview card. Tapping an action captures the preview card as a bitmap, passes it with the
 * action label to the ShareCommentListener, and closes the dialog. The caller registers listeners
 * through the setters, and they are checked for null only when an action is tapped.
 */
package com.lansara.weitaomi.ui.mi.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.RiceBallPostShareInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallPostShareAdapter;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.mi.ShareCallBack;
import com.lansara.weitaomi.utils.BitmapUtils;
import com.lansara.weitaomi.utils.CodeUtils;
import com.lansara.weitaomi.utils.PostImageHandleUtil;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.ArrayList;

public class ShareCommentDialogFragment extends DialogFragment {

    /**
     * Argument keys shared by newInstance and onAttach; both sides must use the same constant for
     * each value.
     */
    public static final String KEY_ITEM_PLACE = "key_item_place";
    public static final String KEY_SHARE_ITEM_NAME = "key_item_name";
    public static final String KEY_SHARE_COMMENT = "key_shareComment_data";
    public static final String KEY_SHARE_NAME = "key_shareComment_itemName";
    private String itemName;

    private RecyclerView editorsRecyclerView;
    private RiceBallPostShareAdapter mTopAdapter;
    private ArrayList<RiceBallPostShareInfo> topInfos;
    private RiceBallPostShareAdapter.RiceBallPostShareListener mShareListener;
    private ShareCommentListener onItemClick;
    private Context activity;
    private MiPostDetailsInfo.MemberCommentDto info;

    /**
     * Root of the preview card; this view, not the whole dialog, is captured into the bitmap
     * handed to the listener.
     */
    private View content;

    private TextView title, name, tip, cotentText;
    private CircleTextImageView image;
    private ViewGroup container;
    private ImageView mQRcode;
    private int itemPosition = 0;
    private String link;
    private ShareCallBack shareCallBack;

    /**
     * The share labels are turned into RiceBallPostShareInfo items here, so the arguments already
     * hold the adapter's data; the comment must be non-null, because setAdapter and setInfo read
     * its fields without checks.
     */
    public static ShareCommentDialogFragment newInstance(MiPostDetailsInfo.MemberCommentDto serializable, String itemName, String[] shares, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SHARE_COMMENT, serializable);
        bundle.putString(KEY_SHARE_NAME, itemName);
        bundle.putParcelableArrayList(KEY_SHARE_ITEM_NAME, getShareList(shares));
        bundle.putInt(KEY_ITEM_PLACE, position);
        ShareCommentDialogFragment fragment = new ShareCommentDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds one entry per label, in input order; each known label selects a fixed resId, "举报" and
     * "举报该帖" share one value, and any other label falls to the default value, so duplicates
     * produce duplicate entries and an empty array gives an empty list.
     */
    private static ArrayList<RiceBallPostShareInfo> getShareList(String[] str) {
        ArrayList<RiceBallPostShareInfo> infos = new ArrayList<>();
        for (int i = 0; i < str.length; i++) {
            RiceBallPostShareInfo info = new RiceBallPostShareInfo();
            switch (str[i]) {
                case "微信":
                    info.resId = 2130903238L;
                    break;
                case "朋友圈":
                    info.resId = 2130903227L;
                    break;
                case "QQ":
                    info.resId = 2130903234L;
                    break;
                case "QQ空间":
                    info.resId = 2130903236L;
                    break;
                case "浏览器":
                    info.resId = 2130903226L;
                    break;
                case "复制文字":
                    info.resId = 2130903239L;
                    break;
                case "删除":
                    info.resId = 2130903214L;
                    break;
                case "举报":
                case "举报该帖":
                    info.resId = 2130903235L;
                    break;
                case "系统分享":
                    info.resId = 2130903237L;
                    break;
                default:
                    info.resId = 2130903230L;
                    break;
            }
            // The label doubles as the action, so the exact string passed in is what onShareClick
            // later receives.
            info.title = str[i];
            info.action = str[i];
            infos.add(info);
        }
        return infos;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = context;
        // getArguments() is non-null only for instances built by newInstance; constructing the
        // fragment directly would fail here.
        itemName = getArguments().getString(KEY_SHARE_NAME);
        info = getArguments().getParcelable(KEY_SHARE_COMMENT);
        topInfos = getArguments().getParcelableArrayList(KEY_SHARE_ITEM_NAME);
        itemPosition = getArguments().getInt(KEY_ITEM_PLACE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is set, which is why the window is
        // configured here rather than after inflation.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setDimAmount(0.7f);
        return inflater.inflate(R.layout.fragment_share_comment_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView also builds the adapter and QR code from the unpacked arguments,
        // and setInfo needs the views bound by initView.
        initView(view);
        setListeners(view);
        setInfo();
    }

    private void setListeners(View view) {
        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        name = (TextView) view.findViewById(R.id.name);
        image = (CircleTextImageView) view.findViewById(R.id.image);
        container = (ViewGroup) view.findViewById(R.id.container);
        tip = (TextView) view.findViewById(R.id.tip);
        mQRcode = (ImageView) view.findViewById(R.id.mQRcode);
        cotentText = (TextView) view.findViewById(R.id.cotentText);
        content = view.findViewById(R.id.content);
        editorsRecyclerView = (RecyclerView) view.findViewById(R.id.editorsRecyclerView);
        // Horizontal layout so the share actions form a single scrollable row.
        editorsRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        setAdapter();
    }

    private void setAdapter() {

        mShareListener = new RiceBallPostShareAdapter.RiceBallPostShareListener() {
            @Override
            public void onShareClick(View v, String action, boolean isCollect) {
                if (onItemClick != null) {
                    // The card is captured at tap time, before dismiss() removes the view, so the
                    // bitmap shows what the user currently sees.
                    onItemClick.onShareComment(action, BitmapUtils.captureScreen(content));
                }

                if (shareCallBack != null) {
                    if (action.equals("QQ") || action.equals("微信") || action.equals("朋友圈")) {
                    } else if (action.equals("QQ空间")) {
                    }
                }
                // Every tap closes the dialog, whether or not a listener is registered.
                dismiss();
            }
        };

        mTopAdapter = new RiceBallPostShareAdapter(topInfos);
        mTopAdapter.setOnShareItemListener(mShareListener);
        editorsRecyclerView.setAdapter(mTopAdapter);

        // 设置二维码
        if (info.commentLevel == 1) {
            // A level-1 comment links through the "firstcomment" tag; any other level uses
            // "sencondcomment", and both append the comment id, the current user's number and a
            // matching businessSource value.
            link = WebUrlUtils.getInstances().getCommonWebUrlWithTag("firstcomment") + "?cid=" + info.id + "&wtmNumber=" + UserModel.NEW_WTMNUMBER + "&businessSource=commentLevel1";
        } else {
            link = WebUrlUtils.getInstances().getCommonWebUrlWithTag("sencondcomment") + "?cid=" + info.id + "&wtmNumber=" + UserModel.NEW_WTMNUMBER + "&businessSource=commentLevel2";
        }
        Log.e("weblink", link);
        // The QR size is computed from the link and a square of y147 pixels on each side, and the
        // same size is used for width and height of the generated bitmap.
        int size = CodeUtils.getQRCodeSize(link, getSize(R.dimen.y147), getSize(R.dimen.y147));
        Bitmap bitmap = CodeUtils.generateQRCode(link, BitmapFactory.decodeResource(getResources(), R.mipmap.toword), size, size);
        mQRcode.setImageBitmap(bitmap);

    }

    public int getSize(int id) {
        // Uses getActivity(), so it is only valid while the fragment is attached, as it is during
        // onViewCreated.
        return getActivity().getResources().getDimensionPixelOffset(id);
    }

    public void setOnItemClick(ShareCommentListener listener) {
        onItemClick = listener;
    }

    public void setShareCallBack(ShareCallBack listener) {
        this.shareCallBack = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Set in onStart because the dialog window's attributes are in place by then; bottom
        // gravity with MATCH_PARENT width makes the dialog a full-width sheet.
        params.gravity = Gravity.BOTTOM;
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = width;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface ShareCommentListener {
        void onShareComment(String action, Bitmap shareBitmap);
    }

    public void setInfo() {
        title.setText("原帖:" + itemName);
        // A present memberInformation selects the comment author's name and avatar; otherwise the
        // current user's values from UserModel are shown.
        boolean isLogin = info.memberInformation != null;
        name.setText(isLogin ? info.memberInformation.memberName : UserModel.NEW_MEMBERNAME);
        Glide
                .with(activity)
                .load(isLogin ? info.memberInformation.imageUrl : UserModel.NEW_IMAGEURL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(image);
        int commentType = info.commentType;
        // Three layouts: a reply (non-empty targetCommentId) shows the grey-named reply prefix
        // plus images, a comment with no text shows only images, and a text comment shows the text
        // and hides the image row.
        if (!info.targetCommentId.equals("")) {
            tip.setVisibility(View.VISIBLE);
            cotentText.setVisibility(View.GONE);
            String text = "回复 " + info.targetMemberName + ": ";
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#8e8e8e"));
            // The prefix "回复 " is three characters, so the span covers indexes 3 up to 3 + name
            // length; for a name of length 4 it colours indexes 3 to 6, leaving the trailing ": "
            // uncoloured.
            spannableString.setSpan(colorSpan, 3, 3 + info.targetMemberName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tip.setText(spannableString);
            setTextIcon(info);
            ViewC();
        } else if (info.comment.equals("")) {
            tip.setVisibility(View.GONE);
            cotentText.setVisibility(View.GONE);
            ViewC();
        } else {
            cotentText.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
            cotentText.setText(info.comment);
            setTextIcon(info);
        }

    }

    /**
     * Shows the image row only when at least one URL exists; a null list and an empty list both
     * hide it.
     */
    private void ViewC() {
        String[] imageUrs = getImageUrls(info);
        if (null != imageUrs && imageUrs.length > 0) {
            container.setVisibility(View.VISIBLE);
            setImage(imageUrs);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void setImage(String[] urls) {
        ViewGroup itemView;
        ImageView imageView;
        LinearLayout.LayoutParams params;
        int itemWidth = getResources().getDimensionPixelOffset(R.dimen.y141);
        // At most three tiles are added; with five URLs, total is 3 and the last two are ignored.
        for (int i = 0, total = urls.length > 3 ? 3 : urls.length; i < total; i++) {
            itemView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_mi_post_details_images_item, container, false);
            params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            params.height = activity.getResources().getDimensionPixelOffset(R.dimen.y160);
            // Width depends on the full URL count, not on total: a single image gets the wide x277
            // tile, otherwise each tile is x165 and every tile after the first gets an x10 left
            // margin.
            if (urls.length == 1) {
                params.width = activity.getResources().getDimensionPixelOffset(R.dimen.x277);
            } else {
                params.width = activity.getResources().getDimensionPixelOffset(R.dimen.x165);
                if (i > 0) {
                    params.leftMargin = activity.getResources().getDimensionPixelOffset(R.dimen.x10);
                }
            }
            // Expects the inflated item layout to hold the ImageView as its first child.
            imageView = (ImageView) itemView.getChildAt(0);
            Glide
                    .with(activity)
                    .load(PostImageHandleUtil.getPostImageUrl(urls[i]))
                    .crossFade()
                    .centerCrop()
                    .into(imageView);
            // Tiles are appended without clearing the container, so each call adds to any tiles
            // already present.
            container.addView(itemView);
        }
    }

    private void setTextIcon(MiPostDetailsInfo.MemberCommentDto post) {
        // commentType 2 adds a leading icon to the tip; setBounds is required because
        // setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic
        // size.
        if (post.commentType == 2) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.icon_ricemass_god);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tip.setCompoundDrawables(drawable, null, null, null);
        } else {
            tip.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Each URL is picPrefix + "/" + fileName, in list order; returns null when mediaMixed is
     * absent and an empty array when it holds no entries.
     */
    public String[] getImageUrls(MiPostDetailsInfo.MemberCommentDto post) {
        if (post.mediaMixed == null) {
            return null;
        }
        String[] urls = new String[post.mediaMixed.size()];
        for (int i = 0; i < post.mediaMixed.size(); i++) {
            urls[i] = post.picPrefix + "/" + post.mediaMixed.get(i).fileName;
        }
        return urls;
    }
}
