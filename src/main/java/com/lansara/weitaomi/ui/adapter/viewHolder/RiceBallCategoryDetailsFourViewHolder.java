/*
 * Binds a post cell whose images are laid out in a four-cell grid of frame layouts inside
 * rl_image. Construction finds the container and gives each cell's image view its index as id and
 * this holder as click and long-click listener. setLayout runs per bind: it reads the URL list and
 * the mediaMixed JSON, records each index's long-image flag in the inherited longImages array,
 * sets each cell's two badges and starts a Glide load. onClick then maps the tapped view's id back
 * to an index and opens the image viewer with the whole list.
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
 * 米圈四宫
 */
public class RiceBallCategoryDetailsFourViewHolder extends BaseRiceBallCategoryDetailsViewHolder {
    private RelativeLayout rlImage;
    private RequestManager manager;
    /**
     * Kept from the last bind so onClick can pass the full list to showImage; null after a parse
     * failure.
     */
    private String[] imageUrls;

    @Override
    protected void initView() {
        super.initView();
        rlImage = (RelativeLayout) itemView.findViewById(R.id.rl_image);
    }

    public RiceBallCategoryDetailsFourViewHolder(View itemView, RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener listener, RequestManager manager) {
        super(itemView, listener, manager);
        this.manager = manager;
        initView();
        // Order matters: setListeners needs rlImage, which initView looks up.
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
            // Parsed separately from the URL list; if mediaMixed is not a JSON array, array stays
            // null and only a stack trace is logged.
            array = new JSONArray(data.mediaMixed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (imageUrls != null) {
            // Sized to the URL count so longImages[i] lines up with imageUrls[i] when showImage
            // receives both.
            longImages = new boolean[imageUrls.length];
            for (int i = 0; i < imageUrls.length; i++) {
                boolean isParentLongImage = isShowPostLongImage(array, i);//是否为生活圈长图
                boolean isLongImage = isLongImage(array, i);//是否为长图
                longImages[i] = isLongImage;
                // Child 0 of each cell is the ImageView, child 1 the badge driven by isGitImage
                // and child 2 the long-press icon.
                FrameLayout fl = (FrameLayout) rlImage.getChildAt(i);
                fl.getChildAt(1).setVisibility(PostImageHandleUtil.isGitImage(imageUrls[i]) ? View.VISIBLE : View.GONE);//是否显示git
                fl.getChildAt(2).setVisibility(isParentLongImage ? View.VISIBLE : View.GONE);//长按图标

                if(itemView.getContext() != null) {
                    // Same drawable as placeholder and error image; RESULT caching stores the
                    // center-cropped bitmap rather than the source.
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
            // Ids become 0, 1, 2, 3 in child order, which onClick treats as indexes into
            // imageUrls.
            v.setId(i);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Ids from 0 to 8 count as grid cells; other views reach only the base onClick above.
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
