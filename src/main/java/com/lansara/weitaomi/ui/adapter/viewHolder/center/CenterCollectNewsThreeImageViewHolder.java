/*
 * Binds a favorited news item shown with a row of pictures: title, publish time, an indicator for
 * newsType 1, and one image per ImageView child of the images container. Binding stores the
 * CollectInfo so the single row click handler can branch on openState. In edit mode it reports
 * onDelete and flips the delete mark. Otherwise it reports onSkip. The three-argument constructor
 * must be used, so the RequestManager exists before setLayout loads the pictures.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.center;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.CollectInfo;
import com.lansara.weitaomi.ui.adapter.CenterCollectAdapter;
import com.lansara.weitaomi.ui.widget.MyView;
import com.lansara.weitaomi.utils.TimeUtils;

public class CenterCollectNewsThreeImageViewHolder extends BaseCollectViewHolder {
    private CenterCollectAdapter.CenterCollectListener listener;
    private CollectInfo info;

    private TextView title;
    private ViewGroup images;
    private TextView time;
    private View original;
    private MyView myView;
    private RequestManager manager;

    /**
     * Delegating to the one-argument constructor wires views and the click handler before listener
     * and manager are assigned. The handler only reads listener when tapped, so that order is
     * fine.
     */
    public CenterCollectNewsThreeImageViewHolder(View itemView,CenterCollectAdapter.CenterCollectListener listener,RequestManager manager) {
        this(itemView);

        this.listener = listener;
        this.manager = manager;
    }

    public CenterCollectNewsThreeImageViewHolder(View itemView) {
        super(itemView);

        initView();
        setListeners();
    }

    private void setListeners() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (info.openState) {
                        // Here the delete view is checked first, and when it is absent the adapter
                        // is not notified of the delete either.
                        if (delete != null) {
                            listener.onDelete(itemView,getAdapterPosition());
                            delete.setSelected(!delete.isSelected());
                        }
                    } else {
                        listener.onSkip(itemView,getAdapterPosition());
                    }
                }
            }
        });
    }

    private void initView() {
        title = (TextView) itemView.findViewById(R.id.title);

        images = (ViewGroup) itemView.findViewById(R.id.images);

        time = (TextView) itemView.findViewById(R.id.time);
        original = itemView.findViewById(R.id.original);
        myView = (MyView) itemView.findViewById(R.id.myView);
    }

    @Override
    public void setLayout(CollectInfo info) {
        this.info = info;

        title.setText(info.title);
        // The long cast before multiplying by 1000 keeps the product in 64-bit range, so
        // 1,700,000,000 becomes 1,700,000,000,000 without wrapping.
        time.setText(TimeUtils.showNewsTime(((long) info.html_time)*1000));
        original.setVisibility(info.newsType == 1 ? View.VISIBLE : View.GONE);

        // The count of ImageView children in images decides how many URLs are read: child i gets
        // image_list entry i. image_list therefore needs at least as many entries as there are
        // slots.
        for (int i = 0;i < images.getChildCount();i++) {
            manager.load(info.image_list.get(i))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.bg_history_empty)
                    .error(R.mipmap.bg_history_empty)
                    .centerCrop()
                    .animate(R.anim.glide_ani)
                    .into((ImageView) images.getChildAt(i));
        }

        // Reapplied on each bind so a recycled holder does not keep the open or closed state of
        // the item it showed before.
        if (info.openState) {
            myView.open();
        } else {
            myView.close();
        }
        // The mark comes from the bean, so the selection survives scrolling while the view's own
        // toggle only reflects taps since the last bind.
        delete.setSelected(info.isSelect);
    }
}
