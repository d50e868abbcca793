/*
 * Binds a favorited post that has a body picture: title, publish time, its Chinese tag name, the
 * tag icon inside ll_rice, and the main image. Two click targets share one rule. When openState is
 * true, either one reports onDelete with the adapter position and flips the delete mark. Otherwise
 * the row reports onSkip and the ll_rice area reports onRiceDetails. setLayout keeps the
 * CollectInfo in a field, so these handlers branch on the item currently shown by this recycled
 * holder. The adapter supplies the listener and a shared RequestManager through the three-argument
 * constructor.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.center;

import android.util.Log;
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

public class CenterCollectPostViewHolder extends BaseCollectViewHolder {
    private CenterCollectAdapter.CenterCollectListener listener;
    private CollectInfo info;

    private TextView title;
    private ImageView image;
    private TextView time;
    private TextView name;
    private MyView myView;
    private RequestManager manager;
    private LinearLayout ll_rice;
    private ImageView riceIcon;

    /**
     * Views and handlers are set up by this(itemView) before these assignments. That order works
     * because the handlers read listener only when tapped, and manager is first used in setLayout.
     */
    public CenterCollectPostViewHolder(View itemView,CenterCollectAdapter.CenterCollectListener listener,RequestManager manager) {
        this(itemView);

        this.listener = listener;
        this.manager = manager;
    }

    public CenterCollectPostViewHolder(View itemView) {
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
                        // Notifying the adapter and flipping the mark locally means the row
                        // changes at once, and the adapter can keep its own list of selections.
                        delete.setSelected(!delete.isSelected());
                    } else {
                        listener.onSkip(itemView,getAdapterPosition());
                    }
                }
            }
        });

        // Because ll_rice has its own listener, taps on it are consumed there and never reach the
        // row handler. In normal mode they go to onRiceDetails instead of onSkip.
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
        image = (ImageView) itemView.findViewById(R.id.image);
        time = (TextView) itemView.findViewById(R.id.time);
        name = (TextView) itemView.findViewById(R.id.name);
        myView = (MyView) itemView.findViewById(R.id.myView);

        ll_rice = (LinearLayout) itemView.findViewById(R.id.ll_rice);
        riceIcon = (ImageView) itemView.findViewById(R.id.image_rice);
    }

    @Override
    public void setLayout(CollectInfo info) {
        this.info = info;

        title.setText(info.title);
        // The long cast comes before multiplying by 1000, so a value such as 1,650,000,000 becomes
        // 1,650,000,000,000 without int overflow.
        time.setText(TimeUtils.showNewsTime(((long) info.html_time)*1000));
        // The tag label comes from chinese_tag, while the icon beside it comes from tagImageUrl.
        name.setText(info.chinese_tag);
        // The two image loads are independent requests, so either one can fall back to the history
        // placeholder without affecting the other.
        manager.load(info.tagImageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.mipmap.bg_history_empty)
                .error(R.mipmap.bg_history_empty)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into(riceIcon);
        manager.load(info.image_url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.mipmap.bg_history_empty)
                .error(R.mipmap.bg_history_empty)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into(image);

        // Open or close is applied on each bind, so a recycled holder shows the current item's
        // edit state rather than the previous one.
        if (info.openState) {
            myView.open();
        } else {
            myView.close();
        }
        // The delete mark is restored from the bean on each bind, so the adapter-held selection
        // wins over taps that only flipped the view.
        delete.setSelected(info.isSelect);
        // Logs the bound selection at error level, tagged with the current adapter position.
        Log.e("isSelect" + getAdapterPosition(), info.isSelect + "");
    }
}
