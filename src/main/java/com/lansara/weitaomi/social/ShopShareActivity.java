/*
 * Full-screen activity that shows a share picture decoded from a Base64 data string held in
 * GlobalValues. It offers cancel, save, copy-link and WeChat-share buttons, and each one finishes
 * the activity after its action. The WebSharePicInfo extra supplies only the link that is copied.
 * Both the saved image and the WeChat bitmap come from the ScrollView that shows the picture.
 */
package com.lansara.weitaomi.social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.WebSharePicInfo;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.social.share.base.SocialContext;
import com.lansara.weitaomi.utils.BitmapUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

public class ShopShareActivity extends Activity implements View.OnClickListener {

    private WebSharePicInfo mShopShareInfo;
    private ScrollView mShareDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Before setContentView the content frame may have no child, hence the null check.
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }
        setContentView(R.layout.activity_shop_share);
        // Read only by the copy button; if the extra is missing, the field stays null.
        mShopShareInfo = (WebSharePicInfo) getIntent().getSerializableExtra("shopShareInfo");
        initView();
    }

    private void initView() {
        this.findViewById(R.id.cancle).setOnClickListener(this);
        mShareDetail = (ScrollView) this.findViewById(R.id.img);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.copy).setOnClickListener(this);
        findViewById(R.id.WX).setOnClickListener(this);
        mShareDetail.setBackgroundDrawable(new BitmapDrawable(string2Bitmap(GlobalValues.WEB_SHARE_PIC_STREAM)));
    }

    public Bitmap string2Bitmap(String st) {
        Bitmap bitmap = null;
        try {
            // Decodes only the text after the first comma; for "header,payload" only "payload" is
            // decoded. With no comma, or a null string, the exception is caught and null is
            // returned.
            byte[] bitmapArray = Base64.decode(st.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the close animation on exit; 0 means no animation for the activity being revealed.
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                this.finish();
                break;
            case R.id.save:
                // Saves whatever mShareDetail currently renders.
                ImageLoader.savePicture(this, mShareDetail);
                this.finish();
                break;
            case R.id.copy:
                OptionsHandler.copyBaseLink(this, mShopShareInfo.qrCodeUrl);
                this.finish();
                break;
            case R.id.WX:
                // Shares a bitmap captured from the on-screen ScrollView through the
                // three-argument shareOption, which adds the success or failure toast callback.
                OptionsHandler.shareOption(this, SocialContext.SHARE_TO_WEIXIN, new ShareContent(null, "HOT", null, null, BitmapUtils.captureBitmap(mShareDetail)));
                this.finish();
                break;
        }
    }
}
