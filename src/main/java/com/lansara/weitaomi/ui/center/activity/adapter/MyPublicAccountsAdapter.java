/*
 * Shows ManagementPublishInfo entries as ListView rows with a round image, name, creation time and
 * an on/off switch. Taps on the edit icon, the name and the switch all go to one ShowData
 * callback. Each bind sets the switch image and status text from isOpen and rewires the three
 * click handlers with the current position. It then fills the texts and starts a Glide load.
 * setOnItemEditClickListener must be called before any tap, because the handlers call the listener
 * directly.
 */
package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.ManagementPublishInfo;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.List;

public class MyPublicAccountsAdapter extends BaseAdapter {

    /**
     * Status codes sent through ShowData.show; the edit icon and the name both send REDACT_BTN.
     */
    public static final int SWITCH_BTN = 0;
    public static final int REDACT_BTN = 1;
    private List<ManagementPublishInfo> list;
    private Context context;
    private MyPublicAccountsAdapter.ShowData listener;

    /**
     * Created once in the constructor and reused for every row it inflates.
     */
    private LayoutInflater inflater ;

    public MyPublicAccountsAdapter(Context context, List<ManagementPublishInfo> list) {
        super();
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemEditClickListener(MyPublicAccountsAdapter.ShowData listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_my_public_accounts, parent, false);
            holder = new ViewHolder();
            holder.ctiv_image = (CircleTextImageView) convertView.findViewById(R.id.ctiv_image);
            holder.mTitle = (TextView) convertView.findViewById(R.id.mTitle);
            holder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            holder.mRedact = (ImageView) convertView.findViewById(R.id.mRedact);
            holder.mImageSw = (ImageView) convertView.findViewById(R.id.mImageSw);
            holder.mStatus = (TextView) convertView.findViewById(R.id.mStatus);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //绑定数据到UI上
        final ManagementPublishInfo info = list.get(position);
        // Only isOpen 1 counts as on; every other value, 0 included, shows the off image and the
        // sold-out text.
        if (info.getIsOpen() == 1) { //上架中
            holder.mImageSw.setImageResource(R.mipmap.on);
            holder.mStatus.setText(R.string.hasBeenOn);
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.colorPublicAccountsState));
        } else { // 已下架
            holder.mImageSw.setImageResource(R.mipmap.off);
            holder.mStatus.setText(R.string.soldOut);
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.colorWithdrawDetailTime));
        }
        final ViewHolder finalHolder = holder;
        // The edit icon and the title send identical arguments, so the caller cannot tell which
        // one was tapped.
        holder.mRedact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.show(position, finalHolder.mTitle, REDACT_BTN, finalHolder.mImageSw);
            }
        });
        final ViewHolder finalHolder3 = holder;
        holder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.show(position, finalHolder3.mTitle, REDACT_BTN, finalHolder.mImageSw);
            }
        });

        holder.mImageSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch tap passes the status text instead of the title, so the caller can
                // update the label together with the switch image.
                listener.show(position, finalHolder.mStatus, SWITCH_BTN, finalHolder.mImageSw);
            }
        });
        holder.mTime.setText(TimeUtil.getTimeStamp2Date(info.getCreateTime() + "", ""));
        holder.mTitle.setText(info.getUserName());
        // Glide is bound to the adapter's own context, so loads follow the lifecycle of whatever
        // context the adapter was given.
        Glide.with(context).load(info.getImageUrl())
                .placeholder(R.mipmap.main_label_normal) //设置占位图片
                .error(R.mipmap.main_label_normal) //设置错误的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.item_alpha_in)
                .centerCrop().into(holder.ctiv_image);
        return convertView;
    }

    /**
     * Inner holder for one row's views, kept as the row's tag.
     */
    class ViewHolder {
        private CircleTextImageView ctiv_image;
        private TextView mTitle;
        private TextView mTime;
        private ImageView mRedact;
        private ImageView mImageSw;
        private TextView mStatus;
    }

    /**
     * scan is the title for REDACT_BTN and the status text for SWITCH_BTN; mImageSw is always the
     * row's switch image.
     */
    public interface ShowData {
        void show(int position, TextView scan, int status, ImageView mImageSw);
    }
}
