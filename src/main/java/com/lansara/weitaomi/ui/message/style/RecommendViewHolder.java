/*
 * Binds a row that holds a horizontal RecyclerView of label tiles. setLayoutInfo keeps only the
 * taskCategoryList entries flagged isAndroid, then builds a new layout manager and LableAdapter on
 * each bind. The inner adapter creates LableViewHolder tiles, and each tile either shows a web
 * image or a built-in placeholder chosen by a key string and opens a matching screen on tap. A
 * scroll listener decides whether the parent may intercept touches while the strip moves.
 */
package com.lansara.weitaomi.ui.message.style;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RecommendInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendViewHolder extends RecyclerView.ViewHolder {

    private final Activity mContext;
    private final RecyclerView mContainerRecyclerView;
    private LableAdapter mAdapter;
    /**
     * Threshold for claiming the drag: the strip blocks parent interception only with more than
     * three tiles, so four tiles block it and three do not.
     */
    public static final int MIN_ITEM_COUNT = 3;
    private List<RecommendInfo> taskCategoryList2;


    public RecommendViewHolder(View itemView, Activity mainActivity) {
        super(itemView);
        this.mContext = mainActivity;

        mContainerRecyclerView = (RecyclerView) itemView.findViewById(R.id.lable_recyclerview);

    }


    public void setLayoutInfo(RecommendInfo hotInfo) {
        // taskCategoryList must be non-null; an empty list yields an empty strip.
        List<RecommendInfo> taskCategoryList = hotInfo.taskCategoryList;
        // A fresh list is built on each bind, so tiles filtered for an earlier item never carry
        // over to a recycled holder.
        taskCategoryList2 = new ArrayList<RecommendInfo>();

        for (int i = 0; i < taskCategoryList.size(); i++) {
            RecommendInfo hotInfos = taskCategoryList.get(i);
            if (hotInfos.isAndroid) {//判断是否是android
                taskCategoryList2.add(hotInfos);
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAdapter = new LableAdapter(taskCategoryList2);
        mContainerRecyclerView.setLayoutManager(layoutManager);
        mContainerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Listeners are cleared before one is added, so rebinding a recycled holder does not stack
        // one scroll listener per bind.
        mContainerRecyclerView.clearOnScrollListeners();
        mContainerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //停止滑动时允许父布局拦截触摸事件
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // mAdapter is read at scroll time, so the count comes from the adapter of
                        // the latest bind.
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(mAdapter != null && mAdapter.data != null && mAdapter.data.size() > MIN_ITEM_COUNT);
                        break;
                }
            }
        });
        mContainerRecyclerView.setAdapter(mAdapter);

    }


    public class LableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<RecommendInfo> data;

        public LableAdapter(List<RecommendInfo> data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the Activity context and attachToRoot false, so RecyclerView adds the
            // tile itself.
            return new LableViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recommend_lable_view, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof LableViewHolder) {
                ((LableViewHolder) holder).setLayoutInfo(data.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    public class LableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final SimpleDraweeView itemLableDraweeView;
        private final TextView itemLableTitle;
        private RecommendInfo hotInfo;

        public LableViewHolder(View itemView) {
            super(itemView);

            itemLableDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.item_lable_draweeview);
            itemLableTitle = (TextView) itemView.findViewById(R.id.item_lable_title);

            // The whole tile is the tap target; onClick reads the hotInfo stored by the latest
            // setLayoutInfo.
            itemView.setOnClickListener(this);

        }

        public void setLayoutInfo(RecommendInfo hotInfo) {
            this.hotInfo = hotInfo;

            itemLableTitle.setText(this.hotInfo.title);

            // With isWebShow set, headImageUrl is an image URL. Otherwise it is a key naming a
            // built-in image and must be non-null for the String switch. Keys other than the four
            // listed leave the image hierarchy unchanged.
            if (hotInfo.isWebShow) {
                ImageLoader.loadFromUrl(itemLableDraweeView, this.hotInfo.headImageUrl);
            } else {
                switch (hotInfo.headImageUrl) {
                    case "main_downapp":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_user_rank);
                        break;
                    case "main_game":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_game);
                        break;
                    case "main_article":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_article);
                        break;
                    case "main_subscribe":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.mipmap.feed_subscribe);
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Web tiles open webShowUrl and stop here. The rest dispatch on the same key as the
            // placeholder, and keys with no case here, such as "main_downapp", open nothing.
            if (hotInfo.isWebShow) {
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW).
                        putExtra("messageShowUrl", hotInfo.webShowUrl));
                return;
            }
            switch (hotInfo.headImageUrl) {
                case "main_article":
                    mContext.startActivity(new Intent(mContext, AppInfo.ACT_SUBSCRIBE_ACCOUNT));
                    break;
                case "main_game":
                    mContext.startActivity(new Intent(mContext, AppInfo.ACT_MAIN_GAME).putExtra("id", hotInfo.id));
                    break;
                case "main_subscribe":
                    mContext.startActivity(new Intent(mContext, AppInfo.ACT_ACCOUNT_ARTICLE));
                    break;
            }
        }
    }
}
