/*
 * Binds a list of RiceBallAttentionInfo rows into one of three row layouts, chosen by each row's
 * type field: 0 gives AttentionViewHolder, 1 gives RecommendViewHolder, and any other value gives
 * LatelyViewHolder. Each holder loads the group image through one shared Glide setup and fills its
 * text views from the info. Each holder also forwards clicks to a
 * RiceBallCategoryAdapter.RiceBallCategoryInnerListener. The adapter hands that listener to each
 * holder only when the holder is created, so setOnItemClick has to run before the list first lays
 * out its rows.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallAttentionInfo;
import com.lansara.weitaomi.ui.home.CornersTransform;
import com.lansara.weitaomi.utils.DisplayUtils;

import java.util.List;

public class RiceBallAttentionAdatper extends RecyclerView.Adapter<RiceBallAttentionAdatper.BaseViewHolder> {
    /**
     * The list is held by reference and read on every call, so the caller that changes it must
     * also notify the adapter before the next layout pass.
     */
    private List<RiceBallAttentionInfo> infos;
    /**
     * Copied into each holder at creation time; a later call to setOnItemClick does not reach
     * holders that already exist.
     */
    private RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener;
    public RiceBallAttentionAdatper(List<RiceBallAttentionInfo> infos) {
        this.infos = infos;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type field is the view type, so rows with equal types share recycled
        // holders; only 0 and 1 have dedicated layouts.
        return infos.get(position).type;
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A type other than 0 or 1, including a negative one, falls through to the lately layout
        // rather than failing.
        switch (viewType){
            case 0:
                return new AttentionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_riceball_attention,parent,false),listener);
            case 1:
                return new RecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_riceball_recommend,parent,false),listener);
            default:
                return new LatelyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_riceball_lately,parent,false),listener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Each holder subclass decides how it fills its views, so binding needs no type check
        // here.
        holder.setLayout(infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    /**
     * Must be called before rows are created, because onCreateViewHolder passes the current value
     * into each new holder.
     */
    public void setOnItemClick(RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener) {
        this.listener = listener;
    }

    /**
     * Lets onBindViewHolder call setLayout without knowing which of the three row types it holds.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder{
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setLayout(RiceBallAttentionInfo info);
    }

    public class AttentionViewHolder extends BaseViewHolder implements View.OnClickListener{

        private ImageView image;
        private TextView update;
        private TextView group;
        private TextView news;
        private TextView content;
        /**
         * Set only by the two-argument constructor, after this(itemView) has already registered
         * the click handler; the handler reads the field at click time, so it sees the value.
         */
        private RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener;

        public AttentionViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
            setListeners();
        }

        public AttentionViewHolder(View itemView, RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener) {
            this(itemView);
            this.listener = listener;
        }

        private void initView(View itemView) {
            image = itemView.findViewById(R.id.image);
            group = itemView.findViewById(R.id.group);
            news = itemView.findViewById(R.id.news);
            content = itemView.findViewById(R.id.content);
            update = itemView.findViewById(R.id.update);
        }

        private void setListeners() {
            itemView.setOnClickListener(this);
        }

        @Override
        public void setLayout(RiceBallAttentionInfo info) {
            // The image is center-cropped first and then passed to CornersTransform with 6dp
            // converted to pixels. Because the transforms run in array order, the corners apply to
            // the cropped bitmap. DiskCacheStrategy.RESULT caches the transformed bitmap, and the
            // same empty drawable covers both loading and failure.
            Glide.with(itemView.getContext())
                    .load(info.topicGroupImage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.bg_icemass_empty)
                    .error(R.mipmap.bg_icemass_empty)
                    .transform(new BitmapTransformation[]{new CenterCrop(itemView.getContext()),new CornersTransform(itemView.getContext(), DisplayUtils.dp2px(itemView.getContext(),6.0F))})
                    .animate(R.anim.glide_ani)
                    .into(image);
            group.setText(info.topicGroupName);
            // For example, newest = 3 shows the last title and the text "3篇更新" (3 updates). Zero
            // or a negative count hides all three views.
            if(info.newest > 0){
                news.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
                update.setVisibility(View.VISIBLE);
                content.setText(info.lastTitle);
                update.setText(info.newest + "篇更新");
            }else {
                // Hiding is needed because holders are recycled, and views made visible for an
                // earlier row would otherwise stay visible.
                news.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                update.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // There is no null check, so a listener must have been supplied at creation. The
            // position can be RecyclerView.NO_POSITION if the row is being removed.
            listener.onItemClick(v,getAdapterPosition());
        }
    }

    public class RecommendViewHolder extends BaseViewHolder implements View.OnClickListener{

        private ImageView image;
        private TextView group;
        private TextView attention;
        private TextView content;
        private RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            initView();
            setListeners();
        }

        public RecommendViewHolder(View itemView, RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener) {
            this(itemView);
            this.listener = listener;
        }

        private void setListeners() {
            // Setting the id to 0 lets onClick tell the whole row apart from the attention button.
            // This works because generated resource ids are never 0.
            itemView.setId(0);
            itemView.setOnClickListener(this);
            attention.setOnClickListener(this);
        }

        private void initView() {
            image = itemView.findViewById(R.id.image);
            group = itemView.findViewById(R.id.group);
            content = itemView.findViewById(R.id.content);
            attention = itemView.findViewById(R.id.attention);
        }

        @Override
        public void setLayout(RiceBallAttentionInfo info) {
            Glide.with(itemView.getContext())
                    .load(info.topicGroupImage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.bg_icemass_empty)
                    .error(R.mipmap.bg_icemass_empty)
                    .transform(new BitmapTransformation[]{new CenterCrop(itemView.getContext()),new CornersTransform(itemView.getContext(), DisplayUtils.dp2px(itemView.getContext(),6.0F))})
                    .animate(R.anim.glide_ani)
                    .into(image);
            group.setText(info.topicGroupName);
            content.setText(info.topicGroupDesc);
            // A concern of 0 means not subscribed and shows "订阅" (subscribe); any other value
            // shows "已订阅" (subscribed).
            attention.setText(info.concern == 0 ? "订阅":"已订阅");
            // The selected state is true when the group is not subscribed, so the button's state
            // drawables follow the opposite of the subscribed flag.
            attention.setSelected(info.concern == 0);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A row click goes to onItemClick and a tap on the attention button goes to
            // onItemAttentionClick, both with the holder's current adapter position.
            if (id == 0) {
                // the item view's id was set to 0 in setListeners
                listener.onItemClick(v,getAdapterPosition());
            } else if (id == R.id.attention) {
                listener.onItemAttentionClick(v,getAdapterPosition());
            }
        }
    }

    public class LatelyViewHolder extends BaseViewHolder implements View.OnClickListener{

        private ImageView image;
        private TextView group;
        private TextView attention;
        private RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener;

        public LatelyViewHolder(View itemView) {
            super(itemView);
            initView();
            setListeners();
        }

        public LatelyViewHolder(View itemView, RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener) {
            this(itemView);
            this.listener = listener;
        }

        private void setListeners() {
            // Uses the same id-0 scheme as RecommendViewHolder, so one onClick serves both the row
            // and its attention button.
            itemView.setId(0);
            itemView.setOnClickListener(this);
            attention.setOnClickListener(this);
        }

        private void initView() {
            image = itemView.findViewById(R.id.image);
            group = itemView.findViewById(R.id.group);
            attention = itemView.findViewById(R.id.attention);
        }

        @Override
        public void setLayout(RiceBallAttentionInfo info) {
            Glide.with(itemView.getContext())
                    .load(info.topicGroupImage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.bg_icemass_empty)
                    .error(R.mipmap.bg_icemass_empty)
                    .transform(new BitmapTransformation[]{new CenterCrop(itemView.getContext()),new CornersTransform(itemView.getContext(), DisplayUtils.dp2px(itemView.getContext(),6.0F))})
                    .animate(R.anim.glide_ani)
                    .into(image);
            group.setText(info.topicGroupName);
            // Uses the same subscribe label and inverted selected state as the recommend row, but
            // this layout has no description text.
            attention.setText(info.concern == 0 ? "订阅":"已订阅");
            attention.setSelected(info.concern == 0);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == 0) {
                // the item view's id was set to 0 in setListeners
                listener.onItemClick(v,getAdapterPosition());
            } else if (id == R.id.attention) {
                listener.onItemAttentionClick(v,getAdapterPosition());
            }
        }
    }
}
