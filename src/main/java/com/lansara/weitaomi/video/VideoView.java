/*
 * TextureView that holds on to its hardware layer across a detach and puts it back on the next
 * attach, by reading and writing private framework fields through reflection. init looks the
 * fields up once; a lookup that fails is only printed and leaves that field null. keepSurface
 * moves the layer out of TextureView's field into this view, and onAttachedToWindow restores it
 * before the normal attach runs.
 */
package com.lansara.weitaomi.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

import java.lang.reflect.Field;

/**
 * 可在脱离窗口后保留硬件层的TextureView
 */
public class VideoView extends TextureView {
    Object layer;
    Field layerField, attachInfoField, hardwareRendererField, rendererField;

    public VideoView(Context context) {
        super(context);

        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        try {
            // getSuperclass() resolves to TextureView only when the runtime class is VideoView
            // itself.
            layerField = this.getClass().getSuperclass().getDeclaredField("mLayer");
            layerField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The renderer fields are looked up only on Lollipop and later; below that, a restored
        // layer keeps its old renderer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                Class layerClass = Class.forName("android.view.HardwareLayer");
                rendererField = layerClass.getDeclaredField("mRenderer");
                rendererField.setAccessible(true);

                Class vieCls = Class.forName("android.view.View");
                attachInfoField = vieCls.getDeclaredField("mAttachInfo");
                attachInfoField.setAccessible(true);

                Class attachInfoCls = Class.forName("android.view.View$AttachInfo");
                hardwareRendererField = attachInfoCls.getDeclaredField("mHardwareRenderer");
                hardwareRendererField.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // 重新挂载保留的硬件层
        if (layer != null) {
            try {
                if (rendererField != null && attachInfoField != null && hardwareRendererField != null) {
                    // Points the kept layer at the new window's renderer before the layer is
                    // handed back.
                    rendererField.set(layer, hardwareRendererField.get(attachInfoField.get(this)));
                }
                layerField.set(this, layer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onAttachedToWindow();

        // Explicitly make the surface visible.
        if (layer != null) {
            // super runs with mLayer already restored; the visibility callback is then raised by
            // hand.
            onVisibilityChanged(this, VISIBLE);
        }

        // Release the kept layer reference
        layer = null;
    }

    public void keepSurface() {
        try {
            // If the layer field lookup failed, the resulting exception is caught and nothing is
            // kept.
            layer = layerField.get(this);
            layerField.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
