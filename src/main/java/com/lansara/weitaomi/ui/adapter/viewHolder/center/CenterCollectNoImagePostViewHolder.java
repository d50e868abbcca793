/*
 * Binds a favorited post without a body picture: title, publish time, and a tag icon inside the
 * ll_rice area. There are two click targets with the same edit-mode behaviour. When openState is
 * true, either target reports onDelete and flips the delete mark. Otherwise the row reports onSkip
 * and the ll_rice area reports onRiceDetails. The stored CollectInfo lets both handlers read the
 * state of the item currently bound to this recycled holder. The three-argument constructor sets
 * the listener and RequestManager after views and handlers are wired.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.CollectInfo;
import com.lansara.weitaomi.ui.adapter.CenterCollectAdapter;
import com.lansara.weitaomi.ui.widget.MyView;
import com.lansara.weitaomi.utils.TimeUtils;

public class CenterCollectNoImagePostViewHolder extends BaseCollectViewHolder {
    private CenterCollectAdapter.CenterCollectListener listener;
    private CollectInfo info;

    private TextView title;
    private TextView time;
    private MyView myView;
    private RequestManager manager;
    private LinearLayout ll_rice;
    private ImageView riceIcon;

    /**
     * listener is assigned after setListeners runs, which is safe because both handlers look it up
     * only at click time.
     */
    public CenterCollectNoImagePostViewHolder(View itemView,CenterCollectAdapter.CenterCollectListener listener,RequestManager manager) {
        this(itemView);

        this.listener = listener;
        this.manager = manager;
    }

    public CenterCollectNoImagePostViewHolder(View itemView) {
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
                        listener.onDelete(itemView,getAdapterPosition());
                        // The mark flips right after the adapter is told, so the row shows the new
                        // state before any rebind happens.
                        delete.setSelected(!delete.isSelected());
                    } else {
                        listener.onSkip(itemView,getAdapterPosition());
                    }
                }
            }
        });

        // Giving ll_rice its own listener makes it consume taps on that area, so they do not reach
        // the row handler. Outside edit mode this area opens rice details instead of the post.
        ll_rice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (info.openState) {
                        listener.onDelete(itemView,getAdapterPosition());
                        delete.setSelected(!delete.isSelected());
                    } else {
                        listener.onRiceDetails(itemView,getAdapterPosition());
                    }
                }
            }
        });
    }

    private void initView() {
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);

        myView = (MyView) itemView.findViewById(R.id.myView);
        ll_rice = (LinearLayout) itemView.findViewById(R.id.ll_rice);
        riceIcon = (ImageView) itemView.findViewById(R.id.image_rice);
    }

    @Override
    public void setLayout(CollectInfo info) {
        this.info = info;

        title.setText(info.title);
        // html_time is widened to long before the multiplication by 1000, so values beyond about
        // 2.1 million do not overflow int.
        time.setText(TimeUtils.showNewsTime(((long) info.html_time)*1000));
        // tagImageUrl fills the small icon inside ll_rice. The history placeholder also covers a
        // missing or failed URL.
        manager.load(info.tagImageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.mipmap.bg_history_empty)
                .error(R.mipmap.bg_history_empty)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into(riceIcon);

        // Called on every bind because recycled holders otherwise keep the previous item's MyView
        // state.
        if (info.openState) {
            myView.open();
        } else {
            myView.close();
        }
        // The mark is restored from the bean each bind, so taps that only flipped the view are
        // replaced by the adapter-held selection.
        delete.setSelected(info.isSelect);
    }
}
