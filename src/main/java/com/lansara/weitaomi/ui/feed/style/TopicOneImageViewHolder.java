/*
 * Binds a feed item that has a title, a small tag icon with tag name, and one large image, and
 * opens detail screens from it. The constructor makes the tag icon and tag name open a tag detail
 * screen for the bound item's tagId. updateViewInfo fills the views from sSummaryInfo, and
 * onDetailsLaunch opens the post detail screen. Once an item is opened, setReadStatus records it
 * as read, and later binds then draw the title in the read colour.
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
import com.lansara.weitaomi.ui.mi.activity.RiceBallDetailsActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicOneImageViewHolder extends DataViewHolder<PageViewParams> {

    private TextView title;
    private ImageView smallImage;
    private TextView name;
    private ViewGroup container;
    private ImageView bigImage;

    public TopicOneImageViewHolder(View itemView, PageViewParams pageViewParams, int colorInt) {
        super(itemView, pageViewParams);
        title = (TextView) itemView.findViewById(R.id.title);
        smallImage = (ImageView) itemView.findViewById(R.id.smallImage);
        name = (TextView) itemView.findViewById(R.id.name);
        container = (ViewGroup) itemView.findViewById(R.id.container);
        bigImage = (ImageView) itemView.findViewById(R.id.bigImage);
        // One listener is shared by the tag icon and the tag name. It reads sSummaryInfo when the
        // click happens, so it always uses the item bound at that moment.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that comes before any item is bound has no tagId to pass, so it does
                // nothing.
                if(sSummaryInfo == null){
                    return ;
                }
                Intent intent = new Intent();
                intent.putExtra(RiceBallDetailsActivity.KEY_ID, sSummaryInfo.tagId);
                intent.setClass(itemView.getContext(), RiceBallDetailsActivity.class);
                startActivity(intent);
            }
        };
        smallImage.setOnClickListener(listener);
        name.setOnClickListener(listener);

    }

    @Override
    public void updateViewInfo() {
        // Every whitespace character is stripped from the title, so the title is shown as one
        // unbroken line.
        title.setText(replaceBlank(sSummaryInfo.title));
        // Unread items (isReadToday == 0) get an opaque dark grey title, and any other value gets
        // a lighter grey.
        title.setTextColor(sSummaryInfo.isReadToday == 0 ? 0xff333333 : 0xff9a9a9a);

        Glide.with(itemView.getContext()).load(sSummaryInfo.tagImageUrl).crossFade().centerCrop().into(smallImage);

        name.setText(sSummaryInfo.chinese_tag);

        Glide.with(itemView.getContext()).load(sSummaryInfo.image_url).crossFade().centerCrop().into(bigImage);

        List<String> tags = sSummaryInfo.tag2;
        if(tags != null){
            // The container's third child is shown only when tag2 contains the string "video". A
            // null tag2 hides it. The layout must give the container at least three children, or
            // getChildAt returns null and this line throws.
            container.getChildAt(2).setVisibility(sSummaryInfo.tag2.contains("video") ? View.VISIBLE : View.GONE);
        }else{
            container.getChildAt(2).setVisibility(View.GONE);
        }

    }

    @Override
    public void onDetailsLaunch(Intent intent) {
        Class<? extends Activity> cls = getDetailsClass();
        // getDetailsClass can be overridden. An override that returns null skips the launch, but
        // the item can still be marked read below.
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
     * Marks the item as read only the first time: it flips isReadToday from 0 to 1 and records
     * group_id with FeedExtra. The title colour is not changed here, so the grey appears at the
     * next updateViewInfo.
     */
    public void setReadStatus() {
        Log.e("current-status:", "" + sSummaryInfo.isReadToday);
        if (sSummaryInfo.isReadToday == 0) {
            sSummaryInfo.isReadToday = 1;
            FeedExtra.addReadItem(sSummaryInfo.group_id);
        }
    }

    /**
     * 去除所有空白字符
     */
    public static String replaceBlank(String str) {
        String result = "";
        // A null input returns the empty string. Otherwise each whitespace run is removed, so "a
        // b\n c" becomes "abc".
        if (null != str) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            result = m.replaceAll("");
        }
        return result;
    }

    public Class<? extends Activity> getDetailsClass() {
        return MiPostDetailsActivity.class;
    }
}
