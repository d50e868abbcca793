/*
 * Shows one of six category icons, picked by a 1-based id. The id is range-checked against the
 * list before it is used as an index, so any other id shows the first icon.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lansara.weitaomi.R;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

public class RiceClassifyView extends CircleTextImageView {

    /**
     * The icon resource ids, filled once by the constructor; position i holds the icon for id i +
     * 1.
     */
    private List<Integer> riceRes = new ArrayList<>();

    public RiceClassifyView(Context context) {
        this(context, null);
    }

    public RiceClassifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RiceClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRes();
    }

    /**
     * The order of the adds sets the id mapping, so inserting or reordering entries changes which
     * icon every id shows.
     */
    private void initRes() {

        riceRes.add(R.mipmap.btn_icemass_funny);        //笑话
        riceRes.add(R.mipmap.btn_icemass_gossip);       //八卦
        riceRes.add(R.mipmap.btn_icemass_emotion);      //情感
        riceRes.add(R.mipmap.btn_icemass_makefriends);  //交友
        riceRes.add(R.mipmap.btn_icemass_science);
        riceRes.add(R.mipmap.btn_icemass_deliciousfood);//美食
    }

    /**
     * The range check is done on the long before the cast, so a huge id cannot wrap into a valid
     * int. For example, riceId 3 gives index 2, the emotion icon, while riceId 0 or 7 falls back
     * to the first icon.
     */
    public void loadImage(long riceId) {
        if (riceId >= 1 && riceId <= riceRes.size()) {
            int index = (int) riceId;
            setImageResource(riceRes.get(index - 1));
        } else {
            setImageResource(riceRes.get(0));
        }
    }
}
