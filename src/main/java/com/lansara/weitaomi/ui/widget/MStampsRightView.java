/*
 * Shows a coupon card: the constructor inflates a layout with name and cost text views into this
 * view, and show stores the coin status, type id and value, then picks a background and fills the
 * texts. When coinStatus is nonzero, one fixed background is used. When it is 0, one of four
 * images is picked by typeId minus 3, so show expects typeId 3 to 6 in that case.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;

import java.util.ArrayList;
import java.util.List;

public class MStampsRightView extends RelativeLayout {
    public MStampsRightView(Context context) {
        this(context, null);
    }

    public MStampsRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MStampsRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mstamps_right_item, this, true);
        name = (TextView) findViewById(R.id.name);
        cost = (TextView) findViewById(R.id.cost);
    }

    private void init() {
        if (reses == null) {
            reses = new ArrayList<>();
        }
        reses.add(R.mipmap.bg_commentongod_n);
        reses.add(R.mipmap.bg_godcommentary_n);
        reses.add(R.mipmap.bg_excellentpost_n);
        reses.add(R.mipmap.bg_recommendation_n);
    }

    private TextView name, cost;
    private int coinStatus;
    private double coinCount;
    private int typeId;//类型，3.神评券4.神评推荐券5.优帖券6.优帖推荐券
    private List<Integer> reses;


    public void show(int coinStatus, int typeId, double coinCount) {
        this.coinStatus = coinStatus;
        this.coinCount = coinCount;
        this.typeId = typeId;
        setBackGroudImage();
        setViewData();

    }

    private void setViewData() {
        // The double is concatenated as is, so a value of 5 displays as 价值5.0米.
        cost.setText("价值" + coinCount + "米");
        switch (typeId) {
            case 3://神评券
                name.setText("神评券");
                break;
            case 4://神评推荐券
                name.setText("神评推荐券");
                break;
            case 5://优帖券
                name.setText("优帖券");
                break;
            case 6://优帖推荐券
                name.setText("优帖推荐券");
                break;
            // Other type ids leave the name text as it was.
            default:
                break;
        }
    }

    private void setBackGroudImage() {
        if (coinStatus != 0) {
            setBackgroundResource(R.mipmap.bg_commentongod_h);
        } else {//按类型取背景，reses从typeId为3开始
            // For example, typeId 5 gives index 2, which is the bg_excellentpost_n image. The list
            // holds only four entries.
            setBackgroundResource(reses.get(typeId - 3));
        }
    }
}
