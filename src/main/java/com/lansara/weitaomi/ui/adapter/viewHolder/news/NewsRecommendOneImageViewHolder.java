/*
 * Binds a related-news row with one thumbnail. setLayout fills the title, time, image and divider
 * from a RelativeNews and keeps it in info, and a tap on the whole row opens NewsInterfaceActivity
 * for that item's group_id. setLayout must run before the first tap, since the click handler reads
 * info.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.news;

import android.content.Intent;
import android.view.View;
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

public class NewsRecommendOneImageViewHolder extends BaseViewHolder<PostDetailInfo.TopicDetail> {
    private TextView title;
    private TextView time;
    private ImageView image;
    private NewsCommentsAdapter.NewsCommendListener commendLisTener;
    private PostDetailInfo.TopicDetail info;
    private View divider;


    public NewsRecommendOneImageViewHolder(View view){
        super(view);
        initView();
    }

    public NewsRecommendOneImageViewHolder(View itemView, NewsCommentsAdapter.NewsCommendListener lisTener) {
        this(itemView);
        this.commendLisTener = lisTener;
    }

    private void initView(){
        title = (TextView) itemView.findViewById(R.id.title);
        image = (ImageView) itemView.findViewById(R.id.image);
        time = (TextView) itemView.findViewById(R.id.time);
        divider = itemView.findViewById(R.id.divider);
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
        // Read state 0 shows dark text 0xff333333; any other value greys it to 0xff9a9a9a.
        title.setTextColor(((RelativeNews)topicDetail).isReadToday==0?0xff333333:0xff9a9a9a);
        // html_time is in seconds. The long literal 1000l makes the product a long, so 1500000000,
        // for example, becomes 1500000000000 ms without overflowing int.
        time.setText(TimeUtils.showNewsTime(1000l * ((RelativeNews)topicDetail).html_time));
        // The same fallback image is shown while loading and on failure; RESULT caches the
        // center-cropped output on disk.
        Glide.with(itemView.getContext()).load(((RelativeNews)topicDetail).image_url).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.mipmap.main_new_normal).error(R.mipmap.main_new_normal).crossFade().centerCrop().into(image);
        // Only an item flagged isEndItem shows the divider; all others hide it with GONE so it
        // takes no space.
        divider.setVisibility(((RelativeNews)topicDetail).isEndItem?View.VISIBLE:View.GONE);
    }
}
