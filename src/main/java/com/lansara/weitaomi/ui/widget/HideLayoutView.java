/*
 * Overlays a comment card on top of an activity's content, fills it from one member comment, and
 * lets the caller capture it as a bitmap. The constructor inflates the card into
 * android.R.id.content and caches its child views. setInfo then fills in the title, author name,
 * avatar, comment text and a row of post images. getScreenshots renders the content group, and
 * hintView hides the card again. setOnListener must be called before setInfo for the avatar
 * request to use the listener.
 */
package com.lansara.weitaomi.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.utils.BitmapUtils;
import com.lansara.weitaomi.utils.PostImageHandleUtil;
import com.thinkcool.circletextimageview.CircleTextImageView;

/**
 * Views are looked up once in initView and rewritten in place by each setInfo call, so one
 * instance can show several comments in turn.
 */
public class HideLayoutView {
    private ViewGroup container;
    private View state;
    private Activity activity;
    private CircleTextImageView image;
    private TextView title;
    private ViewGroup content;
    private TextView tip;
    private TextView name;
    private ViewGroup showView;
    /**
     * Used only by the avatar Glide request in setInfo; it stays null until setOnListener is
     * called.
     */
    private RequestListener<String, GlideDrawable> requestListener;

    public HideLayoutView(Activity activity) {
        this.activity = activity;
        initView();
    }

    public void setOnListener(RequestListener<String, GlideDrawable> requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * The card is added to the content frame itself rather than to rootView, so it draws above the
     * activity's own layout. rootView only supplies layout params while inflating.
     */
    private void initView() {
        //activity中android.R.id.content下的第一个子view
        ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        //加载布局
        showView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_show_view_layout, rootView, false);
        //获取当前activity的根布局，并添加自定义的view
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView.addView(showView);
        state = showView.findViewById(R.id.state);
        content = (ViewGroup) showView.findViewById(R.id.content);
        title = (TextView) showView.findViewById(R.id.title);
        name = (TextView) showView.findViewById(R.id.name);
        image = (CircleTextImageView) showView.findViewById(R.id.image);
        container = (ViewGroup) showView.findViewById(R.id.container);
        tip = (TextView) showView.findViewById(R.id.tip);
    }

    public void setInfo(MiPostDetailsInfo.MemberCommentDto memberCommentDto, String mTitleStr) {
        showView.setVisibility(View.VISIBLE);
        title.setText("原帖:" + mTitleStr);
        name.setText(memberCommentDto.memberInformation.memberName);
        Glide.with(activity).load(memberCommentDto.memberInformation.imageUrl).centerCrop()
                .listener(requestListener)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        int type = memberCommentDto.commentType;
        // targetMemberName and comment must be non-null, since equals is called on them. A
        // non-empty target name marks the comment as a reply.
        if (!memberCommentDto.targetMemberName.equals("")) {//有用户名是回复
            tip.setVisibility(View.VISIBLE);
            String str = "回复 " + memberCommentDto.targetMemberName + ": " + memberCommentDto.comment;
            SpannableString ss = new SpannableString(str);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#58bd53"));
            // The span covers only the target name inside "回复 name: comment". The prefix "回复 " is
            // three characters, so for the name "Tom" the span runs from 3 to 6.
            ss.setSpan(span, 3, memberCommentDto.targetMemberName.length() + 3, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            tip.setText(ss);
            setTextIcon(memberCommentDto);
        } else {//不是回复
            if (memberCommentDto.comment.equals("")) {//无文字
                tip.setVisibility(View.GONE);
            } else {//有文字
                tip.setVisibility(View.VISIBLE);
                tip.setText(memberCommentDto.comment);
                setTextIcon(memberCommentDto);
            }
        }
        // getImageUrls returns null when there is no media list and an empty array when the list
        // is empty; both cases hide the image row.
        String[] imageUrls = getImageUrls(memberCommentDto);
        if (imageUrls != null && imageUrls.length > 0) {//有图
            container.setVisibility(View.VISIBLE);
            setImage(imageUrls);
        } else {//无图
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Only the content group is captured, not the whole overlay, through BitmapUtils rather than
     * the static helper below.
     */
    public Bitmap getScreenshots() {
        Bitmap bitmap = BitmapUtils.captureScreen(content);
        return bitmap;
    }

    /**
     * Measures v with UNSPECIFIED specs so it takes its natural size; the zero sizes are then
     * ignored. It draws v into an ARGB_8888 bitmap of the measured width and height.
     */
    public static Bitmap captureScreen(View v) {
        int width = 0;
        int height = 0;
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
        Bitmap bmp = null;
        if (v != null) {
            bmp = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            v.draw(canvas);
        }
        return bmp;
    }


    public void hintView() {
        showView.setVisibility(View.GONE);
    }

    private void setImage(String[] images) {
        // Clears the row first so repeated setInfo calls replace the thumbnails instead of adding
        // to them.
        container.removeAllViews();
        for (int i = 0; i < images.length; i++) {
            View iv = LayoutInflater.from(activity).inflate(R.layout.layout_mi_post_details_images_item, showView, false);
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
            linearLayoutParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.y160);
            // One image gets the wide x277 width. Several images each get x165, and every image
            // after the first gets an x10 left margin. For example, three images have margins 0,
            // x10 and x10.
            if (images.length == 1) {//只有一张图片
                linearLayoutParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.x277);
            } else {
                linearLayoutParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.x165);
                if (i > 0) {
                    linearLayoutParams.leftMargin = activity.getResources().getDimensionPixelOffset(R.dimen.x10);
                }
            }
            // The item layout's first child must be an ImageView, because the cast depends on it.
            Glide.with(activity).load(PostImageHandleUtil.getPostImageUrl(images[i])).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) ((ViewGroup) iv).getChildAt(0));
            container.addView(iv);
        }
    }

    private void setTextIcon(MiPostDetailsInfo.MemberCommentDto memberCommentDto) {
        // commentType 2 shows an icon to the left of the text, and any other type clears it.
        // Bounds are set explicitly because setCompoundDrawables draws nothing without them.
        if (memberCommentDto.commentType == 2) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.icon_ricemass_god);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tip.setCompoundDrawables(drawable, null, null, null);
        } else {
            tip.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Each URL is picPrefix, a slash and the file name. For example, prefix "p" with "a.jpg" gives
     * "p/a.jpg".
     */
    public String[] getImageUrls(MiPostDetailsInfo.MemberCommentDto data) {
        if (data.mediaMixed == null) {
            return null;
        }
        String[] images = new String[data.mediaMixed.size()];
        for (int i = 0; i < data.mediaMixed.size(); i++) {
            images[i] = data.picPrefix + "/" + data.mediaMixed.get(i).fileName;
        }
        return images;
    }
}
