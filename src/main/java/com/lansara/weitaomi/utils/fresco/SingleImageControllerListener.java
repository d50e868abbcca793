/*
 * Resizes a SimpleDraweeView once its final image is set: the width becomes the fixed x984
 * dimension, the height follows the image's aspect ratio, and a layout pass is requested. It is
 * meant to be attached as a controller listener, for example through ImageLoader.loadImage.
 */
package com.lansara.weitaomi.utils.fresco;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lansara.weitaomi.R;

/**
 * 解决单张图片显示宽高的问题
 */
public class SingleImageControllerListener extends BaseControllerListener<ImageInfo> {

    private final SimpleDraweeView draweeView;

    public SingleImageControllerListener(SimpleDraweeView draweeView) {
        this.draweeView = draweeView;
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        // If no image info arrives, the view keeps its current size.
        if (imageInfo == null || draweeView == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
        // 宽度取固定尺寸，高度按图片宽高比例计算
        layoutParams.width = draweeView.getContext().getResources().getDimensionPixelSize(R.dimen.x984);
        // Height is image height divided by image width, times the layout width: with the
        // dimension at 900 px, a 400x300 image gives 0.75 × 900 = 675 px, and the int cast
        // truncates any fraction.
        float layoutHeight = ((float) imageInfo.getHeight() / (float) imageInfo.getWidth()) * layoutParams.width;
        layoutParams.height = (int) layoutHeight;

        draweeView.requestLayout();
    }

}
