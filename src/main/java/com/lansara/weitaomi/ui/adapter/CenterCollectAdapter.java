/*
 * Shows a mixed list of CollectInfo entries and picks one of five row layouts and holder classes
 * from each entry's type field. Every holder receives the shared CenterCollectListener and Glide
 * RequestManager when it is built, so setOnCollectListener must run before rows are first created.
 * Binding then hands each entry to its holder's setLayout.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.CollectInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.center.BaseCollectViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.center.CenterCollectNewsOneImageViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.center.CenterCollectNewsThreeImageViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.center.CenterCollectNoImagePostViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.center.CenterCollectPostViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.center.CenterCollectVideoViewHolder;

import java.util.List;

public class CenterCollectAdapter extends RecyclerView.Adapter<BaseCollectViewHolder> {

    private List<CollectInfo> infos;
    /**
     * Read only when holders are built; it is null until setOnCollectListener is called.
     */
    private CenterCollectListener listener;
    /**
     * One RequestManager, passed in by the caller, is shared by all holders for image loading.
     */
    private RequestManager manager;

    public CenterCollectAdapter(List<CollectInfo> infos, RequestManager requestManager) {
        this.infos = infos;
        this.manager = requestManager;
    }

    /**
     * These are the values expected in CollectInfo.type: getItemViewType returns that field
     * unchanged, and onCreateViewHolder switches on these same constants.
     */
    public class CollectType{
        public static final int VIDEO = 0 ;

        public static final int POST = 1 ;

        public static final int POST_NO_IMAGE = 2 ;

        public static final int NEWS_ONE_IMAGE = 3 ;

        public static final int NEWS_THREE_IMAGE = 4 ;
    }

    @Override
    public int getItemViewType(int position) {
        // A type outside 0 to 4 passes through unchanged and reaches the fallback in
        // onCreateViewHolder.
        return infos.get(position).type;
    }


    @NonNull
    @Override
    public BaseCollectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case CollectType.VIDEO:
                return new CenterCollectVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_center_collect_video_item, parent, false),listener,manager);

            case CollectType.POST:
                return new CenterCollectPostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_center_collect_post_item, parent, false),listener,manager);

            case CollectType.POST_NO_IMAGE:
                return new CenterCollectNoImagePostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_center_collect_no_image_post_item, parent, false),listener,manager);

            case CollectType.NEWS_ONE_IMAGE:
                return new CenterCollectNewsOneImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_center_collect_news_one_image_item, parent, false),listener,manager);
                
            case CollectType.NEWS_THREE_IMAGE:
                return new CenterCollectNewsThreeImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_center_collect_news_three_image_item, parent, false),listener,manager);
        }
        // Unknown types fall back to the three-image layout, so for example a type of 7 gets the
        // same holder as NEWS_THREE_IMAGE.
        return new CenterCollectNewsThreeImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_center_collect_news_three_image_item, parent, false),listener,manager);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCollectViewHolder holder, int position) {
        holder.setLayout(infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public void setOnCollectListener(CenterCollectListener listeners){
        this.listener = listeners;
    }


    /**
     * Each callback receives the tapped view and the row position it belongs to.
     */
    public interface CenterCollectListener {
        void onSkip(View view, int position);
        void onDelete(View view, int position);
        void onRiceDetails(View view, int position);
    }
}
