/*
 * Shows a QR code for inviting others face to face, encoding the invitor web URL, the user's
 * NEW_WTMNUMBER and a fixed "/businessSource/invitedShared" suffix, with a logo image drawn into
 * the code.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.base.GestureActivity;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.utils.CodeUtils;

/**
 * 面对面收徒页面
 */
public class TowardsLowerLevelActivity extends GestureActivity {
    private ImageView mUserCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_towords_lower_level);
        TextView mTitle = (TextView) findViewById(R.id.message_title);
        mUserCode = (ImageView) findViewById(R.id.user_code);
        mTitle.setText("面对面收徒");
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initCode();
    }

    /**
     * Decodes the logo, builds a square QR image whose sides both equal the x650 dimension, passes
     * it through CodeUtils.comp and shows the result. Any exception is printed and the image view
     * is left without a bitmap.
     */
    public void initCode() {
        Bitmap mBitmap = null;
        try {
            Bitmap logoBitmap = BitmapFactory.decodeResource(
                    getApplicationContext().getResources(),
                   R.mipmap.toword);
            // With a user number of 123 the encoded text is the invitor URL followed by
            // "123/businessSource/invitedShared".
            mBitmap = CodeUtils.comp(CodeUtils.makeQRImage(logoBitmap, WebUrlUtils.getInstances().getCommonWebUrlWithTag("invitor") + UserModel.NEW_WTMNUMBER + "/businessSource/invitedShared", getResources().getDimensionPixelOffset(R.dimen.x650), getResources().getDimensionPixelOffset(R.dimen.x650)));
            mUserCode.setImageBitmap(mBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
