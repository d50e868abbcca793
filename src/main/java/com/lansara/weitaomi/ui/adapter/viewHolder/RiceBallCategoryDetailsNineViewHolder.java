/*
 * Binds a post cell with a nine-cell image grid of frame layouts inside rl_image. The constructor
 * finds the container, then numbers each cell's image view and registers this holder for clicks
 * and long clicks. On each setLayout the holder rebuilds imageUrls and the inherited longImages
 * array from the post's JSON, sets each cell's two overlay views and loads its image through the
 * shared Glide RequestManager. onClick turns the tapped view's id back into an index and hands the
 * image viewer the clicked URL together with the full lists.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryDetailsAdapter;
import com.lansara.weitaomi.utils.PostImageHandleUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 米圈九宫
 */
public class RiceBallCategoryDetailsNineViewHolder extends BaseRiceBallCategoryDetailsViewHolder {
    private RelativeLayout rlImage;
    private RequestManager manager;
    /**
     * Holds the URLs of the current bind in grid order; a parse failure sets it to null, and then
     * taps open nothing.
     */
    private String[] imageUrls;

    @Override
    protected void initView() {
        super.initView();
        rlImage = (RelativeLayout) itemView.findViewById(R.id.rl_image);
    }

    public RiceBallCategoryDetailsNineViewHolder(View itemView, RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener listener, RequestManager manager) {
        super(itemView, listener, manager);
        this.manager = manager;
        initView();
        // initView has to run before setListeners, since the listener loop iterates rlImage's
        // children.
        setListeners();
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail item) {
        super.setLayout(item);
        try {
            imageUrls = getImageUrlList();
        } catch (JSONException e) {
            imageUrls = null;
            e.printStackTrace();
        }
        JSONArray array = null;
        try {
            // On malformed JSON, array stays null and the per-index checks below still receive it.
            array = new JSONArray(data.mediaMixed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (imageUrls != null) {
            // Rebuilt on every bind with one flag per URL, so index i in longImages and imageUrls
            // always describe the same image.
            longImages = new boolean[imageUrls.length];
            for (int i = 0; i < imageUrls.length; i++) {
                boolean isParentLongImage = isShowPostLongImage(array, i);//是否为生活圈长图
                boolean isLongImage = isLongImage(array, i);//是否为长图
                longImages[i] = isLongImage;
                // Cell i shows imageUrls[i]; its child 0 is the ImageView, child 1 the badge
                // driven by isGitImage and child 2 the long-press icon.
                FrameLayout fl = (FrameLayout) rlImage.getChildAt(i);
                fl.getChildAt(1).setVisibility(PostImageHandleUtil.isGitImage(imageUrls[i]) ? View.VISIBLE : View.GONE);//是否显示git
                fl.getChildAt(2).setVisibility(isParentLongImage ? View.VISIBLE : View.GONE);//长按图标

                if(itemView.getContext() != null) {
                    // The bitmap is center-cropped and cached in that form by RESULT; the same
                    // empty-grid drawable shows while loading and on failure.
                    manager
                            .load(PostImageHandleUtil.getPostImageUrl(imageUrls[i]))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .transform(new CenterCrop(itemView.getContext()))
                            .error(R.mipmap.bg_santu_empty)
                            .placeholder(R.mipmap.bg_santu_empty)
                            .centerCrop()
                            .animate(R.anim.glide_ani)
                            .into((ImageView) fl.getChildAt(0));
                }
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        for (int i = 0; i < rlImage.getChildCount(); i++) {
            View v = ((ViewGroup) rlImage.getChildAt(i)).getChildAt(0);
            // With nine cells the ids run from 0 to 8, exactly the range onClick accepts, so the
            // fifth cell's image gets id 4 and opens imageUrls[4].
            v.setId(i);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);//长按
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Views with ids outside 0 to 8 are treated as non-grid clicks and handled only by the
        // base onClick above.
        if (id >= 0 && id < 9) {
            if (imageUrls != null)
                showImage(imageUrls[id], imageUrls, longImages);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }
}
