/*
 * Loading overlay that plays a frame animation while content loads, hides itself on success and
 * turns into a tap-to-retry error view on failure. Its child views are looked up in
 * onFinishInflate, so it must be inflated from a layout holding those ids before any other method
 * is called. On retry it restores the animation drawable and refreshes the stored animation
 * reference.
 */
package com.lansara.weitaomi.utils.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;

public class NewsLoadingLayout extends LinearLayout{

    private ImageView mImageV;
    private TextView mPrompt;
    private TextView mPromptError;
    /**
     * Points at the drawable the image currently shows; it must be fetched again whenever the
     * image resource is replaced.
     */
    private AnimationDrawable mAnim;

    public NewsLoadingLayout(Context context) {
        super(context);
    }

    public NewsLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Relies on init having run, or mAnim is null.
     */
    public void startLoading(){
        mAnim.start();
    }

    public void onSuccess(){
        mAnim.stop();
        mImageV.setOnClickListener(null);
        // INVISIBLE keeps the overlay's space in the layout, unlike GONE.
        setVisibility(INVISIBLE);
    }

    public void onError(int strId, final OnClickListener listener){
        mAnim.stop();
        mImageV.setImageResource(R.mipmap.detail_loading_error);
        mPrompt.setVisibility(VISIBLE);
        mPromptError.setVisibility(VISIBLE);
        mPrompt.setText(strId);
        mPromptError.setText(R.string.new_loading_click);
        mImageV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the error view stays.
                if(listener != null){
                    listener.onClick(mImageV);
                    mImageV.setImageResource(R.drawable.detail_loading_anim);
                    // setImageResource created a new drawable, so the old mAnim no longer belongs
                    // to the shown image and is replaced before start.
                    mAnim = (AnimationDrawable) mImageV.getDrawable();
                    mAnim.start();
                    mPrompt.setVisibility(GONE);
                    mPromptError.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Same as the resource-id overload, but the prompt text is given as a literal string.
     */
    public void onError(String str, final OnClickListener listener){
        mAnim.stop();
        mImageV.setImageResource(R.mipmap.detail_loading_error);
        mPrompt.setVisibility(VISIBLE);
        mPromptError.setVisibility(VISIBLE);
        mPrompt.setText(str);
        mPromptError.setText(R.string.new_loading_click);
        mImageV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClick(mImageV);
                    mImageV.setImageResource(R.drawable.detail_loading_anim);
                    mAnim = (AnimationDrawable) mImageV.getDrawable();
                    mAnim.start();
                    mPrompt.setVisibility(GONE);
                    mPromptError.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        mImageV = (ImageView) findViewById(R.id.img_detail_loading_logo);
        // The cast needs the layout to give this ImageView an AnimationDrawable.
        mAnim = (AnimationDrawable) mImageV.getDrawable();
        mPrompt = (TextView) findViewById(R.id.prompt);
        mPromptError = (TextView) findViewById(R.id.prompt_error);
    }
}
