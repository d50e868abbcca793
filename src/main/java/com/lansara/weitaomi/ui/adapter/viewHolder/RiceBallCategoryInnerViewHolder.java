/*
 * Shows one topic group in a list: its image, loaded through the given Glide RequestManager,
 * center-cropped and rounded at a 6dp radius, its name and description, and a subscribe label.
 * Clicks on the whole row and on the label both reach onClick, which tells them apart by view id
 * and forwards each to a different listener method with the adapter position.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallAttentionInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryAdapter;
import com.lansara.weitaomi.ui.home.CornersTransform;
import com.lansara.weitaomi.utils.DisplayUtils;

public class RiceBallCategoryInnerViewHolder extends BaseViewHolder<RiceBallAttentionInfo> implements View.OnClickListener {
    private ImageView image;
    private TextView group, context, attention;

    /**
     * setLayout loads through this manager, and only the three-argument constructor sets it, so
     * binding needs that constructor.
     */
    private RequestManager manager;
    private RiceBallCategoryAdapter.RiceBallCategoryInnerListener listener;


    public RiceBallCategoryInnerViewHolder(View itemView) {
        super(itemView);
        this.initView(itemView);
        setListeners();

    }

    public RiceBallCategoryInnerViewHolder(View itemView, RiceBallCategoryAdapter.RiceBallCategoryInnerListener listeners, RequestManager manager) {
        // Chaining to the one-argument constructor finds the views and registers click handlers
        // before the listener and manager are stored.
        this(itemView);
        this.listener = listeners;
        this.manager = manager;
    }

    private void setListeners() {
        // The row's id is forced to 0 so that onClick can match a tap on the row with case 0,
        // separate from R.id.attention.
        itemView.setId(0);
        itemView.setOnClickListener(this);
        attention.setOnClickListener(this);
    }

    private void initView(View itemView) {
        image = (ImageView) itemView.findViewById(R.id.image);
        group = (TextView) itemView.findViewById(R.id.group);
        context = (TextView) itemView.findViewById(R.id.context);
        attention = (TextView) itemView.findViewById(R.id.attention);
    }

    @Override

    public void setLayout(RiceBallAttentionInfo data) {
        manager.load(data.topicGroupImage)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.mipmap.bg_icemass_empty)
                .error(R.mipmap.bg_icemass_empty)
                .transform(
                        new CenterCrop(itemView.getContext()),
                        new CornersTransform(itemView.getContext(), DisplayUtils.dp2px(itemView.getContext(), 6))
                )
                .animate(R.anim.glide_ani)
                .into(image);
        group.setText(data.topicGroupName);
        context.setText(data.topicGroupDesc);
        // A concern of 0 shows the subscribe text and selects the label; any other value shows the
        // subscribed text and clears the selection. The selected state is therefore the reverse of
        // being subscribed.
        attention.setText(data.concern == 0 ? "订阅" : "已订阅");
        attention.setSelected(data.concern == 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attention:
                // Both click branches do nothing when the holder was built without a listener.
                if (listener != null) {
                    listener.onItemAttentionClick(view, getAdapterPosition());
                }
                break;
            case 0:
                if (listener != null) {
                    listener.onItemClick(view, getAdapterPosition());
                }
                break;
            default:
                break;
        }
    }
}
