/*
 * A horizontal row of medal icons for a member. loadMedal clears the row and then shows one of
 * three things: a single official icon for the listed member ids and device id, nothing for a null
 * or empty list, or up to chirdCound medal icons. Each icon is looked up in medalRes by medalType
 * − 1, so types 1 to 8 map to the eight resources in the order they were added. init only changes
 * the limit, and the limit applies at the next loadMedal call.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HeaderMedalView  extends LinearLayout{

    /**
     * Maximum number of list entries loadMedal examines; the default is 2.
     */
    public int chirdCound=2;
    /**
     * Icon order must match medalType numbering, since type n uses index n − 1.
     */
    public List<Integer> medalRes=new ArrayList<>();
    public HeaderMedalView(Context context) {
        this(context,null);
    }

    public HeaderMedalView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HeaderMedalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        initMedalRes();

    }

    public void init(int chirdCound){
        // Does not redraw; the new limit takes effect at the next loadMedal call.
        this.chirdCound=chirdCound;
    }

    private void initView(){
        removeAllViews();
        LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        for(int i=0;i<chirdCound;i++){
            if(i!=0){
                lp.leftMargin=  DisplayUtils.dp2px(getContext(),4);
            }
            lp.gravity= Gravity.CENTER_VERTICAL;
            ImageView imageView=new ImageView(getContext());
            imageView.setVisibility(View.GONE);
            addView(imageView,lp);
        }
    }

    private void initMedalRes(){
        medalRes.add(R.mipmap.youtiedaren_icon);
        medalRes.add(R.mipmap.shenpingdaren_icon);
        medalRes.add(R.mipmap.youtiedashi_icon);
        medalRes.add(R.mipmap.shenpingdashi_icon);
        medalRes.add(R.mipmap.youtietuijian_icon);
        medalRes.add(R.mipmap.shenpingtuijian_icon);
        medalRes.add(R.mipmap.zaoqidaren_icon);
        medalRes.add(R.mipmap.yilidaren_icon);
    }

    public void loadMedal(List<PostDetailInfo.MemberTitle> badgeUrlList,String memberId,String deviceUuid){
        removeAllViews();
        // The official check runs before the list check and replaces all medals with one icon.
        // memberId and deviceUuid must be non-null.
        if(memberId.equals("66")||memberId.equals("88")||deviceUuid.equals("wtm_office")){
            setVisibility(View.VISIBLE);
            official();
            return;
        }
        if (badgeUrlList == null || badgeUrlList.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        int size=badgeUrlList.size();
        // For example, with chirdCound 2, a list of 5 examines 2 entries and a list of 1 examines
        // 1.
        int showSize=chirdCound>size?size:chirdCound;
        for(int i=0;i<showSize;i++){
            // A skipped entry still uses up one of the showSize slots, so zero-type entries can
            // leave fewer icons than the limit.
            if (badgeUrlList.get(i).medalType == 0) {
                continue;
            }
            LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margin depends on the list position, not on how many icons were added. If entry
            // 0 is skipped, the first icon shown still gets the 4dp left margin.
            if(i!=0){
                lp.leftMargin=  DisplayUtils.dp2px(getContext(),4);
            }
            lp.gravity= Gravity.CENTER_VERTICAL;
            ImageView imageView=new ImageView(getContext());
            // medalType 1 uses the first resource. Any type above 8 or below 0 throws
            // IndexOutOfBoundsException.
            imageView.setImageResource(medalRes.get(badgeUrlList.get(i).medalType-1));
            addView(imageView,lp);
        }
    }
    /**
     * Relies on loadMedal having already cleared the row and made it visible. It adds one
     * vertically centred icon.
     */
    private void official(){
        ImageView imageView=new ImageView(getContext());
        imageView.setImageResource(R.mipmap.icon_official);
        LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity= Gravity.CENTER_VERTICAL;
        addView(imageView,lp);
    }
}
