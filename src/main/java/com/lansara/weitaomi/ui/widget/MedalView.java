/*
 * An image view that shows one of eight medals, each with an earned and an unearned picture. The
 * resource pairs are built once in the constructor, in a fixed order. A caller picks a medal by a
 * 1-based type number and passes a value whose null-ness alone decides which picture of the pair
 * is shown.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lansara.weitaomi.R;

import java.util.ArrayList;
import java.util.List;

public class MedalView extends AppCompatImageView {
    private List<ImageControl> reses;

    class ImageControl{
        public int showImage;
        public int hideImage;

        public ImageControl(int showImage, int hideImage){
            this.showImage = showImage;
            this.hideImage = hideImage;
        }
    }

    public MedalView(Context context) {
        this(context,null);
    }

    public MedalView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MedalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData(){
        reses = new ArrayList<>();
        // List order defines the type numbers. Type 1 is this pair, type 2 the next, and so on up
        // to type 8.
        reses.add(new ImageControl(R.mipmap.btn_medal_excellentpost,R.mipmap.btn_medal_excellentpost_n));
        reses.add(new ImageControl(R.mipmap.btn_medal_commento_god,R.mipmap.btn_medal_commento_god_n));
        reses.add(new ImageControl(R.mipmap.btn_medal_master,R.mipmap.btn_medal_master_n));
        reses.add(new ImageControl(R.mipmap.btn_medal_masterofgod,R.mipmap.btn_medal_masterofgod_n));
        reses.add(new ImageControl(R.mipmap.btn_medal_postrecommendation,R.mipmap.btn_medal_postrecommendation_n));
        reses.add(new ImageControl(R.mipmap.btn_medal_commentaryrecommendation,R.mipmap.btn_medal_commentaryrecommendation_n));
        reses.add(new ImageControl(R.mipmap.btn_medal_earlyrise,R.mipmap.btn_medal_earlyrise_n));
        reses.add(new ImageControl(R.mipmap.btn_medal_will,R.mipmap.btn_medal_will_n));
    }

    /**
     * type is 1-based, so type 3 reads index 2. Only a null check is made on value: null selects
     * hideImage, anything else selects showImage. A type outside 1 to 8 throws
     * IndexOutOfBoundsException.
     */
    public void showImage(int type ,String value){
        setImageResource(value == null ? reses.get(type-1).hideImage : reses.get(type-1).showImage);
    }
}
