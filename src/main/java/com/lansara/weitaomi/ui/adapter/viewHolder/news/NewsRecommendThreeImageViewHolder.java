/*
 * Binds a related-news row with a strip of thumbnails. setLayout fills the title and time from a
 * RelativeNews and loads one image per child of the images container, and a tap anywhere on the
 * row opens NewsInterfaceActivity with that item's group_id. info is set only in setLayout, so
 * binding must come before the first tap.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.news;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.bean.RelativeNews;
import com.lansara.weitaomi.ui.adapter.NewsCommentsAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.home.activity.NewsInterfaceActivity;
import com.lansara.weitaomi.utils.TimeUtils;

public class NewsRecommendThreeImageViewHolder extends BaseViewHolder<PostDetailInfo.TopicDetail> {

    private TextView title;
    private TextView time;
    private ViewGroup images;
    private NewsCommentsAdapter.NewsCommendListener commendLisTener;
    private PostDetailInfo.TopicDetail info;


    public NewsRecommendThreeImageViewHolder(View view){
        super(view);
        initView();
    }

    public NewsRecommendThreeImageViewHolder(View itemView, NewsCommentsAdapter.NewsCommendListener lisTener) {
        this(itemView);
        this.commendLisTener = lisTener;
    }

    private void initView(){
        title = (TextView) itemView.findViewById(R.id.title);
        // Every child of this container must be an ImageView, in the same order as image_list.
        images = (ViewGroup) itemView.findViewById(R.id.images);
        time = (TextView) itemView.findViewById(R.id.time);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(itemView.getContext(), NewsInterfaceActivity.class);
                // The activity receives the group id under "key_itemId"; info must be a
                // RelativeNews for this cast to succeed.
                intent.putExtra("key_itemId",((RelativeNews)info).group_id);
                itemView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail topicDetail) {
        this.info = topicDetail;
        title.setText(((RelativeNews)topicDetail).title);
        // Same read-state coloring as the one-image row: 0 is dark, anything else is grey.
        title.setTextColor(((RelativeNews)topicDetail).isReadToday==0?0xff333333:0xff9a9a9a);
        // Seconds to milliseconds; the long literal keeps large timestamps from overflowing int.
        time.setText(TimeUtils.showNewsTime(1000l * ((RelativeNews)topicDetail).html_time));
        // The child count drives the loop, so image_list needs at least that many URLs. Three
        // ImageViews read indices 0, 1 and 2, and a shorter list throws IndexOutOfBoundsException.
        for (int i = 0; i < images.getChildCount(); i++) {
            Glide.with(itemView.getContext()).load(((RelativeNews)topicDetail).image_list.get(i)).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.mipmap.main_new_normal).placeholder(R.mipmap.main_new_normal).crossFade().centerCrop().into((ImageView)images.getChildAt(i));
        }
    }
}
