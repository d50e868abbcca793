/*
 * Renders a topic's feed of PostDetailInfo.TopicDetail rows, picking one of twelve holder classes
 * from each row's type. The types are a header, posts with one to nine pictures, a text post, and
 * a video post. The adapter passes its listener and Glide RequestManager into each holder when the
 * holder is created. It lazily caches one LayoutInflater for all rows. Its own onClick opens a
 * post detail screen from a TopicInfo stored in the clicked view's tag.
 */
package com.lansara.weitaomi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryDetailsEightViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryDetailsFiveViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryDetailsFourViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryDetailsHeaderViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryDetailsNineViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryDetailsOneViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryDetailsSevenViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryDetailsSixViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryDetailsTextViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryDetailsThreeViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryDetailsTwoViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallCategoryDetailsVideoViewHolder;
import com.lansara.weitaomi.utils.post.PostUtils;

import java.util.List;

public class RiceBallCategoryDetailsAdapter extends RecyclerView.Adapter<BaseViewHolder<PostDetailInfo.TopicDetail>> implements View.OnClickListener {

    /**
     * Only the one-picture and video holders receive the context; it stays null when the
     * one-argument constructor is used.
     */
    private Context context;
    public List<PostDetailInfo.TopicDetail> infos;
    private RequestManager manager;
    private LayoutInflater inflater;
    /**
     * Public and read only at holder creation, so assigning it directly or through setOnItemClick
     * affects only holders created afterwards.
     */
    public RiceBallCategoryDetailsListener listener;

    /**
     * Leaves context and manager null, and both are forwarded as null to every holder created.
     */
    public RiceBallCategoryDetailsAdapter(List<PostDetailInfo.TopicDetail> infos) {
        this.infos = infos;
    }

    public RiceBallCategoryDetailsAdapter(Context context,List<PostDetailInfo.TopicDetail> infos, RequestManager manager) {
        this.infos = infos;
        this.manager = manager;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type must be one of the POST_TYPE constants for a matching layout; any other value
        // is shown with the video layout.
        return infos.get(position).type;
    }

    @NonNull
    @Override
    public BaseViewHolder<PostDetailInfo.TopicDetail> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built from the first parent's context and reused for every later row, so all rows
        // inflate with that context.
        if(inflater == null){
            inflater = LayoutInflater.from(parent.getContext());
        }
        switch (viewType){
            case POST_TYPE.HEADER_POST:
                return new RiceBallCategoryDetailsHeaderViewHolder(inflater.inflate(R.layout.layout_rice_ball_category_details_header_item,parent,false),listener,manager);
            case POST_TYPE.ONE_PICTURE_POST:
                return new RiceBallCategoryDetailsOneViewHolder(context,inflater.inflate(R.layout.layout_rice_ball_category_details_one_item,parent,false),listener,manager);
            case POST_TYPE.TWO_PICTURE_POST:
                return new RiceBallCategoryDetailsTwoViewHolder(inflater.inflate(R.layout.layout_rice_ball_category_details_two_item,parent,false),listener,manager);
            case POST_TYPE.THREE_PICTURE_POST:
                return new RiceBallCategoryDetailsThreeViewHolder(inflater.inflate(R.layout.layout_rice_ball_category_details_three_item,parent,false),listener,manager);
            case POST_TYPE.FOUR_PICTURE_POST:
                return new RiceBallCategoryDetailsFourViewHolder(inflater.inflate(R.layout.layout_rice_ball_category_details_four_item,parent,false),listener,manager);
            case POST_TYPE.FIVE_PICTURE_POST:
                return new RiceBallCategoryDetailsFiveViewHolder(inflater.inflate(R.layout.layout_rice_ball_category_details_five_item,parent,false),listener,manager);
            case POST_TYPE.SIX_PICTURE_POST:
                return new RiceBallCategoryDetailsSixViewHolder(inflater.inflate(R.layout.layout_rice_ball_category_details_six_item,parent,false),listener,manager);
            case POST_TYPE.SEVEN_PICTURE_POST:
                return new RiceBallCategoryDetailsSevenViewHolder(inflater.inflate(R.layout.layout_rice_ball_category_details_seven_item,parent,false),listener,manager);
            case POST_TYPE.EIGHT_PICTURE_POST:
                return new RiceBallCategoryDetailsEightViewHolder(inflater.inflate(R.layout.layout_rice_ball_category_details_eight_item,parent,false),listener,manager);
            case POST_TYPE.NINE_PICTURE_POST:
                return new RiceBallCategoryDetailsNineViewHolder(inflater.inflate(R.layout.layout_rice_ball_category_details_nine_item,parent,false),listener,manager);
            case POST_TYPE.TEXT_POST:
                return new RiceBallCategoryDetailsTextViewHolder(inflater.inflate(R.layout.layout_rice_ball_category_details_text_item,parent,false),listener,manager);
            // Catches VIDEO_POST (11) and every unlisted type, such as 12 or -1, so no view type
            // fails here.
            default:
                return new RiceBallCategoryDetailsVideoViewHolder(context,inflater.inflate(R.layout.layout_rice_ball_category_details_video_item,parent,false),listener,manager);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<PostDetailInfo.TopicDetail> holder, int position) {
        // Binding is left to each holder, which receives the whole TopicDetail for its position.
        holder.setLayout(infos.get(position));
    }

    public void setOnItemClick(RiceBallCategoryDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public void onClick(View v) {
        // Acts only when the tag is a TopicInfo, so views without a tag, or with another tag, are
        // ignored. The cast requires that the view's context is an Activity.
        Object tag = v.getTag();
        if (tag != null && tag instanceof PostDetailInfo.TopicInfo)
        PostUtils.skipPostDetailWindowWithPost((Activity) v.getContext(), ((PostDetailInfo.TopicInfo) tag).uuid);
    }

    /**
     * Callbacks for recording which position was clicked and for asking the owner to refresh one
     * row.
     */
    public interface Common {
        void onRecordClickPosition(int position);

        void onRefreshItem(int position);
    }

    /**
     * These values are the view types returned by getItemViewType, and they must match the type
     * field the data carries.
     */
    public class POST_TYPE{
        public static final int HEADER_POST = 0;
        public static final int ONE_PICTURE_POST = 1;
        public static final int TWO_PICTURE_POST = 2;
        public static final int THREE_PICTURE_POST = 3;
        public static final int FOUR_PICTURE_POST = 4;
        public static final int FIVE_PICTURE_POST = 5;
        public static final int SIX_PICTURE_POST = 6;
        public static final int SEVEN_PICTURE_POST = 7;
        public static final int EIGHT_PICTURE_POST = 8;
        public static final int NINE_PICTURE_POST = 9;
        public static final int TEXT_POST = 10;
        public static final int VIDEO_POST = 11;
    }

    /**
     * Adds double-tap on content and tap on the forwarded-post area to the position callbacks in
     * Common.
     */
    public interface RiceBallCategoryDetailsListener extends Common {
        void onContentDoubleClick(View v, int position);
        void onClickForwardedTo (View v, int position);
    }
}
