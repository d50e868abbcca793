/*
 * Binds a saved video item into a list row and reports row taps to the adapter's listener. The
 * constructor that takes a listener and manager chains to the single-argument one. That one finds
 * the views and attaches the click handler before listener and manager are assigned, which works
 * because the handler reads listener only when a tap happens. setLayout stores the bound item so
 * the click handler can check its openState: while open, a tap reports a delete toggle; otherwise
 * it reports a skip.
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

import java.util.List;

public class CenterCollectVideoViewHolder extends BaseCollectViewHolder {

    private CollectInfo info;
    private TextView title;
    private TextView time;

    /**
     * 图片
     */
    private ImageView image;

    /**
     * 原创标志
     */
    private View original;

    /**
     * 自定义view
     */
    private MyView myView;

    private RequestManager manager;

    private CenterCollectAdapter.CenterCollectListener listener;

    public CenterCollectVideoViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();
    }

    public CenterCollectVideoViewHolder(View itemView, CenterCollectAdapter.CenterCollectListener listener, RequestManager manager) {
        this(itemView);
        this.listener = listener;
        this.manager = manager;
    }

    private void setListeners() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, as after the single-argument constructor, taps do nothing.
                if (listener != null) {
                    if (info.openState) {
                        listener.onDelete(itemView, getAdapterPosition());
                        // Flipping the selection here updates the indicator right away without
                        // waiting for a rebind; setLayout later sets it again from info.isSelect.
                        delete.setSelected(!delete.isSelected());
                    } else {
                        listener.onSkip(itemView, getAdapterPosition());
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
        title.setText(info.title);
        // html_time is in seconds; multiplying by a long gives milliseconds without int overflow,
        // e.g. 1000 becomes 1000000.
        time.setText(TimeUtils.showNewsTime(info.html_time * 1000L));
        original.setVisibility(info.newsType == 1 ? View.VISIBLE : View.GONE);
        manager.load(info.image_url).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.mipmap.bg_history_empty)
                .error(R.mipmap.bg_history_empty)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into(image);
        // One branch runs on every bind, so a recycled row never keeps the open state of its
        // previous item.
        if (info.openState) myView.open();
        else myView.close();
        delete.setSelected(info.isSelect);
    }

    @Override
    public void setLayout(CollectInfo info, List<Object> payloads) {

    }
}
