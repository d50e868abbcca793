package com.lansara.weitaomi.ui.center.activity.aboutme.me;

import android.os.Bundle;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.base.BaseActivity;

/**
 * Bottom menu for the avatar source. It only reports the choice; the caller
 * (PersonalProfileActivity, request REQUEST_SLEECT) then opens the camera or the album itself.
 * Result RESULT_CAMERA (100) = 拍照, RESULT_ALBUM (101) = 从相册选择; 取消, a tap outside the menu or
 * back leave RESULT_CANCELED (0).
 * Meant for a translucent theme (style SelectPicPopupTheme).
 */
public class SelectPicPopupWindowActivity extends BaseActivity implements View.OnClickListener {
    public static final int RESULT_CAMERA = 100;
    public static final int RESULT_ALBUM = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic_popup);
        findViewById(R.id.select_pic_root).setOnClickListener(this);
        findViewById(R.id.select_pic_camera).setOnClickListener(this);
        findViewById(R.id.select_pic_album).setOnClickListener(this);
        findViewById(R.id.select_pic_cancel).setOnClickListener(this);
    }

    @Override
    protected void setStatusBar() {
        // A popup over the caller: the caller's status bar stays as it is.
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_pic_camera) {
            setResult(RESULT_CAMERA);
        } else if (id == R.id.select_pic_album) {
            setResult(RESULT_ALBUM);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
