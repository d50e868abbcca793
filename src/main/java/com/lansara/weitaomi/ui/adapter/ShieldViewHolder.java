/*
 * Shows one shield entry, with its image, name and description, plus a button that toggles its
 * shield state. setLayout stores the bound entry and fills the views. A tap sends the opposite
 * state through PostUtils.postShield, and the callback flips the entry's flag, updates the label
 * if this holder still shows that entry, sets the activity result to OK and asks the activity to
 * refresh. The holder's context must be an Activity that also implements Refurbish, since the
 * callback casts it to both.
 */
package com.lansara.weitaomi.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.ShieldInfo;
import com.lansara.weitaomi.port.Refurbish;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.home.CornersTransform;
import com.lansara.weitaomi.utils.DisplayUtils;
import com.lansara.weitaomi.utils.post.PostUtils;

public class ShieldViewHolder extends BaseViewHolder<ShieldInfo> implements View.OnClickListener{

    private ImageView image;
    private TextView group;
    private TextView describe;
    private TextView btnShield;
    /**
     * The most recently bound entry; onClick reads it, so setLayout must run before a tap.
     */
    private ShieldInfo info;

    public ShieldViewHolder(View itemView) {
        super(itemView);
        // initView must come first, because setListener uses btnShield, which initView looks up.
        initView();
        setListener();
    }

    private void setListener(){
        btnShield.setOnClickListener(this);
    }

    private void initView(){
        image = (ImageView) itemView.findViewById(R.id.image);
        group = (TextView) itemView.findViewById(R.id.group);
        describe = (TextView) itemView.findViewById(R.id.describe);
        btnShield = (TextView) itemView.findViewById(R.id.btnShield);
    }

    @Override
    public void setLayout(ShieldInfo info) {
        this.info = info;
        // The image is requested only when a URL is present. Otherwise any pending load is
        // cleared and the empty placeholder is shown. Center crop runs before the 6 dp rounded
        // corners, so the corners are cut from the cropped bitmap.
        if(info.getTopicGroupImage() != null)
            Glide.with(itemView.getContext()).load(info.getTopicGroupImage()).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.mipmap.bg_icemass_empty).error(R.mipmap.bg_icemass_empty)
                    .transform(new BitmapTransformation[]{new CenterCrop(itemView.getContext()), new CornersTransform(itemView.getContext(), DisplayUtils.dp2px(itemView.getContext(), 6.0F))})
                    .animate(R.anim.glide_ani).into(image);
        else {
            Glide.clear(image);
            image.setImageResource(R.mipmap.bg_icemass_empty);
        }

        // A null name or description clears the text from the previously bound item.
        if(info.getTopicGroupName() != null) group.setText(info.getTopicGroupName()); else group.setText("");

        // Like the name, a null description clears the text left from the previous entry.
        if(info.getTopicGroupDesc() != null) describe.setText(info.getTopicGroupDesc()); else describe.setText("");

        // The label names the action a tap will take: "cancel shield" when the entry is shielded,
        // "shield" when it is not.
        btnShield.setText(info.isShield() ? "取消屏蔽" : "屏蔽");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnShield:
                // Kept in a final local so the callback updates the entry that was tapped, even if
                // the holder is rebound to another entry before the request returns.
                final ShieldInfo item = info;
                // The id is turned into a string by concatenation, and the requested state is the
                // opposite of the current one; for example, isShield false sends true.
                PostUtils.postShield(itemView.getContext(), item.getId() + "", !item.isShield(), new PostUtils.PostCallbackEvent() {
                    @Override
                    public void onPostCallback() {
                        synchronized (itemView.getContext()){
                            // The flag changes only when the callback runs, so the data and label
                            // stay as they were until then.
                            item.setShield(!item.isShield());
                            // The label is refreshed only while this holder still shows the same
                            // entry. A recycled holder keeps its new entry's label, and the
                            // flipped entry shows its new state when it is bound again.
                            if (info == item) btnShield.setText(item.isShield() ? "取消屏蔽" : "屏蔽");
                            ((Activity)itemView.getContext()).setResult(Activity.RESULT_OK);
                            ((Refurbish)itemView.getContext()).onWindowRefresh();
                        }
                    }
                });
                break;
        }
    }
}
