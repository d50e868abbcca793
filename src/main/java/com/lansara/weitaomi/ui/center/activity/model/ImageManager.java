/*
 * Creating an instance draws the topmost open activity's whole window into a bitmap and hands it
 * to FileUtils.saveImageToAlbum, which saves it and shows a toast; with no open activity, nothing
 * happens.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lansara.weitaomi.app.TaoMeeApplication;

/**
 * 截屏: 创建时把当前页面截图存入相册并提示结果 (需要存储权限)
 */
public class ImageManager {

    public ImageManager() {
        Activity activity = TaoMeeApplication.mActivityManage.getTopActivity();
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = null;
        // A window not yet laid out has zero size; the bitmap then stays null and the save reports
        // failure.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        FileUtils.saveImageToAlbum(activity, bitmap);
        FileUtils.recycled(bitmap);
    }
}
