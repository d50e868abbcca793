/*
 * Renders and handles a three-choice reaction row (marvellous, so-so, boring) under a news item.
 * setLayout reads agreeOrDisagree from the bound NewsComment and restyles every button in the row.
 * Value 0 shows neutral gray outlines with labels only, while 1, 2 and 3 mark the chosen button in
 * solid green and append vote counts to every label. onClick forwards a vote code to the listener
 * only while agreeOrDisagree is still 0, so setLayout must have bound data before any tap.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.news;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NewsComment;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.NewsCommentsAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.utils.DisplayUtils;

public class NewsExpressionCommendViewHolder extends BaseViewHolder<PostDetailInfo.TopicDetail> implements View.OnClickListener {

    /**
     * Each of the three buttons is a container whose first child is its label TextView; the icon
     * is drawn on that label.
     */
    private RelativeLayout wonderful;
    private RelativeLayout soSo;
    private RelativeLayout boring;
    /**
     * Last bound item, set by setLayout and read by onClick to decide whether a vote may still be
     * sent.
     */
    private NewsComment data;
    private NewsCommentsAdapter.NewsCommendListener commendLisTener;

    /**
     * This constructor leaves commendLisTener null, so taps on the buttons are ignored.
     */
    public NewsExpressionCommendViewHolder(View view){
        super(view);
        // initView must run before setListeners, since setListeners uses the views it looks up.
        initView();
        setListeners();
    }
    public NewsExpressionCommendViewHolder(View view, NewsCommentsAdapter.NewsCommendListener commendLisTener) {
        this(view);
        this.commendLisTener = commendLisTener;
    }

    private void setListeners() {
        wonderful.setOnClickListener(this);
        soSo.setOnClickListener(this);
        boring.setOnClickListener(this);
    }

    private void initView() {
        wonderful = (RelativeLayout) itemView.findViewById(R.id.rl_wonderful);
        soSo = (RelativeLayout) itemView.findViewById(R.id.rl_soSo);
        boring = (RelativeLayout) itemView.findViewById(R.id.boring);
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail topicDetail) {
        data  = (NewsComment) topicDetail;
        // The row is the parent of rl_wonderful. The loops assume its children are in the order 0
        // marvellous, 1 so-so, 2 boring, and that each is a ViewGroup with a GradientDrawable
        // background and a TextView as its first child.
        ViewGroup viewGroup = (ViewGroup) wonderful.getParent();
        switch (data.agreeOrDisagree){
            //表情自选态
            case 0:
                // Every child is reset to a gray outline, white fill and a plain label without a
                // count, so a recycled holder shows no leftover selection.
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    // mutate() gives this view its own drawable state, so recoloring one button's
                    // background does not spread to other views loaded from the same resource.
                    GradientDrawable backgroundDrawable = (GradientDrawable) viewGroup.getChildAt(i).getBackground().mutate();
                    // The 1dp stroke width is converted to pixels for the screen density.
                    backgroundDrawable.setStroke(DisplayUtils.dp2px(itemView.getContext(),1), Color.parseColor("#404040"));
                    backgroundDrawable.setColor(Color.parseColor("#ffffff"));
                    TextView child = (TextView)((ViewGroup)viewGroup.getChildAt(i)).getChildAt(0);
                    child.setTextColor(Color.parseColor("#404040"));
                    Drawable drawable;
                    if(i==0){
                        drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.btn_marvellous_n);
                        child.setText("很精彩");
                    }else if(i==1){
                        drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.btn_commonly_n);
                        child.setText("一般般");
                    }else{
                        drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.btn_boring_n);
                        child.setText("没意思");
                    }
                    // setCompoundDrawables draws with the drawable's current bounds, so they are
                    // set to its minimum size here; without bounds the icon would not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    child.setCompoundDrawables(drawable,null,null,null);
                }
                break;
            //很精彩
            case 1:
                for(int i=0;i<viewGroup.getChildCount();i++){
                    GradientDrawable backgroundDrawable = (GradientDrawable) viewGroup.getChildAt(i).getBackground().mutate();
                    TextView child = (TextView)((ViewGroup)viewGroup.getChildAt(i)).getChildAt(0);
                    if(i==0){
                        backgroundDrawable.setStroke(DisplayUtils.dp2px(itemView.getContext(),1), Color.parseColor("#58bd53"));
                        backgroundDrawable.setColor(Color.parseColor("#58bd53"));
                        child.setTextColor(Color.parseColor("#ffffff"));
                    }else{
                        backgroundDrawable.setStroke(DisplayUtils.dp2px(itemView.getContext(),1), Color.parseColor("#58bd53"));
                        backgroundDrawable.setColor(Color.parseColor("#ffffff"));
                        child.setTextColor(Color.parseColor("#58bd53"));
                    }
                    Drawable drawable;
                    if(i==0){
                        // Once any choice is made, all three labels show name, newline and count,
                        // not only the chosen one. For example, an agreeNumber of 12 gives
                        // "很精彩\n12".
                        child.setText("很精彩\n"+data.agreeNumber);
                        drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.btn_marvellous_h);
                    }else if(i==1){
                        child.setText("一般般\n"+data.middleIdeaNumber);
                        drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.btn_commonly);
                    }else{
                        child.setText("没意思\n"+data.disagreeNumber);
                        drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.btn_boring);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    child.setCompoundDrawables(drawable,null,null,null);
                }
                break;
            //没意思
            case 2:
                for(int i=0;i<viewGroup.getChildCount();i++){
                    GradientDrawable backgroundDrawable = (GradientDrawable) viewGroup.getChildAt(i).getBackground().mutate();
                    TextView child = (TextView)((ViewGroup)viewGroup.getChildAt(i)).getChildAt(0);
                    if(i==2){
                        backgroundDrawable.setStroke(DisplayUtils.dp2px(itemView.getContext(),1), Color.parseColor("#58bd53"));
                        backgroundDrawable.setColor(Color.parseColor("#58bd53"));
                        child.setTextColor(Color.parseColor("#ffffff"));
                    }else{
                        backgroundDrawable.setStroke(DisplayUtils.dp2px(itemView.getContext(),1), Color.parseColor("#58bd53"));
                        backgroundDrawable.setColor(Color.parseColor("#ffffff"));
                        child.setTextColor(Color.parseColor("#58bd54"));
                    }
                    Drawable drawable;
                    if(i==0){
                        child.setText("很精彩\n"+data.agreeNumber);
                        drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.btn_marvellous);
                    }else if(i==1){
                        child.setText("一般般\n"+data.middleIdeaNumber);
                        drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.btn_commonly);
                    }else{
                        child.setText("没意思\n"+data.disagreeNumber);
                        drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.btn_boring_h);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    child.setCompoundDrawables(drawable,null,null,null);
                }
                break;
            //一般般
            case 3:
                for(int i=0;i<viewGroup.getChildCount();i++){
                    GradientDrawable backgroundDrawable = (GradientDrawable) viewGroup.getChildAt(i).getBackground().mutate();
                    TextView child = (TextView)((ViewGroup)viewGroup.getChildAt(i)).getChildAt(0);
                    if(i==1){
                        backgroundDrawable.setStroke(DisplayUtils.dp2px(itemView.getContext(),1), Color.parseColor("#58bd53"));
                        backgroundDrawable.setColor(Color.parseColor("#58bd53"));
                        child.setTextColor(Color.parseColor("#ffffff"));
                    }else{
                        backgroundDrawable.setStroke(DisplayUtils.dp2px(itemView.getContext(),1), Color.parseColor("#58bd53"));
                        backgroundDrawable.setColor(Color.parseColor("#ffffff"));
                        child.setTextColor(Color.parseColor("#58bd54"));
                    }
                    Drawable drawable;
                    if(i==0){
                        child.setText("很精彩\n"+data.agreeNumber);
                        drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.btn_marvellous);
                    }else if(i==1){
                        child.setText("一般般\n"+data.middleIdeaNumber);
                        drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.btn_commonly_h);
                    }else{
                        child.setText("没意思\n"+data.disagreeNumber);
                        drawable = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.btn_boring);
                    }
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    child.setCompoundDrawables(drawable,null,null,null);
                }
                break;
            // Any other value leaves the row styled as the previous bind left it.
            default:break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_wonderful:
                if(data.agreeOrDisagree==0){
                    if(commendLisTener!=null){
                        commendLisTener.onNewsZan(v,getAdapterPosition(),1);
                    }
                }
                break;
            case R.id.rl_soSo:
                if(data.agreeOrDisagree==0){
                    if(commendLisTener!=null){
                        commendLisTener.onNewsZan(v,getAdapterPosition(),3);
                    }
                }
                break;
            case R.id.boring:
                if(data.agreeOrDisagree==0){
                    if(commendLisTener!=null){
                        commendLisTener.onNewsZan(v,getAdapterPosition(),2);
                    }
                }
                break;
            default:
                break;
        }
    }
}
