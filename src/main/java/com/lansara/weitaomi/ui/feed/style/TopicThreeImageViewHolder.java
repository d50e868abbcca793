/*
 * Binds a feed item that has a title, a tag icon with tag name, and a row of three images, and
 * opens the post detail screen when the item is launched. updateViewInfo fills the views from
 * sSummaryInfo. onDetailsLaunch builds the detail intent and then marks the item read through
 * setReadStatus, so the next bind draws the title in the read colour.
 */
package com.lansara.weitaomi.ui.feed.style;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.feed.FeedExtra;
import com.lansara.weitaomi.ui.feed.params.FeedParams;
import com.lansara.weitaomi.ui.feed.params.PageViewParams;
import com.lansara.weitaomi.ui.mi.activity.MiPostDetailsActivity;

public class TopicThreeImageViewHolder extends DataViewHolder<PageViewParams> {

    private TextView title;
    private ViewGroup rl_image;
    private ImageView iv_two;
    private ImageView iv_three;
    private ImageView smallImage;
    private TextView name;

    public TopicThreeImageViewHolder(View itemView, PageViewParams params, int colorInt) {
        super(itemView, params);
        title = (TextView) itemView.findViewById(R.id.title);
        rl_image = (ViewGroup) itemView.findViewById(R.id.rl_image);
        iv_two = (ImageView) itemView.findViewById(R.id.iv_two);
        iv_three = (ImageView) itemView.findViewById(R.id.iv_three);
        smallImage = (ImageView) itemView.findViewById(R.id.smallImage);
        name = (TextView) itemView.findViewById(R.id.name);
    }

    @Override
    public void updateViewInfo() {
        title.setText(sSummaryInfo.title);
        // Unread items (isReadToday == 0) get an opaque dark grey title, and any other value gets
        // a lighter grey.
        title.setTextColor(sSummaryInfo.isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);

        Glide.with(itemView.getContext()).load(sSummaryInfo.tagImageUrl).crossFade().centerCrop().into(smallImage);
        name.setText(sSummaryInfo.chinese_tag);

        // image_list must hold at least three URLs, or get(2) throws IndexOutOfBoundsException.
        // The first image goes into the first child of rl_image, which must be an ImageView for
        // the cast to succeed.
        Glide.with(itemView.getContext()).load(sSummaryInfo.image_list.get(0)).crossFade().centerCrop().into((ImageView) rl_image.getChildAt(0));
        Glide.with(itemView.getContext()).load(sSummaryInfo.image_list.get(1)).crossFade().centerCrop().into(iv_two);
        Glide.with(itemView.getContext()).load(sSummaryInfo.image_list.get(2)).crossFade().centerCrop().into(iv_three);
    }

    @Override
    public void onDetailsLaunch(Intent intent) {
        Class<? extends Activity> cls = getDetailsClass();
        // An override of getDetailsClass that returns null skips the launch, but the item can
        // still be marked read.
        if (null != cls) {
            intent.setClass(sParams.sActivity, cls);
            intent.putExtra("key_itemId", sSummaryInfo.group_id);
            super.onDetailsLaunch(intent);
        }
        // The item is marked read only when the FLAG_TRACT bit is clear in the feed flags.
        if ((sParams.flags & FeedParams.FLAG_TRACT) == 0) {
            setReadStatus();
        }
    }

    /**
     * Only the first call for an item has an effect: it sets isReadToday from 0 to 1 and records
     * group_id with FeedExtra. The title colour is updated on the next bind, not here.
     */
    public void setReadStatus() {
        Log.e("current-status:", "" + sSummaryInfo.isReadToday);
        if (sSummaryInfo.isReadToday == 0) {
            sSummaryInfo.isReadToday = 1;
            FeedExtra.addReadItem(sSummaryInfo.group_id);
        }
    }

    public Class<? extends Activity> getDetailsClass() {
        return MiPostDetailsActivity.class;
    }
}
