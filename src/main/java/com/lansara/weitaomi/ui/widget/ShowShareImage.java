/*
 * Builds a shareable card for an item and lets the user save it as an image. The card is inflated
 * into this scroll view, starts hidden and fully transparent, and is shown or hidden by fading
 * alpha. setData fills the title, time and source, description and QR code, and adds the user's
 * avatar and name when logged in. Tapping the save button asks for storage permission and then
 * writes a screenshot of the card to the album, with the button itself hidden during capture.
 */
package com.lansara.weitaomi.ui.widget;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.ShareImageInfo;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;
import com.lansara.weitaomi.utils.ActivityUtils;
import com.lansara.weitaomi.utils.BitmapUtils;
import com.lansara.weitaomi.utils.CodeUtils;
import com.lansara.weitaomi.utils.DisplayUtils;
import com.lansara.weitaomi.utils.LoginState;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class ShowShareImage extends ScrollView implements View.OnClickListener {

    private Context mContext;
    /**
     * Fade duration in milliseconds used by showOrHide.
     */
    private long animatorTime = 300;
    private TextView title;
    private TextView timeAndSource;
    private TextView content;
    private TextView sourceName;
    private CircleTextImageView headerImage;
    private ImageView QRCode;
    /**
     * The last data passed to setData.
     */
    private ShareImageInfo info;
    private TextView saveImage;

    public ShowShareImage(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ShowShareImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ShowShareImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Passing true attaches the inflated layout to this view, so the findViewById calls in
     * initView find its children. GONE plus alpha 0 is the starting state that showOrHide expects
     * to fade in from.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.show_share_layout,this,true);
        setVerticalScrollBarEnabled(false);
        initView();
        setListeners();
        setVisibility(GONE);
        setAlpha(0);
    }

    private void setListeners() {
        saveImage.setOnClickListener(this);
    }

    /**
     * info must not be null. When shareLink is empty, no new QR bitmap is set, so any QR code from
     * an earlier call stays.
     */
    public void setData(ShareImageInfo info){
        this.info = info;
        if(!TextUtils.isEmpty(info.shareLink)){
            // The QR size comes from CodeUtils using the link and a 52 dp bound, and the same
            // value is used for width and height, so the code is square.
            int size = CodeUtils.getQRCodeSize(info.shareLink,
                    DisplayUtils.dp2px(mContext,52),DisplayUtils.dp2px(mContext,52));
            Bitmap bitmap = CodeUtils.generateQRCode(info.shareLink,
                    BitmapFactory.decodeResource(this.getResources(), R.mipmap.toword) ,size,size);
            QRCode.setImageBitmap(bitmap);
        }
        title.setText(info.title == null ? "" : info.title);
        // With both values present this gives the time, five spaces, then "来源:" and the source; a
        // null part is dropped.
        timeAndSource.setText((info.html_time == null ? "" : info.html_time)
                +(info.source == null? "" : "     来源:"+info.source));
        content.setText(info.desc);
        if(LoginState.getLoginState()){
            Glide.with(mContext)
                    .load(UserModel.NEW_IMAGEURL)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(headerImage);
            // The span runs from the name's length to three characters past it, which covers
            // exactly " 推荐". With a name of length 4 it colors characters 4 to 7 in #303030.
            SpannableString spannableString = new SpannableString(UserModel.NEW_MEMBERNAME+" 推荐");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), UserModel.NEW_MEMBERNAME.length(), UserModel.NEW_MEMBERNAME.length()+3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sourceName.setText(spannableString);
        }

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        timeAndSource = (TextView) findViewById(R.id.timeAndSource);
        content = (TextView) findViewById(R.id.content);
        sourceName = (TextView) findViewById(R.id.sourceName);
        headerImage = (CircleTextImageView) findViewById(R.id.headerImage);
        QRCode = (ImageView) findViewById(R.id.QRCode);
        saveImage = (TextView) findViewById(R.id.saveImage);
        // Visibility is fixed from the login state at construction time; setData fills these views
        // only when the state is logged in at that moment.
        sourceName.setVisibility(LoginState.getLoginState() ? VISIBLE : GONE);
        headerImage.setVisibility(LoginState.getLoginState() ? VISIBLE : GONE);
    }

    /**
     * When showing, the view becomes VISIBLE as the fade starts. When hiding, it becomes GONE only
     * after alpha reaches 0, so the fade-out stays visible.
     */
    public void showOrHide(boolean isShow) {
        ViewPropertyAnimator animator = animate().alpha(isShow ? 1 : 0).setDuration(animatorTime);
        if (isShow) {
            animator.withStartAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                }
            });
        }else {
            animator.withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }
    }

    /**
     * The save button is made transparent only while the capture runs, so it does not appear in
     * the saved image, and it is restored right after.
     */
    public Bitmap getScreenshot(){
        saveImage.setAlpha(0f);
        Bitmap bitmap = BitmapUtils.captureScreen(this);
        saveImage.setAlpha(1f);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.saveImage){
            // Request code 1018 identifies this request to PermissionManager. The runnable, which
            // saves a screenshot of this card to the album, is its success callback.
            PermissionManager.getInstances().requestPermission(1018, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
                @Override
                public void run() {
                    FileUtils.saveImageToAlbum(mContext,getScreenshot());
                }
            },null, ActivityUtils.getActivityFromView(this));

        }
    }
}
