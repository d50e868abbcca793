/*
 * Binds a favorited news item with one picture: title, publish time, picture, and an indicator
 * view shown only when newsType is 1. A MyView widget is opened or closed from openState. The same
 * flag decides whether a click toggles the row's delete mark or opens the item. The bound
 * CollectInfo is kept in a field, so the click handler reads the state of whatever item this
 * recycled holder currently shows. The adapter must use the three-argument constructor, so the
 * shared RequestManager is set before setLayout runs.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.CollectInfo;
import com.lansara.weitaomi.ui.adapter.CenterCollectAdapter;
import com.lansara.weitaomi.ui.widget.MyView;
import com.lansara.weitaomi.utils.TimeUtils;

public class CenterCollectNewsOneImageViewHolder extends BaseCollectViewHolder {
    private CenterCollectAdapter.CenterCollectListener listener;
    private CollectInfo info;

    private TextView title;
    private ImageView image;
    private View original;
    private TextView time;
    private MyView myView;
    private RequestManager manager;

    /**
     * this(itemView) runs initView and setListeners first. That order works because the click
     * handler reads listener only when clicked, after these assignments.
     */
    public CenterCollectNewsOneImageViewHolder(View itemView,CenterCollectAdapter.CenterCollectListener listener,RequestManager manager) {
        this(itemView);

        this.listener = listener;
        this.manager = manager;
    }

    public CenterCollectNewsOneImageViewHolder(View itemView) {
        super(itemView);

        initView();
        setListeners();
    }

    private void setListeners() {
        //设置点击监听
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (info.openState) {
                        // In open state the adapter is told first, then the local mark flips at
                        // once, so the row shows the change without waiting for a rebind.
                        listener.onDelete(itemView,getAdapterPosition());
                        delete.setSelected(!delete.isSelected());
                    } else {
                        listener.onSkip(itemView,getAdapterPosition());
                    }
                }
            }
        });
    }

    private void initView() {
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        image = (ImageView) itemView.findViewById(R.id.image);
        original = itemView.findViewById(R.id.original);

        myView = (MyView) itemView.findViewById(R.id.myView);
    }

    @Override
    public void setLayout(CollectInfo info) {
        this.info = info;

        manager.load(info.image_url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.mipmap.bg_history_empty)
                .error(R.mipmap.bg_history_empty)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into(image);
        // Any newsType other than 1 removes the indicator from layout entirely, so a recycled row
        // does not keep the previous item's indicator.
        original.setVisibility(info.newsType == 1 ? View.VISIBLE : View.GONE);
        // html_time is cast to long before the multiplication, so large values do not overflow
        // int: 1,600,000,000 becomes 1,600,000,000,000.
        time.setText(TimeUtils.showNewsTime(((long) info.html_time)*1000));
        title.setText(info.title);
        // Open state is reapplied on every bind because a recycled holder keeps the MyView state
        // of its previous item.
        if (info.openState) {
            myView.open();
        } else {
            myView.close();
        }
        delete.setSelected(info.isSelect);
    }
}
