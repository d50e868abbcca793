/*
 * Binds a post whose images fill a grid of FrameLayout slots in rl_image. The base class binds the
 * common fields; then setLayout loads each image URL into its slot and sets the GIF and long-image
 * badges from the post's mediaMixed JSON. setListeners gives each slot's image view its slot index
 * as its id, so onClick can map a tap back to an index into imageUrls and open the viewer with the
 * per-image longImages flags. The constructor runs initView before setListeners because the
 * listeners iterate over the slots that initView looks up.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryDetailsAdapter;
import com.lansara.weitaomi.utils.PostImageHandleUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 九宫格
 */

public class RiceBallCategoryDetailsEightViewHolder extends BaseRiceBallCategoryDetailsViewHolder {

    /**
     * Holds the image slots: in each, child 0 is the ImageView, child 1 the GIF badge and child 2
     * the long-image badge.
     */
    private RelativeLayout rlImage;

    /**
     * URLs of the bound post, or null when the base class fails to parse them. onClick reads this
     * field.
     */
    private String[] imageUrls;

    private RequestManager manager;

    @Override
    protected void initView() {
        super.initView();
        rlImage = (RelativeLayout) itemView.findViewById(R.id.rl_image);
    }

    public RiceBallCategoryDetailsEightViewHolder(View itemView, RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener listener, RequestManager manager) {
        super(itemView, listener, manager);
        // Kept for the Glide loads in setLayout.
        this.manager = manager;
        initView();
        setListeners();
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail obj) {
        super.setLayout(obj);
        try {
            // A parse failure leaves imageUrls null, which skips all slot binding below and makes
            // taps on the images do nothing.
            imageUrls = getImageUrlList();
        } catch (JSONException e) {
            imageUrls = null;
            e.printStackTrace();
        }
        JSONArray mediaMixedJSONArray = null;//图片属性
        try {
            // data.mediaMixed is parsed as a JSON array string. On failure the array stays null,
            // and the two long-image checks receive null.
            mediaMixedJSONArray = new JSONArray(data.mediaMixed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (imageUrls != null) {
            longImages = new boolean[imageUrls.length];
            // Slots are filled by index, so the grid must have at least as many children as there
            // are URLs.
            for (int a = 0; a < imageUrls.length; a++) {
                // showLongImage drives the badge, while longImage is stored for the viewer. Both
                // come from separate checks on the same mediaMixed entry.
                boolean showLongImage = isShowPostLongImage(mediaMixedJSONArray, a);
                boolean longImage = isLongImage(mediaMixedJSONArray, a);
                longImages[a] = longImage;
                FrameLayout frameLayout = (FrameLayout) rlImage.getChildAt(a);
                frameLayout.getChildAt(1).setVisibility(PostImageHandleUtil.isGitImage(imageUrls[a]) ? View.VISIBLE : View.GONE);
                frameLayout.getChildAt(2).setVisibility(showLongImage ? View.VISIBLE : View.GONE);
                if (itemView.getContext() != null)
                    manager
                            .load(PostImageHandleUtil.getPostImageUrl(imageUrls[a]))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .transform(new BitmapTransformation[]{new CenterCrop(itemView.getContext())})
                            .error(R.mipmap.bg_santu_empty)
                            .placeholder(R.mipmap.bg_santu_empty)
                            .centerCrop().animate(R.anim.glide_ani)
                            .into((ImageView) frameLayout.getChildAt(0));
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        for (int a = 0; a < rlImage.getChildCount(); a++) {
            View imageView = ((ViewGroup) rlImage.getChildAt(a)).getChildAt(0);
            // Overwrites each image view's id with its slot index (0, 1, 2, …), which onClick
            // relies on. The base class's handlers also receive these clicks.
            imageView.setId(a);
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Ids 0 to 8 are the nine slot indices. Any other id is left to the base class's onClick,
        // which runs first.
        if (id >= 0 && id < 9) {
            if (imageUrls != null) {
                showImage(imageUrls[id], imageUrls, longImages);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }
}
